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
import unnamed.Bullet;
import unnamed.ConnectionManager;
import unnamed.Engine;
import unnamed.GameScreen;
import unnamed.GameUtil;
import unnamed.LoginScreen;
import unnamed.MapManager;
import unnamed.Player;
import unnamed.PlayerManager;
import unnamed.ServerList;

/** Choosing a server, logging in, losing the connection, registering and the new user's guided match, against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
    /**
     * Tests run in name order and share one MIDlet and one server. Each starts where the previous
     * one stopped.
     */
    @BeforeClass
    public static void start() throws Exception {
        startServer();
        Host.start();
        toLoginForm();
    }

    @AfterClass
    public static void stop() throws Exception {
        stopServer();
    }

    static void fill(String user, String password) {
        LoginScreen.instance.userField.setText(user);
        LoginScreen.instance.passField.setText(password);
    }

    @Test
    public void a0_registerBeforeAServerIsChosenAsksForTheServerFirst() throws Exception {
        fill("moi", "abc");
        press(SOFT_LEFT);
        press(FIRE);
        type("abc");
        press(FIRE);
        waitFor(() -> LoginScreen.instance.state == 4);
        // Without a chosen server, the right soft key goes back to state 3 rather than
        // registering.
        press(SOFT_RIGHT);
        assertEquals(3, LoginScreen.instance.state);
    }

    @Test
    public void a_loginFetchesTheServerListAndNextConnects() throws Exception {
        LoginScreen login = LoginScreen.instance;
        fill("demo", "wrong");
        press(FIRE);
        waitFor(() -> login.state == 4);
        assertEquals(1, ServerList.names.length);
        press(DOWN);
        press(SOFT_RIGHT);
        assertEquals(3, login.state);
        press(FIRE);
        assertEquals("the list is known now", 4, login.state);

        press(SOFT_LEFT);
        assertEquals("localhost", TerrainMidlet.serverHost);
        assertEquals(gamePort, TerrainMidlet.serverPort);
        // The chosen server's index, 0, is stored under "mcntn_data".
        assertEquals(0, GameUtil.loadByte("mcntn_data"));
        waitFor(() -> "Sai mật khẩu.".equals(shownText()));
        assertTrue(GameCore.currentScreen == login);
    }

    @Test
    public void b_rightPasswordOpensTheMainScreenAndIsRemembered() throws Exception {
        // Closes the wrong-password message left by the previous test.
        GameCore.closeDialog();
        // toggleRemember flips the choice, so it is called only when the choice is off.
        if (LoginScreen.rememberChoice == 0) {
            LoginScreen.instance.toggleRemember();
        }
        fill("demo", "demo123");
        press(FIRE);
        press(SOFT_LEFT);
        waitFor(() -> GameCore.currentScreen == Engine.instance && Engine.instance != null);
        assertEquals("demo", TerrainMidlet.myInfo.name);
        assertEquals("demo", GameUtil.loadString("caroun"));
        assertEquals("demo123", GameUtil.loadString("caropass"));
    }

    @Test
    public void c_losingTheConnectionReturnsToTheLoginScreen() throws Exception {
        // Killing the server is what cuts the connection.
        stopServer();
        waitFor(() -> GameCore.currentScreen == LoginScreen.instance && !ConnectionManager.getInstance().connected);
        waitFor(() -> unnamed.Strings.connectionLostText().equals(shownText())); // the notice comes after the login screen
    }

    @Test
    public void d_registerNeedsThePasswordTwiceThenLogsIn() throws Exception {
        // The server restarts on the same ports, so the MIDlet can reconnect.
        startServer();
        GameCore.closeDialog();
        fill("moi", "abc");
        press(SOFT_LEFT);
        press(FIRE);
        // Registering asks for the password again in the message screen.
        assertTrue(GameCore.currentDialog == GameCore.messageScreen);
        type("abd");
        press(FIRE);
        assertEquals(unnamed.Strings.passwordRetypeMismatch(), shownText());
        press(FIRE);
        // A retype that does not match empties the password field.
        assertEquals("", LoginScreen.instance.passField.getText());

        fill("moi", "abc");
        press(SOFT_LEFT);
        press(FIRE);
        type("abc");
        press(FIRE);
        press(SOFT_LEFT);
        waitFor(() -> "moi".equals(TerrainMidlet.myInfo.name)); // the guided match follows at once
    }

    /** The new user's guided match: its notices, stage by stage, as the user walks and knocks the target off. */
    @Test
    public void e_aNewUserPlaysTheGuidedMatchToTheEnd() throws Exception {
        waitFor(() -> GameCore.currentScreen == GameScreen.instance && GameScreen.itemMode && PlayerManager.isCurrentTurn());
        Player me = PlayerManager.players[0], target = PlayerManager.players[1];
        assertEquals(7, Battle.gameType);
        waitFor(() -> GameScreen.stageState == -1 && GameCore.currentDialog != null);
        press(SOFT_RIGHT); // a notice has no "Hủy" that would leave the guide stalled
        assertTrue(GameCore.currentDialog != null);
        closeNotices(2); // losing at no hit points; the keys
        MatchTest.hold(RIGHT, 45); // more than 20 steps
        closeNotices(3); // the turn's time; charging a shot; the items
        press(SOFT_LEFT);
        MatchTest.pick("VẬT PHẨM");
        int hp = me.hp;
        press(FIRE); // the heal: 30 hit points, and its slot used up
        // The heal adds 30 and empties slot 0 (-1).
        assertEquals(hp + 30, me.hp);
        assertEquals(-1, me.itemIds[0]);
        waitFor(() -> PlayerManager.isCurrentTurn());
        Player.power = powerToHit(me, target);
        MatchTest.hold(FIRE, Player.power + 5);
        // The shot is done once the target has dropped below y 514.
        waitFor(() -> target.posY > 514);
        closeNotices(2); // a fall off the map loses too; the guide is done: MODE 1, and the main screen
        waitFor(() -> GameCore.currentScreen == Engine.instance);
        assertFalse(GameScreen.itemMode);
    }

    /** Taps the centre soft key ("OK") of as many of the guide's notices as they come (a stage's notice sets stageState to -1). */
    static void closeNotices(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            waitFor(() -> GameScreen.stageState == -1 && GameCore.currentDialog != null);
            // The centre soft key sits at the bottom centre, 5 px above the edge.
            tap(GameCore.centerX, GameCore.height - 5);
        }
    }

    /** The power whose flight at my aim (as the aim line steps it) first meets the ground or the target at most 12 px left of it. */
    static int powerToHit(Player me, Player target) throws Exception {
        // step is private, so it is reached by reflection.
        java.lang.reflect.Method step = Bullet.class.getDeclaredMethod("step");
        step.setAccessible(true);
        // Powers 1 to 29 are tried in turn, and the first that lands is returned.
        for (int power = 1; power < 30; power++) {
            Bullet b = new Bullet(me, me.aimAngle, power);
            while (b.y < MapManager.height && !MapManager.collidesWithObject(b.x, b.y)
                    && !(Math.abs(b.x - target.posX) < 10 && b.y > target.posY - 20 && b.y <= target.posY)) {
                step.invoke(b);
            }
            // Target at x 300: a stop from 288 to 300 counts.
            if (b.x <= target.posX && b.x >= target.posX - 12) {
                return power;
            }
        }
        throw new AssertionError("no power reaches the target");
    }

    /** The text of the open message dialog, its wrapped lines joined again. */
    static String shownText() {
        // Null when no dialog, or another one, is open.
        if (GameCore.currentDialog != GameCore.messageDialog) {
            return null;
        }
        try {
            java.lang.reflect.Field lines = unnamed.MessageDialog.class.getDeclaredField("lines");
            lines.setAccessible(true);
            // Lines are joined with spaces, so a full sentence compares equal when wrapping breaks
            // at spaces.
            return String.join(" ", (String[]) lines.get(GameCore.messageDialog));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
