/*
 * Goes back from the slot select screen through its goBack method.
 */
package unnamed;

final class RefreshAction3 implements Action {

    private SlotSelectScreen owner;

    RefreshAction3(SlotSelectScreen screen) {
        owner = screen;
    }

    @Override
    public final void run() {
        owner.goBack();
    }
}
