/*
 * Shows a scrolling list of ItemInfo rows kept in static fields, so setEntries must run before
 * show or update touch entries. setEntries stores the list and computes maxScroll. show resets the
 * selection and starts a slide-in from the right. tick eases displayScroll toward scrollPos and
 * shrinks the slide. update turns keys, drags and taps into changes to selectedIndex and
 * scrollPos. paint draws the header and only the visible rows. The soft buttons run the view,
 * options and back actions; requestAction and resetRequests talk to NetClient.
 */
package unnamed;

import coreLG.GameCore;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemListScreen2 extends Screen {
   private static Image selectorImage;
   private static Image lockIcon;
   public byte pageNumber;
   public static String statusText;
   public static Vector entries;
   public static int selectedIndex;
   public static int scrollPos;
   public static int displayScroll;
   private int slideOffset;
   static boolean slideEnabled;
   private static int scrollVelocity;
   private static int scrollDelta;
   private static int maxScroll;
   private static boolean showEntries;
   private static Vector sourceEntries;
   private int dragStartScroll = 0;
   private boolean dragStarted = false;
   public static ItemListScreen2 instance;

   // eases the shown offset toward the target, keeping the fraction in 1/16 steps
   public final void animateScroll() {
      if (displayScroll != scrollPos) {
         // Each step moves about a quarter of the gap: scrollPos 100, displayScroll 0 gives delta
         // 400 and a move of 25 with remainder 0; next the gap 75 gives 300, a move of 18, and 12
         // kept in scrollVelocity.
         scrollDelta = scrollPos - displayScroll << 2;
         scrollVelocity += scrollDelta;
         displayScroll += scrollVelocity >> 4;
         scrollVelocity &= 15;
      }

   }

   public ItemListScreen2() {
      super.centerButton = new MenuButton(Strings.viewText(), new ItemListViewAction(this));
      super.leftButton = new MenuButton(Strings.optionsText(), new ItemListOptionsAction(this));
      super.rightButton = new MenuButton(Strings.backText(), new ItemListBackAction(this));
   }

   /**
    * A null or empty status falls back to the numeric id after the room label.
    */
   public static void setStatus(int id, String status) {
      if (status != null && !status.equals("")) {
         statusText = Strings.roomLabel() + ": " + status;
      } else {
         statusText = Strings.roomLabel() + ": " + id;
      }

   }

   public final void show() {
      super.show();
      // The list starts one screen width to the right; tick halves this offset down to 0.
      this.slideOffset = GameCore.width;
      slideEnabled = true;
      selectedIndex = 0;
      // Puts the selected row two rows above the bottom of the view. For row 0 this is negative
      // and is clamped to 0 below.
      scrollPos = selectedIndex * Screen.itemHeight - (GameCore.viewHeight - Screen.itemHeight * 2);
      if (scrollPos > maxScroll) {
         scrollPos = maxScroll;
      }

      if (scrollPos < 0) {
         scrollPos = 0;
      }

      // At the first or last row the shown offset jumps rather than eases, so wrapping from end to
      // start does not glide through the whole list.
      if (selectedIndex == entries.size() - 1 || selectedIndex == 0) {
         displayScroll = scrollPos;
      }

   }

   public final void tick() {
      SplashScene.updateScroll();
      this.animateScroll();
      if (slideEnabled && this.slideOffset > 0) {
         // Halving with a floor of 1 always ends at exactly 0; for example 240, 120, 60, 30, 15,
         // 8, 4, 2, 1, 0.
         this.slideOffset -= Math.max(this.slideOffset / 2, 1);
      }

   }

   public final void paint(Graphics g) {
      Assets.clearScreen(g);
      SplashScene.drawBackground(g);

      // A strip of 32-pixel ground tiles starts 62 pixels above the bottom edge.
      for(int x = 0; x <= GameCore.width; x += 32) {
         g.drawImage(Battle.groundTile, x, GameCore.height - 62, 0);
      }

      g.setClip(0, 0, GameCore.width, GameCore.height);
      sourceEntries.elementAt(Engine.instance.selectedArea);
      Fonts.titleFont.drawString(g, Strings.areaTitle() + " " + this.pageNumber, 10, 3, 0);
      // A header band one item high at y 25 sits behind the header text.
      g.setColor(2378093);
      g.fillRect(0, 25, GameCore.width, Screen.itemHeight);
      Fonts.titleFont.drawString(g, Strings.headerText(), 10, 28, 0);
      if (showEntries) {
         paintEntries(this.slideOffset, g);
      }

      super.paint(g);
   }

   private static void paintEntries(int xOffset, Graphics g) {
      // Large screens use 40-pixel rows and a 14-pixel icon offset instead of itemHeight and 25.
      int rowHeight = GameCore.largeScreen ? 40 : Screen.itemHeight;
      int iconOffset = GameCore.largeScreen ? 14 : 25;
      g.translate(xOffset, 0 + rowHeight + iconOffset);
      g.setClip(xOffset, 0 + (GameCore.largeScreen ? -10 : 1), GameCore.width, GameCore.height);
      // Shifting up by displayScroll lets each row's y stay its position in the whole list.
      g.translate(xOffset, -displayScroll);
      int y = 0 - rowHeight;

      for(int i = 0; i < entries.size(); ++i) {
         y += rowHeight;
         // Only rows from one row above the scroll position to one screen height below it are
         // drawn.
         if (y >= displayScroll - rowHeight && y <= displayScroll + GameCore.height) {
            if (i == selectedIndex) {
               g.setColor(16767817);
               g.fillRect(xOffset, y - (GameCore.largeScreen ? 10 : 0), GameCore.width, rowHeight);
            }

            ItemInfo item = (ItemInfo)entries.elementAt(i);
            String label = Strings.roomLabel() + " " + item.type;
            // An empty label keeps the default of the room label plus type.
            if (!item.label.equals("")) {
               label = item.label;
            }

            // item.count picks an 18x17 frame from a vertical strip; count 2 reads from source y
            // 34.
            GameUtil.drawRegion(g, selectorImage, 0, item.count * 17, 18, 17, 0, xOffset + 8, y + 1, 0);
            Fonts.normalFont.drawString(g, label, xOffset + 30, y + 2, 0);
            Fonts.normalFont.drawString(g, item.subType + "/" + item.level, xOffset + GameCore.width - 3, y + 2, 1);
            Fonts.normalFont.drawString(g, GameUtil.formatDecimal((long)item.value) + " " + Strings.currencyText(), xOffset + GameCore.width - 30, y + 2, 1);
            // The icon goes 5 pixels left of the value text, measured with the same formatted
            // string.
            if (((ItemInfo)entries.elementAt(i)).enabled) {
               g.drawImage(lockIcon, xOffset + GameCore.width - 30 - Fonts.normalFont.stringWidth(GameUtil.formatDecimal((long)item.value) + " " + Strings.currencyText()) - 5, y + 1, 24);
            }
         }
      }

      // Subtracting the current translation returns to screen coordinates, so the soft buttons
      // drawn by super.paint are not shifted.
      g.translate(-g.getTranslateX(), -g.getTranslateY());
   }

   public final void update() {
      super.update();
      if (entries.size() != 0 && entries != null) {
         boolean selectionChanged = false;
         // Clearing the key flag consumes the press so it moves one row. Key 8 steps forward and
         // key 2 steps back, both wrapping at the ends.
         if (GameCore.keyPressed[8]) {
            GameCore.keyPressed[8] = false;
            ++selectedIndex;
            if (selectedIndex >= entries.size()) {
               selectedIndex = 0;
            }

            selectionChanged = true;
         } else if (GameCore.keyPressed[2]) {
            GameCore.keyPressed[2] = false;
            --selectedIndex;
            if (selectedIndex < 0) {
               selectedIndex = entries.size() - 1;
            }

            selectionChanged = true;
         }

         if (GameCore.pointerDragging) {
            if (!this.dragStarted) {
               this.dragStartScroll = displayScroll;
               this.dragStarted = true;
            }

            // Dragging upward scrolls down: start 40, pressY 200, pointerY 150 gives 90, then
            // clamped to 0..maxScroll.
            scrollPos = this.dragStartScroll + (GameCore.pressY - GameCore.pointerY);
            if (scrollPos < 0) {
               scrollPos = 0;
            }

            if (scrollPos > maxScroll) {
               scrollPos = maxScroll;
            }
         }

         int rowHeight = GameCore.largeScreen ? 40 : Screen.itemHeight;
         if (GameCore.pointerReleased) {
            this.dragStarted = false;
            // a short tap picks the row under the pointer; tapping the selected row activates it
            if (Math.abs(GameCore.pressY - GameCore.pointerY) < 10) {
               // Maps the tap to a list row below the header: scrollPos 0, pointerY 70, itemHeight
               // and rowHeight 20 give (70 - 45) / 20 = 1. The index is clamped into range only
               // after the activation check.
               int i = (scrollPos + GameCore.pointerY - (25 + Screen.itemHeight)) / rowHeight;
               if (i == selectedIndex) {
                  if (super.centerButton != null) {
                     super.centerButton.action.execute();
                  } else if (super.leftButton != null) {
                     super.leftButton.action.execute();
                  }
               }

               selectedIndex = i;
               if (i < 0) {
                  selectedIndex = 0;
               }

               if (selectedIndex >= entries.size()) {
                  selectedIndex = entries.size() - 1;
               }
            }
         }

         if (selectionChanged) {
            // With rowHeight 20 and viewHeight 200, row 10 gives 200 - 160 = 40, so the row
            // appears two rows above the bottom.
            scrollPos = selectedIndex * rowHeight - (GameCore.viewHeight - (rowHeight << 1));
            if (scrollPos > maxScroll) {
               scrollPos = maxScroll;
            }

            if (scrollPos < 0) {
               scrollPos = 0;
            }

            if (selectedIndex == entries.size() - 1 || selectedIndex == 0) {
               displayScroll = scrollPos;
            }
         }
      }

   }

   public static void setEntries(Vector entries) {
      sourceEntries = Engine.instance.areaList;
      ItemListScreen2.entries = entries;
      int rowHeight = GameCore.largeScreen ? 40 : Screen.itemHeight;
      int offsetAdjust = GameCore.largeScreen ? 5 : 0;
      // 10 rows of 20 on a 240 screen with itemHeight 20 give 200 - 160 = 40. Short lists give a
      // negative value, and the clamp order (max first, then 0) then leaves scrollPos at 0.
      maxScroll = ItemListScreen2.entries.size() * rowHeight - (GameCore.height - (Screen.itemHeight << 2) - offsetAdjust);
   }

   static void requestAction(ItemListScreen2 screen) {
      GameCore.showLoading(Strings.loadingText());
      // pageNumber is shown starting at 1, but the request sends it starting at 0.
      NetClient.getInstance().requestRoomList((byte) (screen.pageNumber - 1));
   }

   static void resetRequests() {
      // Leaves the area and shows the waiting indicator until the server answers.
      NetClient.getInstance().leaveArea();
      GameCore.showWaiting(Strings.loadingText());
   }

   static {
      // The images come from GameScreen when the class loads.
      selectorImage = GameScreen.modeImage;
      lockIcon = GameScreen.lockImage2;
      showEntries = true;
   }
}
