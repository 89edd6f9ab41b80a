/*
 * Closes the battle's overlay first, else its popup. With neither open, it cycles the speed mode
 * 0, 1, 2, and from 2 or above back to 0.
 */
package unnamed;

final class ToggleAutoAction implements Action {

    private Battle owner;

    ToggleAutoAction(Battle battle) {
        owner = battle;
    }

    @Override
    public final void run() {
        if (Battle.hasOverlay(owner)) {
            Battle.setOverlay(owner, false);
        } else if (Battle.hasPopup(owner)) {
            Battle.closePopup(owner);
        } else if (Battle.speedMode < 2) {
            Battle.speedMode++;
        } else {
            Battle.speedMode = 0;
        }
    }
}
