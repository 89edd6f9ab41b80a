package unnamed;

final class VibrateOption extends SliderItem {
   VibrateOption(OptionsScreen screen, String label, int value, int maxValue) {
      super(label, value, 10);
   }

   public final void activate() {
      GameUtil.saveByte("vibrate", this.value);
   }
}
