/*
 * Modal panel showing one item's details. setItem derives a header, a rank font and expiry text
 * and passes the item to three sub-views. paint stacks those sub-views in a centred panel and
 * clips the bottom gem section to whatever height is left. update scrolls that section with the up
 * and down keys or a pointer drag, clamped by the maxScroll that paint last computed, so scroll
 * limits follow the most recently painted layout.
 */
package unnamed;

import coreLG.GameCore;

import javax.microedition.lcdui.Graphics;

public final class ItemDetailScreen extends MenuScene {
   private ItemData2 item;
   private String header;
   private String expiryText;
   private Fonts rankFont;
   private int scrollY = 0;
   private int maxScroll = 0;
   private int dragStartY = 0;
   private int dragStartScroll = 0;
   private boolean dragging = false;
   private final LabeledItem itemView = new LabeledItem();
   private final ItemGrid statsView = new ItemGrid();
   private final StatPanel gemsView = new StatPanel();

   public final void setItem(ItemData2 item) {
      this.item = item;
      this.scrollY = 0;
      if (item != null) {
         if (item.enhanceLevel > 0) {
            this.header = item.name + " +" + item.enhanceLevel;
         } else {
            this.header = item.name;
         }

         // Font tiers by enhanceLevel: 0 or less plain, 1–3 level 1, 4–7 level 2, 8 and above
         // level 3; the same font goes to itemView.
         this.rankFont = (item.enhanceLevel <= 0) ? Fonts.fontPlain : (item.enhanceLevel <= 3 ? Fonts.fontLevel1 : (item.enhanceLevel <= 7 ? Fonts.fontLevel2 : Fonts.fontLevel3));
         if (item.permanent) {
            this.expiryText = "Vĩnh viễn";
         } else if (item.daysLeft > 0) {
            this.expiryText = item.daysLeft + " ngày";
         } else {
            this.expiryText = "Hết hạn sử dụng";
         }

         this.itemView.setItem(item, this.rankFont);
         this.itemView.setLabel(this.header);
         int gemCount = item.gemIds != null ? item.gemIds.length : 0;
         this.statsView.setModel(item, gemCount);
         this.gemsView.setItemData(item);
      }

      // The OK button is set even when item is null and closes the dialog through DismissAction2.
      this.centerButton = new MenuButton("OK", new DismissAction2((byte)0));
   }

   public final void paint(Graphics g) {
      // Removes any translation left on g so all following coordinates are absolute screen pixels.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
      g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
      if (this.item == null) {
         super.paint(g);
      } else {
         int statsHeight = this.statsView.getPixelHeight();
         // Panel height is the sum of the sections below, cut to the screen less two bars (the
         // gem area then scrolls), and the panel is centred 10 px above mid-screen.
         int headerHeight = 14 + this.itemView.getHeight();
         if (this.item.title != null && this.item.title.length() > 0) {
            headerHeight += 16;
         }

         headerHeight += 18;
         int gemsOffset = headerHeight + (statsHeight + 6);
         int gemsEnd = gemsOffset + StatPanel.getHeight();
         int totalHeight = gemsEnd + 20;
         int panelWidth = this.statsView.getPreferredWidth();
         int panelHeight = Math.min(totalHeight, GameCore.screenHeight - 2 * Screen.barHeight);
         int panelX = GameCore.screenWidth / 2 - panelWidth / 2;
         int panelY = GameCore.screenHeight / 2 - panelHeight / 2 - 10;
         Screen.drawPanel(panelX, panelY, panelWidth, panelHeight, g);
         int contentX = panelX + 14;
         int cursorY = panelY + 14;
         int contentWidth = panelWidth - 28;
         int centerX = GameCore.screenWidth / 2;
         this.itemView.draw(g, centerX - this.itemView.getWidth() / 2, cursorY);
         cursorY += this.itemView.getHeight();
         if (this.item.title != null && this.item.title.length() > 0) {
            Fonts.fontPlain.draw(g, this.item.title, centerX, cursorY, 2);
            cursorY += 16;
         }

         String label = "Hạn sử dụng: ";
         int labelWidth = Fonts.fontPlain.width(label);
         int expiryWidth = Fonts.fontPlain.width(this.expiryText);
         // Label and expiry value are centred as one line; the value's font shows its state: plain
         // when permanent, level 2 with days left, level 3 when expired.
         int textX = centerX - (labelWidth + expiryWidth) / 2;
         Fonts.fontPlain.draw(g, label, textX, cursorY, 0);
         int expiryX = textX + labelWidth;
         if (this.item.permanent) {
            Fonts.fontPlain.draw(g, this.expiryText, expiryX, cursorY, 0);
         } else if (this.item.daysLeft > 0) {
            Fonts.fontLevel2.draw(g, this.expiryText, expiryX, cursorY, 0);
         } else {
            Fonts.fontLevel3.draw(g, this.expiryText, expiryX, cursorY, 0);
         }

         cursorY += 18;
         this.statsView.paint(g, centerX, cursorY);
         cursorY += statsHeight + 6;
         // The gem area gets what the capped panel leaves after the upper sections and a 20 px
         // bottom margin; e.g. an item view 30 tall with a title and stats 40 tall put the gems
         // 124 px below the panel top, so a 180 px panel leaves 36 px, and a 60 px gem section
         // gives maxScroll 24.
         int gemsHeight = panelHeight - (cursorY - panelY) - 20;
         int gemsContentHeight = StatPanel.getHeight();
         this.maxScroll = Math.max(0, gemsContentHeight - gemsHeight);
         // Clips the scrolled gem drawing to the panel interior; the clip is reset before
         // super.paint so the menu buttons draw on the full screen.
         g.setClip(panelX + 8, cursorY, panelWidth - 16, gemsHeight);
         this.gemsView.setWidth(contentWidth);
         this.gemsView.draw(g, contentX, cursorY, this.scrollY, gemsHeight);
         g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);
         super.paint(g);
      }
   }

   public final void update() {
      super.update();
      this.statsView.loadIcons();
      // Key flags are cleared when read so each press scrolls once by 16 px; the upper bound is
      // the maxScroll from the last paint, which is 0 before the first paint.
      if (GameCore.keys[2]) {
         GameCore.keys[2] = false;
         this.scrollY -= 16;
         if (this.scrollY < 0) {
            this.scrollY = 0;
         }
      }

      if (GameCore.keys[8]) {
         GameCore.keys[8] = false;
         this.scrollY += 16;
         if (this.scrollY > this.maxScroll) {
            this.scrollY = this.maxScroll;
         }
      }

      if (GameCore.pointerHeld) {
         if (GameCore.dragging) {
            // The first dragging frame records the pointer and scroll origin; later frames measure
            // against it.
            if (!this.dragging) {
               this.dragStartY = GameCore.pointerY;
               this.dragStartScroll = this.scrollY;
               this.dragging = true;
            }

            // Dragging upward raises scrollY: e.g. a start at y 200 with scroll 10 and the pointer
            // now at 170 gives 10 + 30 = 40, then the value is clamped to 0..maxScroll.
            this.scrollY = this.dragStartScroll + (this.dragStartY - GameCore.pointerY);
            if (this.scrollY < 0) {
               this.scrollY = 0;
            }

            if (this.scrollY > this.maxScroll) {
               this.scrollY = this.maxScroll;
            }
         } else {
            this.dragging = false;
         }
      }

   }
}
