/*
 * Runs a shop screen that shows items in a scrolling grid, with a detail panel for the selected
 * item and an optional quantity picker. setItems loads the item list into slots and works out the
 * row count and maximum scroll. handleInput moves the selection by keys or taps and scrolls by
 * dragging. Every change of selection goes through refreshSelection, which rebuilds the texts, the
 * commands and the scroll target. updateScroll eases scrollOffset toward that target, and paint
 * draws the grid shifted by it. The column layout and scroll fields are static, so all instances
 * share them. setItems must run with a non-empty list before onShow, because refreshSelection
 * reads the slot at selectedIndex.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Hero extends BaseScreen {
   public static Hero instance;
   private int selectedIndex;
   /**
    * Shared list last given to setItems; slots holds the same elements and is what the screen
    * indexes.
    */
   private static Vector items = new Vector();
   private int screenWidth;
   /**
    * Layout set by the constructor: 4 columns of 40 px cells with offsets 9 and 5 on touch
    * screens, otherwise 8 columns of 20 px with no offset.
    */
   private static int columns = 8;
   private static int rowCount;
   private static int cellSize;
   private static int cellOffsetX;
   private static int cellOffsetY;
   MenuButton extraCommand;
   /**
    * Scroll state in pixels: scrollTarget is where the grid should be, scrollOffset is where it is
    * drawn, scrollVelocity carries the fractional remainder of easing, and maxScroll is the top
    * limit for both.
    */
   private static int scrollTarget;
   private static int scrollOffset;
   private static int scrollVelocity;
   private static int scrollDelta;
   private static int maxScroll;
   Vector slots;
   /**
    * Bounds the wrap-around of left and right keys; setItems replaces the constructor's estimate
    * with the real slot count.
    */
   private int slotCount;
   /**
    * Only x is used here, as the horizontal offset of a long description; it is reset to 0
    * whenever the selection changes.
    */
   private Bounds scrollerState;
   ItemData2 selectedItem;
   private String selectedDetail;
   private String selectedSubtitle;
   private String infoLine;
   /**
    * While quantityOpen is true, handleInput turns left and right input into changes of quantity
    * instead of moving the selection.
    */
   int quantity;
   boolean quantityOpen;
   private String daysText;
   /**
    * savedScroll records scrollOffset when a drag begins; scrollCaptured stops it from being
    * overwritten until the pointer is released.
    */
   private static int savedScroll = 0;
   private static boolean scrollCaptured = false;

   public Hero() {
      this.screenWidth = GameCore.screenWidth;
      this.slots = new Vector();
      this.slotCount = GameScreen.itemImage.getHeight() / 16;
      this.scrollerState = new Bounds(0, 1);
      this.selectedDetail = "";
      this.selectedSubtitle = "";
      this.infoLine = "";
      this.quantity = 1;
      // Centres a 170-by-180 px panel horizontally, and vertically within the area below the
      // header.
      super.panelX = GameCore.screenWidth / 2 - 85;
      this.panelY = (GameCore.screenHeight - Screen.headerHeight) / 2 - 85;
      this.panelHeight = 180;
      super.visibleRows = 4;
      super.title = Strings.shopTitle();
      this.rightButton = new MenuButton(Strings.backLabel(), new BackCommand());
      this.layoutPanel();
      if (GameCore.touchScreen) {
         columns = 4;
         cellOffsetX = 9;
         cellOffsetY = 5;
         cellSize = 40;
      } else {
         columns = 8;
         cellOffsetX = 0;
         cellOffsetY = 0;
         cellSize = 20;
      }

   }

   /**
    * Picks the default command from the price fields, where -1 means no price. If both prices
    * exist, it picks a Menu button that offers both choices. If only sellPrice exists, it picks
    * sellButton, and in every other case priceButton. With no selected item, only the default is
    * set and the help and optional buttons are left as they were.
    */
   private void setupCommands() {
      MenuButton priceButton = new MenuButton(Strings.buyWithXuLabel(), new ShowPriceAction(this));
      MenuButton sellButton = new MenuButton(Strings.buyWithLuongLabel(), new SellItemAction(this));
      MenuButton menuButton = new MenuButton("Menu", new ShopScreen2(this, priceButton, sellButton));
      if (this.selectedItem == null) {
         this.selectedButton = priceButton;
      } else {
         if (this.selectedItem.sellPrice != -1 && this.selectedItem.price != -1) {
            this.selectedButton = menuButton;
         } else if (this.selectedItem.price == -1 && this.selectedItem.sellPrice != -1) {
            this.selectedButton = sellButton;
         } else {
            this.selectedButton = priceButton;
         }

         super.helpButton = new MenuButton(Strings.quantityLabel(), new ToggleTask(this));
         this.extraCommand = new MenuButton(Strings.unlockLabel(), new ExtraCommandAction(this, menuButton, sellButton, priceButton));
         // The unlock command appears as the optional button only for a locked item; otherwise
         // that slot is cleared.
         if (this.getSelectedItem().locked) {
            super.optionalButton = this.extraCommand;
         } else {
            super.optionalButton = null;
         }

      }
   }

   public final ItemData2 getSelectedItem() {
      // Vector.elementAt throws if slots is empty or selectedIndex is out of range.
      return (ItemData2)this.slots.elementAt(this.selectedIndex);
   }

   public final void setItems(Vector newItems) {
      this.selectedIndex = 0;
      items.removeAllElements();
      items = newItems;
      this.slots.removeAllElements();

      int index;
      ItemData2 item;
      for(index = 0; index < items.size(); ++index) {
         item = (ItemData2)items.elementAt(index);
         this.slots.addElement(item);
      }

      this.slotCount = this.slots.size();
      // Rounds up to whole rows: 10 items in 4 columns give 2 rows plus 1 for the leftover items,
      // so 3.
      rowCount = this.slots.size() / columns;
      if (this.slotCount % columns != 0) {
         ++rowCount;
      }

      // The visible grid window is 72 px minus the vertical cell offset. On touch screens, 3 rows
      // give 3*40 - 67 = 53 px of scroll, while 10 items in 8 columns of 20 px give 40 - 72,
      // clamped to 0.
      maxScroll = Math.max(0, rowCount * cellSize - (72 - cellOffsetY));
      // Element 0 is read, so an empty list throws here.
      this.selectedItem = (ItemData2)this.slots.elementAt(this.selectedIndex);
      this.selectedDetail = this.selectedItem.description;
      this.selectedSubtitle = this.selectedItem.name;
      // Unlike refreshSelection, this always shows the price and days, even -1 or non-positive
      // values.
      this.infoLine = Strings.priceLabel() + ": " + this.selectedItem.price + Strings.primaryCurrency() + "(" + this.selectedItem.daysLeft + Strings.daysSuffix() + ")";
   }

   public final void setItemImage(int templateId, Image icon) {
      // Every slot whose template matches gets the icon, so duplicates are all updated; with no
      // match, nothing changes.
      for(int index = 0; index < this.slots.size(); ++index) {
         ItemData2 item;
         if ((item = (ItemData2)this.slots.elementAt(index)).templateId == templateId) {
            item.icon = icon;
         }
      }
   }

   public final void paint(Graphics graphics) {
      super.paint(graphics);
      graphics.setColor(3832504);
      graphics.fillRoundRect(this.screenWidth / 2 - 85, this.panelY + 23, 170, 78, 6, 6);
      ItemData2 item;
      int selected = this.selectedIndex;
      int listY = this.panelY + 29;
      int startX = this.screenWidth / 2 - 78;
      int col = 0;
      int row = 0;
      // The clip limits drawing to the 170-by-72 grid window, and the translate shifts every row
      // up by the current scroll.
      graphics.setClip(startX - 2, listY - 2, 170, 72);
      graphics.translate(0, -scrollOffset);
      graphics.setColor(16767817);

      for(int index = 0; index < this.slots.size(); ++index) {
         item = (ItemData2)this.slots.elementAt(index);
         int cellX = startX + col * cellSize + cellOffsetX;
         int cellY = listY + row * cellSize + cellOffsetY;
         if (index == selected) {
            // The highlight is a 40 px square starting 12 px before the cell on touch screens, or
            // a 20 px square starting 2 px before the 16 px icon otherwise.
            graphics.fillRect(cellX - (GameCore.touchScreen ? 12 : 2), cellY - (GameCore.touchScreen ? 12 : 2), GameCore.touchScreen ? 40 : 20, GameCore.touchScreen ? 40 : 20);
            if (!GameCore.touchScreen) {
               // With keys, the scroll follows the selection so that its row sits 20 px below the
               // top of the list; updateScroll clamps the result.
               scrollTarget = cellY - (listY + 20);
            }
         }

         // Items given a quantity in handleInput get a coloured 16 px backdrop.
         if (item.countHidden) {
            graphics.setColor(5612786);
            graphics.fillRect(cellX, cellY, 16, 16);
         }

         item.draw(graphics, cellX, cellY);
         // Starts a new row after each run of columns cells.
         if (++col == columns) {
            col = 0;
            ++row;
         }
      }

      // Undoes the scroll translation and widens the clip before the info panel is drawn.
      graphics.translate(0, -graphics.getTranslateY());
      graphics.setClip(0, 0, 1000, 1000);
      int infoY = this.panelY + 103;
      int infoX = this.screenWidth / 2 - 85;
      PlayerData myInfo = TerrainMidlet.myInfo;
      String statusText = Strings.balanceLabel() + ": " + GameUtil.formatDecimal(myInfo.coins) + " " + Strings.primaryCurrency() + "-" + GameUtil.formatDecimal((long)myInfo.rank) + " " + Strings.secondaryCurrency();
      int textWidth;
      // A description wider than 155 px is passed to GameUtil.bounce with an extra width of
      // textWidth - 150, and the resulting scrollerState.x shifts it sideways.
      if ((textWidth = Fonts.mainFont.getWidth(this.selectedDetail)) > 155) {
         GameUtil.bounce(this.scrollerState, textWidth - 150);
      }

      int scrollX = this.scrollerState.x;
      Fonts.mainFont.drawString(graphics, statusText, this.screenWidth / 2, infoY - 1, 3);
      graphics.setColor(2378093);
      // Three 16 px strips, 20 px apart, hold the name, the price line and the description.
      graphics.fillRoundRect(infoX, infoY + 14, 170, 16, 6, 6);
      graphics.fillRoundRect(infoX, infoY + 34, 170, 16, 6, 6);
      graphics.fillRoundRect(infoX, infoY + 54, 170, 16, 6, 6);
      Fonts.titleFont.drawString(graphics, this.selectedSubtitle, infoX + 6, infoY + 15, 0);
      Fonts.smallFont.drawString(graphics, this.infoLine, infoX + 6, infoY + 35, 0);
      // Keeps the shifted description inside the 170 px info column.
      graphics.setClip(infoX, infoY, 170, this.panelHeight);
      Fonts.smallFont.drawString(graphics, this.selectedDetail, infoX + 6 + scrollX, infoY + 55, 0);
      this.paintButtons(graphics);
      // A 150-by-60 popup shows the quantity between two arrows, each nudged by frameCount % 3 so
      // they pulse.
      if (this.quantityOpen) {
         int centerY = GameCore.screenHeight / 2;
         int centerX;
         Screen.drawPanel((centerX = GameCore.screenWidth / 2) - 75, centerY - 30, 150, 60, graphics);
         Fonts.mainFont.drawString(graphics, Strings.quantityTitle(), GameCore.centerX, centerY - 15, 2);
         Fonts.mainFont.drawString(graphics, this.quantity + " " + Strings.quantityUnit(), centerX, centerY + 18 - 15, 2);
         GameUtil.drawRegionClamped(graphics, Battle.arrowImages[3], 0, 0, 13, 11, 4, centerX - 40 + GameCore.frameCount % 3, centerY + 20 - 15, 0);
         GameUtil.drawRegionClamped(graphics, Battle.arrowImages[3], 0, 0, 13, 11, 7, centerX + 30 - GameCore.frameCount % 3, centerY + 20 - 15, 0);
      }

   }

   public final void updateScroll() {
      super.updateScroll();
      // eases the scroll offset toward the target
      if (scrollOffset != scrollTarget) {
         // Each frame adds four times the remaining distance to the velocity and moves by
         // velocity/16, keeping the low 4 bits as carry. From offset 0 to target 40: the velocity
         // becomes 160, the offset moves 10, and the carry is 0. Next frame, 120 is added and the
         // offset moves 7 to 17, with 8 carried.
         scrollDelta = scrollTarget - scrollOffset << 2;
         scrollVelocity += scrollDelta;
         scrollOffset += scrollVelocity >> 4;
         scrollVelocity &= 15;
      }

      // The offset is held in 0..maxScroll even when the target lies outside that range.
      if (scrollOffset > maxScroll) {
         scrollOffset = maxScroll;
      }

      if (scrollOffset < 0) {
         scrollOffset = 0;
      }

   }

   private void refreshSelection() {
      this.quantity = 1;

      ItemData2 item;
      // Clears every item's quantity marks, so a quantity chosen for the previous selection is
      // dropped.
      for(int index = 0; index < this.slots.size(); ++index) {
         (item = (ItemData2)this.slots.elementAt(index)).stackLimit = 0;
         item.countHidden = false;
      }

      this.selectedItem = (ItemData2)this.slots.elementAt(this.selectedIndex);
      this.selectedDetail = this.selectedItem.description;
      this.selectedSubtitle = this.selectedItem.name;
      // The sell price gets a "-" separator only when a primary price is also shown, and it is
      // blanked when sellPrice is -1.
      String sellText = (this.selectedItem.price == -1 ? "" : "-") + GameUtil.formatDecimal((long)this.selectedItem.sellPrice) + " " + Strings.secondaryCurrency();
      if (this.selectedItem.sellPrice == -1) {
         sellText = "";
      }

      String priceLabel = this.selectedItem.price + Strings.primaryCurrency();
      if (this.selectedItem.price == -1) {
         priceLabel = "";
      }

      // The days note appears only when daysLeft is positive.
      this.daysText = this.selectedItem.daysLeft <= 0 ? "" : "(" + this.selectedItem.daysLeft + Strings.daysSuffix() + ")";
      this.infoLine = Strings.priceLabel() + ": " + priceLabel + sellText + this.daysText;
      this.setupCommands();
      this.scrollerState.x = 0;
      // Puts the selected row 20 px below the top, clamped to 0..maxScroll. On touch screens,
      // index 9 is row 2, giving 2*40 + 5 - 20 = 65, which is cut to 53 when maxScroll is 53.
      if ((scrollTarget = (this.selectedIndex / columns) * cellSize + cellOffsetY - 20) > maxScroll) {
         scrollTarget = maxScroll;
      }

      if (scrollTarget < 0) {
         scrollTarget = 0;
      }

   }

   public final void handleInput() {
      super.handleInput();
      int newIndex;
      if (this.quantityOpen) {
         ItemData2 item = this.getSelectedItem();
         // A left key, or a tap in the left half of a 200 px square around the centre, lowers the
         // quantity; it stops at 0, and at 0 the backdrop mark is cleared.
         if (GameCore.keyPressed[4] || GameCore.pointerReleased && GameCore.isPointerIn(GameCore.screenWidth / 2 - 100, GameCore.screenHeight / 2 - 100, 100, 200)) {
            GameCore.keyPressed[4] = false;
            --this.quantity;
            if (this.quantity <= 0) {
               item.countHidden = false;
               this.quantity = 0;
            }

            // stackLimit always mirrors the current quantity.
            item.stackLimit = this.quantity;
         }

         if (GameCore.keyPressed[6] || GameCore.pointerReleased && GameCore.isPointerIn(GameCore.screenWidth / 2, GameCore.screenHeight / 2 - 100, 100, 200)) {
            GameCore.keyPressed[6] = false;
            // If stackCount is at most 5 and quantity is above 100, it drops back to 100;
            // otherwise it rises by one, so from 100 it first becomes 101.
            if (item.stackCount <= 5 && this.quantity > 100) {
               this.quantity = 100;
            } else {
               ++this.quantity;
            }

            item.stackLimit = this.quantity;
            item.countHidden = true;
         }

      } else {
         // Each key flag is cleared once handled, so one press moves one step. Left and right wrap
         // around the slot count, while up and down move a whole row and clamp.
         if (GameCore.keyPressed[4]) {
            GameCore.keyPressed[4] = false;
            --this.selectedIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = this.slotCount - 1;
            }

            this.refreshSelection();
         }

         if (GameCore.keyPressed[6]) {
            GameCore.keyPressed[6] = false;
            ++this.selectedIndex;
            if (this.selectedIndex > this.slotCount - 1) {
               this.selectedIndex = 0;
            }

            this.refreshSelection();
         }

         if (GameCore.keyPressed[8]) {
            GameCore.keyPressed[8] = false;
            // With 10 items in 4 columns, moving down from index 8 gives 12, which is clamped to
            // the last index, 9.
            this.selectedIndex += columns;
            if (this.selectedIndex > this.slotCount - 1) {
               this.selectedIndex = this.slotCount - 1;
            }

            this.refreshSelection();
         }

         if (GameCore.keyPressed[2]) {
            GameCore.keyPressed[2] = false;
            this.selectedIndex -= columns;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            this.refreshSelection();
         }

         // dragging scrolls the grid relative to where the drag started
         if (GameCore.pointerDragging) {
            int rows = rowCount;
            if (!scrollCaptured) {
               savedScroll = scrollOffset;
               scrollCaptured = true;
            }

            // Dragging up 30 px from where the drag started scrolls 30 px further down than the
            // offset saved at the start, clamped to 0..maxScroll.
            if ((scrollTarget = savedScroll + (GameCore.pointerStartY - GameCore.pointerY)) < 0) {
               scrollTarget = 0;
            }

            if (scrollTarget > maxScroll) {
               scrollTarget = maxScroll;
            }
         }

         int hitIndex;
         if (GameCore.pointerReleased) {
            int panelY = this.panelY;
            int panelX = super.panelX;
            scrollCaptured = false;
            // a short tap inside the grid picks the cell under the pointer
            if (!(Math.abs(GameCore.pointerStartY - GameCore.pointerY) < 10 && GameCore.isPointerIn(panelX, panelY + 20, 160, 80))) {
               newIndex = hitIndex = -1;
            } else {
               // The row comes from the scrolled y and the column from x minus 8. On touch
               // screens, with panelX 35, panelY 100 and no scroll, a tap at (120, 150) gives row
               // 30/40 = 0 and column 77/40 = 1, so index 1.
               newIndex = (scrollTarget + GameCore.pointerY - panelY - 20) / cellSize * columns + (GameCore.pointerX - panelX - 8) / cellSize;
            }

            if ((hitIndex = newIndex) == -1) {
               return;
            }

            // Tapping the cell that is already selected runs the current default command before
            // the selection is refreshed.
            if (newIndex == this.selectedIndex && this.selectedButton != null) {
               this.selectedButton.action.perform();
            }

            this.selectedIndex = newIndex;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            // Clamps the tapped index to the loaded items, since a tap on an empty cell in the
            // last row can point past the end.
            if (this.selectedIndex > items.size() - 1) {
               this.selectedIndex = items.size() - 1;
            }

            this.refreshSelection();
         }

      }
   }

   public final void onShow(Screen screen) {
      super.onShow(screen);
      // refreshSelection recomputes scrollTarget from the selected row, and it also rebuilds the
      // commands, so slots must not be empty.
      scrollTarget = 0;
      this.setupCommands();
      this.refreshSelection();
   }
}
