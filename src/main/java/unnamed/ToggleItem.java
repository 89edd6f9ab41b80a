package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * An option that is on or off: its label and the on or off image. Left, right or a tap flips it.
 */
public abstract class ToggleItem extends MenuItem {
   protected boolean checked;

   public ToggleItem(String label, boolean checked) {
      super(label);
      this.checked = checked;
   }

   public final void paint(Graphics graphics, int x, int y) {
      Fonts.smallFont.drawString(graphics, new StringBuffer().append(this.label).append(":").toString(), x, y, 0);
      // Image 0 shows on and image 1 shows off. The image is drawn 16 px below the label.
      graphics.drawImage(GameScreen.toggleImages[this.checked ? 0 : 1], x, y + 16, 0);
   }

   public final boolean isPressed(int pointerX, int pointerY, int itemX, int itemY) {
      if (super.isPressed(pointerX, pointerY, itemX, itemY)) {
         // The value is flipped before activate, so activate sees the new state.
         this.adjust(0);
         this.activate();
         return true;
      }
      return false;
   }

   /**
    * delta is ignored: left and right both flip, and the change is always reported.
    */
   public final boolean adjust(int delta) {
      this.checked = !this.checked;
      return true;
   }
}
