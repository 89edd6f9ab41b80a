package unnamed;

import coreLG.GameCore;

final class SaveNameAction2 implements Action {
   private ServerSelectAction action;

   SaveNameAction2(ServerSelectAction action) {
      this.action = action;
   }

   public final void run() {
      // The selected item is read before the name is checked, so the index must be in range even
      // for an empty name.
      PlayerData player = (PlayerData)this.action.screen.items.elementAt(this.action.screen.selectedIndex);
      String newName;
      if ((newName = GameCore.messageScreen.textBox.getText()).length() != 0) {
         NetClient.getInstance().sendPrivateMessage(player.databaseId, newName);
         GameCore.showMessage(Strings.messageSentText());
      }

   }
}
