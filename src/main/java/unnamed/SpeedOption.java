package unnamed;

import coreLG.GameCore;

final class SpeedOption extends SliderItem {
   SpeedOption(OptionsScreen screen, String label, int value, int maxValue) {
      super(label, value, 10);
   }

   public final void activate() {
      GameCore.speedLevel = this.value;
      GameCore.applySpeed();
	  GameUtil.saveByte("speed", this.value);
   }
}
