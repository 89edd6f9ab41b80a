/*
 * Builds the options popup menu each time it is performed. Each of the first four entries shows
 * one of two label prefixes, chosen from a static Player flag. The menu is rebuilt on every call,
 * so those labels follow the current flag values. Choosing an entry runs its own toggle or
 * command.
 */
package unnamed;

import coreLG.GameCore;

import java.util.Vector;

final class OptionsMenuAction implements Action {
	public final void perform() {
		Vector items;
		(items = new Vector<MenuButton>()).addElement(new MenuButton((new StringBuffer()).append(Player.showAimLine ? "TẮT" : "BẬT").append(" VẼ CĂN GÓC").toString(), new ToggleOptionAction()));
		items.addElement(new MenuButton((new StringBuffer()).append(Player.showHp ? "TẮT" : "BẬT").append(" VẼ HP").toString(), new ToggleFlagAction()));
		items.addElement(new MenuButton((new StringBuffer()).append(Player.loudSpeaker ? "TẮT" : "BẬT").append(" NHẬN LOA LỚN").toString(), new ToggleSoundCommand()));
		items.addElement(new MenuButton((new StringBuffer()).append(Player.effects ? "TẮT" : "BẬT").append(" HIỆU ỨNG").toString(), new ToggleEffectAction(this)));
		items.addElement(new MenuButton("CÀI SỐ FRAME", new FrameLimitCommand(false)));
		// The second frame entry is offered only when the current player's type is 6 or 8.
		// GameScreen.currentPlayerIndex must be a valid index into PlayerManager.players.
		Player player;
        if ((player = PlayerManager.players[GameScreen.currentPlayerIndex]).type == 6 || player.type == 8)
            items.addElement(new MenuButton("CÀI FRAME 2", new FrameLimitCommand(true)));
        items.addElement(new MenuButton("SPEED GAME", new SpeedPromptAction()));
        items.addElement(new MenuButton("XEM GIỜ", new ShowClockCommand()));
        // The last entry runs EmptyCommand.
        items.addElement(new MenuButton("TRỞ LẠI", new EmptyCommand()));
        GameCore.popupMenu.open(items, 0);
    }
}
