/*
 * Waits 15 seconds, then drops the connection if it is still up. It closes the stream, ignoring
 * errors, sets the static closing flag, clears connected and reconnecting, and tells the listener.
 */
package unnamed;

final class DisconnectTask implements Runnable {
    private Connection connection;

    DisconnectTask(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            // An interrupt only ends the wait early; the connection check still runs.
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }

        if (this.connection.manager.connected) {
            try {
                ConnectionManager.getStream(this.connection.manager).close();
            } catch (Exception e) {
            }
            ConnectionManager.closing = true;
            this.connection.manager.connected = false;
            this.connection.manager.reconnecting = false;
            this.connection.manager.listener.onDisconnect();
        }
    }
}
