/*
 * Sends mission request 1 for the mission selected on the mission screen, then shows a waiting
 * message.
 */
package unnamed;

import coreLG.GameCore;

final class UseItemAction implements Action {

    private MissionScreen owner;

    UseItemAction(MissionScreen screen) {
        owner = screen;
    }

    public final void run() {
        NetClient.getInstance().sendMissionRequest((byte) 1, (byte) owner.getSelectedMission().id);
        GameCore.showWaiting(Strings.waitText());
    }
}
