package unnamed;

/** What the connection to the game server offers. */
public interface ConnectionHandler {
    void connect(String host, int port);

    void send(Message message);

    void disconnect();
}
