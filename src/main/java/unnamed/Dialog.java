package unnamed;

import coreLG.GameCore;

final class Dialog implements Action {
   final Engine engine;
   private final String[] passwords;
   private final String[] prompts;

   Dialog(Engine engine, String[] passwords, String[] prompts) {
      this.engine = engine;
      this.passwords = passwords;
      this.prompts = prompts;
   }

   public final void run() {
      // An empty password shows a message and stops here.
      if (GameCore.messageScreen.textBox.getText().equals("")) {
         GameCore.showDialog(Strings.missingPasswordText(), new SyncFlagAction());
      } else {
         // Otherwise passwords[0] takes the name, and a second prompt opens using prompts[1].
         this.passwords[0] = GameCore.messageScreen.textBox.getText();
         GameCore.messageScreen.show(this.prompts[1], new RenameAction(this, this.passwords, this.prompts), new CloseDialogAction2(this), 2);
         GameCore.currentDialog = GameCore.messageScreen;
      }
   }
}
