/*
 * Base for screens with up to three soft keys. Each frame update polls the key flags and press
 * states and runs the matching button's action, and paint draws the labels along the bottom edge.
 * Subclasses fill the three button fields and may override tick and handleKey, which do nothing
 * here.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * MenuScene abstract base class for displaying soft key actions.
 *
 */
public abstract class MenuScene {

  protected MenuButton leftButton;
  protected MenuButton centerButton;
  protected MenuButton rightButton;

	/**
 * Handle input state.
 */
public void update() {
    // Clearing the key flag makes the action run once per press instead of on every frame while
    // the flag stays set.
    if (coreLG.GameCore.keys[5] || Screen.wasPressed((byte) 2)) {
      coreLG.GameCore.keys[5] = false;
      // A button with no action still shows its label but does nothing when pressed.
      if (centerButton != null && centerButton.action != null) {
        centerButton.action.run();
      }
    }
    // The three checks are independent, so more than one action can run in a single update, center
    // first.
    if (coreLG.GameCore.keys[12] || Screen.wasPressed((byte) 0)) {
      coreLG.GameCore.keys[12] = false;
      if (leftButton != null && leftButton.action != null) {
        leftButton.action.run();
      }
    }
    if (coreLG.GameCore.keys[13] || Screen.wasPressed((byte) 1)) {
      coreLG.GameCore.keys[13] = false;
      if (rightButton != null && rightButton.action != null) {
        rightButton.action.run();
      }
    }
  }

  /**
   * Paint for the Soft Key Labels.
   */
  public void paint(Graphics graphics) {
    // Undoing any earlier translate and resetting the clip lets the labels draw in screen
    // coordinates over the whole display.
    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
    graphics.setClip(0, 0, coreLG.GameCore.width, coreLG.GameCore.height);
    int y;
    // Bottom margin under the labels; with a line height of 12 on a small layout the labels sit at
    // height - 15.
    if (coreLG.GameCore.largeLayout)
      y = 10;
    else
      y = 3;
    if (leftButton != null) {
      Fonts.font.drawText(graphics, leftButton.label, 5, 
                coreLG.GameCore.height - Fonts.font.getLineHeight() - y, 0);
    }
    if (centerButton != null) {
      Fonts.font.drawText(graphics, centerButton.label, coreLG.GameCore.centerX, 
                coreLG.GameCore.height - Fonts.font.getLineHeight() - y, 2);
    }

    if (rightButton != null) {
      Fonts.font.drawText(graphics, rightButton.label, coreLG.GameCore.width - 5, 
                coreLG.GameCore.height - Fonts.font.getLineHeight() - y, 1);
    }
  }

  /**
   * Per-frame work besides the soft keys.
   */
  public void tick() {
  }

  /**
   * Handle typed keys.
   */
  public void handleKey(int key) {
  }
}
