/*
 * Action that sends the current GameConfig data and mode through the session's client. The first
 * argument is byte 1, and the mode is cast to a byte.
 */
package unnamed;

final class SendAction
 implements Action {

    private NetSession link;

    SendAction(NetSession link) {
        this.link = link;
    }

    public final void perform() {
        link.client.sendSettings((byte) 1, GameConfig.current().data, (byte) GameConfig.mode);
    }
}
