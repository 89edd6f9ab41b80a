/*
 * Frames are a command byte and a two-byte big-endian length, followed by that many payload bytes.
 * The manager's state is shared with this thread: the streams, the connected and encrypted flags,
 * the byte count and the reader thread.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Opens the socket for ConnectionManager, starts its sender, then reads frames on this thread and
 * hands each message to the listener until the connection ends.
 */
final class Connection implements Runnable {
    final ConnectionManager manager;
    private final String host;
    private final int port;

    Connection(ConnectionManager manager, String host, int port) {
        this.manager = manager;
        this.host = host;
        this.port = port;
    }

    public void run() {
        ConnectionManager m = manager;
        m.busy = true;
        try {
            System.out.println(new StringBuffer("[lb] IP= ").append(host).append(" PORT= ").append(port).toString());
            SocketConnection s = (SocketConnection) Connector.open("socket://" + host + ":" + port);
            ConnectionManager.setSocket(m, s);
            ConnectionManager.setOutput(m, new DataOutputStream(s.openOutputStream()));
            m.input = new DataInputStream(s.openInputStream());
            m.connected = true;
            // The sender starts last, once the output stream and the connected flag are in place.
            new Thread(ConnectionManager.getSender(m)).start();
        } catch (Exception e) {
            // On a failed open, the manager is reset and the read loop never starts.
            ConnectionManager.resetFrom(m);
            if (m.listener != null) {
                m.listener.onConnectFailed();
            }
            return;
        }
        m.readThread = Thread.currentThread();
        try {
            // The connected flag is checked only between frames; a blocked read ends only by
            // throwing.
            while (m.connected) {
                DataInputStream in = m.input;
                byte command = in.readByte();
                int hi = in.readByte();
                int lo = in.readByte();
                // Decryption goes through the manager one byte at a time, in arrival order:
                // command, hi and lo, then each payload byte.
                if (m.encrypted) {
                    command = ConnectionManager.decryptWith(m, command);
                    hi = ConnectionManager.decryptWith(m, (byte) hi);
                    lo = ConnectionManager.decryptWith(m, (byte) lo);
                }
                // Masking keeps sign-extended bytes positive. For example, hi 0x01 and lo 0x2C
                // give 300, and lo -1 counts as 255, so the maximum is 65535.
                byte[] data = new byte[(hi & 0xFF) << 8 | lo & 0xFF];
                in.readFully(data);
                if (m.encrypted) {
                    for (int i = 0; i < data.length; i++) {
                        data[i] = ConnectionManager.decryptWith(m, data[i]);
                    }
                }
                // Counts the 3 header bytes plus the payload.
                m.bytesReceived += 3 + data.length;
                if (m.listener != null) {
                    m.listener.onMessage(new Message(command, data));
                }
            }
        } catch (Exception e) {
        }
        // This is read before resetFrom. If connected was already false when the loop ended, the
        // listener is not told.
        boolean lost = m.connected;
        ConnectionManager.resetFrom(m);
        if (lost && m.listener != null) {
            m.listener.onDisconnect();
        }
    }
}
