package coreLG;

import static coreLG.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ConnectionManager;
import unnamed.Engine;
import unnamed.GameUtil;
import unnamed.LoginScreen;
import unnamed.ServerList;

/** Choosing a server, logging in, losing the connection and registering, against the stand-in server. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {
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
        assertEquals(0, GameUtil.loadByte("mcntn_data"));
        waitFor(() -> "Sai mật khẩu.".equals(shownText()));
        assertTrue(GameCore.currentScreen == login);
    }

    @Test
    public void b_rightPasswordOpensTheMainScreenAndIsRemembered() throws Exception {
        GameCore.closeDialog();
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
        stopServer();
        waitFor(() -> GameCore.currentScreen == LoginScreen.instance && !ConnectionManager.getInstance().connected);
        assertEquals(unnamed.Strings.getReconnect(), shownText());
    }

    @Test
    public void d_registerNeedsThePasswordTwiceThenLogsIn() throws Exception {
        startServer();
        GameCore.closeDialog();
        fill("moi", "abc");
        press(SOFT_LEFT);
        press(FIRE);
        assertTrue(GameCore.currentDialog == GameCore.messageScreen);
        type("abd");
        press(FIRE);
        assertEquals(unnamed.Strings.wrongUser(), shownText());
        press(FIRE);
        assertEquals("", LoginScreen.instance.passField.getText());

        fill("moi", "abc");
        press(SOFT_LEFT);
        press(FIRE);
        type("abc");
        press(FIRE);
        press(SOFT_LEFT);
        waitFor(() -> GameCore.currentScreen == Engine.instance && "moi".equals(TerrainMidlet.myInfo.name));
    }

    /** The text of the open message dialog, its wrapped lines joined again. */
    static String shownText() {
        if (GameCore.currentDialog != GameCore.messageDialog) {
            return null;
        }
        try {
            java.lang.reflect.Field lines = unnamed.MessageDialog.class.getDeclaredField("lines");
            lines.setAccessible(true);
            return String.join(" ", (String[]) lines.get(GameCore.messageDialog));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
