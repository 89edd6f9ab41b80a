package unnamed;

final
class ApplyValueTask implements Action {
  private final AbilityScreen owner;
  private final int index;
  private final short maxPoints;

  ApplyValueTask(AbilityScreen s, int i, short v) {
    owner = s;
    index = i;
    maxPoints = v;
  }
  public final void run() {
    int value;
    try {
      // Text that does not parse as an integer, or is empty, gives a value of 0.
      value = Integer.parseInt(coreLG.GameCore.messageScreen.textBox.getText());
    } catch(Exception e) {
      value = 0;
    }
    owner.setSpent(index, value, maxPoints);
  }
}
