/*
 * For a valid selection in the owner's menu, opens the input dialog prompting with the selected
 * Reward's title. If requests are pending, it shows a busy alert instead.
 */
package unnamed;

import coreLG.MainCanvas;

final class OpenDetailCommand implements Action
{
    final ShowItemAction dialog;

    OpenDetailCommand(final ShowItemAction dialog) {
        this.dialog = dialog;
    }

    public final void execute()
    {
        // Checks both bounds, so an index of -1 or one past the end does nothing at all.
        if (dialog.owner.selectedIndex >= 0 && this.dialog.owner.selectedIndex < this.dialog.owner.menuItems.size())
        {
            if (MainCanvas.pendingRequests > 0)
            {
                MainCanvas.showAlert(Strings.busyNotice());
            }
            else
            {
                final Reward reward = (Reward) this.dialog.owner.menuItems
                        .elementAt(this.dialog.owner.selectedIndex);
                MainCanvas.inputDialog.show(String.valueOf(Strings.detailPrompt()) + reward.title + ":",
                        new SubmitTextAction2(this), new CloseScreenAction(), 0);
                MainCanvas.currentDialog = MainCanvas.inputDialog;
            }
        }
    }
}
