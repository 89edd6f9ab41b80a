package unnamed;

final class SendInviteCommand implements Action
{
    private ItemMenuAction menuAction;

    SendInviteCommand(final ItemMenuAction menuAction) {
        this.menuAction = menuAction;
    }

    public final void execute() {
        // Sends the clan list's type together with the shown clan's id.
        NetClient.getInstance().sendClanRequest(this.menuAction.owner.listType, this.menuAction.owner.detailItem.id);
    }
}
