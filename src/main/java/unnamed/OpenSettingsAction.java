package unnamed;

import coreLG.GameCore;

/**
 * The match menu's settings: the options screen over the current screen.
 */
final class OpenSettingsAction implements Action {
    public final void perform() {
        // The screen is made once and reused; its menu is rebuilt on every open, not only when
        // created.
        if (OptionsScreen.instance == null) {
            OptionsScreen.instance = new OptionsScreen();
        }
        OptionsScreen.instance.rebuildMenu();
        OptionsScreen.instance.show(GameCore.currentScreen);
    }
}
