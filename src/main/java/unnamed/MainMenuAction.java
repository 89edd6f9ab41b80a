/*
 * Action that builds four MenuButtons and opens them in GameCore.popupMenu, passing 0 as the
 * second argument. Each button pairs a label with the action it triggers; three labels come from
 * Strings and one is a literal. Only the first command receives this action.
 */
package unnamed;

import java.util.Vector;

final class MainMenuAction
 implements Action {

    final PlayerMenuAction host;

    MainMenuAction(PlayerMenuAction host) {
        this.host = host;
    }

    public final void perform() {
        Vector items;
        (items = new Vector()).addElement(new MenuButton(Strings.betLabel(), new OpenLoginCommand(this)));
        items.addElement(new MenuButton(Strings.roomPasswordLabel(), new OptionsAction()));
        items.addElement(new MenuButton(Strings.playerCountLabel(), new OpenModeSelectCommand()));
        items.addElement(new MenuButton("Tên phòng", new OpenHelpAction()));
        coreLG.GameCore.popupMenu.open(items, 0);
    }
}
