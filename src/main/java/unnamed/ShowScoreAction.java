/*
 * Action that opens a dialog built from the score label, the ScoreBoard's score formatted by
 * GameUtil, a space and the points suffix. A ResultCallback bound to this action is passed with
 * it.
 */
package unnamed;

final class ShowScoreAction
 implements Action {

    final ScoreBoard source;

    ShowScoreAction(ScoreBoard source) {
        this.source = source;
    }

    public final void perform() {
        coreLG.GameCore.showDialog((new StringBuffer()).append(Strings.scoreLabel()).append(GameUtil.formatDecimal(source.stats.score)).append(" ").append(Strings.pointsSuffix()).toString(), new ResultCallback(this));
    }
}
