/*
 * Checkbox option that saves whether invites are blocked, storing 1 when checked and 0 otherwise.
 */
package unnamed;

final class BlockInviteOption extends ToggleItem {
   BlockInviteOption(OptionsScreen screen, String label, boolean checked) {
      super(label, checked);
   }

   public final void activate() {
      GameUtil.saveByte("blockInvite", this.checked?1:0);
   }
}
