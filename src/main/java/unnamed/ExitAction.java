/*
 * Logs the client out, then shows the return message as a notice.
 */
package unnamed;

import coreLG.GameCore;

        final class ExitAction implements Action {
            public void perform() {
                NetClient.getInstance().logout();
                GameCore.showNotice(Strings.returnMessage());
            }
        }
