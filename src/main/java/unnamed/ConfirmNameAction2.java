package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class ConfirmNameAction2 implements Action {
   private LoginScreen owner;

   ConfirmNameAction2(LoginScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      // Before a login the name prompt opens. Once logged in, the field resets to the player's name.
      if (TerrainMidlet.myInfo.name == null) {
         GameCore.messageScreen.show(Strings.confirmNamePrompt(), new SubmitTextAction(this.owner), new CancelAction(), 3);
         GameCore.currentDialog = GameCore.messageScreen;
      } else {
         this.owner.userField.setText(TerrainMidlet.myInfo.name);
      }

   }
}
