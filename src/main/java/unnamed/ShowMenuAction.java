package unnamed;

import coreLG.GameCore;

import java.util.Vector;

/**
 * Builds the popup menu from the list's state. In mode 2 a valid selection adds info, plus the
 * player search for item lists, and close is always added. In other modes it shows refresh and
 * message.
 */
final class ShowMenuAction implements Action
{
    private DialogScreen list;

    ShowMenuAction(final DialogScreen list) {
        this.list = list;
    }
    
    public void perform() {
        final Vector menuEntries = new Vector<>();
        if (this.list.mode == 2) {
            if (this.list.selectedIndex >= 0 && this.list.selectedIndex < this.list.items.size()) {
                if (this.list.kind == Battle.KIND_ITEM) {
                    menuEntries.addElement(this.list.findCommand);
                }
                menuEntries.addElement(this.list.infoCommand);
            }
            menuEntries.addElement(this.list.closeCommand);
        }
        else {
            menuEntries.addElement(this.list.refreshCommand);
            menuEntries.addElement(this.list.messageCommand);
        }
        GameCore.popupMenu.open(menuEntries, 0);
    }
}
