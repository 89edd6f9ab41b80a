package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class CheckLevelAction implements Action {

    private Battle owner;

    CheckLevelAction(Battle paramBattle) {
        owner = paramBattle;
    }

    public final void run() {
        // The level warning only adds a notice; joining still goes ahead below whatever the level.
        if (Battle.getRequiredLevel(owner) > TerrainMidlet.myInfo.level) {
            GameCore.showWaiting(Strings.levelWarningText());
        }
        GameCore.showMessage(Strings.joiningText());
        // The join request is sent before the ready signal.
        NetClient.getInstance().sendRequest(owner.roomId);
        NetClient.getInstance().sendReady();
    }
}
