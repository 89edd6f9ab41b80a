package unnamed;

// đảo giá trị debugFlag rồi áp dụng lại các cờ
final class ToggleFlagAction implements Action {
    /**
     * Applies the flags after the flip so the new debug value takes effect.
     */
    @Override
    public final void perform() {
		Player.debugFlag = !Player.debugFlag;
        Player.applyFlags();
    }
}
