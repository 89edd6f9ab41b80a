/*
 * Closes the shared network connection, then shows the OK message.
 */
package unnamed;

import coreLG.GameCore;

final class DisconnectAction implements Action {
  public final void perform() {
        NetClient.instance().closeConnection();
        GameCore.showMessage(Strings.getOkText());
    }
}
