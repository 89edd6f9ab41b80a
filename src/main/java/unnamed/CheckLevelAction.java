package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class CheckLevelAction implements Action {

    private Battle owner;

    CheckLevelAction(Battle room) {
        owner = room;
    }

    public final void run() {
        // Below the room's level only the warning shows, and nothing is sent.
        if (Battle.getRequiredLevel(owner) > TerrainMidlet.myInfo.level) {
            GameCore.showMessage(Strings.levelWarningText());
            return;
        }
        GameCore.showMessage(Strings.joiningText());
        // The join request is sent before the ready signal.
        NetClient.getInstance().acceptInvite(owner.roomId);
        NetClient.getInstance().sendReady();
    }
}
