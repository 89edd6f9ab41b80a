/*
 * Draws a list of Reward entries in a panel over the previous screen and moves through it with
 * keys or the pointer. update handles input and sets only selectedIndex and scrollTarget. tick
 * slides the panel towards x 0 and eases scrollOffset towards scrollTarget through updateScroll,
 * and paint draws the rows at scrollOffset. Each row is 40 px tall, so row i starts at i * 40
 * before the scroll is subtracted, and scroll targets are kept between 0 and maxScroll.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

public final class ListScreen extends Screen {
   public static ListScreen instance;
   public Vector menuItems = new Vector();
   public int selectedIndex;
   /**
    * Where update wants the list scrolled, in pixels. scrollOffset catches up to it over several
    * ticks.
    */
   int scrollTarget;
   /**
    * Scroll that paint uses, in pixels from the top of the first row.
    */
   private int scrollOffset;
   /**
    * Easing accumulator in sixteenths of a pixel. Between calls updateScroll keeps only its low
    * four bits.
    */
   private int scrollDelta;
   private int scrollForce;
   public int maxScroll;
   /**
    * Horizontal shift of the panel contents. tick halves it towards 0.
    */
   private int slideOffset;
   public Screen previousScreen;
   /**
    * scrollOffset at the moment the current drag began. The drag target is measured from it.
    */
   private int savedScroll = 0;
   private boolean dragStarted = false;

   /**
    * Empties the screen stack before showing.
    */
   public final void show(Screen previous) {
      // previousScreen must be set here before the first paint, which draws it underneath.
      this.previousScreen = previous;
      GameCore.screenStack.removeAllElements();
      super.show();
   }

   public final void updateScroll() {
      // ease the scroll offset towards the target
      if (this.scrollOffset != this.scrollTarget) {
         // Force is four times the gap in sixteenths of a pixel. With offset 0 and target 40:
         // force 160, delta 160, offset moves by 10, and the remainder is 160 & 15 = 0, so each
         // tick closes about a quarter of the gap. The shift and the mask split delta as 16 * q +
         // r, so negative gaps ease the same way, and a small gap closes once the remainder adds
         // up to 16.
         this.scrollForce = this.scrollTarget - this.scrollOffset << 2;
         this.scrollDelta += this.scrollForce;
         this.scrollOffset += this.scrollDelta >> 4;
         this.scrollDelta &= 15;
      }

   }

   public ListScreen() {
      super.leftButton = new MenuButton(Strings.select(), new ShowItemAction(this));
      super.rightButton = new MenuButton(Strings.back(), new ClearQueueAction(this));
      this.centerButton = new MenuButton("Menu", new ShowMenuAction2(this));
   }

   public final void paint(Graphics graphics) {
      this.previousScreen.paint(graphics);
      // The clip is one pixel wider and taller than the fill. drawRect covers w + 1 by h + 1
      // pixels, so its right and bottom edges stay visible.
      graphics.setClip(10, 20, GameCore.width - 19, GameCore.height - 59);
      graphics.setColor(13302783);
      graphics.fillRect(10, 20, GameCore.width - 20, GameCore.height - 60);
      graphics.setColor(5215093);
      graphics.drawRect(10, 20, GameCore.width - 20, GameCore.height - 60);
      graphics.translate(10, 20);
      // Everything after this moves with slideOffset, so a nonzero value shifts the whole panel
      // content sideways.
      graphics.translate(this.slideOffset, 0);
      Fonts.titleFont.drawString(graphics, Strings.mailTitle(), 10, 3, 0);
      graphics.setColor(1407674);
      graphics.fillRect(1, 25, GameCore.width - 21, lineHeight);
      Fonts.smallFont.drawString(graphics, Strings.senderLabel(), 10, 28, 0);
      Fonts.smallFont.drawString(graphics, Strings.replyLabel(), GameCore.width - 45, 28, 2);
      if (this.menuItems.size() == 0) {
         Fonts.normalFont.drawString(graphics, Strings.emptyLine1(), GameCore.centerX - 10, 50, 2);
         Fonts.normalFont.drawString(graphics, Strings.emptyLine2(), GameCore.centerX - 10, 75, 2);
         Fonts.normalFont.drawString(graphics, Strings.emptyLine3(), GameCore.centerX - 10, 90, 2);
      }

      // Rows start below the header: the title, then the bar at y 25, lineHeight tall.
      graphics.translate(0, lineHeight + 25);
      graphics.setClip(0, 0, GameCore.width - 20, GameCore.height - 25 - 21 - 40 - lineHeight);
      // Scrolling is just a translate. Rows are laid out at y = i * 40 and shifted up by
      // scrollOffset.
      graphics.translate(0, -this.scrollOffset);
      int y = 0;

      for(int i = 0; i < this.menuItems.size(); ++i) {
         if (i == this.selectedIndex) {
            graphics.setColor(16765440);
            // The highlight is 38 px tall in a 40 px row, which leaves a 2 px gap above the next
            // row.
            graphics.fillRect(2, y, GameCore.width - 21 - 2, 38);
         }

         Reward reward = (Reward)this.menuItems.elementAt(i);
         graphics.drawImage(CoinCounter.images[0], 10, y + 4, 0);
         Fonts.normalFont.drawString(graphics, reward.title, 30, y + 3, 0);
         // Only the first wrapped line of the text is drawn, wrapped to width - 80.
         Fonts.normalFont.drawString(graphics, Fonts.normalFont.wrap(reward.text, GameCore.width - 80)[0], 10, y + lineHeight, 0);
         // Check image 0 marks a replied entry, image 1 one not yet replied.
         graphics.drawImage(Battle.checkImages[reward.replied ? 0 : 1], GameCore.width - 40, y + 20, 3);
         y += 40;
      }

      super.paint(graphics);
   }

   public final void update() {
      super.update();
      boolean moved = false;
      if (GameCore.keyStates[8]) {
         // The key state is cleared, so one press moves one row.
         GameCore.keyStates[8] = false;
         ++this.selectedIndex;
         if (this.selectedIndex == this.menuItems.size()) {
            this.selectedIndex = 0;
         }

         moved = true;
      } else if (GameCore.keyStates[2]) {
         GameCore.keyStates[2] = false;
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.menuItems.size() - 1;
         }

         moved = true;
      }

      if (moved) {
         // Example: index 5, viewHeight 200, lineHeight 20 gives 200 - 160 = 40, before clamping
         // to 0..maxScroll.
         this.scrollTarget = this.selectedIndex * 40 - (GameCore.viewHeight - 2 * lineHeight);
         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }

         // jump straight there when wrapping around the list
         if (this.selectedIndex == this.menuItems.size() - 1 || this.selectedIndex == 0) {
            this.scrollOffset = this.scrollTarget;
         }
      }

      if (GameCore.pointerHeld) {
         if (!this.dragStarted) {
            // Taken once per drag, so the target follows the total finger movement, not each step.
            this.savedScroll = this.scrollOffset;
            this.dragStarted = true;
         }

         // Dragging the finger up by 30 px from the press point raises the target by 30 over the
         // anchor.
         this.scrollTarget = this.savedScroll + (GameCore.pointerDownY - GameCore.pointerY);
         if (this.scrollTarget > this.maxScroll) {
            this.scrollTarget = this.maxScroll;
         }

         if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
         }
      }

      if (GameCore.pointerReleased) {
         this.dragStarted = false;
         // Positive when the finger ended below where it was pressed.
         int dragDistance = GameCore.pointerY - GameCore.pointerDownY;
         // A tap is a release within 10 px of the press. Tapping the selected row runs leftButton,
         // or centerButton when there is none.
         if (GameCore.isPointerIn(0, 20, GameCore.width, GameCore.height - 60) && Math.abs(dragDistance) < 10) {
            int listTop = 20 + 2 * lineHeight;
            // Example: lineHeight 20 puts listTop at 60; scrollTarget 80 and a press at y 100 give
            // (80 + 100 - 60) / 40 = row 3.
            int row = (this.scrollTarget + GameCore.pointerDownY - listTop) / 40;
            // The button action runs while the tapped row is still the selection; the reassignment
            // follows it.
            if (row == this.selectedIndex) {
               if (super.leftButton != null) {
                  super.leftButton.action.run();
               } else if (this.centerButton != null) {
                  this.centerButton.action.run();
               }
            }

            // Taps above the first row or below the last are clamped into range.
            this.selectedIndex = row;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if (this.selectedIndex >= this.menuItems.size()) {
               this.selectedIndex = this.menuItems.size() - 1;
            }
         }

      }
   }

   public final void tick() {
      if (this.slideOffset != 0) {
         // Halves towards 0 with an arithmetic shift: 8 goes to 4, 2, 1, then 0, because -1 >> 1
         // is -1.
         this.slideOffset += -this.slideOffset >> 1;
      }

      // From the negative side, -1 would stay forever, since 1 >> 1 is 0, so it is snapped to 0
      // here.
      if (this.slideOffset == -1) {
         this.slideOffset = 0;
      }

      this.updateScroll();
   }
}
