/*
 * Reads one server reply by its command byte and turns it into screen state: ranking, friend and
 * member lists share readPlayers and DialogScreen.instance, which newList renews unless that list
 * is already on screen. Missions, the profile and clans fill their own screens after closing any
 * dialog. Offers go through readOffer. Each case reads its fields in a fixed order that must match
 * the sender's exactly, or every later read is misaligned.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/**
 * The message reader's part for the lists and the social side: rankings, friends, icons, mail,
 * missions, the profile, clans, and the offers the server may send (MessageReader's commands 40-49).
 */
final class SocialReader {
    private SocialReader() {
    }

    /**
     * A command with no case here reads nothing and changes nothing.
     */
    static void read(byte command, DataInputStream in) throws IOException {
        ActionDispatcher screens = ActionDispatcher.getInstance();
        switch (command) {
        case MessageReader.RANKING: {
            // newList comes first, so a ranking opened from another screen gets a fresh list
            // screen, while a further page over the shown list reuses it.
            newList();
            byte kind = in.readByte();
            byte page = in.readByte();
            String title = in.readUTF();
            // The kind is passed negated, so kind 2 becomes -2.
            screens.showGroupDialog((byte) -kind, page, readPlayers(in), title);
            break;
        }
        case MessageReader.FRIENDS: {
            byte kind = in.readByte();
            // The result is inverted: shown is true when the list screen was already the current
            // screen.
            boolean shown = !newList();
            screens.showListDialog(readPlayers(in));
            // Set after the rows are shown, on whichever instance newList left in place.
            DialogScreen.instance.kind = kind;
            if (shown) {
                // Players found from a shown list: the list stays over its screen, and the new rows' icons are asked.
                DialogScreen.instance.enter(DialogScreen.instance.previousScreen);
            }
            break;
        }
        case MessageReader.ICON: {
            short id = in.readShort();
            // The length is a full int. readFully waits for every byte or throws EOFException.
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            ActionDispatcher.updateImage(id, Image.createImage(png, 0, png.length));
            break;
        }
        case MessageReader.MAIL: {
            Reward mail = new Reward();
            mail.senderId = in.readInt();
            mail.title = in.readUTF();
            mail.text = in.readUTF();
            screens.addEntry(mail);
            break;
        }
        case MessageReader.MISSIONS: {
            Vector missions = new Vector();
            // The count is a signed byte, so at most 127 missions come at once, and a zero or
            // negative count reads none; the same holds for clans and player rows.
            for (int n = in.readByte(); n > 0; n--) {
                Mission mission = new Mission();
                mission.id = in.readByte();
                mission.name = in.readUTF();
                mission.description = in.readUTF();
                mission.progress = in.readInt();
                mission.required = in.readInt();
                mission.completed = in.readBoolean();
                missions.addElement(mission);
            }
            GameCore.closeDialog();
            // A new mission screen is made on each reply, replacing any earlier one.
            MissionScreen.instance = new MissionScreen();
            MissionScreen.instance.setMissions(missions);
            MissionScreen.instance.show();
            break;
        }
        case MessageReader.PROFILE: {
            // Made once and reused; its fields and the player's own level and accessory are read
            // alternately, in the stream's order.
            if (AchievementScreen.instance == null) {
                AchievementScreen.instance = new AchievementScreen();
            }
            AchievementScreen profile = AchievementScreen.instance;
            PlayerData me = TerrainMidlet.myInfo;
            profile.title = in.readUTF();
            profile.rank = in.readInt();
            profile.totalPoints = in.readLong();
            profile.bestScore = in.readInt();
            me.level = in.readInt();
            profile.currentExp = in.readLong();
            profile.maxExp = in.readLong();
            profile.levelBase = in.readInt();
            profile.levelBonus = in.readInt();
            me.accessoryId = in.readShort();
            // The exp bar is 100 px wide and filled by score.
            me.score = profile.maxExp > 0 ? (int) (profile.currentExp * 100 / profile.maxExp) : 0;
            GameCore.closeDialog();
            profile.show();
            // The accessory's icon is asked for with the id just read, after the profile is on
            // screen.
            NetClient.getInstance().requestIcon(me.accessoryId);
            break;
        }
        case MessageReader.CLANS: {
            byte listType = in.readByte();
            Vector clans = new Vector();
            for (int n = in.readByte(); n > 0; n--) {
                ItemData clan = new ItemData();
                clan.id = in.readShort();
                clan.name = in.readUTF();
                clan.description = in.readUTF();
                clan.kind = in.readByte();
                clan.flags = in.readByte();
                clan.cost = in.readInt();
                clans.addElement(clan);
            }
            GameCore.closeDialog();
            // A new list is built each time, unlocked, and entered with Engine.instance as its
            // previous screen.
            ItemListScreen.instance = new ItemListScreen(0);
            ItemListScreen.instance.setItems(listType, clans);
            ItemListScreen.isLocked = false;
            ItemListScreen.instance.enter(Engine.instance);
            break;
        }
        case MessageReader.CLAN: {
            ItemData clan = new ItemData();
            clan.id = in.readShort();
            clan.name = in.readUTF();
            clan.code = in.readUTF();
            clan.cost = in.readInt();
            clan.level = in.readInt();
            clan.experience = in.readInt();
            clan.timestamp = in.readLong();
            clan.rank = in.readInt();
            clan.kind = in.readByte();
            clan.flags = in.readByte();
            clan.minValue = in.readInt();
            clan.maxValue = in.readInt();
            clan.title = in.readUTF();
            // Options and counts are parallel arrays sized by one signed byte; each option's text
            // is followed by its count.
            clan.options = new String[in.readByte()];
            clan.counts = new int[clan.options.length];
            for (int i = 0; i < clan.options.length; i++) {
                clan.options[i] = in.readUTF();
                clan.counts[i] = in.readInt();
            }
            GameCore.closeDialog();
            // The clan details go in a separate screen, mode 1, whose previous screen is the clan
            // list in ItemListScreen.instance, which stays as it was.
            ItemListScreen.pendingInstance = new ItemListScreen(1);
            ItemListScreen.pendingInstance.detailItem = clan;
            ItemListScreen.pendingInstance.enter(ItemListScreen.instance);
            break;
        }
        case MessageReader.MEMBERS: {
            // The page is read before newList here; newList reads nothing, so only the stream
            // order matters.
            byte page = in.readByte();
            newList();
            screens.showSelectionDialog(page, readPlayers(in));
            break;
        }
        case MessageReader.OFFER:
            readOffer(in.readByte(), in, screens);
            break;
        }
    }

