/*
 * Clears the busy flag of ItemList.instance and enters it with Engine.instance; does nothing when
 * it is null.
 */
package unnamed;

final class MainMenuAction2 implements Action {
    public void run() {
        if (ItemList.instance != null) {
            ItemList.instance.busy = false;
            ItemList.instance.enter(Engine.instance);
        }
    }
}
