/*
 * Shows a fixed help message about the bag through GameCore.showMessage whenever the action runs.
 */
package unnamed;

import coreLG.GameCore;

/** The bag's item menu "Hướng dẫn": how the bag works. */
final class OpenHelpAction2 implements Action {
    private final ItemMenuAction2 owner;

    OpenHelpAction2(ItemMenuAction2 owner) {
        this.owner = owner;
    }

    public final void run() {
        // The text explains wearing or removing equipment, using items marked "Dùng", the menu's
        // info, renew, drop and send options, and the save prompt on return.
        GameCore.showMessage("Chọn trang bị để mặc hoặc tháo ra, vật phẩm có chữ \"Dùng\" để sử dụng."
                + " Menu: xem thông tin, gia hạn vật phẩm hết hạn, vứt bỏ, chọn số lượng vật phẩm rồi bấm Gửi."
                + " Khi trở về, bạn được hỏi có lưu trang bị đã đổi không.");
    }
}
