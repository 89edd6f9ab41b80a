/*
 * Runs a horizontal carousel of ten slots. enter builds one ItemSet per slot from the hero's slot
 * data, and tick slides all slotX positions until the selected slot sits at centerX. Keys 4 and 6,
 * or taps on the side strips, move selectedIndex with wraparound and re-place two neighbours on
 * that side. refreshButtons then chooses the center command from slotLocked and slotPrice. paint
 * shows the stats panel only once the selected slot is centered and slotLocked is not 0.
 * confirmSelection stores the chosen ItemSet and returns to previousScreen.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SlotSelectScreen extends Screen {
   /**
    * Static, so the selection carries over between instances; it starts at slot 2.
    */
   public static int selectedIndex = 2;
   private int slotSpacing;
   private int[] slotX;
   private int centerX;
   private boolean showingDetails;
   private int slotCount;
   private static String[] labels;
   private static int[][] slotStats;
   public static int visibleSlots = 3;
   /**
    * These per-slot arrays hold 10 entries, one per slot.
    */
   public static byte[] slotLocked = new byte[10];
   public static int[] slotCost = new int[10];
   public static int[] slotPrice = new int[10];
   public static byte[] slotLevels;
   public static byte[] slotBaseStats;
   private ItemSet[] slotItems;
   private Screen previousScreen;
   private static Image slotImage;
   public static SlotSelectScreen instance;

   public SlotSelectScreen() {
      // The distance between neighbouring slots; a 240-pixel width gives 70.
      this.slotSpacing = GameCore.width / 2 - 50;
      this.slotCount = 10;
      this.slotItems = new ItemSet[10];
      // Each row is base stat, level and sprite stat; slot 9 gets 0 as its third value.
      // slotBaseStats and slotLevels must be filled before construction.
      slotStats[0] = new int[]{slotBaseStats[0], slotLevels[0], Sprites.statValues[0]};
      slotStats[1] = new int[]{slotBaseStats[1], slotLevels[1], Sprites.statValues[1]};
      slotStats[2] = new int[]{slotBaseStats[2], slotLevels[2], Sprites.statValues[2]};
      slotStats[3] = new int[]{slotBaseStats[3], slotLevels[3], Sprites.statValues[3]};
      slotStats[4] = new int[]{slotBaseStats[4], slotLevels[4], Sprites.statValues[4]};
      slotStats[5] = new int[]{slotBaseStats[5], slotLevels[5], Sprites.statValues[5]};
      slotStats[6] = new int[]{slotBaseStats[6], slotLevels[6], Sprites.statValues[6]};
      slotStats[7] = new int[]{slotBaseStats[7], slotLevels[7], Sprites.statValues[7]};
      slotStats[8] = new int[]{slotBaseStats[8], slotLevels[8], Sprites.statValues[8]};
      slotStats[9] = new int[]{slotBaseStats[9], slotLevels[9], 0};
      super.rightButton = new MenuButton(Strings.backText(), new RefreshAction3(this));
      // With width 240 and spacing 70: 120 - 10 * 94 / 2 = -350, so slot 2 starts at -210. tick
      // then slides it to the center.
      int startX = (GameCore.width >> 1) - this.slotCount * (24 + this.slotSpacing) / 2;
      this.slotX = new int[this.slotCount];

      for(int i = 0; i < this.slotCount; ++i) {
         this.slotX[i] = startX + i * this.slotSpacing;
      }

      this.centerX = GameCore.width >> 1;
   }

   protected final void goBack() {
      this.previousScreen.show();
   }

   public final void refreshButtons() {
      // For a slot whose slotLocked is 0, a price of -1 makes the center run the primary option
      // directly. Any other price opens a choice between the primary option and the balance.
      if (slotLocked[selectedIndex] == 0) {
         MenuButton sellButton = new MenuButton(Strings.primaryOptionText(), new StartLevelAction());
         MenuButton balanceButton = new MenuButton(Strings.balanceText(), new ShowBalanceAction());
         MenuButton buyButton = new MenuButton(Strings.chooseText(), new ShowTwoItemsAction(sellButton, balanceButton));
         if (slotPrice[selectedIndex] == -1) {
            super.centerButton = sellButton;
         } else {
            super.centerButton = buyButton;
         }
      } else {
         super.centerButton = new MenuButton(Strings.chooseText(), new ExitToMenuAction());
      }

   }

   public final void enter(Screen previousScreen) {
      this.previousScreen = previousScreen;
      // Clears GameCore.elements before the slot sets are built.
      GameCore.elements.removeAllElements();
      PlayerData heroData = TerrainMidlet.myInfo;

      for(short i = 0; i < 10; ++i) {
         boolean isVip = TerrainMidlet.isVip[i];
         // Each slot gets five entries of slot, part 0 to 4 and a value. The value comes from
         // pendingSlots when isVip[i] is true and from equipSlots otherwise.
         this.slotItems[i] = new ItemSet(new short[][]{{i, 0, isVip ? heroData.pendingSlots[i][0] : heroData.equipSlots[i][0]}, {i, 1, isVip ? heroData.pendingSlots[i][1] : heroData.equipSlots[i][1]}, {i, 2, isVip ? heroData.pendingSlots[i][2] : heroData.equipSlots[i][2]}, {i, 3, isVip ? heroData.pendingSlots[i][3] : heroData.equipSlots[i][3]}, {i, 4, isVip ? heroData.pendingSlots[i][4] : heroData.equipSlots[i][4]}});
      }

      this.refreshButtons();
      super.show();
   }

   public final void update() {
      if (GameCore.keyPressed[4]) {
         // Only the two left neighbours are re-placed relative to the new selection. Going from 0
         // wraps to 9, so 8 and 7 are put one and two spacings left of slot 9.
         selectedIndex = this.previousIndex(selectedIndex);
         int left = this.previousIndex(selectedIndex);
         int farLeft = this.previousIndex(left);
         this.slotX[left] = this.slotX[selectedIndex] - this.slotSpacing;
         this.slotX[farLeft] = this.slotX[selectedIndex] - (this.slotSpacing << 1);
         this.refreshButtons();
      }

      if (GameCore.keyPressed[6]) {
         // Mirror of the left case: going from 9 wraps to 0, so 1 and 2 are put to its right.
         selectedIndex = this.nextIndex(selectedIndex);
         int right = this.nextIndex(selectedIndex);
         int farRight = this.nextIndex(right);
         this.slotX[right] = this.slotX[selectedIndex] + this.slotSpacing;
         this.slotX[farRight] = this.slotX[selectedIndex] + (this.slotSpacing << 1);
         this.refreshButtons();
      }

      if (GameCore.pointerReleased) {
         // The left and right strips each leave a 60-pixel band in the middle, and a tap in that
         // band runs the center command. centerButton is always set by refreshButtons before
         // this.
         if (GameCore.isPointerIn(0, 0, GameCore.width / 2 - 30, GameCore.height - Screen.commandBarHeight)) {
            selectedIndex = this.previousIndex(selectedIndex);
            int left = this.previousIndex(selectedIndex);
            int farLeft = this.previousIndex(left);
            this.slotX[left] = this.slotX[selectedIndex] - this.slotSpacing;
            this.slotX[farLeft] = this.slotX[selectedIndex] - (this.slotSpacing << 1);
            this.refreshButtons();
         }

         if (GameCore.isPointerIn(GameCore.width / 2 + 30, 0, GameCore.width / 2 - 30, GameCore.height - Screen.commandBarHeight)) {
            selectedIndex = this.nextIndex(selectedIndex);
            int right = this.nextIndex(selectedIndex);
            int farRight = this.nextIndex(right);
            this.slotX[right] = this.slotX[selectedIndex] + this.slotSpacing;
            this.slotX[farRight] = this.slotX[selectedIndex] + (this.slotSpacing << 1);
            this.refreshButtons();
         }

         if (GameCore.isPointerIn(GameCore.width / 2 - 30, 0, 60, GameCore.height - Screen.commandBarHeight)) {
            this.centerButton.action.execute();
         }
      }

      super.update();
      // A redraw is requested after every update, even with no input.
      Screen.requestRedraw();
   }

   public final void tick() {
      SplashScene.updateScroll();
      // The flag is cleared each tick and set only when the selected slot is exactly centered.
      this.showingDetails = false;
      int scrollAmount = 0;
      // slides all slots halfway toward centering the selected one
      scrollAmount = Math.max(Math.abs(this.centerX - this.slotX[selectedIndex] >> 1), 1);
      int i;
      // Each tick closes half the gap, at least 1, so it always lands on center. A gap of 100
      // closes by 50, 25, 12, 6, 3, 2, 1, 1.
      if (this.slotX[selectedIndex] < this.centerX) {
         for(i = 0; i < this.slotCount; ++i) {
            this.slotX[i] += scrollAmount;
         }
      } else {
         if (this.slotX[selectedIndex] > this.centerX) {
            for(i = 0; i < this.slotCount; ++i) {
               this.slotX[i] -= scrollAmount;
            }

            return;
         }

         this.showingDetails = true;
      }

   }

   public final void paint(Graphics g) {
      Assets.clearScreen(g);
      SplashScene.drawBackground(g);
      int centerY = GameCore.height >> 1;
      // The title is the selected slot's name, 62 pixels above center.
      Fonts.titleFont.drawString(g, Battle.slotNames[selectedIndex], GameCore.width / 2, centerY - 62, 2);
      int slotY = centerY - 11;

      int i;
      for(i = 0; i < this.slotCount; ++i) {
         this.slotItems[i].paint(g, 0, 0, this.slotX[i], slotY);
         // A slotLocked value of 0 draws the lock image. For the selected slot it also prints cost
         // and price and hides the stats panel.
         if (slotLocked[i] == 0) {
            g.drawImage(slotImage, this.slotX[i], slotY + 5, 17);
            if (selectedIndex == i) {
               String costText = GameUtil.formatDecimal((long)slotCost[selectedIndex]) + " " + Strings.currencyText();
               String priceText = GameUtil.formatDecimal((long)slotPrice[selectedIndex]) + " " + Strings.secondCurrencyText();
               // A price of -1 leaves only the cost followed by a dash.
               if (slotPrice[selectedIndex] == -1) {
                  priceText = "";
               }

               Fonts.normalFont.drawString(g, costText + "-" + priceText, this.slotX[i], slotY + 30, 2);
               this.showingDetails = false;
            }
         }
      }

      if (this.showingDetails) {
         i = centerY - 4;
         int left = GameCore.width / 2 - 60;
         Fonts.normalFont.drawString(g, labels[0] + slotStats[selectedIndex][0], left, i + 20, 0);
         Fonts.normalFont.drawString(g, labels[1], left, i + 34, 0);
         Fonts.normalFont.drawString(g, labels[2], left, i + 48, 0);
         int barX = left + 70;
         int barY1 = i + 40;
         int barY2 = i + 54;
         int barW = 50;
         int barH = 6;
         int fillMax = 46;
         g.setColor(0);
         g.fillRect(barX, i + 38, barW, 10);
         g.fillRect(barX, i + 52, barW, 10);
         g.setColor(4868682);
         g.fillRect(barX + 2, barY1, fillMax, barH);
         g.fillRect(barX + 2, barY2, fillMax, barH);
         g.setColor(16741888);
         // The second stat fills the 46-pixel track at 35 and the third at 100; a level of 17
         // fills 22 pixels.
         g.fillRect(barX + 2, barY1, slotStats[selectedIndex][1] * fillMax / 35, barH);
         g.fillRect(barX + 2, barY2, slotStats[selectedIndex][2] * fillMax / 100, barH);
      }

      g.setColor(16777215);
      super.paint(g);
   }

   public final void confirmSelection() {
      // The VIP flag for the hero's characterType decides whether the set becomes equipment or
      // pendingEquipment.
      if (!TerrainMidlet.isVip[TerrainMidlet.myInfo.characterType]) {
         TerrainMidlet.myInfo.equipment = this.slotItems[selectedIndex];
      } else {
         TerrainMidlet.myInfo.pendingEquipment = this.slotItems[selectedIndex];
      }

      this.previousScreen.show();
   }

   private int nextIndex(int index) {
      // Wraps 9 to 0; previousIndex wraps 0 to 9.
      if (index + 1 > this.slotCount - 1) {
         return 0;
      } else {
         return index + 1;
      }
   }

   private int previousIndex(int index) {
      if (index - 1 < 0) {
         return this.slotCount - 1;
      } else {
         return index - 1;
      }
   }

   static {
      // The labels are padded with spaces; paint adds the first stat's value right after the first
      // label. slotStats starts with 10 null rows that the constructor fills.
      labels = new String[]{Strings.firstStatLabel() + "          ", Strings.secondStatLabel() + "   ", Strings.thirdStatLabel() + "  "};
      slotStats = new int[10][];
      slotImage = GameScreen.lockImage;
   }
}
