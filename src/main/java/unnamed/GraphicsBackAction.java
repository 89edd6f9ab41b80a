package unnamed;

/**
 * "Previous" on the volume step: back to the graphics step, with the buttons that step had.
 */
final class GraphicsBackAction implements Action {
    /**
     * Only this form is kept; each run builds a fresh step command from it.
     */
    private final LoginScreen form;

    GraphicsBackAction(LoginScreen form) {
        this.form = form;
    }

    public final void run() {
        SpeedSelectCommand back = new SpeedSelectCommand(form);
        // The buttons are set after execute, so these are the ones the screen ends with.
        back.execute();
        form.centerButton = new MenuButton(Strings.confirm(), back);
        form.rightButton = null;
    }
}
