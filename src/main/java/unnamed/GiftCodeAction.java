/*
 * Handles a code typed into the message screen. Empty text shows a message and keeps nothing.
 * Otherwise the text goes into values[0]. For the card type " giftcode" (leading space included)
 * it is sent at once with an empty third argument and a loading message is shown. For any other
 * card a second prompt opens with labels[1], and its submit action gets the same values array and
 * card.
 */
package unnamed;

import coreLG.GameCore;

final class GiftCodeAction implements Action {
   private final String[] values;
   private final String cardNumber;
   private final String[] labels;

   GiftCodeAction(String[] values, String cardNumber, String[] labels) {
      this.values = values;
      this.cardNumber = cardNumber;
      this.labels = labels;
   }

   public final void run() {
      if (GameCore.messageScreen.textBox.getText().equals("")) {
         GameCore.showDialog(Strings.emptyCodeMessage(), new SyncFlagAction());
      } else {
         this.values[0] = GameCore.messageScreen.textBox.getText();
         if (this.cardNumber.equals(" giftcode")) {
            System.out.println(new StringBuffer("[in] String card= ").append(this.cardNumber).toString());
            NetClient.getInstance().sendCard(this.cardNumber, this.values[0], "");
            GameCore.showMessage(Strings.loading());
         } else {
            GameCore.messageScreen.show(this.labels[1], new SubmitCardAction(this.values, this.cardNumber), new CloseDialogAction(), 1);
            GameCore.currentDialog = GameCore.messageScreen;
         }

      }
   }
}
