/*
 * Shows the message screen with the room name prompt, SaveNameAction and CloseMenuCommand, then
 * makes it the current dialog.
 */
package unnamed;

import coreLG.GameCore;

final class OpenHelpAction implements Action {
	public final void perform() {
		GameCore.messageScreen.show(Strings.roomNamePrompt(), new SaveNameAction(), new CloseMenuCommand(), 0);
        GameCore.currentDialog = GameCore.messageScreen;
	}
}
