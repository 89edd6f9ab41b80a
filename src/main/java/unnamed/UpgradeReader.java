package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/**
 * The server's answers about upgrades (MessageReader's commands 30 to 39): characters, the lucky
 * wheel, ability points, item icons, gem slots, collections and the card pick. Runs on the
 * connection's thread, like the rest of the reader.
 */
final class UpgradeReader {
    private UpgradeReader() {
    }

    /**
     * A command not listed here reads nothing from the stream.
     */
    static void read(byte command, DataInputStream in) throws IOException {
        switch (command) {
        case MessageReader.CHARACTERS:
            readCharacters(in);
            break;
        case MessageReader.WHEEL:
            readWheel(in);
            break;
        case MessageReader.ABILITY:
            readAbility(in);
            break;
        case MessageReader.ITEM_ICON:
            byte type = in.readByte();
            short id = in.readShort();
            // The image bytes are read whatever the type, so the next message starts at the right
            // place. Only type 1 is kept.
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            if (type == 1) {
                Image icon = Image.createImage(png, 0, png.length);
                ItemIcons.put(id, icon);
                if (Hero.instance != null) {
                    Hero.instance.setItemImage(id, icon);
                }
                ItemList.setIcon(id, icon);
            }
            break;
        case MessageReader.SLOT_COST:
            int item = in.readInt();
            int feeXu = in.readInt();
            int feeLuong = in.readInt();
            int rate = in.readByte();
            int maxSlots = in.readByte();
            // Read before the target check so the stream is consumed. An answer for an item no
            // longer on screen is dropped.
            ItemRequirement[] needs = readRequirements(in);
            ItemData2 target = SlotPurchaseScreen.INSTANCE.getTarget();
            if (target != null && target.value == item) {
                SlotPurchaseScreen.INSTANCE.setCost(feeXu, feeLuong, rate, maxSlots, needs);
            }
            break;
        case MessageReader.SLOT_RESULT:
            // The item id is read only to reach the fields after it.
            in.readInt();
            boolean ok = in.readBoolean();
            String text = in.readUTF();
            setMoney(in);
            SlotPurchaseScreen.INSTANCE.setResult(ok, text);
            break;
        case MessageReader.COLLECTIONS:
            readCollections(in);
            break;
        case MessageReader.UPGRADE_COST:
            int collection = in.readInt();
            int costXu = in.readInt();
            int costLuong = in.readInt();
            UpgradeScreen.instance.setCost(collection, costXu, costLuong, readRequirements(in));
            break;
        case MessageReader.CARD_PICK:
            readCardPick(in);
            break;
        case MessageReader.LEVELS:
            readLevels(in);
            break;
        case MessageReader.CARD:
            int index = in.readByte();
            BobbingIcon card = GridScreen.instance.cells[index];
            if (card == null) {
                card = GridScreen.instance.cells[index] = new BobbingIcon();
            }
            GridScreen.instance.cellValues[index] = -1;
            card.state = in.readByte();
            card.iconId = in.readShort();
            card.label = in.readUTF();
            setMoney(in);
            card.armed = true;
            card.animating = true;
            break;
        }
    }

    /** The balances that follow a purchase: xu, then lượng. */
    private static void setMoney(DataInputStream in) throws IOException {
        // Java evaluates arguments left to right, so xu is read before lượng.
        TerrainMidlet.myInfo.setMoney(in.readInt(), in.readInt());
    }

    private static ItemRequirement[] readRequirements(DataInputStream in) throws IOException {
        // The count is one signed byte.
        ItemRequirement[] needs = new ItemRequirement[in.readByte()];
        for (int i = 0; i < needs.length; i++) {
            int id = in.readInt();
            String name = in.readUTF();
            needs[i] = new ItemRequirement(id, name, in.readShort());
        }
        return needs;
    }

    /** The equipment catalogue must exist before characters or cards look items up in it. */
    private static void needCatalogue() {
        if (ItemSet.groups == null) {
            ItemSet.setGroups(new Vector());
        }
    }

