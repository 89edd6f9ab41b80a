/*
 * Speed slider that maps ticks 1..10 back to speedLevel 0..9, applies it and saves it.
 */
package unnamed;

import coreLG.GameCore;

final class SpeedOption extends SliderItem {
   SpeedOption(OptionsScreen screen, String label, int value, int maxValue) {
      // The slider shows the level 0..9 as 1..10 ticks.
      super(label, value + 1, 10);
   }

   public final void activate() {
      // Zero ticks is raised to 1, so the level never goes below 0.
      if (this.value < 1) {
         this.value = 1;
      }
      GameCore.speedLevel = this.value - 1;
      GameCore.applySpeed();
	  GameUtil.saveByte("speed", GameCore.speedLevel);
   }
}
