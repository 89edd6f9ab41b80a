/*
 * Closes the current dialog by going back one step through GameCore.back().
 */
package unnamed;

import coreLG.GameCore;

        final class CloseDialogAction implements Action {
            public void perform() {
                GameCore.back();
            }
        }
