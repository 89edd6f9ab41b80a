package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/**
 * The bag: the player's items (ItemData2 rows from the server) in a grid under the five worn parts.
 * The centre key selects (ItemSelectHandler: wear or take off equipment, use an item whose text
 * starts with "Dùng", else read its text), or sends the chosen quantities (SoundFlushTask); the left
 * key opens the item menu (ItemMenuAction2); the right key leaves, asking to save changed equipment
 * (SaveCheckAction). The item screen that some callers name GameCanvas, Menu or SessionList is this
 * one. It also reads the item records of the shop and bag replies.
 */
public final class ItemList extends BaseScreen {
    /**
     * Set by the constructor, so the most recently built bag screen is the one setBag and the
     * static helpers update.
     */
    public static ItemList instance;
    public static Image[] icons;
    /** The open group of the bag, or null before the bag is opened. */
    public static EntryList current;
    /** Changes not yet sent to the server; cleared with current on disconnect. */
    public static Vector pending = new Vector();
    /** The bag as the server last sent it (ItemData2 rows). */
    public static Vector items = new Vector();

    /**
     * The instance ids (ItemData2.value) worn in the five parts, 0 for none: currentIds as the
     * server has them, savedIds as the player set them here. SaveAction sends savedIds.
     */
    public int[] currentIds = new int[5];
    public int[] savedIds = new int[5];
    /** Set when the player asks to choose quantities (ActionHandler). */
    public boolean confirmed;
    public boolean busy;
    /** Set to have the next MessageUtil skip reopening the bag once. */
    public boolean suppressNext;
    /** SoundFlushTask's count of the chosen items, and whether a stackable one was among them. */
    public int pendingCount;
    public boolean simpleUsed;
    /** The coins and stage that ResetProgressAction zeroes once it has asked for the reset. */
    public int coins, stage;

    /**
     * 160 pixels: eight columns of 20-pixel cells with keys, four of 40 with touch.
     */
    private static final int GRID_WIDTH = 160;
    /** The grid's visible height: whole rows, up to 80 pixels, as many as the screen leaves room for. */
    private final int gridHeight;
    /**
     * Index into items. refresh keeps it below items.size(), or 0 on an empty bag.
     */
    private int selectedIndex;
    /**
     * First visible grid row; refresh moves it so the selected row is always among the visible
     * ones.
     */
    private int topRow;
    /** 40-pixel cells for touch, 20 for keys (as the shop). */
    private final int cell = GameCore.touchScreen ? 40 : 20;
    private final InventoryMenu picker = new InventoryMenu();
    private final MenuButton menuButton = new MenuButton("Menu", new ItemMenuAction2(this));
    private final MenuButton selectButton = new MenuButton(Strings.selectLabel(), new ItemSelectHandler(this));
    private final MenuButton sendButton = new MenuButton("Gửi", new SoundFlushTask(this));
    private final MenuButton leaveButton = new MenuButton(Strings.backLabel(), new SaveCheckAction(this));

