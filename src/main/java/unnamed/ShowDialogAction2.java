/*
 * Shows a confirm dialog whose action, SendSelectionAction, is given this action.
 */
package unnamed;

import coreLG.GameCore;

final class ShowDialogAction2 implements Action {
	final MissionScreen owner;

    ShowDialogAction2(MissionScreen owner) {
		this.owner = owner;
	}

	public final void perform() {
        GameCore.showDialog(Strings.getConfirmText(), new SendSelectionAction(this));
    }
}
