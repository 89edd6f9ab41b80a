/*
 * Shows a dialog with the player's rank formatted as points, using BalanceDialogAction as its
 * action.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

final class ShowBalanceAction implements Action {
	public final void perform() {
		GameCore.showDialog(Strings.getScorePrefix() + GameUtil.formatDecimal((long) TerrainMidlet.myInfo.rank) + " " + Strings.getPointsSuffix(), new BalanceDialogAction());
	}
}
