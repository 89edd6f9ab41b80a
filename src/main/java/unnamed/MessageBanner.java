/*
 * Scrolls queued text messages from right to left across the top strip of the screen, one at a
 * time. register adds the banner to the screen stack only when no MessageBanner is already there,
 * so one banner carries every queued message. update moves it 2 px per call. Once the current
 * message has passed the left edge it is dropped and the next one starts from the right edge. When
 * the queue empties, the banner removes itself from the stack. paint needs at least one queued
 * message.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

public final class MessageBanner extends Element {
   private Vector messages = new Vector();
   private int bannerX;
   private int bannerWidth;

   public final void register() {
      boolean found = false;

      for(int i = 0; i < GameCore.screenStack.size(); ++i) {
         if (GameCore.screenStack.elementAt(i) instanceof MessageBanner) {
            found = true;
            break;
         }
      }

      if (!found) {
         super.register();
      }

   }

   public final void addMessage(String message) {
      if (this.messages.size() == 0) {
         // Stored negated: a 60 px message counts as gone once bannerX drops below -60.
         this.bannerWidth = -Fonts.normalFont.stringWidth(message);
      }

      this.messages.addElement(message);
      // Only the first queued message resets the position, so adding more doesn't restart the
      // running one.
      if (this.messages.size() == 1) {
         this.bannerX = GameCore.width;
      }

   }

   public final void update() {
      this.bannerX -= 2;
      if (this.bannerX < this.bannerWidth) {
         this.bannerX = GameCore.width;
         this.messages.removeElementAt(0);
         if (this.messages.size() <= 0) {
            GameCore.screenStack.removeElement(this);
            return;
         }

         this.bannerWidth = -Fonts.normalFont.stringWidth((String)this.messages.elementAt(0));
      }

   }

   public final void paint(Graphics graphics) {
      // Resets to the screen origin, whatever translation the caller left.
      graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
      graphics.setClip(0, 0, GameCore.width, GameCore.height);
      // The second setClip replaces the first and limits drawing to the top 50 px.
      graphics.setClip(0, 0, GameCore.width, 50);
      graphics.translate(this.bannerX, 0);
      String message = (String)this.messages.elementAt(0);
      // On the game screen the text sits 18 px lower.
      if (GameCore.currentScreen != GameScreen.instance) {
         Fonts.normalFont.drawString(graphics, message, 10, 2, 0);
      } else {
         Fonts.normalFont.drawString(graphics, message, 10, 20, 0);
      }
      // What is painted after the banner (a dialog) gets the whole screen again.
      graphics.translate(-this.bannerX, 0);
      graphics.setClip(0, 0, GameCore.width, GameCore.height);

   }
}
