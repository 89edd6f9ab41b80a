/*
 * Action whose only effect is to close GameCore's current dialog.
 */
package unnamed;

final class RefreshAction2
 implements Action
{
    public final void perform()
    {
        coreLG.GameCore.closeDialog();
    }
}
