/*
 * Goes back one step through GameCore.back() when performed.
 */
package unnamed;

import coreLG.GameCore;

final class BackAction implements Action {
    public void perform() {
        GameCore.back();
    }
}
