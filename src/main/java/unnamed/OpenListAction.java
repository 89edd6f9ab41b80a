/*
 * Opens the shared input screen with a quantity prompt and input type 1, and makes it the current
 * dialog.
 */
package unnamed;

import coreLG.GameCore;

final class OpenListAction implements Action {

    @Override
    public final void run() {
        GameCore.inputScreen.show(Strings.quantityPrompt(),
                new ConfirmQuantityAction(),
                new CancelAction(),
                1);

        GameCore.currentDialog = GameCore.inputScreen;
    }
}
