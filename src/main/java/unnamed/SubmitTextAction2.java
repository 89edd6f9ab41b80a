package unnamed;

import coreLG.GameCore;

final class SubmitTextAction2 implements Action {
   private OpenDetailCommand owner;

   SubmitTextAction2(OpenDetailCommand owner) {
      this.owner = owner;
   }

   public final void execute() {
      Reward reward = (Reward)this.owner.dialog.owner.menuItems.elementAt(this.owner.dialog.owner.selectedIndex);
      String text;
      // Empty input sends nothing. Otherwise the message is marked replied right away, without
      // waiting for a reply.
      if ((text = GameCore.inputDialog.textBox.getText()).length() != 0) {
         NetClient.getInstance().sendInput(reward.senderId, text);
         reward.replied = true;
         GameCore.showMessage(Strings.sentText());
         GameCore.messageTimeout = 100;
      }

   }
}
