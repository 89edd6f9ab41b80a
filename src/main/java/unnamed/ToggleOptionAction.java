package unnamed;

final class ToggleOptionAction implements Action {
	public final void perform() {
        Tank.showAimLine = !Tank.showAimLine;
        // applySettings runs after the flip, so it sees the new value.
        Tank.applySettings();
    }
}
