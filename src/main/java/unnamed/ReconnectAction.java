/*
 * Action that sends the current config's host and port as settings through the session's client.
 */
package unnamed;

final class ReconnectAction implements Action {
	private NetSession session;

	ReconnectAction(NetSession net) {
		session = net;
	}

	public final void run() {
		session.client.sendSettings((byte) 0, GameConfig.current().host, (byte) GameConfig.port);
	}
}
