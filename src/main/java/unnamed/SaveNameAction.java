/*
 * Sends non-empty input text as the room name, stores it as the list's status text and shows a
 * waiting message.
 */
package unnamed;

import coreLG.GameCore;

final class SaveNameAction implements Action {

    public final void run() {
        if (!GameCore.inputScreen.textBox.getText().equals("")) {
            String s;
            NetClient.getInstance().setRoomName(s = GameCore.inputScreen.textBox.getText());
            ItemListScreen2.statusText = s;
            GameCore.showWaiting(Strings.sendingText());
        }
    }
}
