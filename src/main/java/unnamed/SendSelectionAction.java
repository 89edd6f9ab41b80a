package unnamed;

/**
 * Sends mission request 1 for the mission selected on the owner's owner screen, with its id cast
 * to a byte.
 */
final class SendSelectionAction implements Action {

    private ShowDialogAction2 owner;

    SendSelectionAction(ShowDialogAction2 dialogAction) {
        owner = dialogAction;
    }

    public final void run() {
        NetClient.getInstance().sendMissionRequest((byte) 1, (byte) owner.owner.getSelectedMission().id);
    }
}
