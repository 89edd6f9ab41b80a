package unnamed;

/**
 * Action that closes the given panel.
 */
final class CloseAction implements Action {
    private Panel panel;

    CloseAction(Panel panel) {
        this.panel = panel;
    }

    public void perform() {
        this.panel.close();
    }
}
