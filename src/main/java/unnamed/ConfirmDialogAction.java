package unnamed;

import coreLG.GameCore;

/**
 * OK of the name prompt that a player list's menu opens (ShowDialogAction): looks for players by
 * the typed name. The answer is the list of players found.
 */
final class ConfirmDialogAction implements Action {
    public final void run() {
        String name = GameCore.dialog.textBox.getText();
        // An empty name closes the prompt without sending anything.
        if (name.length() == 0) {
            GameCore.closeDialog();
            return;
        }
        NetClient.getInstance().findPlayer(name);
        // Loading shows while the search is sent.
        GameCore.showLoading(Strings.loadingText());
    }
}
