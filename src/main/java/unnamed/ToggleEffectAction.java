package unnamed;

final class ToggleEffectAction implements Action {
	ToggleEffectAction(OptionsMenuAction menu) {
	}

	public final void perform() {
		// The flag is static, so every reader of Tank.effects sees the change at once.
		Tank.effects = !Tank.effects;
	}
}
