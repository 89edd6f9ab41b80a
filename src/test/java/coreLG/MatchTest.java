/*
 * Plays matches against mai, a scripted player on the local server, after one login in start. The
 * tests run in name order and share the match state: a through e continue a single match, f plays
 * it to the end and returns to the room, and fa and g each start another match from that room
 * through startMatch. Input goes in as key presses timed by frame count with hold. The tests watch
 * the current turn, the turn timer, the status message, and the ground's opaque pixel count, which
 * drops when a shot makes a crater.
 */
package coreLG;

import static coreLG.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Battle;
import unnamed.Camera;
import unnamed.DialogScreen;
import unnamed.GameScreen;
import unnamed.LoginScreen;
import unnamed.MapManager;
import unnamed.MapObject;
import unnamed.NetClient;
import unnamed.PlayerData;
import unnamed.Player;
import unnamed.PlayerManager;

/** A match against the stand-in's player: the start from the room, turns, shots, the menu, the timeout and the end. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MatchTest {
    @BeforeClass
    public static void start() throws Exception {
        login();
    }

    @AfterClass
    public static void stop() throws Exception {
        stopServer();
    }

    /** Into an empty room as its host with the stand-in player mai, who gets ready as she sits; then the host's start. */
    static void startMatch() throws Exception {
        // When the room is already on screen, as it is after f, the room setup is skipped and the
        // host only starts the match.
        if (GameCore.currentScreen != Battle.instance) {
            NetClient.getInstance().joinRoom((byte) 0, (byte) 1, "");
            // The wait ends only once this client is the room's host, because only the host can
            // start the match.
            waitFor(() -> GameCore.currentScreen == Battle.instance && Battle.instance.hostId == TerrainMidlet.myInfo.databaseId);
            // Opens the list of players who can be invited; the loop below then invites each row
            // named mai.
            NetClient.getInstance().sendInvite(true, -1);
            waitFor(() -> GameCore.currentScreen == DialogScreen.instance);
            for (Object row : DialogScreen.instance.items) {
                if (((PlayerData) row).name.equals("mai")) {
                    NetClient.getInstance().sendInvite(false, ((PlayerData) row).databaseId);
                }
            }
            waitFor(() -> mai() != null && GameCore.currentDialog != null); // "mai đã vào phòng."
            // Fire closes the arrival message, and show redraws the room before the items are set.
            press(FIRE);
            Battle.instance.show();
            Battle.instance.selection = new byte[] { 0, 19, -1, -1 }; // the heal and the mine
        }
        waitFor(() -> mai() != null && mai().ready);
        press(FIRE);
        // The match counts as started only once the game screen is up with no dialog open and the
        // turn timer is running.
        waitFor(() -> GameCore.currentScreen == GameScreen.instance && GameCore.currentDialog == null && GameScreen.turnTimer.seconds > 0);
    }

    /**
     * Returns null while mai has no seat in the room.
     */
    static PlayerData mai() {
        for (Object row : Battle.instance.playerList) {
            if ("mai".equals(((PlayerData) row).name)) {
                return (PlayerData) row;
            }
        }
        return null;
    }

    /**
     * Returns the player whose turn it is, so it is this client's tank only during its own turn.
     */
    static Player me() {
        return PlayerManager.players[GameScreen.currentPlayerIndex];
    }

    static int groundPixels() {
        int n = 0;
        for (int i = 0; i < MapManager.objects.size(); i++) {
            for (int p : ((MapObject) MapManager.objects.elementAt(i)).pixels) {
                // Counts a pixel when its top byte, the alpha, is non-zero: 0xFF00FF00 counts and
                // 0x00FFFFFF does not.
                n += p >>> 24 != 0 ? 1 : 0;
            }
        }
        return n;
    }

    /** Holds a key for some frames, pressed after a whole frame has run: aiming begins in the first frame of a turn or after a panel closes, and ignores a fire key already held then. */
    static void hold(int key, int frames) throws Exception {
        // Example: with frameCount at 100 and frames 15, the press happens once the count passes
        // 101, say at 102, so end is 117. The key is released after frame 117, and the method
        // returns after 119 so that the release has been processed.
        int start = GameCore.frameCount;
        waitFor(() -> GameCore.frameCount > start + 1);
        int end = GameCore.frameCount + frames;
        GameCore.instance.keyPressed(key);
        waitFor(() -> GameCore.frameCount > end);
        GameCore.instance.keyReleased(key);
        waitFor(() -> GameCore.frameCount > end + 2);
    }

    /** The chat lines waiting to be shown at the bottom of the match. */
    static java.util.Vector chatLines() {
        try {
            java.lang.reflect.Field lines = GameScreen.class.getDeclaredField("chatLines");
            lines.setAccessible(true);
            return (java.util.Vector) lines.get(GameScreen.instance);
        } catch (Exception e) {
            // A missing or unreadable field makes the test fail instead of being silently skipped.
            throw new AssertionError(e);
        }
    }

    /** One of my turns: a shot at power 15, then the other side's turn, back to mine. */
    static void shootAndWaitForMyTurn() throws Exception {
        hold(FIRE, 15);
        // A non-empty status message means the match ended, so each wait also stops then instead
        // of hanging.
        waitFor(() -> !PlayerManager.isCurrentTurn() || !GameScreen.statusMessage.equals(""));
        waitFor(() -> PlayerManager.isCurrentTurn() || !GameScreen.statusMessage.equals(""));
    }

    @Test
    public void a_theHostsStartLoadsTheMapAndPutsTheTanksOnIt() throws Exception {
        startMatch();
        assertEquals(4, MapManager.objects.size());
        assertTrue(groundPixels() > 0);
        // There are two players, so 1 minus the current index is the other one.
        Player other = PlayerManager.players[1 - GameScreen.currentPlayerIndex];
        waitFor(() -> me().standing && other.standing);
        // A solid pixel one row below the tank means it rests on the ground.
        assertTrue(MapManager.collidesWithObject(me().posX, me().posY + 1));
        int seconds = GameScreen.turnTimer.seconds;
        waitFor(() -> GameScreen.turnTimer.seconds < seconds);
    }

    @Test
    public void b_myTurnMovesAimsFiresAndTheOtherSideAnswers() throws Exception {
        Player me = me();
        int x = me.posX, angle = me.aimAngle, ground = groundPixels();
        hold(RIGHT, 10);
        assertTrue(me.posX > x);
        hold(UP, 10);
        assertTrue(me.aimAngle > angle);

        // Fire is held until the power reaches 15 and then released, which launches the shot.
        GameCore.instance.keyPressed(FIRE);
        waitFor(() -> me.shotPower >= 15);
        GameCore.instance.keyReleased(FIRE);
        waitFor(() -> me.fired);
        waitFor(() -> !PlayerManager.isCurrentTurn());
        assertTrue("a crater", groundPixels() < ground);
        waitFor(() -> PlayerManager.isCurrentTurn());
        assertTrue("the stand-in's shot hit me", me.hp < 100);
    }

    @Test
    public void c_theMatchMenu() throws Exception {
        int hp = me().hp;
        press(SOFT_LEFT);
        assertTrue(GameCore.popupMenu.active);
        pick("Thông tin");
        hold(FIRE, 10); // closes the information; the held key charges no shot
        assertTrue(GameCore.currentDialog == null && !me().fired && me().shotPower == 0);

        press(SOFT_LEFT);
        pick("VẬT PHẨM");
        press(FIRE);
        // The heal adds 30 and is capped at 100: 85 becomes 100, and 60 becomes 90.
        waitFor(() -> me().hp == Math.min(100, hp + 30));

        press(SOFT_LEFT);
        pick("LỰC MAX");
        GameCore.messageScreen.textBox.setText("20");
        press(FIRE);
        assertEquals(20, Player.power);

        boolean aimLine = Player.showAimLine, showHp = Player.showHp;
        press(SOFT_LEFT);
        // The first entry of this submenu toggles the aim line; the second run moves down one row
        // and toggles the hp display.
        pick("V9 MENU");
        press(FIRE);
        assertEquals(!aimLine, Player.showAimLine);
        press(SOFT_LEFT);
        pick("V9 MENU");
        press(DOWN);
        press(FIRE);
        assertEquals(!showHp, Player.showHp);

        int speed = GameCore.speedLevel;
        press(SOFT_LEFT);
        pick("V9 MENU");
        pick("SPEED GAME");
        press(speed < 9 ? RIGHT : LEFT);
        press(FIRE);
        assertEquals(speed < 9 ? speed + 1 : speed - 1, GameCore.speedLevel);

        // The own line is shown as soon as it is sent, and mai's reply arrives later from the
        // server.
        Battle.chatInput.setText("chào mai");
        press(FIRE);
        assertTrue(chatLines().contains("demo: chào mai"));
        waitFor(() -> chatLines().contains("mai: demo ơi, mình đây!"));

        // The right soft key puts the camera in mode 0, where arrow keys pan it; fire sets it back
        // to mode 1.
        press(SOFT_RIGHT);
        assertEquals(0, Camera.mode);
        int cx = Camera.cameraX;
        hold(RIGHT, 5);
        assertTrue(Camera.cameraX > cx);
        press(FIRE);
        assertEquals(1, Camera.mode);
    }

    @Test
    public void d_whenMyTimeRunsOutTheTurnPasses() throws Exception {
        // Setting the timer to 1 second makes it run out almost at once, so the turn passes to mai
        // and then comes back.
        GameScreen.turnTimer.seconds = 1;
        waitFor(() -> !PlayerManager.isCurrentTurn());
        waitFor(() -> PlayerManager.isCurrentTurn());
        press(SOFT_LEFT);
        pick("VẬT PHẨM");
        press(FIRE); // the heal, used up in the menu's turn
        assertEquals(-1, me().equippedItem);
        press(SOFT_RIGHT);
    }

    @Test
    public void e_myMineGoesOffAsItsVictimsTurnComes() throws Exception {
        Player mai = PlayerManager.players[1 - GameScreen.currentPlayerIndex];
        press(SOFT_LEFT);
        pick("VẬT PHẨM");
        // Cells are 40 px wide and start 80 px left of the anchor, so 2 * 40 + 20 is the centre of
        // the third cell.
        tap(GameCore.anchorX - 80 + 2 * 40 + 20, GameCore.anchorY - 33 + 20); // the third cell, empty: confirming it uses nothing
        press(FIRE);
        press(SOFT_RIGHT);
        assertFalse("the panel closes", (Boolean) SocialTest.get(GameScreen.instance, "itemSelectMode"));
        press(SOFT_LEFT);
        pick("VẬT PHẨM");
        // Left moves to the mine, and fire places it, which adds one effect.
        press(LEFT);
        press(FIRE);
        waitFor(() -> GameScreen.effects.size() == 1);
        int hp = mai.hp, ground = groundPixels();
        // The shot ends this turn; the wait below expects the mine to clear from the effects and
        // mai to lose hp.
        hold(FIRE, 15);
        waitFor(() -> GameScreen.effects.isEmpty());
        waitFor(() -> mai.hp < hp);
        assertTrue(groundPixels() < ground);
        waitFor(() -> PlayerManager.isCurrentTurn() || !GameScreen.statusMessage.equals(""));
    }

    @Test
    public void f_theMatchEndsWhenASideIsDeadAndAKeyGoesBackToTheRoom() throws Exception {
        tap(GameCore.centerX, GameCore.centerY); // the pointer rests on the field: only a new tap or key ends the result
        // The loop keeps shooting until the status message reports a result.
        while (GameScreen.statusMessage.equals("")) {
            shootAndWaitForMyTurn();
        }
        assertFalse(me().alive && PlayerManager.players[1 - GameScreen.currentPlayerIndex].alive);
        // After half a second the result must still be on screen, which shows it does not close on
        // its own.
        Thread.sleep(500);
        assertTrue(GameCore.currentScreen == GameScreen.instance);
        press(FIRE);
        assertTrue(GameCore.currentScreen == Battle.instance);
        waitFor(() -> mai().ready); // sent with the result, it counts after the room's own reset
    }

    @Test
    public void fa_whenISitOutTheSecondTeamWins() throws Exception {
        startMatch();
        Player mai = PlayerManager.players[1 - GameScreen.currentPlayerIndex];
        // Each of this client's turns is allowed to time out without a shot until the match ends.
        while (GameScreen.statusMessage.equals("")) {
            waitFor(() -> PlayerManager.isCurrentTurn() || !GameScreen.statusMessage.equals(""));
            GameScreen.turnTimer.seconds = 1;
            waitFor(() -> !PlayerManager.isCurrentTurn() || !GameScreen.statusMessage.equals(""));
        }
        assertEquals("ĐỘI 2 THẮNG", GameScreen.statusMessage);
        // The private won flag is read through reflection.
        waitFor(() -> (Boolean) SocialTest.get(mai, "won"));
        press(FIRE);
        waitFor(() -> GameCore.currentScreen == Battle.instance && mai().ready);
    }

    @Test
    public void g_exitLeavesTheMatch() throws Exception {
        startMatch();
        press(SOFT_LEFT);
        pick("Đăng xuất");
        waitFor(() -> GameCore.currentScreen == LoginScreen.instance);
    }

    /** Selects the popup menu's entry with this label. */
    static void pick(String label) throws Exception {
        // The check starts from the current selection, so an entry that is already selected is
        // chosen without any down presses.
        while (!((unnamed.MenuButton) GameCore.popupMenu.items.elementAt(GameCore.popupMenu.selected)).label.equals(label)) {
            press(DOWN);
        }
        press(FIRE);
    }
}
