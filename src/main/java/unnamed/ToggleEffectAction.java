package unnamed;

final class ToggleEffectAction implements Action {
	ToggleEffectAction(OptionsMenuAction menu) {
	}

	public final void perform() {
		// The flag is static, so every reader of Player.effects sees the change at once.
		Player.effects = !Player.effects;
	}
}
