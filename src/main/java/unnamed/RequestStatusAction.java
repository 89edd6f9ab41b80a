/*
 * Sends a status request with argument 0 through the shared net client.
 */
package unnamed;

final class RequestStatusAction implements Action {
	public final void perform() {
        NetClient.instance().requestStatus((byte) 0);
    }
}