    /**
     * The characters: the one just chosen (-1 for none), the balances, and for each of the ten
     * whether it is owned, its prices in xu and lượng (-1 none), its level and base stat. Opens the
     * character screen, or refreshes it, or ends it with the choice.
     */
    private static void readCharacters(DataInputStream in) throws IOException {
        int chosen = in.readByte();
        setMoney(in);
        // Allocated once. The other slot arrays are expected to exist already.
        if (SlotSelectScreen.slotLevels == null) {
            SlotSelectScreen.slotLevels = new byte[10];
            SlotSelectScreen.slotBaseStats = new byte[10];
        }
        for (int i = 0; i < 10; i++) {
            SlotSelectScreen.slotLocked[i] = in.readByte();
            SlotSelectScreen.slotCost[i] = in.readInt();
            SlotSelectScreen.slotPrice[i] = in.readInt();
            SlotSelectScreen.slotLevels[i] = in.readByte();
            SlotSelectScreen.slotBaseStats[i] = in.readByte();
        }
        // The catalogue must exist before the screen is created or confirmed.
        needCatalogue();
        if (SlotSelectScreen.instance == null) {
            SlotSelectScreen.instance = new SlotSelectScreen();
        }
        SlotSelectScreen screen = SlotSelectScreen.instance;
        // A choice of 0 or more ends the screen. -1 refreshes it if shown, or else opens it over
        // the current screen.
        if (chosen >= 0) {
            TerrainMidlet.myInfo.characterType = (byte) chosen;
            GameCore.closeDialog();
            screen.confirmSelection();
        } else if (GameCore.currentScreen == screen) {
            screen.refreshButtons();
        } else {
            GameCore.closeDialog();
            screen.enter(GameCore.currentScreen);
        }
    }

    /**
     * The level rewards: for each entry its id, the level it needs, whether its reward is still to
     * take and whether it was taken, its lines of text, its reward item, an optional item shown at
     * the top, and its rows (icon id, text, amount). Opens ScrollMenuScreen over the screen it came
     * from, or refreshes it.
     */
    private static void readLevels(DataInputStream in) throws IOException {
        if (ScrollMenuScreen.instance == null) {
            ScrollMenuScreen.instance = new ScrollMenuScreen();
        }
        ScrollMenuScreen screen = ScrollMenuScreen.instance;
        screen.items.removeAllElements();
        // A count of zero or less leaves the list empty.
        for (int n = in.readByte(); n > 0; n--) {
            GameData entry = new GameData();
            entry.slotIndex = in.readByte();
            entry.level = in.readInt();
            entry.locked = in.readBoolean();
            entry.enabled = in.readBoolean();
            entry.descriptions = new String[in.readByte()];
            for (int i = 0; i < entry.descriptions.length; i++) {
                entry.descriptions[i] = in.readUTF();
            }
            // Holds the text height at 18 px per line: three lines give 54.
            entry.price = entry.descriptions.length * 18; // the level line and the rewards sit below the text
            entry.primaryModel = readLevelItem(in);
            // A boolean flag tells whether the optional top item follows.
            entry.secondaryModel = in.readBoolean() ? readLevelItem(in) : null;
            int rows = in.readByte();
            entry.images = new Image[rows];
            entry.labels = new String[rows];
            entry.names = new String[rows];
            for (int i = 0; i < rows; i++) {
                entry.images[i] = ItemIcons.getImage(in.readShort());
                entry.labels[i] = in.readUTF();
                entry.names[i] = in.readUTF();
            }
            screen.addItem(entry);
        }
        // Resets the selection when the list shrank, including to empty.
        if (screen.selectedIndex >= screen.items.size()) {
            screen.selectedIndex = 0;
        }
        if (GameCore.currentScreen == screen) {
            screen.rebuildCommands();
        } else {
            GameCore.closeDialog();
            screen.enter(GameCore.currentScreen);
        }
    }

    /** An item of the level rewards: its template id (the icon, if loaded) and its name. */
    private static ItemData2 readLevelItem(DataInputStream in) throws IOException {
        ItemData2 item = new ItemData2();
        item.simpleView = true;
        item.icon = ItemIcons.getImage(in.readShort());
        item.name = in.readUTF();
        return item;
    }

    /**
     * 0 opens the wheel (balances); 1 is a spin: the balances after it, the ten prizes and the one
     * won. The reader waits until the wheel stops, so what comes next follows the prize. 2 refuses
     * the spin with a message.
     */
    private static void readWheel(DataInputStream in) throws IOException {
        byte kind = in.readByte();
        if (kind == 0) {
            setMoney(in);
            GameCore.closeDialog();
            WheelScreen.current = new WheelScreen();
            WheelScreen.current.activate(GameCore.currentScreen);
        } else if (kind == 1) {
            // The balances are held back until the wheel has stopped.
            int xu = in.readInt();
            int luong = in.readInt();
            Vector rewards = new Vector();
            for (int i = 0; i < 10; i++) {
                Reward2 reward = new Reward2();
                reward.kind = in.readByte();
                reward.level = in.readByte();
                reward.amount = in.readInt();
                reward.prizeText = in.readUTF();
                rewards.addElement(reward);
            }
            int prize = in.readByte();
            // prepareSpin runs under the lock, so a notify sent when the wheel stops cannot come
            // before the wait begins. The 60 s limit resumes the reader even if nothing notifies.
            // An interrupt also just moves on.
            synchronized (SyncLock.lock) {
                WheelScreen.current.prepareSpin(rewards, prize);
                try {
                    SyncLock.lock.wait(60000);
                } catch (InterruptedException e) {
                }
            }
            // The shown balance changes only after the spin, so it does not give the prize away
            // early.
            TerrainMidlet.myInfo.setMoney(xu, luong);
        } else {
            GameCore.showMessage(in.readUTF());
            // Lets the player send another spin.
            WheelScreen.current.spinSent = false;
        }
    }

