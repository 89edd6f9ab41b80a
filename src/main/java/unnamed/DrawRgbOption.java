/*
 * Toggle that sets MapObject.useDrawRGB and saves it inverted: 0 when checked, 1 when not.
 */
package unnamed;

final class DrawRgbOption extends ToggleItem {
   DrawRgbOption(OptionsScreen screen, String label, boolean checked) {
      super(label, checked);
   }

   public final void activate() {
	   MapObject.useDrawRGB = this.checked;
      GameUtil.saveByte("drawRGB", this.checked?0:1);
   }
}
