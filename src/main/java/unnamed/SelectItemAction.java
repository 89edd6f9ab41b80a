/*
 * Asks the server for the stored player's details by databaseId and shows a notice naming that
 * player.
 */
package unnamed;

import coreLG.GameCore;

final class SelectItemAction implements Action {
    private final PlayerData item;

    SelectItemAction(final PlayerData item) {
        this.item = item;
    }

    public void perform() {
        NetClient.getInstance().requestPlayerInfo(this.item.databaseId);

        GameCore.showNotice(Strings.viewInfoLabel() + " " + item.name);
    }
}
