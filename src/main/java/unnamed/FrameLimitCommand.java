/*
 * Opens MainCanvas's input dialog to edit one of two frame limits. SetLimitAction takes the entry
 * and CloseDialogCommand cancels.
 */
package unnamed;

import coreLG.MainCanvas;

final class FrameLimitCommand implements Action
{
    /** True for the second shot's limit ("CÀI FRAME 2"), false for the first. */
    private final boolean second;

    FrameLimitCommand(boolean second) {
        this.second = second;
    }

    public final void execute()
    {
        MainCanvas.inputDialog.show(
                second ? "Số frame 2(-1 để vẽ full map)" : "Số frame max(-1 để vẽ full map)",
                new SetLimitAction(second),
                new CloseDialogCommand(),
                1);

        // Fills the box after show, so the user starts from the current Player limit, where -1
        // means the full map is drawn.
        MainCanvas.inputDialog.textBox.setText(String.valueOf(second ? Player.secondMaxFrames : Player.maxFrames));
        MainCanvas.currentDialog = MainCanvas.inputDialog;
    }
}
