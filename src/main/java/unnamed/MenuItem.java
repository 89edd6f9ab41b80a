/*
 * Base for an options row: each item paints itself, steps its value through adjust, which reports
 * a change, and applies that value in activate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class MenuItem {
   protected String label;

   public MenuItem(String label) {
      this.label = label;
   }

   public abstract void paint(Graphics graphics, int x, int y);

   public abstract boolean adjust(int delta);

   /**
    * The hit box spans from 50 left of x to 150 right of it, and is 35 tall from y, matching the
    * row spacing in OptionsScreen.
    */
   public boolean isPressed(int pointer_X, int pointer_Y, int menu_position_X, int menu_position_Y) {
	   if(pointer_X >= menu_position_X - 50
	    && pointer_X <= menu_position_X + 150
	    && pointer_Y >= menu_position_Y
	    && pointer_Y < menu_position_Y + 35) {
		   return true;
	   }
	   else {
		   return false;
	   }
   }

   /**
    * Applies the item's current value.
    */
   public abstract void activate();
}
