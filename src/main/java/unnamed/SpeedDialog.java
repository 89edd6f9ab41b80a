/*
 * Shows a prompt with a numeric picker limited to minValue..maxValue. show wraps the text, clamps
 * the starting value, and attaches cancel and OK buttons. paint draws the lines, the number, and a
 * row of tick images filled up to the value. handleKey steps the value and update handles taps on
 * the ticks, both staying within the bounds.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import coreLG.GameCore;

public final class SpeedDialog extends MenuScene {
   private static Image[] tickImages = new Image[2];
   private String[] lines;
   private Action okAction;
   private Action cancelAction;
   private int value;
   private int minValue = 1;
   private int maxValue = 10;
   /**
    * Raises the panel and text 15 px on touch screens.
    */
   private int bottomOffset = 0;

   public SpeedDialog() {
      if (GameCore.touchScreen) {
         this.bottomOffset = 15;
      }

   }

   public final void show(String text, int value, Action okAction, Action cancelAction) {
      // Text is wrapped to the screen width minus 40 px.
      this.lines = Fonts.mainFont.wrap(text, GameCore.screenWidth - 40);
      this.value = value;
      if (this.value < this.minValue) {
         this.value = this.minValue;
      }

      if (this.value > this.maxValue) {
         this.value = this.maxValue;
      }

      this.okAction = okAction;
      this.cancelAction = cancelAction;
      super.leftButton = new MenuButton(Strings.cancelLabel(), this.cancelAction);
      super.centerButton = new MenuButton("OK", this.okAction);
      super.rightButton = null;
   }

   public final int getValue() {
      return this.value;
   }

   public final void paint(Graphics graphics) {
      Screen.drawPanel(8, GameCore.screenHeight - 130 - this.bottomOffset, GameCore.screenWidth - 16, 97, graphics);
      // Starts the text 115 px above the bottom and moves it up by half the line count in lines.
      // For example, 4 lines of 12 px start at screenHeight - 139.
      int y = GameCore.screenHeight - 115 - (this.lines.length >> 1) * Fonts.mainFont.getLineHeight();

      for(int index = 0; index < this.lines.length; ++index) {
         Fonts.mainFont.drawString(graphics, this.lines[index], GameCore.centerX, y - this.bottomOffset + index * Fonts.mainFont.getLineHeight(), 2);
      }

      y += 10;
      Fonts.numberFont.drawString(graphics, String.valueOf(this.value), GameCore.centerX, y, 2);
      int tickY = y + 15;
      // Each tick is 10 px wide, so 10 ticks span 100 px, centred by starting 50 px left of
      // centre.
      int tickX = GameCore.centerX - this.maxValue * 10 / 2;

      for(int index = 0; index < this.maxValue; ++index) {
         // Tick images for indices below value use the first image; with value 3, ticks 0 to 2 are
         // filled.
         graphics.drawImage(tickImages[index >= this.value ? 1 : 0], tickX + index * 10, tickY, 0);
      }

      // The end markers are drawn on 7 of every 10 frames, so they blink.
      if (GameCore.frameCount % 10 > 2) {
         Fonts.numberFont.drawString(graphics, "$", tickX - 15, tickY - 5, 0);
         Fonts.numberFont.drawString(graphics, "#", tickX + this.maxValue * 10 + 5, tickY - 5, 0);
      }

      super.paint(graphics);
   }

   public final void handleKey(int key) {
      // Either of two key codes steps the value down or up, and no step goes past minValue or
      // maxValue.
      if ((key == -3 || key == 21) && this.value > this.minValue) {
         --this.value;
      }

      if ((key == -4 || key == 22) && this.value < this.maxValue) {
         ++this.value;
      }

      super.handleKey(key);
   }

   public final void update() {
      int hit;
      // tapping the tick row sets the value directly
      if (GameCore.touchScreen && GameCore.pointerReleased) {
         int top = GameCore.screenHeight - 60;
         int left = GameCore.centerX - this.maxValue * 10 / 2;
         // A tap counts inside a 30 px band that starts 70 px above the bottom of the screen. The
         // value is the tick under the pointer plus one, so a tap 25 px right of the row start
         // sets 3, and a tap at the far edge, which gives 11, is rejected.
         if (GameCore.pointerY >= top - 10 && GameCore.pointerY <= top + 20 && GameCore.pointerX >= left && GameCore.pointerX <= left + this.maxValue * 10 && (hit = (GameCore.pointerX - left) / 10 + 1) >= this.minValue && hit <= this.maxValue) {
            this.value = hit;
         }
      }

      super.update();
   }

   static {
      // If either image fails to load, the trace is printed and that entry stays null.
      try {
         tickImages[0] = Image.createImage("/tick0.png");
         tickImages[1] = Image.createImage("/tick1.png");
      } catch (Exception ex) {
         Exception e = ex;
         ex.printStackTrace();
      }
   }
}
