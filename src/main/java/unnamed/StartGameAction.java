/*
 * Action that shows the message screen with the room number prompt, a new TitleScreen, a
 * DismissAction3 and 1. It then stores that screen as GameCore's current dialog.
 */
package unnamed;

final class StartGameAction
 implements Action
{
    public final void perform()
    {
        coreLG.GameCore.messageScreen.show(Strings.roomNumberPrompt(), new TitleScreen(), new DismissAction3(), 1);
        coreLG.GameCore.currentDialog = coreLG.GameCore.messageScreen;
    }
}
