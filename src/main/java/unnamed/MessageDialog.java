/*
 * Shows a message wrapped to fit inside a frame, with the soft-key labels underneath. setup must
 * run before paint, because paint reads the wrapped lines that setup stores.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * MessageDialog - Modal message popup with wrapped text.
 *
 */
public final
class MessageDialog extends MenuScene {
  private String[] lines;

  /**
   * Setup the dialog.
   */
  public final void setup(String message, MenuButton left, MenuButton center, MenuButton right) {
    // Text is wrapped to the screen width less 50 pixels.
    lines = Fonts.font.wrap(message, coreLG.GameCore.width - 50);
    leftButton = left;
    centerButton = center;
    rightButton = right;
  }

  /**
   * Paint the dialog.
   */
  public final void paint(Graphics graphics) {
    graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
    int lineOffset = 0;
    // Screens shorter than 200 pixels push the text 10 pixels lower.
    if (coreLG.GameCore.height < 200) {
      lineOffset += 10;
    }
    int extraBoxHeight = 0;
    if (lines.length > 3) {
      // Subtraction binds tighter than the shift, so each line past three adds 8 pixels: five
      // lines give 16, raising the frame top by 16 and growing it by 32.
      extraBoxHeight = lines.length - 3 << 3;
    }
    Screen.drawFrame(8, coreLG.GameCore.height - 112 - extraBoxHeight, 
              coreLG.GameCore.width - 16, 69 + (extraBoxHeight << 1), graphics);
    // Centers the text block vertically around height - 70, and each line is drawn 10 pixels above
    // its running y.
    int startY = lineOffset + (coreLG.GameCore.height - 20 - 50 - 
                 (lines.length * Fonts.font.getLineHeight() >> 1));

    int idx = 0;

    while (idx < lines.length) {
      Fonts.font.drawText(graphics, lines[idx], coreLG.GameCore.centerX, startY - 10, 2);
      idx++;
      startY += Fonts.font.getLineHeight();
    }
    // Soft-key labels are drawn last, on top of the frame.
    super.paint(graphics);
  }
}
