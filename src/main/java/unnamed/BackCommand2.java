package unnamed;

final class BackCommand2 implements Action {
   public final void execute() {
      Engine.instance.showMenu();
   }
}
