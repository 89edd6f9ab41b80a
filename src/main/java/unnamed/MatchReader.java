package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import coreLG.GameCore;

/**
 * The match's messages (MessageReader hands them over): the map and its images, the start, the
 * turns, the other players' shots and moves, hit points, mines and the result. They run on the
 * connection's thread, which waits in GameScreen.waitForTurn while a shot or a fall plays.
 */
final class MatchReader {
    private MatchReader() {
    }

    /**
     * Each case reads its fields in wire order. A command not listed here is ignored.
     */
    static void read(byte command, DataInputStream in) throws IOException {
        switch (command) {
        case MessageReader.MAP_DATA:
            readMap(in);
            break;
        case MessageReader.MAP_IMAGE:
            byte type = in.readByte();
            // The PNG bytes follow their length as an int.
            byte[] png = new byte[in.readInt()];
            in.readFully(png);
            GameScreen.mapManager.onImageLoaded(type, Image.createImage(png, 0, png.length));
            break;
        case MessageReader.MATCH_START:
            readStart(in);
            break;
        case MessageReader.TURN:
            PlayerManager.setNextPlayer(in.readByte());
            GameScreen.setWind(in.readShort(), in.readShort());
            break;
        case MessageReader.SHOT:
            byte shooter = in.readByte();
            // Java evaluates arguments left to right, so the reads here and on the next line
            // follow the wire order. The shooter is placed at the server's position before the
            // shot starts.
            PlayerManager.teleportPlayer(shooter, in.readShort(), in.readShort());
            PlayerManager.players[shooter].shoot(in.readShort(), in.readByte(), in.readByte());
            // Blocks this thread while the shot plays, so later messages such as hit points apply
            // after it.
            GameScreen.waitForTurn();
            break;
        case MessageReader.MOVE:
            PlayerManager.setLastPosition(in.readByte(), in.readShort(), in.readShort());
            break;
        case MessageReader.HP:
            byte seat = in.readByte();
            Player player = PlayerManager.players[seat];
            player.hp = in.readInt();
            // Only a player who is still active is deactivated, and only when its hit points have
            // reached 0 or less.
            if (player.hp <= 0 && player.active) {
                player.alive = false;
                GameScreen.deactivatePlayer(seat);
            }
            break;
        case MessageReader.RESULT:
            GameScreen.instance.showResult(in.readByte(), in.readInt());
            GameScreen.waitForTurn();
            break;
        case MessageReader.MINE:
            boolean off = in.readBoolean();
            // Id and position are on the wire in both cases, so they are read even when the mine
            // goes off.
            Target mine = new Target(in.readByte(), in.readShort(), in.readShort());
            if (off) {
                // A mine that goes off is matched to its effect by id alone.
                GameScreen.finishEffect(mine.id);
            } else {
                GameScreen.addEffect(mine);
            }
            break;
        }
    }

    /**
     * The map record (id, kind, speed, level, extra, boundary), the indestructible object types and
     * the map data; MapManager then asks for the missing images and says map-ready.
     */
    private static void readMap(DataInputStream in) throws IOException {
        byte id = in.readByte();
        short[] settings = new short[5];
        for (int i = 0; i < settings.length; i++) {
            settings[i] = in.readShort();
        }
        // The count is a byte, and the short ids follow it.
        MapManager.ids = new short[in.readByte()];
        for (int i = 0; i < MapManager.ids.length; i++) {
            MapManager.ids[i] = in.readShort();
        }
        // The length is a short, so the map data holds at most 32767 bytes.
        byte[] data = new byte[in.readShort()];
        in.readFully(data);
        MapManager.records.addElement(new MapEntry(data, id, settings));
        if (GameScreen.instance == null) {
            GameScreen.instance = new GameScreen();
        }
        GameScreen.clearMapObjects();
        MainScreen.waitingForMap = true;
        GameCore.showLoading(Strings.loadingText());
        GameScreen.mapManager.loadMap(id);
    }

    /**
     * The start: turn seconds, the seats (into the room's roster) and the bosses (in the room's boss
     * type), then my items; the match screen opens over the room.
     */
    private static void readStart(DataInputStream in) throws IOException {
        byte seconds = in.readByte();
        int count = in.readByte();
        short[] x = new short[count];
        short[] y = new short[count];
        int[] hp = new int[count];
        Vector seats = Battle.instance.playerList;
        for (int i = 0; i < count; i++) {
            // Seats are replaced in place, so playerList must already hold at least count rows, or
            // setElementAt throws.
            seats.setElementAt(readSeat(in, (PlayerData) seats.elementAt(i), x, y, hp, i), i);
        }
        short[] bossX = new short[in.readByte()];
        short[] bossY = new short[bossX.length];
        // The boss list is rebuilt on every start.
        Battle.instance.bossList.removeAllElements();
        int[] bossHp = new int[bossX.length];
        for (int i = 0; i < bossX.length; i++) {
            Battle.instance.bossList.addElement(readSeat(in, null, bossX, bossY, bossHp, i));
        }
        // For example, 4 seats and 2 bosses give a slotCount of 6 and a bossSlotCount of 4.
        PlayerManager.slotCount = count + bossX.length;
        PlayerManager.bossSlotCount = count;
        GameScreen.instance.startMatch(seconds, x, y, hp, 0);
        if (bossX.length > 0) {
            GameScreen.playerManager.spawnBosses(bossX, bossY);
        }
        int[] items = new int[in.readByte()];
        for (int i = 0; i < items.length; i++) {
            // Item ids come as signed bytes.
            items[i] = in.readByte();
        }
        PlayerManager.players[GameScreen.currentPlayerIndex].itemIds = items;
        GameScreen.instance.switchTo(Battle.instance);
    }

    /** One seat: id (-1 empty), name, character, stand-in or not, place, hit points; the room's row is kept for the same player. */
    private static PlayerData readSeat(DataInputStream in, PlayerData row, short[] x, short[] y, int[] hp, int i) throws IOException {
        int id = in.readInt();
        // A different player, or no row at all, gets a fresh row. A kept row keeps the fields this
        // message does not carry.
        if (row == null || row.databaseId != id) {
            row = new PlayerData();
            row.databaseId = id;
        }
        row.name = in.readUTF();
        row.characterType = in.readByte();
        row.isBot = in.readBoolean();
        x[i] = in.readShort();
        y[i] = in.readShort();
        // Hit points go both into the row and into the array for startMatch.
        row.hp = hp[i] = in.readInt();
        return row;
    }
}
