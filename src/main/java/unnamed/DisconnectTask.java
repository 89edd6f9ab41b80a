package unnamed;

/**
 * Waits 15 seconds, then force-closes the connection if it is still open. Stream close errors are
 * ignored so the disconnect callback still runs.
 */
final class DisconnectTask implements Runnable {
    private Connection connection;

    DisconnectTask(Connection connection) {
        this.connection = connection;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(15000L);
        } catch (InterruptedException e) {
        }

        if (this.connection.socket.connected) {
            try {
                ConnectionManager.getStream(this.connection.socket).close();
            } catch (Exception e) {
            }
            // Flags are cleared before the callback so the listener sees the socket as closed.
            ConnectionManager.closing = true;
            this.connection.socket.connected = false;
            this.connection.socket.reconnecting = false;
            this.connection.socket.listener.onDisconnect();
        }
    }
}
