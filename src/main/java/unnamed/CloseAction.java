/*
 * When performed, closes the InfoScreen passed in at construction.
 */
package unnamed;

final class CloseAction implements Action {
    private InfoScreen panel;

    CloseAction(InfoScreen panel) {
        this.panel = panel;
    }

    public void perform() {
        this.panel.close();
    }
}
