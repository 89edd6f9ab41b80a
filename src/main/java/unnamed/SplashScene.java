/*
 * Animates a splash backdrop of scrolling sprites and clouds, all held in static fields. The
 * static initializer sets the start positions from the screen size and borrows the images from
 * Battle. updateScroll and updateClouds move things once per call, and drawBackground and
 * drawForeground paint them. Slot 3 has no image of its own and draws sprites[2] at a second
 * position.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Splash scene with parallax background animation.
 *
 */
public final
class SplashScene {
  public static Image[] sprites;
  private static Image background;
  private static int[] spriteY;
  private static int[] spriteX;
  private static int[] spriteSpeed;
  private static int cloudX;
  private static int cloud2X;

  static {
    cloudX = 60;
    cloud2X = 170;
    spriteX = new int[]{
        0,
        coreLG.GameCore.centerX,
        20,
        coreLG.GameCore.width / 2 + 10
      };
    spriteY = new int[]{30, 80, 40, 0};
    spriteSpeed = new int[]{2, 1, 1, 1};
    background = Battle.backgroundImage;
    sprites = Battle.spriteImages;
  }

  /**
   * Update scroll.
   */
  public static void updateScroll() {
    // Slots 0 and 1 move by their speed on every call, and slot 3 does too.
    for (int i = 0; i < 2; i++) {
      spriteX[i] += spriteSpeed[i];
      if (spriteX[i] > coreLG.GameCore.width) {
        // Wrapping to minus the image width brings a sprite back in from the left, fully
        // off-screen at first.
        spriteX[i] = -sprites[i].getWidth();
      }
    }
    spriteX[3] += spriteSpeed[3];
    if (spriteX[2] > coreLG.GameCore.width) {
      spriteX[2] = -sprites[2].getWidth();
    }
    if (spriteX[3] > coreLG.GameCore.width) {
      // Slot 3 draws sprites[2], so that image's width sets its wrap point.
      spriteX[3] = -sprites[2].getWidth();
    }
    // Slot 2 moves only on even frames, half the speed of the others.
    if (coreLG.GameCore.frame % 2 == 0) {
      spriteX[2] += spriteSpeed[2];
    }
  }

  /**
   * Update clouds.
   */
  public static void updateClouds() {
    // The second cloud moves every 2nd frame and the first every 3rd, so they drift at different
    // rates.
    if (coreLG.GameCore.frame % 2 == 0) {
      cloud2X++;
    }
    if (coreLG.GameCore.frame % 3 == 0) {
      cloudX++;
    }
    if (cloudX > coreLG.GameCore.width) {
      cloudX = -Assets.cloudImage.getWidth();
    }
    if (cloud2X > coreLG.GameCore.width) {
      cloud2X = -Assets.cloudImage.getWidth();
    }
  }

  /**
   * Draw background.
   */
  public static void drawBackground(Graphics g) {
    g.drawImage(background, 30, 40, 0);
    // Drawn from index 2 down to 0, so slot 0 ends up on top.
    for (int i = 2; i >= 0; i--)
      g.drawImage(sprites[i], spriteX[i], spriteY[i], 0);
  }

  /**
   * Draw foreground.
   */
  public static void drawForeground(Graphics g) {
    // Anchor 24 is TOP|RIGHT, so the sun's right edge sits 20 pixels in from the screen edge.
    g.drawImage(Assets.sunImage, coreLG.GameCore.width - 20, 20, 24);
    g.drawImage(sprites[2], spriteX[2], 100, 0);
    g.drawImage(sprites[2], spriteX[3], 20, 0);
    g.drawImage(sprites[1], spriteX[1], spriteY[1], 0);
    g.drawImage(Assets.cloudImage, cloudX, 20, 0);
    g.drawImage(Assets.cloudImage, cloud2X, 50, 0);
    g.drawImage(sprites[0], spriteX[0], spriteY[0], 0);
  }
}
