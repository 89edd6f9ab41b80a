package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** One frame of the game protocol: a command byte and its data. */
public final class Message {
    public byte command;
    private ByteArrayOutputStream buffer;
    private DataOutputStream output;
    private byte[] data;

    /** A message to send: write its data through getOutput. */
    public Message(byte command) {
        this.command = command;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    /** A message that has arrived. */
    public Message(byte command, byte[] data) {
        this.command = command;
        this.data = data;
    }

    public DataOutputStream getOutput() {
        return output;
    }

    /** Reads the data of a message that has arrived. */
    public DataInputStream getInput() {
        return new DataInputStream(new ByteArrayInputStream(data));
    }

    /** A copy of the data, never null. */
    public byte[] getData() {
        // An outgoing message copies its buffer, which toByteArray already returns as a new array.
        if (buffer != null) {
            return buffer.toByteArray();
        }
        // Copied so that callers cannot change the data of a message that has arrived.
        byte[] copy = new byte[data.length];
        System.arraycopy(data, 0, copy, 0, data.length);
        return copy;
    }

    public void finish() {
        try {
            // Closing flushes the stream. The byte buffer stays readable afterwards, so getData
            // still works.
            output.close();
        } catch (Exception e) {
        }
    }
}
