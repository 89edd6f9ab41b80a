/*
 * When performed, resets the selection of the Battle passed in at construction.
 */
package unnamed;

final class ResetListAction implements Action {
    private Battle list;

    ResetListAction(Battle list) {
        this.list = list;
    }

    public void perform() {
        Battle.resetSelection(this.list);
    }
}
