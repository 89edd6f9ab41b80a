/*
 * Volume slider fixed at 0..10 that applies ten times its value, 0..100, to music, sound, the
 * login screen's volume and the saved setting.
 */
package unnamed;

import coreLG.TerrainMidlet;

final class SoundOption extends SliderItem {
   SoundOption(OptionsScreen screen, String label, int value, int maxValue) {
      super(label, value, 10);
   }

   public final void activate() {
      TerrainMidlet.setMusicVolume(this.value * 10);
      SoundControl.setVolume(this.value * 10);
      LoginScreen.soundVolume = this.value * 10;
      GameUtil.saveByte("sound", this.value * 10);
   }
}
