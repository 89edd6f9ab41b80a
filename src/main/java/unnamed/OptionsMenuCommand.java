/*
 * Opens the login popup menu with five entries in a fixed order: register, name, phone, info and
 * exit. The first three actions get the login form. The menu opens with argument 0.
 */
package unnamed;

import java.util.Vector;

final class OptionsMenuCommand implements Action {
    private final LoginScreen form;
    
    OptionsMenuCommand(final LoginScreen form) {
        this.form = form;
    }
    
    public final void execute() {
        final Vector<MenuButton> vector = new Vector<MenuButton>();
        vector.addElement(new MenuButton(Strings.registerLabel(), new SearchAction(this.form)));
        vector.addElement(new MenuButton(Strings.nameLabel(), new ConfirmNameAction2(this.form)));
        vector.addElement(new MenuButton(Strings.phoneLabel(), new DialPhoneAction(this.form)));
        final String infoLabel = Strings.infoLabel();
        vector.addElement(new MenuButton(infoLabel, new InfoAction()));
        final String exitLabel = Strings.exitLabel();
        vector.addElement(new MenuButton(exitLabel, new ExitAction2()));
        coreLG.GameCore.popupMenu.open(vector, 0);
    }
}
