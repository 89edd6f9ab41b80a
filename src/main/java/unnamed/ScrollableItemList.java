/*
 * Lays out item icons in a grid with a fixed number of columns inside a window a few rows tall,
 * moves a selection with keys or taps, and scrolls the window. updateInput changes selectedIndex
 * and the scroll target. updateScroll eases the displayed scroll towards that target. paintList
 * draws the cells and records the grid origin that the next updateInput uses for tap tests, so
 * taps map to cells only after a paint. The four scroll fields are static, so all instances share
 * one scroll position. Cell size and icon offset depend on GameCore.largeLayout as read in the
 * constructor.
 */
package unnamed;

import coreLG.GameCore;

import javax.microedition.lcdui.Graphics;

public final class ScrollableItemList {
   private int[] items;
   public int selectedIndex;
   /**
    * Gap between cells in pixels; half of it is added before each cell.
    */
   private int margin;
   private int halfMargin;
   private int columns;
   private int rows;
   public int rowWidth;
   private int viewHeight;
   /**
    * Icon cell edge: 16 px in the small layout, 37 px in the large one.
    */
   private int cellSize;
   /**
    * Distance from one cell to the next in the small layout: 4 + 16 = 20 px.
    */
   private int cellStride;
   private int itemCount;
   /**
    * Set true in the constructor. It gates the clipping, the background and all scrolling.
    */
   private boolean scrollable;
   /**
    * Added to both icon coordinates: 0 in the small layout, 9 in the large one.
    */
   private int iconOffset = 4;
   /**
    * displayScroll at the moment the current drag began.
    */
   private int scrollAnchor = 0;
   private boolean dragActive = false;
   /**
    * Static, so it is shared with every other instance.
    */
   private static int scrollTarget;
   private static int displayScroll;
   private static int scrollDelta;
   private static int scrollForce;
   /**
    * Grid top-left from the last paintList call, used for pointer hit tests.
    */
   private int originX;
   private int originY;

   /**
    * rows rounds up: 10 items in 4 columns gives 3 rows. rowWidth is a pixel width, not a
    * count: 4 columns of 16 + 4 px gives 80 px.
    */
   public ScrollableItemList(int[] items, int columns, int visibleRows) {
      this.items = items;
      this.margin = 4;
      this.itemCount = this.items.length;
      this.halfMargin = this.margin / 2;
      if (!GameCore.largeLayout) {
         this.cellSize = 16;
         this.iconOffset = 0;
      } else {
         this.cellSize = 37;
         this.iconOffset = 9;
      }

      this.cellStride = this.margin + this.cellSize;
      this.columns = columns;
      this.rows = this.items.length / this.columns;
      if (items.length % this.columns != 0) {
         ++this.rows;
      }

      this.rowWidth = this.columns * (this.margin + this.cellSize);
      // Example: 3 visible rows give 60 px in the small layout, and 3 * 41 - 2 = 121 px in the
      // large one.
      this.viewHeight = visibleRows * (this.margin + this.cellSize);
      if (GameCore.largeLayout) {
         this.viewHeight -= 2;
      }

      this.scrollable = true;
   }

   public final void updateInput() {
      if (GameCore.keyStates[2]) {
         // keyStates is read but keyPressed is cleared, so keyStates stays true for the scroll
         // check below.
         GameCore.keyPressed[2] = false;
         // Up moves one row and stops at index 0 without wrapping: from index 2 with 4 columns it
         // lands on 0.
         this.selectedIndex -= this.columns;
         if (this.selectedIndex < 0) {
            this.selectedIndex = 0;
         }
      }

      if (GameCore.keyStates[8]) {
         GameCore.keyPressed[8] = false;
         // Down stops at the last item, which may be in a short final row.
         this.selectedIndex += this.columns;
         if (this.selectedIndex > this.items.length - 1) {
            this.selectedIndex = this.items.length - 1;
         }
      }

      if (GameCore.keyStates[4]) {
         GameCore.keyPressed[4] = false;
         // Left wraps from the first item to the last.
         --this.selectedIndex;
         if (this.selectedIndex < 0) {
            this.selectedIndex = this.items.length - 1;
         }
      }

      if (GameCore.keyStates[6]) {
         GameCore.keyPressed[6] = false;
         // Right wraps from the last item to the first.
         ++this.selectedIndex;
         if (this.selectedIndex > this.items.length - 1) {
            this.selectedIndex = 0;
         }
      }

      // keep the selected row inside the visible area
      if (this.scrollable && (GameCore.keyStates[2] || GameCore.keyStates[4] || GameCore.keyStates[6] || GameCore.keyStates[8])) {
         int rowHeight = this.margin + this.cellSize;
         // Example, small layout: rowHeight 20, viewHeight 60, displayScroll 0; index 13 with 4
         // columns is row 3, top 60, and 80 > 60 makes the target 20.
         int rowTop = this.selectedIndex / this.columns * rowHeight;
         if (rowTop + rowHeight > displayScroll + this.viewHeight) {
            scrollTarget = rowTop + rowHeight - this.viewHeight;
         } else if (rowTop < displayScroll) {
            scrollTarget = rowTop;
         }
      }

      // Pixel distance between rows and columns used for every pointer calculation here: 41 px.
      int pitch = 37 + this.margin;
      if (GameCore.pointerHeld) {
         // The scroll position at press time is the anchor; the target then moves against the
         // finger's offset, so the rows follow it, clamped at 0 and at the content bottom.
         if (!this.dragActive) {
            this.scrollAnchor = displayScroll;
            this.dragActive = true;
         }

         if ((scrollTarget = this.scrollAnchor + (GameCore.pointerDownY - GameCore.pointerY)) < 0) {
            scrollTarget = 0;
         }

         // Bottom limit: with 3 rows and a 121 px view the target stops at 123 - 121 = 2.
         if (scrollTarget > this.rows * pitch - this.viewHeight) {
            scrollTarget = this.rows * pitch - this.viewHeight;
         }
      }

      if (GameCore.pointerReleased) {
         this.dragActive = false;
         // Counts as a tap only within 10 px of the press and inside the window drawn by the last
         // paintList.
         if (Math.abs(GameCore.pointerY - GameCore.pointerDownY) < 10 && GameCore.isPointerIn(this.originX, this.originY, this.rowWidth, this.viewHeight)) {
            // Example: originX 10, originY 30, halfMargin 2, 4 columns, no scroll; a press at y 80
            // gives row 48 / 41 = 1, and pointer x 100 gives column 88 / 41 = 2, so index 6.
            int index = (scrollTarget + GameCore.pointerDownY - this.originY - this.halfMargin) / pitch * this.columns + (GameCore.pointerX - this.originX - this.halfMargin) / pitch;
            // tapping the already selected cell triggers the screen's button
            if (index == this.selectedIndex) {
               // Only GameConfig and Battle are checked; on any other screen a repeat tap just
               // keeps the selection.
               if (GameCore.currentScreen == GameConfig.instance && GameConfig.instance.menuButton != null) {
                  GameConfig.instance.menuButton.action.run();
               }

               if (GameCore.currentScreen == Battle.instance && Battle.instance.leftButton != null) {
                  Battle.instance.leftButton.action.run();
               }
            }

            // Taps beyond the item count, or a negative result, are clamped into range.
            this.selectedIndex = index;
            if (this.selectedIndex < 0) {
               this.selectedIndex = 0;
            }

            if (this.selectedIndex > this.items.length - 1) {
               this.selectedIndex = this.items.length - 1;
            }
         }

      }
   }

