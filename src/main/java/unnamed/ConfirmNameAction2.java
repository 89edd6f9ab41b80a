package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class ConfirmNameAction2 implements Action {
   private LoginScreen owner;

   ConfirmNameAction2(LoginScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      // The confirm prompt opens only when the message screen edits the user field. Otherwise the
      // field resets to the stored name.
      if (GameCore.messageScreen.textBox.equals(this.owner.userField)) {
         GameCore.messageScreen.show(Strings.confirmNamePrompt(), new SubmitTextAction(this.owner), new CancelAction(), 3);
         GameCore.currentDialog = GameCore.messageScreen;
      } else {
         this.owner.userField.setText(TerrainMidlet.myInfo.name);
      }

   }
}
