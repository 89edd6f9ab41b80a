package unnamed;

/** Is told what happens on the connection: each message that arrives, and its end. */
public interface ConnectionListener {
    void onMessage(Message message);

    /**
     * Called instead of onDisconnect when the socket never opened.
     */
    void onConnectFailed();

    void onDisconnect();
}
