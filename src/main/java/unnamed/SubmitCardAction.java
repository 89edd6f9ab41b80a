package unnamed;

import java.io.PrintStream;

import coreLG.GameCore;

/**
 * Sends the card number, the first stored parameter and the typed code to the server, or shows an
 * empty-code dialog when nothing was typed.
 */
final class SubmitCardAction implements Action {

    private final String params[];
    private final String cardNumber;

    SubmitCardAction(String params[], String cardNumber) {
        this.params = params;
        this.cardNumber = cardNumber;
    }

    @Override
    public final void run() {
        if (GameCore.inputScreen.textBox.getText().equals("")) {
            GameCore.showDialog(Strings.emptyCardCodeText(),
                    new RestoreMainScreenAction());
        } else {
            // The typed code goes into slot 1 of the shared params array, so the caller's array
            // sees it too; the array needs at least two slots.
            params[1] = GameCore.inputScreen.textBox.getText();
            PrintStream printstream = System.out;
            new StringBuffer("[ip] String card= ").append(cardNumber);
            NetClient.getInstance().sendCard(cardNumber, params[0], params[1]);
            GameCore.showWaiting(Strings.waitText());
        }
    }
}
