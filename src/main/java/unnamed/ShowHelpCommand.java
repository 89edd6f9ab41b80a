/*
 * Shows the SMS-failed text as an alert when run.
 */
package unnamed;

import coreLG.MainCanvas;

final class ShowHelpCommand implements Action
{
    public final void execute() {
        MainCanvas.showAlert(Strings.smsFailedText());
    }
}
