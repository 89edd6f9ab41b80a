/*
 * Shows the processing text as a waiting message and does nothing else.
 */
package unnamed;

import coreLG.GameCore;

final class ShowMessageAction implements Action {

    public final void run() {
        GameCore.showWaiting(Strings.processingText());
    }
}
