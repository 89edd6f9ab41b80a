package unnamed;

final class ClearProfileAction
 implements Action {

    private GridScreen profile;

    ClearProfileAction(GridScreen profile) {
        this.profile = profile;
    }

    public final void perform() {
        // Sends command byte -2, then drops the countdown and the selection mode locally.
        NetClient.instance().sendCommand((byte) -2);
        GridScreen.timer = null;
        profile.selectionMode = false;
    }
}
