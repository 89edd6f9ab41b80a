package unnamed;

final class ResumeGameAction2 implements Action {
   private LoginScreen owner;

   ResumeGameAction2(LoginScreen owner) {
      this.owner = owner;
   }

   /**
    * Applies and saves the chosen volume, and sets the right command to continue.
    */
   public final void execute() {
      this.owner.state = 3;
      this.owner.running = true;
      SoundControl.setVolume(LoginScreen.soundVolume);
      GameUtil.saveByte("sound", LoginScreen.soundVolume);
      this.owner.rightButton = new MenuButton(Strings.continueText(), new EnableFlagAltAction(this.owner));
      this.owner.leftButton = null;
      this.owner.centerButton = null;
      Screen.requestRedraw();
   }
}
