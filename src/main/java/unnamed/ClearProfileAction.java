package unnamed;

final class ClearProfileAction
 implements Action {

    private GridScreen profile;

    ClearProfileAction(GridScreen profile) {
        this.profile = profile;
    }

    public final void perform() {
        // Sends command byte -2, then drops the loaded record and the selection locally.
        NetClient.instance().sendCommand((byte) -2);
        profile.loadedRecord = null;
        ((GridScreen) profile).selection = null;
    }
}
