/*
 * Draws an item that wobbles sideways until it is revealed, then shows its label alone, with an
 * icon, or with an image, depending on state. tick moves the wobble frame each call while
 * animating. After more than 15 ticks while armed it stops, marks the item revealed and starts an
 * Effect. In state 2 it also waits until an image is set. The Effect uses the position from the
 * latest draw call, so draw must run before the reveal.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final
class BobbingIcon {
   private int originX;
  private int originY;
  public String label;
  public int iconId = -1;
  public Image icon;
  public int slot;
  private int ticks = 0;
  /**
   * Each instance starts at a random frame, so several items do not wobble in step.
   */
  private int frameIndex = GameUtil.randomRange(0, 5);
  public int state;
  public boolean animating = false;
  public boolean armed = false;
  boolean revealed = false;
  /**
   * The first six entries swing between -2 and 2 and the last four are zero, so each cycle shakes
   * the item and then holds it still.
   */
  private int[] offsets = new int[] {
             -2, 2, -2, 2, -2,
             2, 0, 0, 0,
             0
    };
  public final void draw(Graphics graphics, int x, int y) {
    // These are stored for tick, which places the reveal Effect just below this point.
    this.originX = x;
    this.originY = y;

    if (revealed) {
      if (state == 0 || state == 1)
        Fonts.instance.drawString(graphics, label, x, y, 3);

      if (state == 3) {
        IconRenderer.drawIcon(graphics, iconId, x - 8, y - 8);
        Fonts.instance.drawString(graphics, label, x + 8, y + 6,
            3);
      }

      if (state == 2 && icon != null) {
        graphics.drawImage(icon, x, y, 3);
        Fonts.instance.drawString(graphics, label, x + 8, y + 6, 3);
      }
    } else {
      graphics.drawImage(Images.bobFrames, x + offsets[frameIndex], y, 3);
    }
  }  public final void tick() {
    if (animating) {
      ticks++;
      frameIndex++;

      // Wraps the frame back to 0 after the tenth entry.
      if (frameIndex == offsets.length)
        frameIndex = 0;

      if (state != 2) {
        if (ticks > 15 && armed) {
          animating = false;
          revealed = true;
          armed = false;
          new Effect(originX, originY + 6, (byte) 1);
        }
      } else if (ticks > 15 && icon != null && armed) {
        animating = false;
        revealed = true;
        armed = false;
        new Effect(originX, originY + 6, (byte) 1);
      }
    }
  }
}