   public final void updateScroll() {
      // ease the displayed scroll towards the target
      if (this.scrollable && displayScroll != scrollTarget) {
         // Same easing as in ListScreen, in sixteenths of a pixel: a gap of 80 gives force 320, so
         // this call moves 20 px and keeps remainder 0.
         scrollForce = scrollTarget - displayScroll << 2;
         scrollDelta += scrollForce;
         displayScroll += scrollDelta >> 4;
         scrollDelta &= 15;
      }
   }

   /**
    * x and y become the grid origin for this paint and for later tap tests. counts holds an
    * optional number per item; entries past its end or below 0 draw nothing.
    */
   public final void paintList(int x, int y, Graphics graphics, int[] counts) {
      this.originX = x;
      this.originY = y;
      if (this.scrollable) {
         // Background and clip run 2 px outside the grid; the rounded fill is 6 px taller than the
         // view.
         graphics.setClip(this.originX - 2, this.originY - 2, this.rowWidth + 4, this.viewHeight + 18);
         graphics.setColor(4156571);
         graphics.fillRoundRect(this.originX - 2, this.originY - 2, this.rowWidth + 4, this.viewHeight + 6, 6, 7);
         // Cells are laid out unscrolled and the translate shifts them up by displayScroll.
         graphics.translate(0, -displayScroll);
      }

      // In the small layout the highlight flickers: black (0) while frameCount % 5 is 0 to 2,
      // white (0xFFFFFF) on 3 and 4.
      graphics.setColor(GameCore.largeLayout ? 16765769 : (GameCore.frameCount % 5 <= 2 ? 0 : 16777215));
      int pitch;
      // The large layout steps 41 px, the small one cellStride, 20 px.
      if (GameCore.largeLayout) {
         pitch = 37 + this.margin;
      } else {
         pitch = this.cellStride;
      }

      int column = 0;
      int row = 0;

      for(int index = 0; index < this.itemCount; ++index) {
         int cellX = column * pitch;
         int cellY = row * pitch;
         cellX = this.originX + cellX + this.halfMargin;
         cellY = this.originY + cellY + this.halfMargin;
         if (this.selectedIndex == index) {
            // The highlight starts 1 px before the cell (2 px in the large layout) and is
            // halfMargin larger than the cell.
            graphics.fillRect(cellX - (GameCore.largeLayout ? 2 : 1), cellY - (GameCore.largeLayout ? 2 : 1), this.cellSize + this.halfMargin, this.cellSize + this.halfMargin);
         }

         // Adding displayScroll cancels the translate, so this clip is the fixed on-screen window
         // while the cells move under it.
         graphics.setClip(this.originX, this.originY + displayScroll, this.rowWidth, this.viewHeight);
         IconRenderer.drawIcon(graphics, this.items[index], cellX + this.iconOffset, cellY + this.iconOffset);
         if (index <= counts.length - 1 && counts[index] >= 0) {
            Fonts.numberFont.drawString(graphics, String.valueOf(counts[index]), cellX + 9 + this.iconOffset, cellY + 10 + this.iconOffset, 0);
         }

         ++column;
         // After the last column, drawing continues at column 0 of the next row.
         if (column > this.columns - 1) {
            column = 0;
            ++row;
         }
      }

      if (this.scrollable) {
         // Undoes the scroll translate and opens the clip to the whole screen for whatever paints
         // next.
         graphics.translate(0, displayScroll);
         graphics.setClip(0, 0, GameCore.width, GameCore.height);
      }

   }
}
