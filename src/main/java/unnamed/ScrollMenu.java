/*
 * Pops up a list of MenuButton rows. open sizes and places the list; update then runs every frame,
 * moving the selection by keys or taps and scrolling by drag. On confirm, update clears active and
 * performs the chosen button's action. scrollOffset, scrollTarget, touchX, touchY and maxScroll
 * are static, so all instances share them, and each open resets the scroll values.
 */
package unnamed;

import coreLG.GameCore;

import java.util.Vector;

public final class ScrollMenu {
	public boolean active;
	public Vector items;
	public int selected;
	public int x;
	public int y;
	public int width;
	public int height;
	/**
	 * 10 in large layouts, else 0; every row occupies rowHeight + rowPadding.
	 */
	public int rowPadding;
	public static int scrollOffset;
	/**
	 * Baseline that a drag scrolls from.
	 */
	public static int scrollTarget;
	private int dragStartScroll;
	/**
	 * Stays true from a drag's first frame until release.
	 */
	private boolean dragHeld;
	public static int touchX;
	public static int touchY;
	public static int maxScroll;
    public int bottom;

	public ScrollMenu() {
		this.dragStartScroll = 0;
		this.dragHeld = false;
	}

	/**
	 * align 0 puts the menu at x 2, align 1 against the right edge, and any other value centers
	 * it.
	 */
	public final void open(Vector items, int align) {
		this.items = items;
        if(GameCore.largeLayout)
            rowPadding = 10;
        else
            rowPadding = 0;
        width = 0;
        height = 0;
		for (int i = 0; i < items.size(); i++) {
			MenuButton item = (MenuButton) items.elementAt(i);
			int textWidth;
			if ((textWidth = Fonts.titleFont.getWidth(item.label)) > width)
                width = textWidth;
            height += Screen.rowHeight + rowPadding;
        }
        // Width is the widest label plus 10, at least 115. Height is one row step per item plus 4.
        width += 10;
        if(width < 115)
            width = 115;
        height += 4;
        if(align == 0)
            x = 2;
		else
			 if (align == 1)
			x = GameCore.width - width - 2;
        else
            x = (GameCore.width >> 1) - (width >> 1);
        y = (GameCore.height - 21) - height - 6 - rowPadding;
        int visibleRows;
        // Large layouts fit as many rows as the height minus the footer allows; other layouts show
        // 7.
        visibleRows = GameCore.largeLayout ? (GameCore.height - Screen.footerHeight - 10) / (Screen.rowHeight + rowPadding) : 7;
        bottom = GameCore.height - (Screen.rowHeight + rowPadding);
        // Longer lists are cut to visibleRows, and the box is moved up so that it still ends near
        // the bottom.
        if(this.items.size() > visibleRows)
        {
            y = (GameCore.height - (Screen.rowHeight + rowPadding) * visibleRows) - 31 - rowPadding;
            height = (Screen.rowHeight + rowPadding) * visibleRows + 4;
        }
        if(GameCore.height < 200 && !GameCore.largeLayout)
            y += 10;
        active = true;
        selected = 0;
        // maxScroll is the height of the rows past the visible ones. With 10 items, 7 visible and
        // a step of 20, it is 60. Short lists clamp it to 0.
        maxScroll = items.size() * (Screen.rowHeight + rowPadding) - (visibleRows * (Screen.rowHeight + rowPadding));
        if(maxScroll < 0)
            maxScroll = 0;
        scrollOffset = 0;
        scrollTarget = 0;
    }

	public final void update() {
			if (GameCore.keyPressed[2]) {
			selected--;
			if (selected < 0)
				selected = items.size() - 1;
			// Key moves wrap at both ends and keep the selected row two rows below the top.
			// Selected 5 at step 20 gives 60, which is then clamped into 0..maxScroll.
			scrollOffset = selected * (Screen.rowHeight + rowPadding) - 2 * (Screen.rowHeight + rowPadding);
		} else
			if (GameCore.keyPressed[8]) {
				selected++;
				if (selected > items.size() - 1)
					selected = 0;
				scrollOffset = selected * (Screen.rowHeight + rowPadding) - 2 * (Screen.rowHeight + rowPadding);
			} else
				 if (GameCore.keyPressed[5] || GameCore.keyPressed[12] || Screen.isKeyHeld((byte) 2) || Screen.isKeyHeld((byte) 0)) {
					// active is cleared before the action runs, so an action that calls open on
					// this menu leaves it active.
					active = false;
					if (items.size() > 0)
						((MenuButton) items.elementAt(selected)).action.perform();
				} else
					if (GameCore.keyPressed[13] || Screen.isKeyHeld((byte) 1))
						active = false;
		if (GameCore.pointerDragging) {
			if (!dragHeld) {
				dragStartScroll = scrollTarget;
				dragHeld = true;
			}
			// Dragging scrolls from the drag-start scrollTarget by the pointer's travel since
			// dragY.
			scrollOffset = dragStartScroll + (GameCore.dragY - GameCore.pointerY);
		}
		if (GameCore.pointerReleased) {
			dragHeld = false;
			// A release counts as a tap only when the pointer moved under 10 pixels and lands
			// inside the rows.
			if (Math.abs(GameCore.dragY - GameCore.pointerY) < 10 && GameCore.isPointerIn(x, y + 2, width, height - 4)) {
				dragHeld = false;
				int i;
				// The row is (pointerY - y - 2 + scrollOffset) / step. With y 100, step 20, offset
				// 0 and pointerY 145, this gives row 2. A first tap selects a row, and a second
				// tap on the same row performs it.
				if ((i = (GameCore.pointerY - y - 2 + scrollOffset) / (Screen.rowHeight + rowPadding)) != selected) {
					selected = i;
				} else {
					active = false;
					if (items.size() > 0)
						((MenuButton) items.elementAt(selected)).action.perform();
				}
			}
		}
		// The clamp covers key, drag and tap paths alike.
		if (scrollOffset > maxScroll)
			scrollOffset = maxScroll;
		if (scrollOffset < 0)
			scrollOffset = 0;
		// scrollTarget follows the offset only while the first or last row is selected; otherwise
		// it keeps its earlier baseline.
		if (selected == items.size() - 1 || selected == 0)
			scrollTarget = scrollOffset;
		Screen.updateInput();
	}
}