    /**
     * A list opened from another screen gets a new list screen, since a list screen keeps the
     * commands of the first list it showed; a page or a search from a shown list reuses it.
     * True for a new one.
     */
    private static boolean newList() {
        // Reuse depends on identity: only when this exact instance is the current screen.
        if (GameCore.currentScreen == DialogScreen.instance) {
            return false;
        }
        DialogScreen.instance = new DialogScreen();
        return true;
    }

    /** What the server offers: a link to buy or download, a text message to send, a text, the hotline. */
    private static void readOffer(byte kind, DataInputStream in, ActionDispatcher screens) throws IOException {
        // An unknown kind reads nothing more.
        switch (kind) {
        case 0:
            // Java evaluates arguments left to right, so the two strings are read before the byte,
            // matching the stream.
            screens.showConfirm(in.readUTF(), in.readUTF(), in.readByte());
            break;
        case 1:
            screens.offerDownload(in.readUTF(), in.readUTF());
            break;
        case 2:
            screens.sendSms(in.readUTF(), in.readUTF());
            break;
        case 3:
            screens.sendSmsIfAllowed(in.readUTF(), in.readBoolean(), in.readUTF());
            break;
        case 4:
            screens.showTextInfo(in.readUTF());
            break;
        case 5:
            // Needs LoginScreen.instance to exist; the text replaces its status line.
            LoginScreen.instance.statusText = in.readUTF();
            break;
        }
    }

    /** A list of player rows, as rankings, friends and clan members send them. */
    private static Vector readPlayers(DataInputStream in) throws IOException {
        Vector players = new Vector();
        // Each row has thirteen fields in this order; rankings, friends and clan members all
        // depend on it.
        for (int n = in.readByte(); n > 0; n--) {
            PlayerData p = new PlayerData();
            p.databaseId = in.readInt();
            p.name = in.readUTF();
            p.rankIndex = in.readInt();
            p.levelIndex = in.readByte();
            p.level = in.readInt();
            p.score = in.readInt();
            p.skinName = in.readUTF();
            p.characterType = in.readByte();
            p.accessoryId = in.readShort();
            p.ready = in.readBoolean();
            p.title = in.readUTF();
            p.description = in.readUTF();
            p.deaths = in.readInt();
            players.addElement(p);
        }
        return players;
    }
}
