/*
 * Vibration slider fixed at 0..10 that saves its value and vibrates for value × 50 ms, so 4 gives
 * 200 ms.
 */
package unnamed;

import javax.microedition.lcdui.Display;

import coreLG.TerrainMidlet;

final class VibrateOption extends SliderItem {
   VibrateOption(OptionsScreen screen, String label, int value, int maxValue) {
      super(label, value, 10);
   }

   public final void activate() {
      GameUtil.saveByte("vibrate", this.value);
      // A short buzz of the chosen strength.
      Display.getDisplay(TerrainMidlet.instance).vibrate(this.value * 50);
   }
}
