/*
 * Action that requests a ranking page with arguments 0 and 0, then shows the loading message.
 */
package unnamed;

final class ResumeAction
 implements Action
{
    public final void perform()
    {
        NetClient.getInstance().requestRankingPage((byte) 0, 0);
        coreLG.GameCore.showMessage(Strings.loading());
    }
}
