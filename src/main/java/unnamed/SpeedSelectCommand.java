/*
 * Saves the speed level under "speed" and moves the login form to state 1. Its left button then
 * leads to GraphicSelectCommand, which reaches the same form back through getOwner.
 */
package unnamed;

final class SpeedSelectCommand implements Action {
    private final LoginScreen form;
    
    SpeedSelectCommand(final LoginScreen form) {
        this.form = form;
    }
    
    public final void execute() {
        GameUtil.saveByte("speed", coreLG.GameCore.speedLevel);
        this.form.state = 1;
        this.form.running = true;
        this.form.leftButton = new MenuButton(Strings.nextLabel(), new GraphicSelectCommand(this));
    }
    
    static LoginScreen getOwner(final SpeedSelectCommand speedSelectCommand) {
        return speedSelectCommand.form;
    }
}
