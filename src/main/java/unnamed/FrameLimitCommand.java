package unnamed;

import coreLG.MainCanvas;

final class FrameLimitCommand implements Action
{
    public final void execute()
    {
        MainCanvas.inputDialog.open(
                "Số frame max(-1 để vẽ full map)",
                new FrameLimitInputAction(),
                new CloseDialogCommand(),
                1);

        // Pre-fills the field with the current limit; the prompt says -1 draws the full map.
        MainCanvas.inputDialog.textField.setText(String.valueOf(Player.maxFrames));
        MainCanvas.currentDialog = MainCanvas.inputDialog;
    }
}
