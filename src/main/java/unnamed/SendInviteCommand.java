package unnamed;

final class SendInviteCommand implements Action
{
    private ItemMenuAction inviteHolder;

    SendInviteCommand(final ItemMenuAction inviteHolder) {
        this.inviteHolder = inviteHolder;
    }

    public final void execute() {
        // Sends the owner's target id together with the selected entry's id.
        NetClient.getInstance().sendClanRequest(this.inviteHolder.owner.listType, this.inviteHolder.owner.detailItem.id);
    }
}
