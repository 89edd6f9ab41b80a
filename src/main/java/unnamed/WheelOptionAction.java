package unnamed;

import coreLG.GameCore;

/** The wheel's left key on a keypad phone: how to spin. */
final class WheelOptionAction implements Action {
    /**
     * This only shows text; it changes no state of the wheel.
     */
    public void run() {
        GameCore.showMessage("Giữ phím 5 để tích lực, thả ra để quay. Chọn \"" + Strings.wheelCenterLabel()
                + "\" để đặt 1000 " + Strings.coinUnit() + " hoặc 1 " + Strings.gemUnit() + " mỗi lượt.");
    }
}
