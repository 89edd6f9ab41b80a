package unnamed;

final
class ToggleTask implements Action {
  private Hero target;
  ToggleTask(Hero p) {
    target = p;
  }
  /**
   * Opens the quantity overlay; a second press closes it and the chosen quantity goes back to 1.
   */
  public final void run() {
    if (!target.quantityOpen) {
      target.quantityOpen = true;
    } else {
      target.quantityOpen = false;
      target.getSelectedItem().stackLimit = 0;
      target.quantity = 1;
    } 
  }
}