    /**
     * Ability points: 1 opens the screen, 0 answers an apply. Then the free points, the five base
     * stats, the level, the per cent towards the next, and the experience and what the next level
     * needs.
     */
    private static void readAbility(DataInputStream in) throws IOException {
        boolean open = in.readBoolean();
        PlayerData me = TerrainMidlet.myInfo;
        // The read order follows the method comment. The free points land in spriteFrame, and
        // level, per cent, experience and next need land in level, score, expiry and lastSeen.
        me.spriteFrame = in.readShort();
        for (int i = 0; i < 5; i++) {
            me.baseStats[i] = in.readShort();
        }
        me.level = in.readInt();
        me.score = in.readInt();
        me.expiry = in.readInt();
        me.lastSeen = in.readInt();
        if (AbilityScreen.instance == null) {
            AbilityScreen.instance = new AbilityScreen();
        }
        if (open) {
            GameCore.closeDialog();
            AbilityScreen.instance.enter(GameCore.currentScreen);
        } else if (GameCore.currentScreen == AbilityScreen.instance) {
            // An apply answer re-enters the screen, keeping its previous screen, to refresh the
            // values.
            AbilityScreen.instance.enter(AbilityScreen.instance.previousScreen);
        }
    }

    /**
     * The collections (command 55, sub 0), or -1 and an error text. Each: id, title, number of
     * cards, cards owned, stars, level, whether complete; per card owned, template id and stars;
     * the card names, the five flat and five per-cent bonuses and the descriptions.
     */
    private static void readCollections(DataInputStream in) throws IOException {
        int n = in.readByte();
        if (CollectionListScreen.instance == null) {
            return;
        }
        // A negative count means an error text follows instead of collections.
        if (n < 0) {
            CollectionListScreen.instance.setError(in.readUTF());
            return;
        }
        needCatalogue();
        ItemDef[] defs = new ItemDef[n];
        ItemTable[] tables = new ItemTable[n];
        for (int i = 0; i < n; i++) {
            ItemDef def = defs[i] = new ItemDef();
            def.id = in.readInt();
            def.title = in.readUTF();
            def.cardCount = in.readByte();
            def.ownedCount = in.readByte();
            def.stars = in.readByte();
            def.level = in.readByte();
            def.enabled = in.readBoolean();
            // The card arrays are sized per collection by its card count.
            def.owned = new boolean[def.cardCount];
            def.templateIds = new short[def.cardCount];
            def.cardStars = new byte[def.cardCount];
            ItemTable table = tables[i] = new ItemTable();
            table.def = def;
            table.names = new String[def.cardCount];
            for (int c = 0; c < def.cardCount; c++) {
                def.owned[c] = in.readBoolean();
                def.templateIds[c] = in.readShort();
                def.cardStars[c] = in.readByte();
                table.names[c] = in.readUTF();
            }
            // The five pairs arrive interleaved: a flat value, then a per-cent amount, for each
            // stat.
            table.values = new short[5];
            table.amounts = new short[5];
            for (int s = 0; s < 5; s++) {
                table.values[s] = in.readShort();
                table.amounts[s] = in.readShort();
            }
            table.labels = new String[in.readByte()];
            for (int l = 0; l < table.labels.length; l++) {
                table.labels[l] = in.readUTF();
            }
        }
        CollectionListScreen.instance.setData(defs, tables);
    }

    /** 1 opens the card pick (seconds, title lines); 0 ends it. */
    private static void readCardPick(DataInputStream in) throws IOException {
        if (in.readBoolean()) {
            int seconds = in.readByte();
            String[] labels = new String[in.readByte()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = in.readUTF();
            }
            GameCore.closeDialog();
            if (GridScreen.instance == null) {
                GridScreen.instance = new GridScreen();
            }
            GridScreen.labels = labels;
            // Each opening gets a fresh timer started from the given seconds.
            GridScreen.timer = new CountdownTimer();
            GridScreen.timer.setPendingSeconds((byte) seconds);
            GridScreen.timer.restart();
            GridScreen.instance.reset();
        } else {
            GridScreen.instance.previousScreen.show(); // back where the card pick opened (the room after a match)
        }
    }
}
