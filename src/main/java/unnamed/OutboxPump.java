/*
 * Background loop that, while the owner stays connected, writes queued messages in order only once
 * the owner is encrypted, checking every 10 ms.
 */
package unnamed;

import java.util.Vector;

final class OutboxPump implements Runnable {
   private final Vector queue;
   private ConnectionManager owner;

   public OutboxPump(ConnectionManager owner) {
      this.owner = owner;
      this.queue = new Vector();
   }

   public final void enqueue(Message message) {
      this.queue.addElement(message);
   }

   final void clear() {
      this.queue.removeAllElements();
   }

   public final void run() {
      try {
         // When connected turns false the loop ends; anything still queued stays until connect
         // clears it.
         while(this.owner.connected) {
            if(this.owner.encrypted) {
               while(this.queue.size() > 0) {
                  ConnectionManager.dispatchWrite(this.owner, (Message)this.queue.elementAt(0));
                  // The head is removed only after it has been written, so messages keep their
                  // order.
                  this.queue.removeElementAt(0);
               }
            }

            try {
               Thread.sleep(10L);
            } catch (InterruptedException e) {
               ;
            }
         }

      } catch (Exception e) {
         ;
      }
   }
}
