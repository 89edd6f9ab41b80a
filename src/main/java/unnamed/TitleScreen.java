/*
 * Joins a room by the number typed in the message screen, then closes the dialog. Null or empty
 * text does nothing; text that isn't a number makes parseInt throw.
 */
package unnamed;

import coreLG.GameCore;

final class TitleScreen implements Action {
   public final void run() {
      if (GameCore.messageScreen.textBox.getText() != null && !GameCore.messageScreen.textBox.getText().equals("")) {
         NetClient.getInstance().joinRoomByNumber((byte)0, Integer.parseInt(GameCore.messageScreen.textBox.getText()));
         GameCore.closeDialog();
      }

   }
}
