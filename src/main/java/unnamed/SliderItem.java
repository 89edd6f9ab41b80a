/*
 * Numeric menu row holding a value kept within 0..maxValue and drawn as its label above maxValue
 * tick images; subclasses decide what activate applies.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class SliderItem extends MenuItem {
   /**
    * Loaded once for all sliders; if loading fails, the stack trace is printed and the slots stay
    * null.
    */
   private static Image[] tickImages = new Image[2];
   protected int value;
   private int maxValue;

   static {
      try {
         tickImages[0] = Image.createImage("/tick0.png");
         tickImages[1] = Image.createImage("/tick1.png");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public SliderItem(String label, int value, int maxValue) {
      super(label);
      this.value = value;
      this.maxValue = maxValue;
   }

   public final void paint(Graphics graphics, int x, int y) {
	   Fonts.smallFont.drawString(graphics, new StringBuffer().append(this.label).append(":").toString(), x, y, 0);
      y += 16;

      for(int i = 0; i < this.maxValue; ++i) {
         // Tick i uses image 0 when i is below the value and image 1 otherwise, so a value of 3
         // with a max of 10 draws three of image 0, then seven of image 1.
         graphics.drawImage(tickImages[i >= this.value?1:0], x + i * 10, y, 0);
      }

   }

   /**
    * A tap from itemX-50 to itemX+49 lowers the value, and the rest of the box raises it; activate
    * runs even when the value is already at its limit.
    */
   public final boolean isPressed(int pointerX, int pointerY, int itemX, int itemY) {
      if(super.isPressed(pointerX, pointerY, itemX, itemY)) {
         if(pointerX < itemX + 50) {
            this.adjust(-1);
         } else {
            this.adjust(1);
         }

         this.activate();
         return true;
      } else {
         return false;
      }
   }

   /**
    * Clamps to the range and returns true only on a real change; a value of 10 with a max of 10
    * stays 10 after +1 and returns false.
    */
   public final boolean adjust(int delta) {
      int oldValue = this.value;
      this.value += delta;
      if(this.value < 0) {
         this.value = 0;
      }

      if(this.value > this.maxValue) {
         this.value = this.maxValue;
      }

      if(this.value != oldValue) {
         return true;
      } else {
         return false;
      }
   }
}
