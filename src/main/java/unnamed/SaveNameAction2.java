package unnamed;

import coreLG.GameCore;

final class SaveNameAction2 implements Action {
   private ServerSelectAction action;

   SaveNameAction2(ServerSelectAction action) {
      this.action = action;
   }

   public final void run() {
      // The selected player is read before the message is checked, so the index must be in range
      // even for an empty message.
      PlayerData player = (PlayerData)this.action.screen.items.elementAt(this.action.screen.selectedIndex);
      String message;
      if ((message = GameCore.messageScreen.textBox.getText()).length() != 0) {
         NetClient.getInstance().sendPrivateMessage(player.databaseId, message);
         GameCore.showMessage(Strings.messageSentText());
      }

   }
}
