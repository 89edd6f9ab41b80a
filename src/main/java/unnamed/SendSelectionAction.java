package unnamed;

final class SendSelectionAction implements Action {

    private ShowDialogAction2 owner;

    SendSelectionAction(ShowDialogAction2 dialogAction) {
        owner = dialogAction;
    }

    public final void run() {
        // Reaches the mission screen through the dialog action's own owner field.
        NetClient.getInstance().sendMissionChoice((byte) 1, (byte) 1, owner.owner.getSelectedMission().id);
    }
}
