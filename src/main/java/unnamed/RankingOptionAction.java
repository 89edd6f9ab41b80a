package unnamed;

import coreLG.GameCore;

/**
 * The ranking question's "Xếp hạng": closes it and offers the ranking boards.
 */
final class RankingOptionAction implements Action {
    public final void run() {
        // The question is closed first, so no dialog is left over the ranking boards.
        GameCore.closeDialog();
        Engine.instance.showBoards();
    }
}
