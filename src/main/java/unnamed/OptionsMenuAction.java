package unnamed;

import coreLG.GameCore;

import java.util.Vector;

final class OptionsMenuAction implements Action {
	public final void perform() {
		Vector items;
		(items = new Vector<MenuButton>()).addElement(new MenuButton((new StringBuffer()).append(Tank.showAimLine ? "TẮT" : "BẬT").append(" VẼ CĂN GÓC").toString(), new ToggleOptionAction()));
		items.addElement(new MenuButton((new StringBuffer()).append(Tank.showHp ? "TẮT" : "BẬT").append(" VẼ HP").toString(), new ToggleFlagAction()));
		items.addElement(new MenuButton((new StringBuffer()).append(Tank.loudSpeaker ? "TẮT" : "BẬT").append(" NHẬN LOA LỚN").toString(), new ToggleSoundCommand()));
		items.addElement(new MenuButton((new StringBuffer()).append(Tank.effects ? "TẮT" : "BẬT").append(" HIỆU ỨNG").toString(), new ToggleEffectAction(this)));
		items.addElement(new MenuButton("CÀI SỐ FRAME", new FrameLimitCommand()));
		Tank tank;
        // The second frame-limit entry appears only when the current player's kind is 6 or 8.
        if ((tank = PlayerManager.players[GameScreen.currentPlayerIndex]).kind == 6 || tank.kind == 8)
            items.addElement(new MenuButton("CÀI FRAME 2", new FrameLimitAction2()));
        items.addElement(new MenuButton("SPEED GAME", new SpeedPromptAction()));
        items.addElement(new MenuButton("XEM GIỜ", new ShowClockCommand()));
        // Entry order here is the order shown in the menu.
        items.addElement(new MenuButton("TRỞ LẠI", new EmptyCommand()));
        GameCore.menuManager.open(items);
    }
}
