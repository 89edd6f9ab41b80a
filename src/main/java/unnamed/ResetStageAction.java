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
        // Switches to account mode 1: username locked, password editable, and the password submit
        // button made active.
        coreLG.game.closeDialog();
        stage.accountMode = 1;
        stage.userField.enabled = false;

        stage.passField.enabled = true;
        ((LoginScreen)stage).activeButton = stage.passField.submitButton;
    }
}
