/*
 * Runs once the graphics level is picked. It saves GameScreen.gameMode under "graphic" and lays
 * the map out again unless the level is 2. It then moves the login form, reached through
 * SpeedSelectCommand.getOwner, to state 2 with previous and start buttons.
 */
package unnamed;

final class GraphicSelectCommand implements Action {
    private final SpeedSelectCommand command;
    
    GraphicSelectCommand(final SpeedSelectCommand command) {
        this.command = command;
    }
    
    public final void execute() {
        GameUtil.saveByte("graphic", GameScreen.gameMode);
        if (GameScreen.gameMode != 2) {
            GameScreen.mapManager.reset();
        }
        SpeedSelectCommand.getOwner(this.command).state = 2;
        SpeedSelectCommand.getOwner(this.command).running = true;
        SpeedSelectCommand.getOwner(this.command).leftButton = null;
        SpeedSelectCommand.getOwner(this.command).centerButton = new MenuButton(Strings.previousLabel(), new GraphicsBackAction(SpeedSelectCommand.getOwner(this.command)));
        SpeedSelectCommand.getOwner(this.command).rightButton = new MenuButton(Strings.startLabel(), new ResumeGameAction2(SpeedSelectCommand.getOwner(this.command)));
    }
}
