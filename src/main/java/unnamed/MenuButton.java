/*
 * Pairs a soft-key label with the Action MenuScene runs for it.
 */
package unnamed;

/**
 * Describes one soft key.
 *
 */
public final
class MenuButton {
  public String label;
  public Action action;

  public MenuButton(String label, Action a) {
    this.label = label;
    this.action = a;
  }
}
