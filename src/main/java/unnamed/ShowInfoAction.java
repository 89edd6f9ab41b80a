package unnamed;

import coreLG.GameCore;

/**
 * The match menu's information: every player's name and hit points, one a line.
 */
final class ShowInfoAction implements Action {
    public final void perform() {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < PlayerManager.players.length; i++) {
            Player player = PlayerManager.players[i];
            // Empty slots in the players array are skipped.
            if (player != null) {
                // One line per player, as "name: 80/100", each ending in a newline.
                text.append(player.name).append(": ").append(player.hp).append('/').append(player.maxHp).append('\n');
            }
        }
        GameCore.showMessage(text.toString());
    }
}
