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
    int cost;
    try {
      // Text that does not parse as an integer, or is empty, gives a cost of 0.
      cost = Integer.parseInt(coreLG.GameCore.messageScreen.textBox.getText());
    } catch(Exception e) {
      cost = 0;
    }
    owner.setSpent(index, cost, maxPoints);
  }
}
