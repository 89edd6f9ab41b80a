/*
 * Drives the logged-in client through its social screens by pressing keys, tapping and dragging
 * through the Host helpers. It checks screen fields, shown notices and what a second logged-in
 * connection receives. Tests run in name order and share state: the inbox left by one test is
 * counted by the next, and the profile's points include the mission reward claimed earlier. open
 * and choose walk the main menu and popup menu by label, and feed hands built messages straight to
 * a MessageReader. get reads private fields by reflection, and Peer speaks the framed, key-XORed
 * socket protocol to log in other players, send commands and read letters.
 */
package coreLG;

import static coreLG.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AchievementScreen;
import unnamed.CoinCounter;
import unnamed.DialogScreen;
import unnamed.Engine;
import unnamed.GameUtil;
import unnamed.InfoScreen;
import unnamed.ItemData;
import unnamed.ItemListScreen;
import unnamed.ListScreen;
import unnamed.LoginScreen;
import unnamed.MenuButton;
import unnamed.Message;
import unnamed.MessageReader;
import unnamed.MissionScreen;
import unnamed.NetClient;
import unnamed.PlayerData;
import unnamed.Reward;

/** Rankings, friends, mail, missions, the profile, gift code and card, clans, and the server's offers. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SocialTest {
    /**
     * Texts the emulator's message listener reports, with everything up to the last ": " cut off;
     * a link keeps its "://" because that colon is followed by a slash, not a space. Tests poll it
     * with contains for opened links and dialed numbers.
     */
    static final Vector<String> opened = new Vector<>();
    /**
     * A second player, logged in for the whole class, that sends letters to this client and reads
     * the ones the client sends back.
     */
    static Peer lan;

    @BeforeClass
    public static void start() throws Exception {
        login();
        org.microemu.app.ui.Message.addListener((level, title, text, e) -> opened.add(text.replaceAll(".*: ", "")));
        // Connecting also logs lan in, so b_ finds lan's friend row marked ready.
        lan = new Peer("lan", "lan123");
    }

    @AfterClass
    public static void stop() throws Exception {
        stopServer();
    }

    /** From the login on, before the profile is ever opened: the own clan's menu hides and shows its icon. */
    @Test
    public void a0_myOwnClansIconIsHiddenAndShownFromItsMenu() throws Exception {
        open("Bang hội");
        waitFor(() -> GameCore.currentScreen == ItemListScreen.instance && ItemListScreen.instance != null);
        Vector clans = (Vector) get(ItemListScreen.instance, "items");
        // Steps DOWN until the selected row is the clan "Rồng Lửa"; the loop does not end if no
        // such clan is listed.
        while (!"Rồng Lửa".equals(((ItemData) clans.elementAt((Integer) get(ItemListScreen.instance, "selectedIndex"))).name)) {
            press(DOWN);
        }
        // Opens the selected clan's detail screen, which is held in pendingInstance.
        press(SOFT_LEFT);
        waitFor(() -> GameCore.currentScreen == ItemListScreen.pendingInstance && ItemListScreen.pendingInstance != null
                && get(ItemListScreen.pendingInstance, "centerButton") != null); // the "Menu" key, set after the screen is shown
        // FIRE opens the detail's menu, whose two entries hide and show the clan icon beside the
        // player's name.
        press(FIRE);
        choose("Tháo ra");
        waitFor(() -> "Biểu tượng biệt đội Rồng Lửa đã ẩn bên tên bạn.".equals(LoginTest.shownText()));
        // One FIRE dismisses the notice and the next reopens the detail's menu for the opposite
        // entry.
        press(FIRE);
        press(FIRE);
        choose("Trang bị");
        waitFor(() -> "Biểu tượng biệt đội Rồng Lửa đã hiện bên tên bạn.".equals(LoginTest.shownText()));
        press(FIRE);
        // Two backs: from the detail to the clan list, then from the list to the main screen.
        press(SOFT_RIGHT);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void a_rankingsPageLeftAndRightAndTheAvatarsCome() throws Exception {
        open("Xếp hạng");
        press(SOFT_LEFT);
        // Both conditions are needed: the list screen must be current and no dialog may remain
        // over it.
        waitFor(() -> GameCore.currentScreen == DialogScreen.instance && GameCore.currentDialog == null);
        DialogScreen list = DialogScreen.instance;
        // DialogScreen serves several lists, told apart by mode: 0 here, 2 for friends in b_, 5
        // for clan members in g_.
        assertEquals(0, list.mode);
        // The first of two pages holds five rows; page 2 below holds three.
        assertEquals("Trang 1/2", list.title);
        assertEquals(5, list.items.size());
        assertEquals("tuan", name(list, 0));
        // Portraits arrive after the rows, so the test waits for the first one instead of
        // asserting it.
        waitFor(() -> ((PlayerData) list.items.elementAt(0)).portrait != null);
        // A 30 px drag upward, from y 150 to 120, at x 100.
        drag(100, 150, 120);
        assertEquals("the rows follow the finger up", 30, get(list, "targetScrollY"));
        waitFor(() -> (Integer) get(list, "scrollY") == 27); // eased there each frame, to within 3 px
        // RIGHT requests the next page and LEFT below goes back to the first.
        press(RIGHT);
        waitFor(() -> "Trang 2/2".equals(list.title) && list.items.size() == 3); // the title is set before the rows
        assertEquals("vy", name(list, 0));
        press(LEFT);
        waitFor(() -> "Trang 1/2".equals(list.title));
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void b_friendsShowWhoIsOnlineAndGetPrivateMessages() throws Exception {
        open("Bạn bè");
        waitFor(() -> GameCore.currentScreen == DialogScreen.instance && DialogScreen.instance.mode == 2);
        DialogScreen list = DialogScreen.instance;
        assertEquals("lan", name(list, 0));
        // The first friend is online and the second is not.
        assertTrue(((PlayerData) list.items.elementAt(0)).ready);
        assertFalse(((PlayerData) list.items.elementAt(1)).ready);
        // SOFT_LEFT on a friend opens a text box for a private message, and FIRE sends it.
        press(SOFT_LEFT);
        type("chaolan");
        press(FIRE);
        assertEquals("Đã gửi tin nhắn.", LoginTest.shownText());
        // The letter reaches lan's socket as "sender: text", with the client's own account as
        // sender.
        assertEquals("demo: chaolan", lan.mail());
        press(FIRE);
        // DOWN selects the second, offline friend for the next letter.
        press(DOWN);
        press(SOFT_LEFT);
        type("henmai");
        press(FIRE);
        // This player connects only now, so the letter sent while it was offline has to be kept
        // and delivered on its login.
        Peer hoa = new Peer("hoa", "hoa123");
        assertEquals("demo: henmai", hoa.mail());

        // Dismisses the sent notice, then opens the friends menu.
        press(FIRE);
        press(FIRE);
        // A search replaces the rows with the single match.
        choose("Tìm bạn");
        type("vy");
        press(FIRE);
        waitFor(() -> list.items.size() == 1 && GameCore.currentDialog == null);
        assertEquals("vy", name(list, 0));
        press(SOFT_RIGHT);
    }

    @Test
    public void c_mailIsReadRepliedAndRemoved() throws Exception {
        // Two letters arrive over the peer's socket, addressed by the client's database id.
        lan.send(71, TerrainMidlet.myInfo.databaseId, "thu1");
        lan.send(71, TerrainMidlet.myInfo.databaseId, "thu2");
        // The unread counter shows 2 on the main screen and the inbox list already holds both
        // letters before the inbox is opened.
        waitFor(() -> CoinCounter.instance.count == 2 && GameCore.elements.contains(CoinCounter.instance) && ListScreen.instance.menuItems.size() == 2);
        open("Tin nhắn");
        ListScreen inbox = ListScreen.instance;
        assertTrue(GameCore.currentScreen == inbox);
        assertFalse("the unread count is gone", GameCore.elements.contains(CoinCounter.instance));
        assertEquals(2, inbox.menuItems.size());
        // SOFT_LEFT reads the selected letter; the newer one, "thu2", comes first.
        press(SOFT_LEFT);
        assertEquals("thu2", LoginTest.shownText());
        // From the open letter SOFT_LEFT starts a reply to its sender.
        press(SOFT_LEFT);
        type("daxem");
        press(FIRE);
        assertEquals("demo: daxem", lan.mail());
        // The replied letter stays first in the list and is marked replied.
        assertTrue(((Reward) inbox.menuItems.elementAt(0)).replied);
        // Dismiss, open the inbox menu, then delete the selected letter, leaving only the older
        // one.
        press(FIRE);
        press(FIRE);
        choose("Xóa");
        assertEquals(1, inbox.menuItems.size());
        assertEquals("thu1", ((Reward) inbox.menuItems.elementAt(0)).text);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void ca_theInboxFollowsTheFinger() throws Exception {
        // Three more letters join the one that c_ left, giving four.
        for (String text : new String[] { "thu3", "thu4", "thu5" }) {
            lan.send(71, TerrainMidlet.myInfo.databaseId, text);
        }
        // maxScroll is four 40 px rows less the visible list height, the screen height minus 100;
        // the wait ends once the client holds all four letters.
        waitFor(() -> ListScreen.instance.maxScroll == 4 * 40 - (GameCore.height - 100));
        open("Tin nhắn");
        // A 30 px upward drag at x 60, which sets the scroll target to 30.
        drag(60, 150, 120);
        assertEquals("the letters follow the finger up", 30, get(ListScreen.instance, "scrollTarget"));
        press(SOFT_RIGHT);
    }

    @Test
    public void d_missionsShowProgressAndOnlyFinishedOnesAreClaimed() throws Exception {
        open("Nhiệm vụ");
        waitFor(() -> GameCore.currentScreen == MissionScreen.instance && MissionScreen.instance != null);
        MissionScreen screen = MissionScreen.instance;
        // The selection starts on the finished login mission; UP moves to an unfinished one at 2
        // of 10.
        assertEquals("Đăng nhập", screen.getSelectedMission().name);
        assertTrue(screen.getSelectedMission().completed);
        press(UP);
        assertEquals("Cao thủ", screen.getSelectedMission().name);
        assertEquals(2, screen.getSelectedMission().progress);
        assertEquals(10, screen.getSelectedMission().required);
        assertNull("no claim key", get(screen, "leftButton"));
        press(DOWN);
        // Back on the finished mission, SOFT_LEFT claims it; the screen comes back as a new
        // MissionScreen with a reward notice, which is why the wait compares instances.
        press(SOFT_LEFT);
        waitFor(() -> MissionScreen.instance != screen && LoginTest.shownText() != null);
        assertEquals("Nhận thưởng: +500 xu.", LoginTest.shownText());
        assertEquals("Kết bạn", MissionScreen.instance.getSelectedMission().name);
        press(FIRE);
        MissionScreen claimed = MissionScreen.instance;
        int last = ((Vector) get(claimed, "missions")).size() - 1;
        // Taps the last mission row, taking rows as 65 px high below a 40 px top and hitting 10 px
        // into the row; with three missions last is 2 and y = 40 + 130 + 10 = 180.
        tap(20, 2 * 20 + last * 65 + 10);
        assertEquals("Cao thủ", claimed.getSelectedMission().name);
        assertNull("no claim key on the unfinished mission tapped", get(claimed, "leftButton"));
        // With no claim key on screen, the claim request goes straight through NetClient, and the
        // server refuses it.
        NetClient.getInstance().sendMissionRequest((byte) 1, (byte) 4);
        waitFor(() -> "Nhiệm vụ chưa hoàn thành.".equals(LoginTest.shownText()));
        press(FIRE);
        press(SOFT_RIGHT);
    }

    @Test
    public void e_profileShowsTitleRankPointsAndLevel() throws Exception {
        AchievementScreen profile = profile();
        assertEquals("Tân binh", profile.title);
        assertEquals(120, profile.rank);
        assertEquals("5000 and the mission's 500", 5500, profile.totalPoints);
        assertEquals(3, TerrainMidlet.myInfo.level);
        // The avatar image loads after the screen opens, so the test waits for it.
        waitFor(() -> profile.avatarImage != null);
        press(SOFT_RIGHT);
    }

    @Test
    public void f_giftCodeAndCardAreNotAcceptedAndTheBalanceStays() throws Exception {
        open("Nạp thẻ");
        choose("Mã quà tặng");
        type("QUATANG");
        press(FIRE);
        // The server rejects the code and reports that the balance is unchanged.
        waitFor(() -> "Mã quà tặng QUATANG không hợp lệ. Tài khoản không thay đổi.".equals(LoginTest.shownText()));
        press(FIRE);
        open("Nạp thẻ");
        choose("Thẻ Viettel");
        // Typing fills the serial; the second FIRE submits with the card code still blank, which
        // the client refuses with a notice.
        type("12346789");
        press(FIRE);
        press(FIRE);
        assertEquals("Bạn chưa nhập mã thẻ.", LoginTest.shownText());
        press(FIRE);
        assertTrue("back to the serial", GameCore.currentDialog == GameCore.messageScreen);
        // Typing now fills the card code, and the server declines the card.
        type("888");
        press(FIRE);
        waitFor(() -> "Thẻ viettel chưa được chấp nhận. Tài khoản không thay đổi.".equals(LoginTest.shownText()));
        press(FIRE);
        // Still 5500, as in e_: neither refusal changed the points.
        assertEquals(5500, profile().totalPoints);
        press(SOFT_RIGHT);
    }

    @Test
    public void g_clanListAndAClansMembers() throws Exception {
        NetClient.getInstance().requestClanList((byte) 0); // what the main menu's clan entry asks
        waitFor(() -> GameCore.currentScreen == ItemListScreen.instance && ItemListScreen.instance != null);
        Vector clans = (Vector) get(ItemListScreen.instance, "items");
        assertEquals(3, clans.size());
        ItemData first = (ItemData) clans.elementAt(0);
        assertEquals("Đại Bàng", first.name);
        // Clan icons load after the list, so the test waits for the first one.
        waitFor(() -> first.icon != null);
        press(SOFT_LEFT);
        waitFor(() -> GameCore.currentScreen == ItemListScreen.pendingInstance && ItemListScreen.pendingInstance != null
                && get(ItemListScreen.pendingInstance, "centerButton") != null);
        assertEquals(2, ItemListScreen.pendingInstance.detailItem.minValue);
        press(FIRE);
        // Members are listed in a DialogScreen in mode 5, the leader first with a title.
        choose("Thành viên");
        waitFor(() -> GameCore.currentScreen == DialogScreen.instance && DialogScreen.instance.mode == 5);
        assertEquals("tuan", name(DialogScreen.instance, 0));
        assertEquals("Đội trưởng", ((PlayerData) DialogScreen.instance.items.elementAt(0)).title);
        assertEquals("vy", name(DialogScreen.instance, 1));
        // Each back goes up one level: from members to the clan detail, to the clan list, to the
        // main screen.
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == ItemListScreen.pendingInstance);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == ItemListScreen.instance);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    /** A clan whose detail has two boosts, the first ending a second after it is shown. */
    @Test
    public void ga_aClansBoostCountsDownToZeroAndItsDetailScrollsOnEachDrag() throws Exception {
        open("Bang hội");
        waitFor(() -> GameCore.currentScreen == ItemListScreen.instance && ItemListScreen.instance != null);
        // Builds a clan detail message by hand, with the fields written in the order
        // MessageReader's CLAN handler reads them.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(bytes);
        data.writeShort(1);
        data.writeUTF("Rồng Lửa");
        data.writeUTF("RL");
        data.writeInt(900);
        data.writeInt(900);
        data.writeInt(1000);
        data.writeLong(0);
        data.writeInt(0);
        data.writeByte(1);
        data.writeByte(90);
        data.writeInt(3);
        data.writeInt(20);
        data.writeUTF("Đội trưởng lan");
        // Two boosts follow as name and duration pairs: the first lasts 1 and the second 3600.
        data.writeByte(2);
        data.writeUTF("Máu +10%");
        data.writeInt(1);
        data.writeUTF("Sát thương +5%");
        data.writeInt(3600);
        // A new MessageReader takes the same path as a message from the server, without the
        // network.
        new MessageReader().onMessage(new Message(MessageReader.CLAN, bytes.toByteArray()));
        // The detail screen built from the message becomes pendingInstance.
        ItemListScreen detail = ItemListScreen.pendingInstance;
        // The first entry of endTimes becoming 0 marks the first boost as run out.
        waitFor(() -> GameCore.currentScreen == detail && ((long[]) get(detail, "endTimes"))[0] == 0L);
        press(0);
        // Its label then reads as the formatted zero time.
        assertEquals(GameUtil.formatTime(0), ((String[]) get(detail, "timeLabels"))[0]);
        // A 20 px upward drag; the offset eases to 20 before the second drag.
        drag(60, 150, 130);
        waitFor(() -> (Integer) get(detail, "scrollOffset") == 20);
        drag(60, 150, 130);
        assertEquals("the second drag goes on from where the first left", 40, get(detail, "scrollTarget"));
        press(SOFT_RIGHT);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void h_offersFromTheServerReachThePlatformRequest() throws Exception {
        // Kind 0 carries a question, a link and a flag byte; @username in the link is replaced
        // with the logged-in name before the platform request.
        feed(0, "Mua goi?", "http://localhost/buy?u=@username", (byte) 2);
        press(SOFT_LEFT);
        // The request shows up in opened, and with flag 2 the dialog also closes on that single
        // key.
        waitFor(() -> opened.contains("http://localhost/buy?u=demo"));
        assertNull(GameCore.currentDialog);
        // With flag 0 the dialog stays after SOFT_LEFT, and SOFT_RIGHT then closes it.
        feed(0, "Mua goi?", "http://localhost/pack", (byte) 0);
        press(SOFT_LEFT);
        press(SOFT_RIGHT);
        waitFor(() -> opened.contains("http://localhost/pack"));
        assertTrue(GameCore.currentScreen == Engine.instance);
        // Kind 1 shows its text as a notice, and SOFT_RIGHT closes it.
        feed(1, "Ban moi", "http://localhost/new");
        assertEquals("Ban moi", LoginTest.shownText());
        press(SOFT_RIGHT);
        assertNull(GameCore.currentDialog);
        // Kind 2 carries an SMS text and number; sending fails in this host and a failure notice
        // shows.
        feed(2, "NAP 10", "8100");
        waitFor(() -> "Gửi tin nhắn không thành công.".equals(LoginTest.shownText()));
        press(FIRE);
        // Kind 3 adds a boolean before the number: true sends and fails as kind 2 does, while
        // false refuses at once with another notice, so no wait is needed.
        feed(3, "NAP 10", true, "8100");
        waitFor(() -> "Gửi tin nhắn không thành công.".equals(LoginTest.shownText()));
        press(FIRE);
        assertNull(GameCore.currentDialog);
        feed(3, "NAP 10", false, "8100");
        assertEquals("Không thể gửi tin nhắn SMS.", LoginTest.shownText());
        press(FIRE);
        // Kind 4 opens InfoScreen with its text.
        feed(4, "Bảo trì lúc 2 giờ.");
        assertTrue(GameCore.currentScreen == InfoScreen.instance);
        assertEquals("Bảo trì lúc 2 giờ.", InfoScreen.text);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void i_theHotlineDials() throws Exception {
        // Kind 5 stores a hotline number, which the login screen's menu uses below.
        feed(5, "19001234");
        // Logging out returns to LoginScreen.
        open("Đăng xuất");
        press(SOFT_LEFT);
        waitFor(() -> GameCore.currentScreen == LoginScreen.instance);
        // The dialog is closed directly so that the next SOFT_LEFT opens the login menu.
        GameCore.closeDialog();
        press(SOFT_LEFT);
        choose("Gọi điện");
        // Calling opens a "tel:" request with the number fed above.
        waitFor(() -> opened.contains("tel:19001234"));
    }

    /** A finger pressed at (x, y), moved to toY on a later frame, and lifted on another. */
    static void drag(int x, int y, int toY) throws InterruptedException {
        // Frames are counted from the start: the move comes after frame + 1, the release after
        // frame + 3, and the method returns after frame + 6 so the release has been handled.
        int frame = GameCore.frameCount;
        GameCore.instance.pointerPressed(x, y);
        waitFor(() -> GameCore.frameCount > frame + 1);
        GameCore.instance.pointerDragged(x, toY);
        waitFor(() -> GameCore.frameCount > frame + 3);
        GameCore.instance.pointerReleased(x, toY);
        waitFor(() -> GameCore.frameCount > frame + 6);
    }

    static String name(DialogScreen list, int row) {
        return ((PlayerData) list.items.elementAt(row)).name;
    }

    static AchievementScreen profile() throws Exception {
        open("Thành tích");
        waitFor(() -> GameCore.currentScreen == AchievementScreen.instance && AchievementScreen.instance != null);
        return AchievementScreen.instance;
    }

    /** The main screen's menu entry with this label. */
    static void open(String label) throws Exception {
        // Opens only from the main screen with no dialog over it; otherwise the SOFT_LEFT would
        // reach the wrong screen.
        waitFor(() -> GameCore.currentScreen == Engine.instance && GameCore.currentDialog == null);
        press(SOFT_LEFT);
        choose(label);
    }

    /** Moves the open popup menu to the entry with this label and chooses it. */
    static void choose(String label) throws Exception {
        waitFor(() -> GameCore.popupMenu.active);
        // If labels repeat, the last match wins; if none matches, the assertion fails with the
        // label as its message.
        int index = -1;
        for (int i = 0; i < GameCore.popupMenu.items.size(); i++) {
            if (((MenuButton) GameCore.popupMenu.items.elementAt(i)).label.equals(label)) {
                index = i;
            }
        }
        assertTrue(label, index >= 0);
        // DOWN moves the selection until it reaches the entry, and FIRE picks it.
        while (GameCore.popupMenu.selected != index) {
            press(DOWN);
        }
        press(FIRE);
    }

    /** An offer from the server, through the message reader: its kind, then its fields. */
    static void feed(int kind, Object... fields) throws Exception {
        // Encodes the kind and fields as Peer.data does for a peer's command, wrapped as message
        // 49, and handles it as if the server had sent it.
        new MessageReader().onMessage(new Message((byte) 49, Peer.data(kind, fields)));
        press(0);
    }

    static Object get(Object owner, String field) {
        // Looks in the object's class and then in each superclass, so inherited private fields are
        // found; the nearest declaration wins when names repeat.
        for (Class<?> c = owner.getClass();; c = c.getSuperclass()) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(field);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Another player, logged in over its own connection. */
    static final class Peer {
        /**
         * key is the session key sent right after connecting, and every byte in either direction
         * is XORed with it.
         */
        final DataInputStream in;
        final java.io.OutputStream out;
        final byte[] key;
        /**
         * sent and read are positions in the key for each direction; they count every byte ever
         * sent or read, so the key stays lined up across frames.
         */
        int sent, read;

        Peer(String user, String password) throws Exception {
            Socket socket = new Socket("localhost", gamePort);
            // Reads block for at most 20 seconds, so mail throws instead of waiting forever for a
            // letter that never comes.
            socket.setSoTimeout(20000);
            in = new DataInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            // The first frame, read before any XOR applies: one byte skipped, then a two-byte
            // length and that many key bytes.
            in.readByte();
            key = new byte[in.readUnsignedShort()];
            in.readFully(key);
            // Logs in with the name, the password and an empty third field.
            send(10, user, password, "");
        }

        /**
         * Writes the first value as one byte, then each field by type: String with writeUTF,
         * Integer as 4 bytes, Byte as 1 and Boolean as 1; any other type fails the Boolean cast.
         */
        static byte[] data(int first, Object... fields) throws Exception {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            data.writeByte(first);
            for (Object f : fields) {
                if (f instanceof String) {
                    data.writeUTF((String) f);
                } else if (f instanceof Integer) {
                    data.writeInt((Integer) f);
                } else if (f instanceof Byte) {
                    data.writeByte((Byte) f);
                } else {
                    data.writeBoolean((Boolean) f);
                }
            }
            return bytes.toByteArray();
        }

        void send(int command, Object... fields) throws Exception {
            byte[] body = data(command, fields);
            // A frame is the command byte, a two-byte big-endian payload length and the payload,
            // which is the body less its first byte. A 5-byte body gives a 7-byte frame: command,
            // 0x00, 0x04 and four bytes.
            byte[] frame = new byte[body.length + 2];
            frame[0] = body[0];
            frame[1] = (byte) ((body.length - 1) >> 8);
            frame[2] = (byte) (body.length - 1);
            System.arraycopy(body, 1, frame, 3, body.length - 1);
            // The XOR carries on from wherever the previous frame left the key position.
            for (int i = 0; i < frame.length; i++) {
                frame[i] ^= key[sent++ % key.length];
            }
            out.write(frame);
        }

        int next() throws Exception {
            // Undoes the XOR at the read position and masks the result to 0–255, so the length
            // bytes combine unsigned.
            return (in.readByte() ^ key[read++ % key.length]) & 0xFF;
        }

        /** The next letter that arrives: "sender: text". */
        String mail() throws Exception {
            while (true) {
                int command = next();
                // Java evaluates the left operand first, so the high length byte is read before
                // the low one.
                byte[] data = new byte[next() << 8 | next()];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) next();
                }
                // Frames of other commands are still read in full, which keeps the read position
                // in the key aligned, and are then skipped.
                if (command == 43) {
                    DataInputStream mail = new DataInputStream(new java.io.ByteArrayInputStream(data));
                    // An int before the sender and the text is skipped.
                    mail.readInt();
                    return mail.readUTF() + ": " + mail.readUTF();
                }
            }
        }
    }
}
