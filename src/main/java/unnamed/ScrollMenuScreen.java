/*
 * Shows the details of one GameData entry at a time: title, optional secondary model,
 * descriptions, level needed, primary model and rows of images, labels and names. Keys 4 and 6
 * cycle the entry with wraparound and rebuild the soft buttons. Held keys 8 and 2 or a drag move
 * scrollTarget, which animateScroll eases scrollOffset toward each tick. tick also recomputes
 * maxScroll from the item count. enter needs at least one added item, because rebuildCommands
 * reads the selected entry.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollMenuScreen extends Screen {
   public Vector items = new Vector();
   public int selectedIndex = 0;
   private int maxScroll;
   private int dragStartOffset = 0;
   private boolean dragStarted = false;
   private int scrollOffset;
   private int scrollTarget;
   private int scrollDelta;
   private int scrollVelocity;
   public Screen pendingScreen;
   public static ScrollMenuScreen instance;

   public final void addItem(GameData item) {
      this.items.addElement(item);
   }

   public final void enter(Screen from) {
      // Stores the calling screen and builds the buttons for the current entry before showing.
      this.pendingScreen = from;
      this.rebuildCommands();
      super.show();
   }

   // eases the shown offset toward the target, keeping the fraction in 1/16 steps
   public final void animateScroll() {
      if (this.scrollOffset != this.scrollTarget) {
         // The gap times four is added to the velocity and a sixteenth of it is applied. This
         // covers about a quarter of the gap per tick: a gap of 80 moves 20, then a gap of 60
         // moves 15.
         this.scrollDelta = this.scrollTarget - this.scrollOffset << 2;
         this.scrollVelocity += this.scrollDelta;
         this.scrollOffset += this.scrollVelocity >> 4;
         this.scrollVelocity &= 15;
      }

   }

   public final void update() {
      super.update();
      if (GameCore.keyPressed[4]) {
         GameCore.keyPressed[4] = false;
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.items.size() - 1;
         }

         this.rebuildCommands();
      }

      if (GameCore.keyPressed[6]) {
         GameCore.keyPressed[6] = false;
         ++this.selectedIndex;
         if (this.selectedIndex > this.items.size() - 1) {
            this.selectedIndex = 0;
         }

         this.rebuildCommands();
      }

      if (GameCore.keyHeld[8]) {
         // Holding the key scrolls 20 pixels per update, clamped to 0..maxScroll.
         this.scrollTarget += 20;
         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }
      }

      if (GameCore.keyHeld[2]) {
         this.scrollTarget -= 20;
         if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }
      }

      // The drag is measured from the offset at the start of the drag. dragStarted is cleared
      // once the pointer is let go, so the next drag starts from the offset it finds.
      if (GameCore.pointerDragging) {
         if (!this.dragStarted) {
            this.dragStartOffset = this.scrollOffset;
            this.dragStarted = true;
         }

         // With a drag start of 30, pressY 200 and pointerY 160, the target becomes 70 before
         // clamping.
         this.scrollTarget = this.dragStartOffset + (GameCore.pressY - GameCore.pointerY);
         if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }
      } else {
         this.dragStarted = false;
      }

   }

   public final void rebuildCommands() {
      super.rightButton = new MenuButton(Strings.closeText(), new ContinueGameAction());
      // The left button's action is a new SlotScreen built around this screen.
      super.leftButton = new MenuButton("Menu", new SlotScreen(this));
      GameData selectedItem = (GameData)this.items.elementAt(this.selectedIndex);
      // A select command appears only for entries with locked set; otherwise the center button is
      // removed.
      if (selectedItem.locked) {
         super.centerButton = new MenuButton(Strings.selectText(), new SelectHeroCommand(this));
      } else {
         super.centerButton = null;
      }

   }

   public final void paint(Graphics g) {
      Assets.clearScreen(g);
      // All content is drawn shifted up by scrollOffset.
      g.translate(0, -this.scrollOffset);
      GameData entry = (GameData)this.items.elementAt(this.selectedIndex);
      Fonts.titleFont.drawString(g, Strings.levelRewardsTitle(), GameCore.width / 2, 5, 3);
      if (entry.secondaryModel != null) {
         Fonts.smallFont.drawString(g, entry.secondaryModel.name, GameCore.width / 2, 30, 3);
         entry.secondaryModel.draw(g, GameCore.width / 2 + Fonts.smallFont.stringWidth(entry.secondaryModel.name) / 2 + 10, 30);
      }

      int textY = 50;

      for(int line = 0; line < entry.descriptions.length; ++line) {
         Fonts.normalFont.drawString(g, entry.descriptions[line], GameCore.width / 2, textY + line * 18, 3);
      }

      textY = 53;
      String levelLabel = Strings.levelText() + ": " + TerrainMidlet.myInfo.level + "/" + entry.level;
      // entry.price acts as the vertical offset for the level line and everything drawn after it.
      Fonts.normalFont.drawString(g, levelLabel, GameCore.width / 2, textY + entry.price, 3);
      entry.primaryModel.draw(g, GameCore.width / 2 - 70 - 8, entry.price + 78 - 8);
      Fonts.smallFont.drawString(g, "1x " + entry.primaryModel.name, GameCore.width / 2 - 55, entry.price + 71, 0);
      // Shows 1/1 when the entry is enabled and 0/1 when it is not.
      Fonts.smallFont.drawString(g, entry.enabled ? "1/1" : "0/1", GameCore.width / 2 + 70, entry.price + 71, 3);

      // Rows are 18 pixels apart. Images may be null, but labels and names are read at every index
      // of images.
      for(int i = 0; i < entry.images.length; ++i) {
         if (entry.images[i] != null) {
            g.drawImage(entry.images[i], GameCore.width / 2 - 70, entry.price + 97 + i * 18, 3);
         }

         Fonts.smallFont.drawString(g, entry.labels[i], GameCore.width / 2 - 55, entry.price + 89 + i * 18, 0);
         Fonts.smallFont.drawString(g, entry.names[i], GameCore.width / 2 + 70, entry.price + 89 + i * 18, 3);
      }

      super.paint(g);
   }

   public final void tick() {
      this.animateScroll();
      this.items.elementAt(this.selectedIndex);
      // With 3 items, height 320 and commandBarHeight 30, this gives 195 - 265 = -70, which
      // becomes 0, so short content cannot scroll.
      this.maxScroll = 105 + this.items.size() * 30 - (GameCore.height - Screen.commandBarHeight - 25);
      if (this.maxScroll < 0) {
         this.maxScroll = 0;
      }

   }

   public final GameData getItem(int index) {
      return (GameData)this.items.elementAt(index);
   }
}
