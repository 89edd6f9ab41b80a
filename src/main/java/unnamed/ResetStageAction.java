/*
 * Action that closes the current dialog and moves focus from the user field to the password field.
 * It also sets selectedOption to 1 and makes the right button the password field's command.
 */
package unnamed;

final class ResetStageAction
 implements Action
{

    private LoginScreen stage;

    ResetStageAction(LoginScreen stage)
    {
        this.stage = stage;
    }

    public final void perform()
    {
        coreLG.GameCore.closeDialog();
        stage.selectedOption = 1;
        stage.userField.focused = false;

        stage.passField.focused = true;
        stage.rightButton = stage.passField.command;
    }
}
