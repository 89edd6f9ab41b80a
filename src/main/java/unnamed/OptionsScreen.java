/*
 * Options screen listing speed, sound, vibration, graphics, drawRGB and invite-blocking rows,
 * rebuilt from saved settings by rebuildMenu. update moves a selection index with key flags and
 * changes the selected row through adjust, then applies it with activate only if the value
 * changed. Pointer taps select a row by its hit box. paint draws the backdrop, a tiled ground
 * strip, the title, a blinking cursor and the rows, all 35 px apart. The OK button runs
 * BackCommand2, which reads previousScreen through the static instance.
 */
package unnamed;

import coreLG.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class OptionsScreen extends Screen {
   public static OptionsScreen instance;
   private int selectedIndex;
   public static String[] graphicNames = Strings.loadGraphicNames();
   private Vector items = new Vector();


   public OptionsScreen() {
      centerButton = new MenuButton("OK", new BackCommand2());
   }

   /**
    * The order added here is the row index that keys, painting and pointer hit tests all use.
    * rebuildMenu must run before update, because update reads items by selectedIndex.
    */
   public final void rebuildMenu() {
      this.items.removeAllElements();
      this.items.addElement(new SpeedOption(this, "T\u1ed1c \u0111\u1ed9 game", GameCore.speedLevel, 10));
      // Sound is stored as 0..100, so dividing by 10 gives the slider's 0..10; a stored 70 shows 7
      // ticks.
      this.items.addElement(new SoundOption(this, Strings.soundLabel(), GameUtil.loadByte("sound") / 10, 10));
      this.items.addElement(new VibrateOption(this, Strings.vibrateLabel(), GameUtil.loadByte("vibrate"), 10));
      byte graphicMode;
      // A mode of -1 is shown as choice 1.
      if((graphicMode = GameScreen.gameMode) == -1) {
         graphicMode = 1;
      }

      this.items.addElement(new GraphicOption(this, Strings.graphicLabel(), graphicMode, graphicNames));
      // A stored 0 means drawRGB is on, matching DrawRgbOption's inverted save.
      this.items.addElement(new DrawRgbOption(this, Strings.drawRgbLabel(), GameUtil.loadByte("drawRGB") == 0));
      this.items.addElement(new BlockInviteOption(this, Strings.blockInviteLabel(), GameUtil.loadByte("blockInvite") == 1));
      super.rebuildMenu();
   }

   public final void paint(Graphics graphics) {
      graphics.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
      Assets.drawBackdrop(graphics);
      SplashScene.drawBackground(graphics);

      int x;
      // Tiles are 32 px apart, and the <= bound places one more tile at the right edge so the
      // strip reaches it.
      for(x = 0; x <= GameCore.screenWidth; x += 32) {
         graphics.drawImage(Battle.groundTile, x, GameCore.screenHeight - 62, 0);
      }

      Fonts.titleFont.drawString(graphics, Strings.optionsTitle(), GameCore.screenWidth >> 1, 5, 2);
      x = GameCore.menuX - 50;
      int y;
      y = GameCore.centerY - 100;
      //Draw selected cursor
      if(GameCore.frameCount % 10 > 2) {
    	  // The marks sit 35 px per row below y, the same spacing as the rows and their hit boxes.
    	  Fonts.smallFont.drawString(graphics, "$", x - 15, y + 10 + 35 * this.selectedIndex, 0);
    	  Fonts.smallFont.drawString(graphics, "#", x + 35 * 2 + 33, y + 10 + 35 * this.selectedIndex, 0);
      }
      
		for (int i = 0; i < this.items.size(); ++i) {
			MenuItem item;
			(item = (MenuItem) this.items.elementAt(i)).paint(graphics,
					x + 0, y + i * 35);
		}
      super.paint(graphics);
   }

   public final void update() {
      boolean changed = false;
      int x;
      // Each key flag is cleared once used, so one press acts once; the index wraps, so with 6
      // rows, stepping past index 5 gives 0.
      if(GameCore.keysPressed[8]) {
         GameCore.keysPressed[8] = false;
         ++this.selectedIndex;
         if(this.selectedIndex >= this.items.size()) {
        	 this.selectedIndex = 0;
         }
      } else if(GameCore.keysPressed[2]) {
         GameCore.keysPressed[2] = false;
         --this.selectedIndex;
         if(this.selectedIndex < 0) {
        	 this.selectedIndex = this.items.size() - 1;
         }
      } else {
         MenuItem item;
         if(GameCore.keysPressed[4]) {
            GameCore.keysPressed[4] = false;
            item = (MenuItem)this.items.elementAt(this.selectedIndex);
            if(item.adjust(-1)) {
               changed = true;
            }
         } else if(GameCore.keysPressed[6]) {
            GameCore.keysPressed[6] = false;
            item = (MenuItem)this.items.elementAt(this.selectedIndex);
            if(item.adjust(1)) {
               changed = true;
            }
         }
      }

      // activate runs only when adjust changed the value, so a press at the end of a range saves
      // nothing.
      if(changed) {
         MenuItem item = (MenuItem)this.items.elementAt(this.selectedIndex);
         item.activate();
         repaint();
      }

      // The first row whose hit box contains the pointer becomes selected; for slider rows,
      // isPressed also adjusts and applies the value.
      if(GameCore.pointerPressed) {
         x = GameCore.menuX - 50;
         int y = GameCore.centerY - 100;

         for(int i = 0; i < this.items.size(); ++i) {
            MenuItem item = (MenuItem)this.items.elementAt(i);
            if(item.isPressed(GameCore.pointerX, GameCore.pointerY, x, y + i * 35)) {
            	this.selectedIndex = i;
               repaint();
               break;
            }
         }
      }

      super.update();
   }

   public final void onBack() {
      SplashScene.updateScroll();
   }
}
