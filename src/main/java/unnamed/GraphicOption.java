/*
 * Choice option that sets GameScreen.gameMode to the chosen index and saves it; mode 2 reloads
 * through MapManager, and any other mode resets GameScreen's map manager.
 */
package unnamed;

final class GraphicOption extends ChoiceItem {
   GraphicOption(OptionsScreen screen, String label, int selectedIndex, String[] names) {
      super(label, selectedIndex, names);
   }

   public final void activate() {
      GameScreen.gameMode = (byte)this.selectedIndex;
      GameUtil.saveByte("graphic", this.selectedIndex);
      if(GameScreen.gameMode != 2) {
    	  GameScreen.mapManager.reset();
      } else {
    	  MapManager.reload();
      }

   }
}
