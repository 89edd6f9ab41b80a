/*
 * Shows a 4-column grid of 12 cells, each drawn as a bobbing icon or the empty icon, with title
 * labels, an optional countdown, the player's coins and rank, and the particles shared through
 * GameScreen.particles. reset allocates the cell array, and update and paint index it directly, so
 * reset must run first. selectionMode decides whether the selected cell is highlighted and the
 * cursor responds, and which soft buttons rebuildMenu installs. Keys and taps move selectedIndex,
 * and tapping the already selected cell runs the center button's action.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class GridScreen extends Screen {
	public static GridScreen instance;
	/**
	 * Shared by every grid screen; update drops it once it runs out.
	 */
	public static CountdownTimer timer;
	/**
	 * Drawn one per line at the top of the grid; paint needs it non-null.
	 */
	public static String[] labels;
	public GridScreen subScreen;

	/**
	 * Sized cellCount and zeroed again by each reset.
	 */
	public int[] cellValues;
	public boolean selectionMode;
	public int selectedIndex;
	public BobbingIcon[] cells;
	private int cellCount;
	private int columns;
	private int cellSize;
	private int startX;
	private int startY;
	int usedCells;
	/**
	 * Counts update calls while animating, up to 20.
	 */
	int animTicks;
	boolean animating;

	public GridScreen() {
		this.cellCount = 12;
		this.cellValues = new int[this.cellCount];
		this.animTicks = 0;
		// Screens at least 240 wide get 50-pixel cells; narrower ones get 40.
		this.cellSize = GameCore.width >= 240 ? 50 : 40;
		this.columns = 4;
		// startX is the first column's center, so the grid is centered horizontally. For width 240
		// it is (240 - 200) / 2 + 25 = 45.
		this.startX = (GameCore.width - cellSize * columns) / 2 + cellSize / 2;
		// startY is the first row's center: 70 plus half a cell when the screen is not wider than
		// tall, else 40 plus half a cell. Widths under 200 override this to 25 + 20 = 45.
		this.startY = (GameCore.width <= GameCore.height ? 70 : 40) + cellSize / 2;
		if (GameCore.width < 200)
			startY = 25 + cellSize / 2;
		// selectionMode starts false, so the right button is set and the left one is not.
		rebuildMenu();
	}

	/**
	 * Must run again whenever selectionMode changes. In selection mode only the left undo button
	 * is set; otherwise only the right one is. The center select button is replaced every time.
	 */
	public final void rebuildMenu() {
		if (selectionMode) {
			super.leftButton = new MenuButton(Strings.getUndoText(), new CommandHandler(this));
		} else {
			super.leftButton = null;
		}
		centerButton = new MenuButton(Strings.getSelectText(), new GiftItemAction(this));
		if (!selectionMode) {
			rightButton = new MenuButton("Xong", new ClearProfileAction(this));
		} else {
			rightButton = null;
		}
	}

	public final void paint(Graphics graphics) {
		Assets.drawBackground(graphics);
		// Labels are stacked 20 pixels apart from y 5 and centered on the screen's middle.
		for (int i = 0; i < labels.length; i++) {
			Fonts.titleFont.drawString(graphics, labels[i], GameCore.width / 2, 5 + i * 20, 3);
		}
		int column = 0;
		int row = 0;
		// The timer is painted before the grid, so the cells draw over it.
		if (GridScreen.timer != null)
			GridScreen.timer.paint(graphics);
		for (int cell = 0; cell < cellCount; cell++) {
			int cellX = startX + column * cellSize;
			int cellY = startY + row * cellSize;
			// The highlight is filled before the icon so the icon sits on top. It is a square 4
			// pixels wider than the empty icon and centered on the cell.
			if (cell == selectedIndex && !selectionMode) {
				graphics.setColor(3374591);
				graphics.fillRect(cellX - 2 - Icons.emptyIcon.getWidth() / 2, cellY - 2 - Icons.emptyIcon.getWidth() / 2, Icons.emptyIcon.getWidth() + 4, Icons.emptyIcon.getWidth() + 4);
			}
			if (cells[cell] != null)
				cells[cell].draw(graphics, cellX, cellY);
			else
				graphics.drawImage(Icons.emptyIcon, cellX, cellY, 3);
			// column wraps at columns and advances row, so cell 5 lands at column 1, row 1.
			column++;
			if (column == columns) {
				row++;
				column = 0;
			}
		}
		PlayerData myInfo = TerrainMidlet.myInfo;
		// The footer shows coins and rank, left-aligned, one row height plus 20 pixels above the
		// bottom edge.
		Fonts.titleFont.drawString(graphics, (new StringBuffer()).append(GameUtil.formatDecimal(myInfo.coins)).append(" ").append(Strings.getGoldSuffix()).append(" - ").append(GameUtil.formatDecimal(myInfo.rank)).append(" ").append(Strings.getPointsSuffix()).toString(), 5, GameCore.height - Screen.rowHeight - 20, 0);
		// Particles are drawn after the grid so they appear above the cells.
		for (int i = 0; i < GameScreen.particles.size(); i++)
			((Effect)GameScreen.particles.elementAt(i)).paint(graphics);
		// Runs last, so whatever the base screen draws lands over the grid.
		super.paint(graphics);
	}

	public final void update() {
		// An animation lasts 20 update calls, after which animTicks restarts at 0.
		if (animating) {
			animTicks++;
			if (animTicks == 20) {
				animTicks = 0;
				animating = false;
			}
		}
		if (GridScreen.timer != null) {
			GridScreen.timer.tick();
			// The timer is dropped once seconds goes negative, which also stops paint from drawing
			// it.
			if (GridScreen.timer.seconds < 0)
				GridScreen.timer = null;
		}
		for (int i = 0; i < 12; i++)
			if (cells[i] != null)
				cells[i].tick();
		for (int i = 0; i < GameScreen.particles.size(); i++)
			((Effect)GameScreen.particles.elementAt(i)).update();
	}

	public final void reset() {
		// A fresh vector replaces the shared field, so earlier particles vanish for every reader
		// of GameScreen.particles.
		GameScreen.particles = new Vector<Effect>();
		cellValues = new int[cellCount];
		cells = new BobbingIcon[12];
		selectionMode = false;
		usedCells = 0;
		// Needed because selectionMode was just cleared.
		rebuildMenu();
		// Enters this screen, passing the screen that was showing at the time.
		super.enter(GameCore.currentScreen);
	}

	public final void handleInput() {
		super.handleInput();
		if (!selectionMode) {
			if(GameCore.keyPressed[4])
	            {
	                // Each key flag is cleared once handled, so one press moves the cursor only
	                // once.
	                GameCore.keyPressed[4] = false;
	                // Left and right wrap across the whole grid: left from 0 goes to 11, and right
	                // from 11 goes to 0.
	                selectedIndex--;
	                if(selectedIndex < 0)
	                    selectedIndex = cellCount - 1;
	            }
	            if(GameCore.keyPressed[6])
	            {
	                GameCore.keyPressed[6] = false;
	                selectedIndex++;
	                if(selectedIndex > cellCount - 1)
	                    selectedIndex = 0;
	            }
	            if(GameCore.keyPressed[8])
	            {
	                GameCore.keyPressed[8] = false;
	                // Down moves a full row but clamps at the last cell: 10 + 4 = 14 becomes 11.
	                selectedIndex += columns;
	                if(selectedIndex > cellCount - 1)
	                    selectedIndex = cellCount - 1;
	            }
	            if(GameCore.keyPressed[2])
	            {
	                GameCore.keyPressed[2] = false;
	                // Up clamps at the first cell instead of wrapping: 2 - 4 becomes 0.
	                selectedIndex -= columns;
	                if(selectedIndex < 0)
	                    selectedIndex = 0;
	            }
			if (GameCore.pointerReleased) {
				// A tap outside the grid selects nothing.
				if (!GameCore.isPointerIn(startX - cellSize / 2, startY - cellSize / 2, cellSize * columns, cellSize * cellCount / columns))
                    return;
				// map the touch position to a cell index
				// A tap maps to row * columns + column. With startX 45 and size 50, x 100 is
				// column (100 - 45 + 25) / 50 = 1. Inside the grid it is within 0..cellCount - 1.
				int i = (GameCore.pointerY - startY + cellSize / 2) / cellSize * columns + (GameCore.pointerX - startX + cellSize / 2) / cellSize;
                // A tap on the cell that is already selected activates it; a tap elsewhere only
                // moves the selection.
                if(i == selectedIndex && centerButton != null)
                    centerButton.action.perform();
                selectedIndex = i;
			}
		}
	}

	/**
	 * Returns the first cell showing the icon iconId, or null if none does.
	 */
	public final BobbingIcon cellAt(int iconId) {
		// Empty cells are skipped, and the lowest matching index wins.
		for (int i = 0; i < cells.length; i++)
			if (cells[i] != null && cells[i].iconId == iconId)
				return cells[i];
		return null;
	}
}
