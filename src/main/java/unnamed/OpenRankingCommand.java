/*
 * Sets up the message dialog with the ranking title and three buttons, then makes it current. The
 * resume button and the blank-labelled one share one ResumeAction, and the third runs
 * RankingOptionAction.
 */
package unnamed;

import coreLG.MainCanvas;

final class OpenRankingCommand implements Action
{
    private Engine rankingScreen;

    OpenRankingCommand(final Engine rankingScreen) {
        this.rankingScreen = rankingScreen;
    }

    public final void execute() {
        final ResumeAction resumeAction = new ResumeAction();
        MainCanvas.messageDialog.setup(
                Strings.rankingTitle(), new MenuButton(Strings.resumeLabel(), resumeAction), new MenuButton(
                "", resumeAction), new MenuButton(Strings.rankingOptionLabel(), new RankingOptionAction()));
        MainCanvas.currentDialog = MainCanvas.messageDialog;
    }
}
