/*
 * Sends the message screen's current text as the room password, then shows the saved status.
 */
package unnamed;

import coreLG.GameCore;

final class SaveAndBackAction implements Action {
	public final void perform() {
        NetClient.instance().setRoomPassword(GameCore.messageScreen.textBox.getText());
        GameCore.showStatus(Strings.getSavedText());
    }
}
