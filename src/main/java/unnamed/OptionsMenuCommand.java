package unnamed;

import java.util.Vector;

/**
 * Opens the options popup with five entries in a fixed order.
 */
final class OptionsMenuCommand implements Action {
    private final SearchForm form;
    
    OptionsMenuCommand(final SearchForm form) {
        this.form = form;
    }
    
    public final void execute() {
        final Vector<Button> vector = new Vector<Button>();
        vector.addElement(new Button(Strings.searchLabel(), new SearchAction(this.form)));
        vector.addElement(new Button(Strings.nameLabel(), new ConfirmNameAction2(this.form)));
        vector.addElement(new Button(Strings.phoneLabel(), new DialPhoneAction(this.form)));
        final String infoLabel = Strings.infoLabel();
        final SearchForm owner = this.form;
        vector.addElement(new Button(infoLabel, new InfoAction()));
        final String exitLabel = Strings.exitLabel();
        final SearchForm owner2 = this.form;
        vector.addElement(new Button(exitLabel, new ExitAction2()));
        // The second argument 0 is passed with the five entries.
        coreLG.instance.popupMenu.open(vector, 0);
    }
}
