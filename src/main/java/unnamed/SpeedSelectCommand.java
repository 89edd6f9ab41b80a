package unnamed;

final class SpeedSelectCommand implements Action {
    private final SearchForm form;
    
    SpeedSelectCommand(final SearchForm form) {
        this.form = form;
    }
    
    /**
     * Saves the speed, moves the form to state 1 and chains the next button to the graphics step.
     */
    public final void execute() {
        GameUtil.saveByte("speed", coreLG.instance.speed);
        this.form.state = 1;
        this.form.running = true;
        this.form.leftCommand = new Button(Strings.nextLabel(), new GraphicSelectCommand(this));
    }
    
    /**
     * Gives the chained graphics command access to the form.
     */
    static SearchForm getOwner(final SpeedSelectCommand speedSelectCommand) {
        return speedSelectCommand.form;
    }
}
