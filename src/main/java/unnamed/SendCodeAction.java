/*
 * Sends request type 1 carrying the stored code to the server when run.
 */
package unnamed;

final class SendCodeAction implements Action {
   private final int code;

   SendCodeAction(int code) {
      this.code = code;
   }

   public final void run() {
      NetClient.getInstance().sendRequest((byte)1, this.code);
   }
}
