/*
 * Calls toggleRemember on the LoginScreen it was built with.
 */
package unnamed;

final class ReloadCommand implements Action {
    private final LoginScreen form;
    
    ReloadCommand(final LoginScreen form) {
        this.form = form;
    }
    
    public final void execute() {
        this.form.toggleRemember();
    }
}
