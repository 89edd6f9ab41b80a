package coreLG;

import static coreLG.Host.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Battle;
import unnamed.DialogScreen;
import unnamed.Engine;
import unnamed.GameUtil;
import unnamed.ItemInfo;
import unnamed.ItemGridScreen;
import unnamed.ItemListScreen2;
import unnamed.LoginScreen;
import unnamed.MenuButton;
import unnamed.PlayerData;

/** The rooms of an area against the stand-in: the list, joining, the room, invitations, kicking, leaving. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest {
    @BeforeClass
    public static void start() throws Exception {
        login();
    }

    @AfterClass
    public static void stop() throws Exception {
        stopServer();
    }

    /** Job 1: the first area's rooms open; refresh asks again, back returns to the areas. */
    @Test
    public void a_pickAnAreaShowsItsRoomsAndRefreshAndBackWork() throws Exception {
        press(FIRE);
        waitFor(() -> GameCore.currentScreen == ItemListScreen2.instance && GameCore.currentDialog == null);
        assertEquals(6, ItemListScreen2.entries.size());
        assertEquals(1, ItemListScreen2.instance.pageNumber);
        assertTrue("room 3 is locked", room(2).enabled);
        Object before = ItemListScreen2.entries;
        press(SOFT_LEFT);
        choose("Làm mới");
        waitFor(() -> ItemListScreen2.entries != before && GameCore.currentDialog == null);
        press(SOFT_RIGHT);
        waitFor(() -> GameCore.currentScreen == Engine.instance && GameCore.currentDialog == null);
        press(FIRE);
        waitFor(() -> GameCore.currentScreen == ItemListScreen2.instance && GameCore.currentDialog == null);
    }

    /** Job 2: a locked room wants its password; the room shows its seats; a free room makes me host. */
    @Test
    public void b_joinALockedRoomWithItsPasswordAndAFreeOne() throws Exception {
        select(2);
        press(FIRE);
        GameCore.messageScreen.textBox.setText("999");
        press(FIRE);
        waitFor(() -> "Sai mật khẩu phòng.".equals(LoginTest.shownText()));
        press(FIRE);
        press(FIRE);
        GameCore.messageScreen.textBox.setText("123");
        press(FIRE);
        Battle room = enterRoom();
        assertEquals("minh", seat(0).name);
        assertEquals(seat(0).databaseId, room.hostId);
        assertEquals(TerrainMidlet.myInfo.databaseId, seat(1).databaseId);
        leave();
        select(0);
        press(FIRE);
        enterRoom();
        assertEquals(TerrainMidlet.myInfo.databaseId, Battle.instance.hostId);
    }

    /** Job 3: the host sets bet, password, team size, name and map, and the room shows each. */
    @Test
    public void c_theHostSetsTheRoomUp() throws Exception {
        Battle room = Battle.instance;
        settings("Tiền cược");
        type("300");
        press(FIRE);
        ok("Tiền cược: 300 xu.");
        assertEquals(300, room.bet);
        settings("Mật khẩu phòng");
        type("abc");
        press(FIRE);
        ok("Đã đặt mật khẩu phòng.");
        assertTrue(room.locked);
        settings("Số người");
        choose("2 vs 2");
        ok("Phòng 2 vs 2.");
        assertEquals(4, room.maxPlayers);
        settings("Tên phòng");
        type("vui");
        press(FIRE);
        ok("Đã đổi tên phòng.");
        assertEquals("Phòng: vui", ItemListScreen2.statusText);
        press(SOFT_LEFT);
        choose("Chọn bản đồ"); // the map chooser: six maps, the middle one selected
        waitFor(() -> GameCore.currentScreen == ItemGridScreen.instance);
        press(RIGHT);
        press(LEFT);
        press(FIRE);
        ok("Bản đồ: Núi lửa.");
        assertEquals(3, room.mapId);
        ItemGridScreen maps = ItemGridScreen.instance; // the third map's cell, near its right edge: selected, then chosen
        waitFor(() -> SocialTest.get(maps, "scrollY").equals(SocialTest.get(maps, "scrollTarget")));
        int columns = (Integer) SocialTest.get(maps, "columns");
        int x = (Integer) SocialTest.get(maps, "gridX") + 2 % columns * 90 + 35, y = 2 / columns * 57 + 60 - (Integer) SocialTest.get(maps, "scrollY");
        tap(x, y);
        tap(x, y);
        ok("Bản đồ: Băng giá.");
        assertEquals(2, room.mapId);
        press(SOFT_RIGHT);
        enterRoom();
    }

    /** Job 6: the item picker over the room fills the match's four slots, by keys and by taps; "Bỏ chọn" empties them. */
    @Test
    public void ca_pickItemsForTheMatch() throws Exception {
        press(SOFT_LEFT);
        choose("Vật phẩm");
        press(RIGHT);
        press(SOFT_LEFT);
        press(FIRE);
        press(DOWN);
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        int x = (GameCore.width - (GameCore.largeLayout ? 164 : 80)) / 2 + 10;
        tap(x, 61); // the first item: selected, then chosen
        tap(x, 61);
        assertArrayEquals(new byte[] { 5, 5, 0, -1 }, Battle.instance.selection);
        SocialTest.drag(x, 100, 70); // the finger moves up 30 px: the list follows it
        assertEquals(30, SocialTest.get(SocialTest.get(Battle.instance, "itemPicker"), "scrollTarget"));
        press(SOFT_RIGHT);
        press(SOFT_LEFT);
        choose("Vật phẩm");
        press(FIRE);
        assertArrayEquals(new byte[] { -1, -1, -1, -1 }, Battle.instance.selection);
        press(SOFT_RIGHT);
    }

    /** Job 5: invite players from the list; an invitation that arrives is accepted, or refused while blocked. */
    @Test
    public void d_inviteFromTheListAndAcceptAnInvitation() throws Exception {
        invite("mai");
        invite("tuan");
        assertEquals("mai", seat(1).name);
        assertTrue("mai gets ready as she sits", seat(1).ready);
        assertEquals("tuan", seat(2).name);
        leave();
        GameUtil.saveByte("blockInvite", 1);
        assertEquals("invited to room 0/2 by lan", http("/invite?to=demo"));
        Thread.sleep(500);
        assertNull(GameCore.currentDialog);
        GameUtil.saveByte("blockInvite", 0);
        http("/invite?to=demo");
        waitFor(() -> GameCore.currentDialog != null);
        Battle.instance.requiredLevel = TerrainMidlet.myInfo.level + 1; // a room above my level: only its warning
        press(SOFT_LEFT);
        assertEquals(unnamed.Strings.levelWarningText(), LoginTest.shownText());
        press(FIRE);
        assertTrue(GameCore.currentScreen != Battle.instance && GameCore.currentDialog == null);
        http("/invite?to=demo");
        waitFor(() -> GameCore.currentDialog != null);
        press(SOFT_LEFT);
        enterRoom();
        assertEquals("lan", seat(0).name);
    }

    /** Job 3: ready toggles, chat lines show both ways, and without the bet's money no ready. */
    @Test
    public void e_readyChatAndTheBet() throws Exception {
        press(FIRE);
        waitFor(() -> Battle.instance.getLocalSlot().ready);
        waitFor(() -> Battle.instance.readyCooldown == 0);
        press(FIRE);
        waitFor(() -> !Battle.instance.getLocalSlot().ready);
        type("lan?");
        press(SOFT_LEFT);
        waitFor(() -> Battle.instance.chatLines.contains("lan: demo ơi, mình đây!"));
        assertEquals("demo: lan?", Battle.instance.chatLines.elementAt(0));
        leave();
        select(3);
        press(FIRE);
        enterRoom();
        press(FIRE);
        assertEquals(unnamed.Strings.notEnoughText(), LoginTest.shownText());
        assertTrue(!Battle.instance.getLocalSlot().ready);
        press(FIRE);
        leave();
    }

    /** Job 4: the host kicks a player, not a ready one; a kicked player is told and goes back to the list. */
    @Test
    public void f_kickAndBeKicked() throws Exception {
        select(0);
        press(FIRE);
        enterRoom();
        invite("mai");
        invite("tuan");
        press(SOFT_LEFT);
        choose("Kick..");
        choose("mai");
        assertEquals(unnamed.Strings.cannotKickReadyText(), LoginTest.shownText());
        press(FIRE);
        press(SOFT_LEFT);
        choose("Kick..");
        choose("tuan");
        waitFor(() -> seat(2).databaseId == -1);
        leave();
        select(1);
        press(FIRE);
        enterRoom();
        assertEquals("kicked", http("/kick?name=demo"));
        waitFor(() -> "demo đã bị chủ phòng mời ra khỏi phòng.".equals(LoginTest.shownText()));
        press(FIRE);
        waitFor(() -> GameCore.currentScreen == ItemListScreen2.instance);
    }

    /** Job 6: leaving the room goes back to the room list, asked anew. */
    @Test
    public void g_leaveTheRoom() throws Exception {
        select(0);
        press(FIRE);
        enterRoom();
        Object before = ItemListScreen2.entries;
        leave();
        waitFor(() -> ItemListScreen2.entries != before);
        assertEquals("nobody left in room 1", 0, room(0).subType);
    }

    private static ItemInfo room(int i) {
        return (ItemInfo) ItemListScreen2.entries.elementAt(i);
    }

    private static PlayerData seat(int i) {
        return (PlayerData) Battle.instance.playerList.elementAt(i);
    }

    private static void select(int row) throws Exception {
        waitFor(() -> GameCore.currentScreen == ItemListScreen2.instance && GameCore.currentDialog == null);
        while (ItemListScreen2.selectedIndex != row) {
            press(DOWN);
        }
    }

    private static Battle enterRoom() throws Exception {
        waitFor(() -> GameCore.currentScreen == Battle.instance && GameCore.currentDialog == null);
        return Battle.instance;
    }

    /** The entry of the open popup menu with this label: moved to, then chosen. */
    private static void choose(String label) throws Exception {
        waitFor(() -> GameCore.popupMenu.active);
        while (!label.equals(((MenuButton) GameCore.popupMenu.items.elementAt(GameCore.popupMenu.selected)).label)) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** An entry of the host's settings, from the room menu. */
    private static void settings(String label) throws Exception {
        waitFor(() -> GameCore.currentDialog == null);
        press(SOFT_LEFT);
        choose("Cài đặt phòng");
        choose(label);
    }

    /** From the room menu: the players to invite, then this one, then back to the room. */
    private static void invite(String name) throws Exception {
        press(SOFT_LEFT);
        choose("Mời bạn");
        waitFor(() -> GameCore.currentScreen == DialogScreen.instance && GameCore.currentDialog == null);
        while (!name.equals(((PlayerData) DialogScreen.instance.items.elementAt(DialogScreen.instance.selectedIndex)).name)) {
            press(DOWN);
        }
        press(SOFT_LEFT);
        waitFor(() -> (name + " đã vào phòng.").equals(LoginTest.shownText()));
        press(FIRE);
        press(SOFT_RIGHT);
        enterRoom();
    }

    /** Leaves through the room menu; the room list comes back, and then the server's new list (which selects row 0 again). */
    private static void leave() throws Exception {
        waitFor(() -> GameCore.currentDialog == null);
        Object before = ItemListScreen2.entries;
        press(SOFT_LEFT);
        choose("Rời phòng");
        waitFor(() -> GameCore.currentScreen == ItemListScreen2.instance && GameCore.currentDialog == null && ItemListScreen2.entries != before);
    }

    /** The server's message: seen, then closed. */
    private static void ok(String text) throws Exception {
        waitFor(() -> text.equals(LoginTest.shownText()));
        press(FIRE);
    }

    private static String http(String path) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new URL("http://localhost:" + httpPort + path).openStream(), "UTF-8")) {
            return in.nextLine();
        }
    }
}
