/*
 * Shows the input dialog with the bet prompt, passing mode 1; LevelSelectAction receives this
 * command and DismissAction3 cancels.
 */
package unnamed;

import coreLG.MainCanvas;

final class OpenLoginCommand implements Action
{
    final MainMenuAction owner;

    OpenLoginCommand(final MainMenuAction owner) {
        this.owner = owner;
    }

    public final void execute() {
        MainCanvas.inputDialog.show(Strings.betPrompt(), new LevelSelectAction(this),
                new DismissAction3(), 1);
        MainCanvas.currentDialog = MainCanvas.inputDialog;
    }
}
