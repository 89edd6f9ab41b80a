/*
 * Keeps one shared socket link to a server. connect starts a thread running a Connection for the
 * host and port, and send queues messages in an OutboxPump, which writes them through writeMessage
 * only once the link is marked encrypted. Each message goes out as a command byte, a two-byte
 * big-endian length and the payload. When encrypted, each outgoing byte is XORed with the next key
 * byte, cycling through the key, and decryptWith does the same for incoming bytes with its own
 * position. resetState clears the key, both positions and the streams.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.SocketConnection;

public final class ConnectionManager implements ConnectionHandler {
   private static ConnectionManager instance = new ConnectionManager();
   private DataOutputStream output;
   public DataInputStream input;
   public ConnectionListener listener;
   private SocketConnection socket;
   /**
    * connect does nothing while either connected or busy is set, and resetState clears both.
    */
   public boolean connected;
   public boolean busy;
   private final OutboxPump sender = new OutboxPump(this);
   private Thread connectThread;
   public Thread readThread;
   private int bytesSent;
   public int bytesReceived;
   /**
    * Selects the XOR path in writeMessage and gates the pump's sending; connect clears it for each
    * new link.
    */
   boolean encrypted;
   /**
    * Both encrypt and decryptWith index this array, so it must be set before encrypted bytes are
    * written or read.
    */
   public byte[] key = null;
   /**
    * Reading and writing keep separate positions, so each side walks the key on its own.
    */
   private byte readKeyPos;
   private byte keyPos;
   public static boolean verbose;
   /** Set when the connection is being closed on purpose, so its end is not taken for a loss. */
   public static boolean closing;
   public boolean reconnecting;
   public static ConnectionManager getInstance() {
      return instance;
   }

   public final void connect(String host, int port) {
      if(!this.connected && !this.busy) {
         this.encrypted = false;
         this.socket = null;
         // Nothing that a failed or closed connection left queued goes out on this one.
         this.sender.clear();
         this.connectThread = new Thread(new Connection(this, host, port));
         this.connectThread.start();
      }
   }

   public final void send(Message message) {
      this.sender.enqueue(message);
   }

   /**
    * Synchronized so the bytes of two frames cannot interleave on the stream; any exception during
    * the write is swallowed and the message is not retried.
    */
   private synchronized void writeMessage(Message message) {
      System.out.println(new StringBuffer("Send mesage command=").append(message.command).toString());
      byte[] data = message.getData();

      try {
         if(this.encrypted) {
            this.output.writeByte(encrypt(message.command));
         } else {
            this.output.writeByte(message.command);
         }

         if(data != null) {
            int length = data.length;
            if(this.encrypted) {
               // The length is split high byte first, the same order writeShort uses; for example,
               // 300 goes out as 0x01 then 0x2C, each XORed.
               this.output.writeByte(encrypt((byte)(length >> 8)));
               this.output.writeByte(encrypt((byte)length));
            } else {
               this.output.writeShort(length);
            }

            if(this.encrypted) {
               // The payload is XORed in place in the array returned by getData before it is
               // written.
               for(int i = 0; i < data.length; ++i) {
                  data[i] = encrypt(data[i]);
               }
            }

            this.output.write(data);
            // The count adds 5 per message on top of the payload, so a 10-byte payload adds 15.
            this.bytesSent += 5 + data.length;
         } else {
            // A message without data still carries a length of zero.
            this.output.writeShort(0);
            this.bytesSent += 5;
         }

         this.output.flush();
      } catch (Exception e) {
         ;
      }
   }

   /**
    * XORs with key[keyPos], then advances and wraps to 0 at the key length; with a 4-byte key the
    * positions run 0, 1, 2, 3, 0. The & 0xFF steps leave byte values unchanged.
    */
   private byte encrypt(byte x) {
	   
	   byte keyByte = (byte) (this.key[this.keyPos++] & 0xFF);
	   x = (byte) (x & 0xFF);
	   x = (byte) (x ^ keyByte);
      if(this.keyPos >= this.key.length) {
         this.keyPos = (byte)(this.keyPos % this.key.length);
      }

      return x;
   }

   public final void disconnect() {
      this.resetState();
   }

   /**************************************************************************
    *                                                                        *
    *                    PRIVATE                                            *
    *                                                                        *
    **************************************************************************/
   private void resetState() {
      // Both positions return to 0, so the next key is applied from its first byte.
      this.key = null;
      this.readKeyPos = 0;
      this.keyPos = 0;

      try {
         // Clearing connected ends the OutboxPump loop, which polls this flag.
         this.connected = false;
         this.busy = false;
         if(this.socket != null) {
            this.socket.close();
            this.socket = null;
         }

         if(this.output != null) {
            this.output.close();
            this.output = null;
         }

         if(this.input != null) {
            this.input.close();
            this.input = null;
         }

         this.readThread = null;
         System.gc();
      } catch (Exception e) {
         ;
      }
   }

   /**
    * @return the socket
    */
   static SocketConnection getSocket(ConnectionManager manager) {
      return manager.socket;
   }

   /**
    * @param socket the socket to set
    */
   static void setSocket(ConnectionManager manager, SocketConnection socket) {
	   manager.socket = socket;
   }

   /**
    * @param output the output to set
    */
   static void setOutput(ConnectionManager manager, DataOutputStream output) {
	   manager.output = output;
   }

   /**
    * @return the sender
    */
   static OutboxPump getSender(ConnectionManager manager) {
      return manager.sender;
   }

   static DataInputStream getStream(ConnectionManager manager) {
      return manager.input;
   }

   /**
    * Gives OutboxPump access to the private synchronized write.
    */
   static void dispatchWrite(ConnectionManager manager, Message message) {
	   manager.writeMessage(message);
   }

   static void resetFrom(ConnectionManager manager) {
	   manager.resetState();
   }

   static byte decryptWith(ConnectionManager manager, byte x) {
      // Mirrors encrypt using readKeyPos; because XOR undoes itself, the same key byte restores
      // the original, provided both ends step through the key in step.
      byte keyByte = (byte) (manager.key[manager.readKeyPos++] & 0xFF);
	   x = (byte) (x & 0xFF);
	   x = (byte) (x ^ keyByte);
      if(manager.readKeyPos >= manager.key.length) {
    	  manager.readKeyPos = (byte)(manager.readKeyPos % manager.key.length);
      }

      return x;
   }
}
