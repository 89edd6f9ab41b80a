package unnamed;

// đảo giá trị showHp rồi áp dụng lại các cờ
final class ToggleFlagAction implements Action {
    /**
     * Applies the flags after the flip so the new debug value takes effect.
     */
    @Override
    public final void perform() {
		Player.showHp = !Player.showHp;
        Player.applyFlags();
    }
}
