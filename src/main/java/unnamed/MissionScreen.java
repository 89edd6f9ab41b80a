/*
 * Lists missions in 65-pixel rows, each with a name, a progress bar and count, a description and a
 * finished or unfinished mark. setMissions sets the row height, the scroll limit and the left key,
 * so it must run before any input. Keys and taps change the selected row and move a scroll target;
 * update eases scrollOffset toward it, and paint shifts the rows by that offset. The left key
 * appears only for a completed mission and sends a mission request, and tapping the selected row
 * again runs it.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import coreLG.GameCore;

public final class MissionScreen extends Screen {

    public static MissionScreen instance;

    private Vector missions = new Vector();
    private int scrollOffset;      // vị trí hiện tại
    private int scrollTarget;      // vị trí mục tiêu
    private int scrollSpeed;       // tốc độ cuộn
    private int maxScroll;         // cuộn tối đa
    private int selectedIndex;     // index đang chọn
    private int rowHeight;         // chiều cao mỗi dòng
    private boolean dragging = false;
    private int dragStartX;
    /**
     * scrollOffset when the drag began; the target becomes this plus how far the pointer has moved
     * up since the press.
     */
    private int dragStartScroll = 0;
    /** The marks of an unfinished and a finished mission: the check marks of the lists. */
    private static final Image pendingIcon = Battle.checkImages[1], doneIcon = Battle.checkImages[0];

    public MissionScreen() {
        super.rightButton = new MenuButton(Strings.menuLabel(), new MissionList());
    }

    /**
     * Needs a non-empty list and an index inside it, or elementAt throws.
     */
    public final Mission getSelectedMission() {
        return (Mission) missions.elementAt(selectedIndex);
    }

    //Hàm vẽ ảnh
    public final void paint(Graphics g) {
        int i;
        g.setClip(0, 0, GameCore.width, GameCore.height);

        Assets.drawBackdrop(g);
        SplashScene.drawBackground(g); // ảnh nèn

        for (i = 0; i <= GameCore.width; i += 32) {
            g.drawImage(Battle.groundTile, i, GameCore.height - 62, 0); // ảnh dưới de hinh
        }

        g.setColor(0x157ABA); //Nền màu cho phần NHIỆM VỤ
        g.fillRect(0, 25, GameCore.width, Screen.lineHeight);

        // Header
        Fonts.titleFont.draw(g, "NHIỆM VỤ", GameCore.width / 2, 3, 17);

        Fonts.smallFont.draw(g, "Nhiệm vụ", 10, 28, 0);
        Fonts.smallFont.draw(g, "Hoàn thành", GameCore.width - 10, 28, 1);

        g.translate(0, Screen.lineHeight + 25);

        g.setClip(0, 1, GameCore.width, GameCore.height - 25 - 21 - Screen.lineHeight);

        g.translate(0, -scrollOffset);

        // vẽ danh sách item
        int y = 0;
        for (i = 0; i < missions.size(); i++) {
            // highlight item đang chọn
            if (i == selectedIndex) {
                g.setColor(0xFFD200);
                g.fillRect(0, y, GameCore.width, rowHeight);
            }

            // Contents are drawn only for rows that overlap one screen height from the negated
            // translation; the selected row's highlight is drawn either way.
            if (i * rowHeight + rowHeight > -g.getTranslateY()
                    && i * rowHeight < -g.getTranslateY() + GameCore.height) {
                Mission mission = ((Mission) missions.elementAt(i));

                Fonts.normalFont.draw(g, mission.name, 7, y + 10, 0);

                //Khung thanh tiến độ
                g.setColor(0x17393E);
                g.fillRect(5, y+26, 102, 17);
                //Khung ruột 
                g.setColor(0x24496D);
                g.fillRect(6, y+26+1, 100, 15);

                //Vẽ ruột của tiến độ
                int progressWidth = (mission.progress * 100 / mission.required);

                //Vẽ ruột của tiến độ
                g.setColor(0xFFDB49);
                // The fill is progress times 100 over required, so 3 of 4 fills 75 of the 100
                // pixels; a required of 0 throws ArithmeticException.
                g.fillRect(6, y + 26 + 1, progressWidth, 15);

                Fonts.normalFont.draw(g, (mission.progress + "/" + mission.required), 56, y + 26, 2);
                Fonts.normalFont.draw(g, mission.description, 7, y + 43, 0);

                if (!mission.completed) {
                    g.drawImage(pendingIcon, GameCore.width - 20, y + 32, 3);
                } else {
                    g.drawImage(doneIcon, GameCore.width - 20, y + 32, 3);
                }
            }

            y += rowHeight;
        }

        super.paint(g);
    }

    public final void updateScroll() {
        if (scrollOffset != scrollTarget) {
            // Steps a quarter of the gap each frame: from 0 toward 100 it goes 25, 43, 57 and on.
            // Scrolling down stops 1 to 3 pixels short, where the shift gives 0; scrolling up, the
            // shift rounds down and the offset arrives exactly.
            scrollSpeed = (scrollTarget - scrollOffset) >> 2; // lerp ~ nhanh
            scrollOffset += scrollSpeed;
        }
    }

    public final void update() {
        // update scroll
        updateScroll();

        // nếu cần hiệu ứng động cho background
        SplashScene.updateScroll();
    }

    private void refreshCommands() {
        if (getSelectedMission().completed) {
            super.leftButton = new MenuButton(Strings.claimLabel(), new UseItemAction(this));
        } else {
            super.leftButton = null;
        }
    }

    public final void handleInput() {
        super.handleInput();

        boolean changedSelection = false;

        // Key 8 moves down and key 2 moves up, wrapping at the ends; clearing the flag makes one
        // press move one row.
        if (GameCore.keys[8]) {
            GameCore.keys[8] = false;
            selectedIndex++;
            if (selectedIndex == missions.size()) {
                selectedIndex = 0;
            }
            changedSelection = true;
            refreshCommands();
        } else if (GameCore.keys[2]) { // UP
            GameCore.keys[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = missions.size() - 1;
            }
            changedSelection = true;
            refreshCommands();
        } else if (GameCore.keys[4]) { // LEFT
            GameCore.keys[4] = false;
        } else if (GameCore.keys[6]) { // RIGHT
            GameCore.keys[6] = false;
        }

        // cập nhật scrollTarget khi đổi selectedIndex
        if (changedSelection) {
            // Puts the selected row's top at view height less three line heights below the list
            // top, clamped to 0..maxScroll: row 6, view height 280 and line height 20 give 390 -
            // 220 = 170.
            scrollTarget = selectedIndex * rowHeight
                    - (GameCore.viewHeight - 3 * Screen.lineHeight);

            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            // At the first or last row the offset jumps straight there, so wrapping between the
            // ends does not scroll through the whole list.
            if (selectedIndex == missions.size() - 1 || selectedIndex == 0) {
                scrollOffset = scrollTarget;
            }
        }

        if (GameCore.pointerDown) {
            if (!dragging) {
                dragStartScroll = scrollOffset;
                dragging = true;
                dragStartX = GameCore.pointerX;
            }
            scrollTarget = dragStartScroll + (GameCore.pressY - GameCore.pointerY);

            if (scrollTarget > maxScroll) {
                scrollTarget = maxScroll;
            }
            if (scrollTarget < 0) {
                scrollTarget = 0;
            }
        }
        if (GameCore.pointerReleased) {
            dragging = false;
            // A release more than 50 pixels sideways from the drag start ends handling here.
            if (Math.abs(GameCore.pointerX - dragStartX) > 50) {
                return;
            }

            if (GameCore.isPointerIn(0, 0, GameCore.width, GameCore.height - Screen.barHeight)) {
                int dragDist = (GameCore.pressY - GameCore.pointerY);
                // Less than 10 pixels of vertical movement counts as a tap.
                if (Math.abs(dragDist) < 10) {
                    int oldRow = selectedIndex;
                    // Row under the tap is scrollTarget plus pointer y less two line heights,
                    // divided by the row height: target 0, line height 20 and a tap at y 150 give
                    // 110 / 65 = 1.
                    int newRow = (scrollTarget + GameCore.pointerY - 2 * Screen.lineHeight) / rowHeight;
                    selectedIndex = newRow;
                    // Tapping the selected row again runs the left key, else the centre key;
                    // clamping into the list comes after this check.
                    if (newRow == oldRow) {
                        if (super.leftButton != null) {
                            super.leftButton.action.run();
                        } else if (centerButton != null) {
                            centerButton.action.run();
                        }
                    }

                    //xu ly gioi han
                    if (selectedIndex < 0) {
                        selectedIndex = 0;
                    }
                    if (selectedIndex >= missions.size()) {
                        selectedIndex = missions.size() - 1;
                    }
                    refreshCommands();
                }
            }

        }
    }

    public final void setMissions(Vector vector) {
        missions = vector;
        rowHeight = 65;
        // List height minus the screen height less two line heights and the bar, plus 10: 5 rows,
        // height 320, line height 20 and bar 20 give 325 - 260 + 10 = 75; negative results become
        // 0.
        maxScroll = (missions.size() * rowHeight
                - (GameCore.height - ((Screen.lineHeight << 1) + Screen.barHeight)))
                + 10;

        if (maxScroll < 0) {
            maxScroll = 0;
        }

        // selectedIndex is kept from before, so it must still fit the new, non-empty list.
        refreshCommands();
    }
}
