/*
 * When performed, calls update on the TextBox passed in at construction.
 */
package unnamed;

final class ScreenUpdateAction implements Action {
    private TextBox screen;

    ScreenUpdateAction(TextBox screen) {
        this.screen = screen;
    }

    public void perform() {
        this.screen.update();
    }
}