    static {
        // Three equipment icons, /item/equip0.png to /item/equip2.png, loaded once when the class
        // is first used.
        icons = new Image[3];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = Assets.load("/item/equip" + i + ".png");
        }
    }

    public ItemList() {
        // Registered first, so setBag finds this screen even when setBag is what built it.
        instance = this;
        title = "HÀNH TRANG";
        // Whole rows of what is left after the bar and 130 fixed pixels, at most 80. Keys, height
        // 320, barHeight 30: min(4, 8) = 4 rows.
        int rows = Math.min(80 / cell, (GameCore.height - barHeight - 130) / cell);
        // At least one row on a short screen, so gridHeight / cell is never 0 in refresh and
        // paint.
        gridHeight = Math.max(1, rows) * cell;
        // The panel is 170 wide and centred: 85 pixels each side, like the info strips.
        panelX = GameCore.width / 2 - 85;
        // 128 covers the 46 pixels above the grid and the three strips and balance line below it.
        panelHeight = gridHeight + 128;
        panelY = Math.max(0, (GameCore.height - barHeight - panelHeight) / 2);
        layoutPanel();
    }

    /** The bag from the server, with the worn ids; open shows it (the player asked for it). */
    public static void setBag(Vector bag, int[] worn, boolean open) {
        if (instance == null) {
            new ItemList();
        }
        ItemList screen = instance;
        // Taken before anything changes: whether the player is looking at the bag right now.
        boolean shown = GameCore.currentScreen == screen;
        // The static list is replaced, not merged; refresh below pulls the selection back into it.
        items = bag;
        for (int i = 0; i < 5; i++) {
            // An unsaved change of a part shown now survives a reload while its item is still here.
            boolean keep = shown && screen.savedIds[i] != screen.currentIds[i] && (screen.savedIds[i] == 0 || screen.find(screen.savedIds[i]) != null);
            if (!keep) {
                // Otherwise the server's id wins, dropping a change on a hidden screen or for an
                // item no longer in the bag.
                screen.savedIds[i] = worn[i];
            }
            // currentIds always follows the server, so a kept change still differs from it and
            // stays unsaved.
            screen.currentIds[i] = worn[i];
        }
        requestIcons(bag);
        screen.refresh();
        // Opened only when asked for and not already shown; a reload of the open bag only
        // refreshes.
        if (open && !shown) {
            GameCore.closeDialog();
            screen.show(GameCore.currentScreen);
        }
    }

    /** The save was done: the ids are worn now, in the player's record too; then the bag closes. */
    public void saved(int[] worn) {
        PlayerData me = TerrainMidlet.myInfo;
        for (int i = 0; i < 5; i++) {
            // Both arrays take the server's ids, so nothing is left unsaved.
            currentIds[i] = savedIds[i] = worn[i];
            // A worn id no longer in the bag writes template 0 into the record.
            ItemData2 item = find(worn[i]);
            me.equipSlots[me.characterType][i] = item == null ? 0 : item.templateId;
        }
        // The equipment is rebuilt only after the catalogue has been read into ItemSet.groups.
        if (ItemSet.groups != null) {
            me.buildEquipment();
        }
        leave();
    }

    public ItemData2 getSelectedItem() {
        Vector bag = items;
        // Null on an empty bag; an index past the end gives the last item.
        return bag.size() == 0 ? null : (ItemData2) bag.elementAt(Math.min(selectedIndex, bag.size() - 1));
    }

    /** Wears the item in its part (its category), or takes it off if it is worn. */
    public void equip(ItemData2 item) {
        // category is the part, 0 to 4. -1 (no part) or anything larger is refused with a message.
        int part = item.category;
        if (part < 0 || part >= 5) {
            GameCore.showMessage("Không thể trang bị vật phẩm này.");
            return;
        }
        // Choosing the worn item again takes it off (0); any other replaces the part's item. Only
        // savedIds changes until SaveAction.
        savedIds[part] = savedIds[part] == item.value ? 0 : item.value;
    }

    /** Drops the selected item, once the player agrees; the server's new bag reloads the list. */
    public void reload() {
        // Expects a non-empty bag. final, so the callback drops the item chosen now, even if the
        // selection moves meanwhile.
        final ItemData2 item = getSelectedItem();
        GameCore.confirm(Strings.dropLabel() + " " + item.name + "?", new Action() {
            public void run() {
                GameCore.showMessage(Strings.busyMessage());
                NetClient.getInstance().dropItem(item.value);
            }
        }, new DismissAction3());
    }

    /** Keeps the selection on an item and in view. */
    public void refresh() {
        int count = items.size();
        // A shrunk bag pulls the selection to its last item, or 0 when empty.
        if (selectedIndex >= count) {
            selectedIndex = count == 0 ? 0 : count - 1;
        }
        int cols = GRID_WIDTH / cell;
        int row = selectedIndex / cols;
        // With keys, 8 columns and 4 visible rows: index 37 is row 4, so topRow 0 becomes 4 - 4 +
        // 1 = 1.
        if (row < topRow) {
            topRow = row;
        } else if (row >= topRow + gridHeight / cell) {
            topRow = row - gridHeight / cell + 1;
        }
    }

    /** Leaves without saving: the equipment goes back to what the server has. */
    public void discard() {
        // Server ids overwrite the player's choices, so nothing unsaved carries into the next
        // opening.
        System.arraycopy(currentIds, 0, savedIds, 0, 5);
        leave();
    }

    /** Engine.selectState opens the quantity picker over the bag's stackable items. */
    public void setState(byte state) {
        if (state != Engine.selectState) {
            show();
            return;
        }
        Vector stackable = new Vector();
        for (int i = 0; i < items.size(); i++) {
            ItemData2 item = (ItemData2) items.elementAt(i);
            if (item.simpleView) {
                stackable.addElement(item);
            }
        }
        // The picker filters by template id; two rows of one template give the id twice.
        int[] ids = new int[stackable.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ((ItemData2) stackable.elementAt(i)).templateId;
        }
        picker.open(null);
        picker.setFilter(ids);
        GameCore.currentDialog = picker;
    }

    private void leave() {
        confirmed = false;
        // Closes any dialog, then goes back to the screen the bag came from, or to the main screen
        // when there is none.
        GameCore.closeDialog();
        (previousScreen != null ? previousScreen : Engine.instance).show();
    }

    private ItemData2 find(int value) {
        Vector bag = items;
        for (int i = 0; i < bag.size(); i++) {
            ItemData2 item = (ItemData2) bag.elementAt(i);
            if (item.value == value) {
                return item;
            }
        }
        return null;
    }

    private boolean isWorn(ItemData2 item) {
        for (int i = 0; i < 5; i++) {
            // The 0 test keeps empty parts from matching an item whose value is 0.
            if (savedIds[i] != 0 && savedIds[i] == item.value) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyChosen() {
        Vector bag = items;
        for (int i = 0; i < bag.size(); i++) {
            if (((ItemData2) bag.elementAt(i)).countHidden) {
                return true;
            }
        }
        return false;
    }

    public void update() {
        leftButton = menuButton;
        // No centre key on an empty bag; send replaces select while any item has countHidden set.
        centerButton = items.size() == 0 ? null : anyChosen() ? sendButton : selectButton;
        rightButton = leaveButton;
        super.update();
    }

    /** Arrows move the selection (left and right wrap); a tap selects, a tap on the selection selects it. */
    public void handleInput() {
        super.handleInput();
        int count = items.size();
        // Stops on an empty bag, which would also make the wrap below divide by zero.
        if (count == 0) {
            return;
        }
        int cols = GRID_WIDTH / cell;
        int before = selectedIndex;
        if (GameCore.keyPressed[4]) {
            GameCore.keyPressed[4] = false;
            // Left and right wrap through the whole list; adding count keeps the value
            // non-negative, so left from 0 gives count - 1.
            selectedIndex = (selectedIndex + count - 1) % count;
        }
        if (GameCore.keyPressed[6]) {
            GameCore.keyPressed[6] = false;
            selectedIndex = (selectedIndex + 1) % count;
        }
        if (GameCore.keyPressed[2]) {
            GameCore.keyPressed[2] = false;
            // Up and down move a whole row and stop at the edges; down refuses a cell past the
            // last item.
            if (selectedIndex >= cols) {
                selectedIndex -= cols;
            }
        }
        if (GameCore.keyPressed[8]) {
            GameCore.keyPressed[8] = false;
            if (selectedIndex + cols < count) {
                selectedIndex += cols;
            }
        }
        int gridX = GameCore.centerX - GRID_WIDTH / 2;
        int gridY = panelY + 46;
        // A release that moved under 10 pixels vertically is a tap, not a drag.
        if (GameCore.pointerReleased && Math.abs(GameCore.pointerDownY - GameCore.pointerY) < 10
                && GameCore.isPointerIn(gridX, gridY, GRID_WIDTH, gridHeight)) {
            // With keys (8 columns of 20), topRow 1 and a tap 25 down and 45 across: (1 + 1) * 8 +
            // 2 = 18.
            int index = (topRow + (GameCore.pointerY - gridY) / cell) * cols + (GameCore.pointerX - gridX) / cell;
            // A tap on the selected cell acts as the centre key; a tap past the last item does
            // nothing.
            if (index == selectedIndex && centerButton != null) {
                centerButton.action.run();
            } else if (index < count) {
                selectedIndex = index;
            }
        }
        if (selectedIndex != before) {
            refresh();
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
        Vector bag = items;
        int cx = GameCore.centerX;
        // The worn parts: five cells across the top of the panel.
        int wornY = panelY + 22;
        for (int i = 0; i < 5; i++) {
            // 20-pixel cells at 24-pixel steps: the five span cx - 58 to cx + 58.
            int wx = cx - 58 + i * 24;
            g.setColor(0x17393E);
            g.fillRect(wx, wornY, 20, 20);
            ItemData2 worn = savedIds[i] == 0 ? null : find(savedIds[i]);
            if (worn != null) {
                worn.draw(g, wx + 2, wornY + 2);
            }
        }
        int gridX = cx - GRID_WIDTH / 2;
        int gridY = panelY + 46;
        int cols = GRID_WIDTH / cell;
        g.setColor(0x3A7AB8);
        g.fillRect(gridX - 2, gridY - 2, GRID_WIDTH + 4, gridHeight + 4);
        ItemData2 selected = null;
        // Visible rows only: from topRow * cols to the end of the last visible row or of the bag.
        for (int i = topRow * cols; i < bag.size() && i < (topRow + gridHeight / cell) * cols; i++) {
            ItemData2 item = (ItemData2) bag.elementAt(i);
            int x = gridX + (i % cols) * cell;
            int y = gridY + (i / cols - topRow) * cell;
            // selected stays null when the selected item is out of view; refresh keeps it in view.
            if (i == selectedIndex) {
                selected = item;
                g.setColor(0xFFDB49);
                g.fillRect(x, y, cell, cell);
            }
            if (isWorn(item)) {
                g.setColor(0xE00000);
                g.drawRect(x + 1, y + 1, cell - 3, cell - 3);
            }
            // Icons are 16 pixels and centred: a 2-pixel margin in 20-pixel cells, 12 in 40.
            item.draw(g, x + (cell - 16) / 2, y + (cell - 16) / 2);
        }
        // The selected item's name, state and text on three strips, then the balances.
        int infoX = cx - 85;
        int textY = gridY + gridHeight + 6;
        g.setColor(0x24496D);
        for (int i = 0; i < 3; i++) {
            g.fillRoundRect(infoX, textY + i * 18, 170, 16, 6, 6);
        }
        if (selected == null) {
            Fonts.smallFont.drawString(g, Strings.emptyListMessage(), infoX + 6, textY + 1, 0);
        } else {
            Fonts.titleFont.drawString(g, selected.name + (selected.enhanceLevel > 0 ? " +" + selected.enhanceLevel : ""), infoX + 6, textY, 0);
            String state;
            if (selected.simpleView) {
                state = Strings.quantityTitle() + ": " + selected.stackCount;
            } else {
                // Not stackable: permanent, or the days left, with 0 or below shown as expired.
                state = selected.permanent ? "Vĩnh viễn" : selected.daysLeft > 0 ? selected.daysLeft + Strings.daysSuffix() : "Hết hạn sử dụng";
                if (isWorn(selected)) {
                    state += " - Đang mặc";
                }
            }
            Fonts.smallFont.drawString(g, state, infoX + 6, textY + 19, 0);
            g.setClip(infoX + 4, textY + 36, 162, 16);
            Fonts.smallFont.drawString(g, selected.description, infoX + 6, textY + 37, 0);
            g.setClip(0, 0, GameCore.width, GameCore.height);
        }
        PlayerData me = TerrainMidlet.myInfo;
        Fonts.normalFont.drawString(g, Strings.balanceLabel() + ": " + GameUtil.formatDecimal(me.coins) + " " + Strings.primaryCurrency()
                + " - " + GameUtil.formatDecimal(me.gems) + " " + Strings.secondaryCurrency(), cx, textY + 56, 2);
        drawButtons(g);
    }

    /** The simple items' icons: from the cache, or asked of the server (the image reply sets them). */
    public static void requestIcons(Vector list) {
        for (int i = 0; i < list.size(); i++) {
            ItemData2 item = (ItemData2) list.elementAt(i);
            if (item.simpleView) {
                if (ItemIcons.isLoaded(item.templateId)) {
                    item.icon = ItemIcons.getImage(item.templateId);
                } else {
                    // A miss is asked for again on every call until the image reply stores it.
                    NetClient.getInstance().requestItemIcon((byte) 1, item.templateId, (byte) -1);
                }
            }
        }
    }

    /** An icon arrived: every bag item of this template gets it. */
    public static void setIcon(int templateId, Image icon) {
        Vector bag = items;
        for (int i = 0; i < bag.size(); i++) {
            ItemData2 item = (ItemData2) bag.elementAt(i);
            if (item.templateId == templateId) {
                item.icon = icon;
            }
        }
    }

    /** A list of item records: a byte count, then the records. */
    public static Vector readItems(DataInputStream in) throws IOException {
        Vector list = new Vector();
        // Unsigned count, 0 to 255 records; 0 gives an empty list.
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            list.addElement(readItem(in));
        }
        return list;
    }

    /**
     * One item record: template id, instance id, name, text, xu and lượng prices (-1 none), days
     * left (-1 no end), permanent, stackable, icon index, part (-1 none), enhancement, count,
     * locked, five flat and five percent bonuses, and the gem sockets (-1 empty).
     */
    public static ItemData2 readItem(DataInputStream in) throws IOException {
        // Fields come in wire order; reading one out of order shifts every later field.
        ItemData2 item = new ItemData2();
        item.templateId = in.readShort();
        item.value = in.readInt();
        item.name = in.readUTF();
        item.description = in.readUTF();
        item.price = in.readInt();
        item.sellPrice = in.readInt();
        item.daysLeft = in.readByte();
        item.permanent = in.readBoolean();
        item.simpleView = in.readBoolean();
        // The record's icon index is kept in level.
        item.level = in.readShort();
        item.category = in.readByte();
        item.enhanceLevel = in.readByte();
        item.stackCount = in.readInt();
        item.locked = in.readBoolean();
        for (int i = 0; i < 5; i++) {
            item.flatBonuses[i] = in.readShort();
        }
        for (int i = 0; i < 5; i++) {
            item.percentBonuses[i] = in.readShort();
        }
        // The socket count is an unsigned byte; -1 marks an empty socket.
        item.gemIds = new int[in.readUnsignedByte()];
        for (int i = 0; i < item.gemIds.length; i++) {
            item.gemIds[i] = in.readShort();
        }
        return item;
    }

    /**
     * The equipment catalogue (ItemSet.groups): per character type its parts, per part its items
     * (template id, name, icon index, and the six sprite frames: source x, y, width, height, and
     * the draw offsets).
     */
    public static Vector readCatalogue(DataInputStream in) throws IOException {
        Vector groups = new Vector();
        for (int c = in.readUnsignedByte(); c > 0; c--) {
            EntryList group = new EntryList(in.readByte());
            group.entries = new Vector();
            for (int p = in.readUnsignedByte(); p > 0; p--) {
                ItemEntry entry = new ItemEntry();
                entry.kind = in.readByte();
                for (int n = in.readUnsignedByte(); n > 0; n--) {
                    short id = in.readShort();
                    String name = in.readUTF();
                    short level = in.readShort();
                    // Six frames of 8 bytes each: x and y as shorts, then width, height and the
                    // two offsets as signed bytes.
                    short[] srcX = new short[6], srcY = new short[6];
                    byte[] w = new byte[6], h = new byte[6], dx = new byte[6], dy = new byte[6];
                    for (int f = 0; f < 6; f++) {
                        srcX[f] = in.readShort();
                        srcY[f] = in.readShort();
                        w[f] = in.readByte();
                        h[f] = in.readByte();
                        dx[f] = in.readByte();
                        dy[f] = in.readByte();
                    }
                    ItemData2 item = new ItemData2(id, entry.kind, srcX, srcY, w, h, dx, dy, level, entry.kind);
                    item.name = name;
                    // The item's kind is set to the group's, after construction.
                    item.kind = group.kind;
                    entry.items.addElement(item);
                }
                group.entries.addElement(entry);
            }
            groups.addElement(group);
        }
        return groups;
    }
}
