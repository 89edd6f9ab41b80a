/*
 * Opens a two-entry popup; both entries receive this command and reach teamMenu through it, as
 * SelectGameCommand does to read listType.
 */
package unnamed;

import coreLG.MainCanvas;

import java.util.Vector;

final class OpenTeamMenuCommand implements Action
{
    final ItemListScreen teamMenu;

    OpenTeamMenuCommand(final ItemListScreen teamMenu) {
        this.teamMenu = teamMenu;
    }

    public final void execute() {
        final Vector<MenuButton> options = new Vector<>();
        options.addElement(new MenuButton(Strings.selectGameLabel(), new SelectGameCommand(this)));
        options.addElement(new MenuButton(Strings.upgradeLabel(), new UpgradeAction2(this)));
        MainCanvas.popupMenu.open(options, 0);
    }
}
