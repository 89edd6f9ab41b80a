package unnamed;

final class ReloadCommand implements Action {
    private final SearchForm form;
    
    ReloadCommand(final SearchForm form) {
        this.form = form;
    }
    
    /**
     * Only toggles the form's remember setting.
     */
    public final void execute() {
        this.form.toggleRemember();
    }
}
