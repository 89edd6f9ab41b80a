package unnamed;

import coreLG.GameCore;

import java.util.Vector;

/**
 * Builds the popup menu from the dialog's state. In mode 2 a valid selection adds info, plus buy
 * for item lists, and close is always added. In other modes it shows just the left and right
 * entries.
 */
final class ShowMenuAction implements Action
{
    private DialogScreen menu;

    ShowMenuAction(final DialogScreen menuInstance) {
        this.menu = menuInstance;
    }
    
    public void perform() {
        final Vector menuEntries = new Vector<>();
        if (this.menu.mode == 2) {
            if (this.menu.selectedIndex >= 0 && this.menu.selectedIndex < this.menu.items.size()) {
                if (this.menu.kind == Battle.KIND_ITEM) {
                    menuEntries.addElement(this.menu.cancelCommand);
                }
                menuEntries.addElement(this.menu.selectCommand);
            }
            menuEntries.addElement(this.menu.helpCommand);
        }
        else {
            menuEntries.addElement(this.menu.backCommand);
            menuEntries.addElement(this.menu.menuCommand);
        }
        GameCore.popupMenu.open(menuEntries, 0);
    }
}
