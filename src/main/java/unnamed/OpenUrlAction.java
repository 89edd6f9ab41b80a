/*
 * Asks the platform to open the stored URL, then ends the midlet; if the request throws, the trace
 * is printed and the midlet keeps running.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class OpenUrlAction implements Action {

    private final String url;

    OpenUrlAction(String s) {
        url = s;
    }

    public final void run() {
        try {
            TerrainMidlet.instance.platformRequest(url);
            TerrainMidlet.instance.notifyDestroyed();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
