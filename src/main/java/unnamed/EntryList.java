/*
 * Holder for a kind tag, a Vector of entries and a short index; construction sets only kind.
 */
package unnamed;

import java.util.Vector;

public final class EntryList {
   public byte kind;
   public Vector entries;
   public short index;

   public EntryList(byte kind) {
      this.kind = kind;
   }
}
