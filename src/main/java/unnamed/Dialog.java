package unnamed;

import coreLG.GameCore;

final class Dialog implements Action {
   final Engine engine;
   private final String[] labels;
   private final String[] defaults;

   Dialog(Engine engine, String[] labels, String[] defaults) {
      this.engine = engine;
      this.labels = labels;
      this.defaults = defaults;
   }

   public final void run() {
      // An empty password shows a message and stops here.
      if (GameCore.messageScreen.textBox.getText().equals("")) {
         GameCore.showDialog(Strings.missingPasswordText(), new SyncFlagAction());
      } else {
         // Otherwise labels[0] takes the name, and a second prompt opens using defaults[1].
         this.labels[0] = GameCore.messageScreen.textBox.getText();
         GameCore.messageScreen.show(this.defaults[1], new RenameAction(this, this.labels, this.defaults), new CloseDialogAction2(this), 2);
         GameCore.currentDialog = GameCore.messageScreen;
      }
   }
}
