/*
 * Opens the popup menu at index 0 with four team sizes, largest first, each bound to its own
 * action.
 */
package unnamed;

import coreLG.MainCanvas;

import java.util.Vector;

final class OpenModeSelectCommand implements Action
{
    public final void execute()
    {
        final Vector<MenuButton> options = new Vector<>();
        options.addElement(new MenuButton("4 vs 4", new FourVsFourAction()));
        options.addElement(new MenuButton("3 vs 3", new ShowShopAction()));
        options.addElement(new MenuButton("2 vs 2", new OpenMainMenuAction()));
        options.addElement(new MenuButton("1 vs 1", new ShowPanelAction()));
        MainCanvas.popupMenu.open(options, 0);
    }
}
