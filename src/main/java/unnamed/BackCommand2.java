package unnamed;

/**
 * OK action: returns to the screen the options were opened from, else the menu.
 */
final class BackCommand2 implements Action {
   public final void execute() {
      // Opened over the match (OpenSettingsAction), OK goes back to it.
      Screen back = OptionsScreen.instance.previousScreen;
      // Engine itself or no caller falls back to the main menu.
      if (back != null && back != Engine.instance) {
         back.show();
         return;
      }
      Engine.instance.showMenu();
   }
}
