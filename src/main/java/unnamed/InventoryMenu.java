/*
 * Lets the player pick quantities of items from a scrolling grid and records them as ItemSlot
 * entries in selections. rebuildItems fills the grid from ItemList.items, keeping items with
 * simpleView set, a positive stackCount and a templateId in the filter. Keys or taps move the
 * cursor; the centre button or a tap on the cursor cell opens a quantity popup whose confirm calls
 * setAmount, which caps the amount by stackCount and by maxTotal across all selections. paint
 * computes cols, gridTop and viewHeight, which update, ensureVisible and handleTouch then rely on.
 * setupButtons swaps the three soft buttons whenever popupOpen changes.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class InventoryMenu extends MenuScene
{
	/**
	 * Item shown as icon and name above the grid; null skips the whole header.
	 */
	protected ItemData2 hdr;

	/**
	 * Template ids an item must match to be listed; it survives open, so a filter set earlier
	 * still applies.
	 */
	private int[] fIds = new int[0];

	protected Vector fItems = new Vector();

	protected Vector selections = new Vector();

	/**
	 * Side of one grid cell in pixels, used for layout, hit testing and scroll limits.
	 */
	protected int cell = 32;

	/**
	 * Recomputed in paint from w and pad; with w 180 and pad 5 it is (180-10)/32 = 5.
	 */
	protected int cols = 5;

	protected int pad = 5;

	protected int w = 180;

	protected int h = 180;

	/**
	 * Current scroll offset of the grid in pixels; update eases it toward scrollTarget.
	 */
	protected int idScl = 0;

	protected int scrollTarget = 0;

	/**
	 * Leftover fraction of the scroll step in sixteenths of a pixel, kept between 0 and 15.
	 */
	protected int scrollFrac = 0;

	protected int gridTop = 0;

	protected int viewHeight = 0;

	protected int contentHeight = 0;

	/**
	 * Pointer y and scroll offset captured on the first drag frame, so a drag scrolls relative to
	 * where it started.
	 */
	private int dragFrom = 0;

	private int dragStartScroll = 0;

	private boolean dragging = false;

	protected int cursor = 0;

	protected boolean popupOpen = false;

	/**
	 * Quantity being edited in the popup; it starts at the item's current selection or 1.
	 */
	protected int pPop = 1;

	protected ItemData2 pItem = null;

	private String menuLabel = "Menu";

	private MessageBox messageBox = new MessageBox();

	private boolean finished = false;

	protected String title = "Chọn vật phẩm";

	/**
	 * Cap on the summed amount of all selections; 0 or less means only each item's stackCount
	 * limits it.
	 */
	protected int maxTotal = 0;

	public final void open(ItemData2 itd)
	{
		// Resets cursor, scroll, popup and selections, then rebuilds the grid and the buttons for
		// the grid mode.
		this.hdr = itd;
		this.cursor = 0;
		this.idScl = 0;
		this.scrollTarget = 0;
		this.popupOpen = false;
		this.pPop = 1;
		this.pItem = null;
		this.finished = false;
		this.clearSelections();
		this.messageBox.hide();
		this.rebuildItems();
		this.setupButtons();
	}

	public final void setFilter(int[] itemIds)
	{
		// A null filter becomes empty, which leaves the grid with no items.
		this.fIds = (itemIds != null ? itemIds : new int[0]);
		this.rebuildItems();
	}

	private int totalSelected()
	{
		int total = 0;
		for (int i = 0; i < this.selections.size(); ++i)
		{
			total += ((ItemSlot)this.selections.elementAt(i)).amount;
		}
		return total;
	}

	public final void clearSelections()
	{
		// Clears each chosen item's countHidden and stackLimit before dropping the slots, so no
		// item keeps its selected marking.
		for (int i = 0; i < this.selections.size(); ++i)
		{
			ItemSlot slot = (ItemSlot)this.selections.elementAt(i);
			slot.item.countHidden = false;
			slot.item.stackLimit = 0;
		}
		this.selections.removeAllElements();
	}

	private void rebuildItems()
	{
		this.fItems.removeAllElements();
		Vector all = ItemList.items;
		if (all == null)
		{
			return;
		}
		for (int i = 0; i < all.size(); ++i)
		{
			ItemData2 itd = (ItemData2)all.elementAt(i);
			if (itd.simpleView && itd.stackCount > 0)
			{
				for (int j = 0; j < this.fIds.length; ++j)
				{
					if (itd.templateId == this.fIds[j])
					{
						this.fItems.addElement(itd);
						break;
					}
				}
			}
		}
		// Rows rounded up times cell height: 7 items in 5 columns give (7+4)/5 = 2 rows, 64
		// pixels.
		this.contentHeight = (this.fItems.size() + this.cols - 1) / this.cols * this.cell;
	}

	/**
	 * Matches by reference; an item not in selections yields 0.
	 */
	protected final int selectedAmount(ItemData2 itd)
	{
		for (int i = 0; i < this.selections.size(); ++i)
		{
			ItemSlot slot = (ItemSlot)this.selections.elementAt(i);
			if (slot.item == itd)
			{
				return slot.amount;
			}
		}
		return 0;
	}

	protected final int remainingAmount(ItemData2 itd)
	{
		return itd.stackCount - this.selectedAmount(itd);
	}

	protected void setAmount(ItemData2 itd, int amt)
	{
		if (itd == null)
		{
			return;
		}
		// Zero or less removes the item's slot, if any, and clears its markings.
		if (amt <= 0)
		{
			for (int i = 0; i < this.selections.size(); ++i)
			{
				ItemSlot slot = (ItemSlot)this.selections.elementAt(i);
				if (slot.item == itd)
				{
					this.selections.removeElementAt(i);
					break;
				}
			}
			itd.countHidden = false;
			itd.stackLimit = 0;
			return;
		}
		int maxAmt = itd.stackCount;
		// The budget left for this item excludes its own current amount: maxTotal 10 with 7
		// selected, 3 of them this item, leaves 6, so asking for 9 gives 6.
		if (this.maxTotal > 0)
		{
			int totalSelected = this.totalSelected();
			int currentSel = this.selectedAmount(itd);
			int remain = this.maxTotal - totalSelected + currentSel;
			if (remain < maxAmt)
			{
				maxAmt = remain;
			}
		}
		if (amt > maxAmt)
		{
			amt = maxAmt;
		}
		// A budget already used up leaves nothing to add: it removes the selection as 0 does.
		if (amt <= 0)
		{
			this.setAmount(itd, 0);
			return;
		}
		// Updates an existing slot in place so each item has at most one slot, otherwise appends a
		// new one.
		for (int i = 0; i < this.selections.size(); ++i)
		{
			ItemSlot slot = (ItemSlot)this.selections.elementAt(i);
			if (slot.item == itd)
			{
				slot.amount = amt;
				itd.countHidden = true;
				itd.stackLimit = amt;
				return;
			}
		}
		this.selections.addElement(new ItemSlot(itd, amt));
		itd.countHidden = true;
		itd.stackLimit = amt;
	}

	protected void setupButtons()
	{
		// The popup gets minus, OK and plus; the grid gets a menu button with no effect, select
		// (opens the popup) and back.
		if (this.popupOpen)
		{
			this.leftButton = new MenuButton("-", new DecrementAction(this, (byte)0));
			this.centerButton = new MenuButton("OK", new ConfirmAction4(this, (byte)0));
			this.rightButton = new MenuButton("+", new IncrementAction(this, (byte)0));
		}
		else
		{
			this.leftButton = new MenuButton(this.menuLabel, new NoOpAction3(this, (byte)0));
			this.centerButton = new MenuButton(Strings.selectLabel(), new OpenPopupAction(this, (byte)0));
			this.rightButton = new MenuButton(Strings.backLabel(), new ScreenKeysAction(this, (byte)0));
		}
	}

	public void paint(Graphics g)
	{
		// Clears any translation left by earlier drawing and restores a full-screen clip before
		// laying out the frame.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, 0, coreLG.GameCore.width, coreLG.GameCore.height);
		int px = coreLG.GameCore.width / 2 - this.w / 2;
		// The w by h frame is centred on screen and raised by 10 pixels.
		int py = coreLG.GameCore.height / 2 - this.h / 2 - 10;
		Screen.drawFrame(px, py, this.w, this.h, g);
		int cy = py + 8;
		int cx = coreLG.GameCore.width / 2;
		Fonts.titleFont.drawString(g, this.title, cx, cy, 2);
		cy += 16;
		cy = this.drawHeader(g, cy, cx);
		// Same column formula as handleTouch, with at least 4 columns; the two must agree for taps
		// to hit the drawn cells.
		this.cols = (this.w - (this.pad << 1)) / this.cell;
		if (this.cols < 4)
		{
			this.cols = 4;
		}
		int gridW = this.cols * this.cell;
		int gridX = px + (this.w - gridW) / 2;
		this.gridTop = cy;
		// The grid fills the frame from below the header down to 10 pixels above its bottom edge.
		this.viewHeight = py + this.h - this.gridTop - 10;
		g.setColor(2771562);
		g.fillRect(gridX - 2, this.gridTop - 2, gridW + 4, this.viewHeight + 4);
		// Clips to the grid and shifts by -idScl so only the scrolled part of the rows shows; both
		// are undone after the loop.
		g.setClip(gridX, this.gridTop, gridW, this.viewHeight);
		g.translate(0, -this.idScl);
		for (int i = 0; i < this.fItems.size(); ++i)
		{
			int col = i % this.cols;
			int row = i / this.cols;
			int ix = gridX + col * this.cell;
			int iy = this.gridTop + row * this.cell;
			ItemData2 itd = (ItemData2)this.fItems.elementAt(i);
			boolean sel = i == this.cursor;
			int selQty = this.selectedAmount(itd);
			this.remainingAmount(itd);
			this.drawCell(g, ix, iy, itd, sel, selQty);
		}
		g.translate(0, this.idScl);
		g.setClip(0, 0, coreLG.GameCore.width, coreLG.GameCore.height);
		// The popup is drawn after the grid so it sits over the cells, followed by the parent's
		// painting.
		if (this.popupOpen && this.pItem != null)
		{
			this.drawPopup(g, cx, coreLG.GameCore.height / 2);
		}
		super.paint(g);
	}

	/**
	 * Returns the y where the grid should start: 54 pixels lower with a header, unchanged without
	 * one.
	 */
	protected int drawHeader(Graphics g, int cy, int cx)
	{
		if (this.hdr == null)
		{
			return cy;
		}
		int iconX = cx - 8;
		int iconY = cy;
		g.setColor(3832504);
		g.fillRect(iconX - 4, iconY - 4, 24, 24);
		this.hdr.draw(g, iconX, iconY);
		cy += 22;
		Fonts.textFont.drawString(g, this.hdr.name, cx, cy, 2);
		cy += 14;
		String selText = "Da chon: " + this.totalSelected() + " vat pham";
		Fonts.textFont.drawString(g, selText, cx, cy, 2);
		cy += 18;
		return cy;
	}

	protected void drawCell(Graphics g, int x, int y, ItemData2 itd, boolean selected, int selQty)
	{
		// Centres the 16-pixel icon in the cell: (32-16)/2 = 8 pixels in.
		int iconX = x + (this.cell - 16) / 2;
		int iconY = y + (this.cell - 16) / 2;
		if (selected)
		{
			g.setColor(16767817);
			g.fillRect(x, y, this.cell, this.cell);
		}
		// Items with a selected amount get a fill behind the icon.
		if (selQty > 0)
		{
			g.setColor(5612786);
			g.fillRect(iconX, iconY, 16, 16);
		}
		itd.draw(g, iconX, iconY);
	}

	/**
	 * Draws a 150 by 60 box centred on cx, cy with the title and the current pPop.
	 */
	protected final void drawPopup(Graphics g, int cx, int cy)
	{
		int popW = 150;
		int popH = 60;
		int popX = cx - popW / 2;
		int popY = cy - popH / 2;
		Screen.drawFrame(popX, popY, popW, popH, g);
		Fonts.textFont.drawString(g, Strings.quantityTitle(), cx, cy - 15, 2);
		Fonts.textFont.drawString(g, this.pPop + " " + Strings.unitLabel(), cx, cy + 3, 2);
		// The arrows are drawn only when arrowImages has an element at index 3; they shift by
		// tick%3 in opposite directions.
		if (Battle.arrowImages != null && Battle.arrowImages.length > 3 && Battle.arrowImages[3] != null)
		{
			GameUtil.drawRegionClamped(g, Battle.arrowImages[3], 0, 0, 13, 11, 4, cx - 40 + coreLG.GameCore.tick % 3, cy + 5, 0);
			GameUtil.drawRegionClamped(g, Battle.arrowImages[3], 0, 0, 13, 11, 7, cx + 30 - coreLG.GameCore.tick % 3, cy + 5, 0);
		}
	}

	public void update()
	{
		super.update();
		// ease the scroll position toward its target
		if (this.idScl != this.scrollTarget)
		{
			int delta = this.scrollTarget - this.idScl << 2;
			this.scrollFrac += delta;
			this.idScl += this.scrollFrac >> 4;
			this.scrollFrac &= 15;
		}
		// Clamps both offsets to 0 through contentHeight-viewHeight, so drags and ensureVisible
		// cannot scroll past the last row.
		int maxScr = Math.max(0, this.contentHeight - this.viewHeight);
		if (this.idScl > maxScr)
		{
			this.idScl = maxScr;
		}
		if (this.idScl < 0)
		{
			this.idScl = 0;
		}
		if (this.scrollTarget > maxScr)
		{
			this.scrollTarget = maxScr;
		}
		if (this.scrollTarget < 0)
		{
			this.scrollTarget = 0;
		}
		// While the popup is open only its input is handled; grid keys and taps are ignored.
		if (this.popupOpen)
		{
			this.handlePopupInput();
			return;
		}
		this.handleKeys();
		this.handleTouch();
	}

	protected final void handleKeys()
	{
		// An empty grid ignores all keys, so the cursor index stays valid for fItems.
		int last = this.fItems.size() - 1;
		if (last < 0)
		{
			return;
		}
		if (coreLG.GameCore.keys[4])
		{
			// Each key flag is cleared on use, so one press moves the cursor once.
			coreLG.GameCore.keys[4] = false;
			if (this.cursor > 0)
			{
				--this.cursor;
			}
			this.ensureVisible();
		}
		if (coreLG.GameCore.keys[6])
		{
			coreLG.GameCore.keys[6] = false;
			if (this.cursor < last)
			{
				++this.cursor;
			}
			this.ensureVisible();
		}
		if (coreLG.GameCore.keys[2])
		{
			coreLG.GameCore.keys[2] = false;
			// Moving up or down a row happens only when the target index exists, so a short last
			// row cannot be entered from a column past its end.
			if (this.cursor >= this.cols)
			{
				this.cursor -= this.cols;
				this.ensureVisible();
			}
		}
		if (coreLG.GameCore.keys[8])
		{
			coreLG.GameCore.keys[8] = false;
			if (this.cursor + this.cols <= last)
			{
				this.cursor += this.cols;
				this.ensureVisible();
			}
		}
		// Key 1 on an item with no slot does nothing.
		if (coreLG.GameCore.keys[1])
		{
			coreLG.GameCore.keys[1] = false;
			if (this.cursor >= 0 && this.cursor < this.fItems.size())
			{
				ItemData2 item = (ItemData2)this.fItems.elementAt(this.cursor);
				if (item == null)
				{
					return;
				}
				// take one off the item's selection, dropping it at zero
				for (int i = 0; i < this.selections.size(); ++i)
				{
					ItemSlot slot = (ItemSlot)this.selections.elementAt(i);
					if (slot.item == item)
					{
						--slot.amount;
						item.stackLimit = slot.amount;
						if (slot.amount <= 0)
						{
							this.selections.removeElementAt(i);
							item.countHidden = false;
						}
						return;
					}
				}
			}
		}
	}

	private void ensureVisible()
	{
		// Scrolls just enough to show the cursor's row: cursor 12 with 5 columns is row 2,
		// spanning 64 to 96, so with viewHeight 80 and target 0 the target becomes 16.
		int row = this.cursor / this.cols;
		int iy = row * this.cell;
		int bot = iy + this.cell;
		if (iy < this.scrollTarget)
		{
			this.scrollTarget = iy;
		}
		else if (bot > this.scrollTarget + this.viewHeight)
		{
			this.scrollTarget = bot - this.viewHeight;
		}
	}

	protected final void handleTouch()
	{
		if (!coreLG.GameCore.hasPointer)
		{
			return;
		}
		// Rebuilds the grid position exactly as paint does, so hit tests match the drawn cells.
		int px = coreLG.GameCore.width / 2 - this.w / 2;
		int gw = this.w - (this.pad << 1);
		int gridCols = gw / this.cell;
		if (gridCols < 4)
		{
			gridCols = 4;
		}
		int actualGW = gridCols * this.cell;
		int gridX = px + (this.w - actualGW) / 2;
		if (coreLG.GameCore.pointerDragging)
		{
			if (!this.dragging)
			{
				this.dragStartScroll = this.idScl;
				this.dragFrom = coreLG.GameCore.pointerY;
				this.dragging = true;
			}
			// Dragging the pointer up gives a positive dy and scrolls the content further down the
			// list.
			int dy = this.dragFrom - coreLG.GameCore.pointerY;
			this.scrollTarget = this.dragStartScroll + dy;
		}
		if (coreLG.GameCore.pointerReleased)
		{
			this.dragging = false;
			int moved = Math.abs(coreLG.GameCore.pointerY - this.dragFrom);
			// A release counts as a tap only if it moved under 10 pixels and lies inside the
			// visible grid.
			if (moved < 10 && coreLG.GameCore.pointerX >= gridX && coreLG.GameCore.pointerX < gridX + actualGW && coreLG.GameCore.pointerY >= this.gridTop && coreLG.GameCore.pointerY < this.gridTop + this.viewHeight)
			{
				int relX = coreLG.GameCore.pointerX - gridX;
				// Adds idScl to turn screen y into content y: y 40 below gridTop with idScl 30 is
				// 70, row 2; with x 70 in, column 2, that gives index 12 in 5 columns.
				int relY = coreLG.GameCore.pointerY - this.gridTop + this.idScl;
				int col = relX / this.cell;
				int row = relY / this.cell;
				int idx = row * this.cols + col;
				if (idx >= 0 && idx < this.fItems.size())
				{
					// A tap on the cursor cell opens the popup; any other cell only moves the
					// cursor there.
					if (idx == this.cursor)
					{
						this.openPopup();
					}
					else
					{
						this.cursor = idx;
					}
				}
			}
		}
	}

	protected final void handlePopupInput()
	{
		if (this.pItem == null)
		{
			return;
		}
		// Key 4, or a tap in the 100-pixel square left of screen centre, decrements; key 6 or a
		// tap in the square right of centre increments; both can fire in one update.
		if (coreLG.GameCore.keys[4] || coreLG.GameCore.pointerReleased && coreLG.GameCore.isPointerIn(coreLG.GameCore.width / 2 - 100, coreLG.GameCore.height / 2 - 50, 100, 100))
		{
			coreLG.GameCore.keys[4] = false;
			this.decrementPopup();
		}
		if (coreLG.GameCore.keys[6] || coreLG.GameCore.pointerReleased && coreLG.GameCore.isPointerIn(coreLG.GameCore.width / 2, coreLG.GameCore.height / 2 - 50, 100, 100))
		{
			coreLG.GameCore.keys[6] = false;
			this.incrementPopup();
		}
	}

	protected void openPopup()
	{
		if (this.cursor >= 0 && this.cursor < this.fItems.size())
		{
			this.pItem = (ItemData2)this.fItems.elementAt(this.cursor);
			// Starts from the item's current selection so editing keeps what was chosen, or 1 for
			// a new item.
			this.pPop = this.selectedAmount(this.pItem);
			if (this.pPop <= 0)
			{
				this.pPop = 1;
			}
			this.popupOpen = true;
			this.setupButtons();
		}
	}

	protected void confirmPopup()
	{
		if (this.pItem != null)
		{
			// A pPop of 0 removes the item's selection via setAmount, and any amount above the
			// caps is cut down there.
			this.setAmount(this.pItem, this.pPop);
		}
		this.popupOpen = false;
		this.pItem = null;
		this.setupButtons();
	}

	/**
	 * Closes without calling setAmount, so selections stay unchanged.
	 */
	protected final void closePopup()
	{
		this.popupOpen = false;
		this.pItem = null;
		this.setupButtons();
	}

	protected final void incrementPopup()
	{
		if (this.pItem == null)
		{
			return;
		}
		// Same cap as setAmount, so the popup cannot show more than confirm would store.
		int maxAmt = this.pItem.stackCount;
		if (this.maxTotal > 0)
		{
			int ts = this.totalSelected();
			int ci = this.selectedAmount(this.pItem);
			int capacity = this.maxTotal - ts + ci;
			if (capacity < maxAmt)
			{
				maxAmt = capacity;
			}
		}
		if (this.pPop >= maxAmt)
		{
			return;
		}
		if (this.pPop < maxAmt)
		{
			++this.pPop;
		}
	}

	protected final void decrementPopup()
	{
		if (this.pItem == null)
		{
			return;
		}
		// Floors at 0 rather than 1, so confirming after decrementing to zero removes the
		// selection.
		--this.pPop;
		if (this.pPop < 0)
		{
			this.pPop = 0;
		}
	}
}
