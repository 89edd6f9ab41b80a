/*
 * Runs the client's main screen end to end against a local server that announces a newer version.
 * The client logs in once in start, and the tests then run in name order on that one session, so
 * each test begins where the previous one left off. Keys and taps go in through the Host helpers,
 * and each check reads the client's static screen fields. The password that d sets is the one that
 * e logs in with, so e passes only after d has succeeded.
 */
package coreLG;

import static coreLG.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.Engine;
import unnamed.GameUtil;
import unnamed.InfoScreen;
import unnamed.ListScreen;
import unnamed.LoginScreen;
import unnamed.MessageBanner;
import unnamed.OptionsScreen;

/** The main screen: its areas and menu, the options, the password, the server's notices, log out. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MainTest {
    @BeforeClass
    public static void start() throws Exception {
        // The version given to the server is the text that test a expects on the update screen, so
        // changing one means changing the other.
        startServer("--latest-version", "9.0");
        // The server must be up before the client starts, and the login form must be open before
        // logIn types into its fields.
        Host.start();
        toLoginForm();
        logIn("demo", "demo123");
    }

    @AfterClass
    public static void stop() throws Exception {
        stopServer();
    }

    static void logIn(String user, String password) throws Exception {
        LoginScreen.instance.userField.setText(user);
        LoginScreen.instance.passField.setText(password);
        press(FIRE);
        // The left soft key is pressed only after the login screen's state reaches 4; pressing it
        // earlier would act on a screen that is still in progress.
        waitFor(() -> LoginScreen.instance.state == 4);
        press(SOFT_LEFT);
        // Either screen counts as logged in, because the server's update notice can open the info
        // screen before the main screen shows.
        waitFor(() -> Engine.instance != null && (GameCore.currentScreen == Engine.instance || GameCore.currentScreen == InfoScreen.instance));
    }

    /** Opens the main menu and runs entry n. */
    static void menu(int entry) throws Exception {
        // Entries count from the top, so this relies on each newly opened menu selecting its first
        // row; menu(8) presses down eight times and opens the mail list in test b.
        press(SOFT_LEFT);
        assertTrue(GameCore.popupMenu.active);
        for (int i = 0; i < entry; i++) {
            press(DOWN);
        }
        press(FIRE);
    }

    @Test
    public void a_noticesOpenTheUpdateScreenAndTheBanner() throws Exception {
        waitFor(() -> GameCore.currentScreen == InfoScreen.instance);
        assertTrue(InfoScreen.text.contains("9.0"));
        // The elements are copied first so that the stream walks a snapshot rather than the list
        // the game keeps changing.
        waitFor(() -> new java.util.ArrayList<Object>(GameCore.elements).stream().anyMatch(e -> e instanceof MessageBanner)); // the news follows the notice
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void b_theMainScreenShowsItsAreasAndItsMenuOpensScreens() throws Exception {
        waitFor(() -> Engine.instance.areaList.size() == 3);
        menu(8);
        assertTrue("mail", GameCore.currentScreen == ListScreen.instance);
        press(SOFT_RIGHT);
        waitFor(() -> GameCore.currentScreen == Engine.instance);
        menu(13);
        assertTrue("help", GameCore.currentScreen == InfoScreen.instance);
        press(SOFT_RIGHT);
        waitFor(() -> GameCore.currentScreen == Engine.instance);

        press(SOFT_LEFT); // taps on the scrolled menu: the first selects a row, the second runs it
        for (int i = 0; i < 8; i++) {
            press(DOWN);
        }
        unnamed.ScrollMenu m = GameCore.popupMenu;
        // Row pitch is the screen row height plus the menu's padding, and top is the centre of row
        // 0 after subtracting the scroll offset. Eight downs select row 8, so tapping top + 7 *
        // row moves the selection to 7, and two taps on row 8 first select it and then run it.
        int row = unnamed.Screen.rowHeight + m.rowPadding, x = m.x + m.width / 2, top = m.y + 2 - unnamed.ScrollMenu.scrollOffset + row / 2;
        tap(x, top + 7 * row);
        assertEquals(7, m.selected);
        tap(x, top + 8 * row);
        tap(x, top + 8 * row);
        assertTrue("mail", GameCore.currentScreen == ListScreen.instance);
        press(SOFT_RIGHT);
        waitFor(() -> GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void c_optionsChangeSaveAndApply() throws Exception {
        menu(10);
        assertTrue(GameCore.currentScreen == OptionsScreen.instance);
        int speed = GameCore.speedLevel;
        // Right raises the speed unless it is already at 9, so the value always changes and the
        // saved byte can be compared with it.
        press(speed < 9 ? RIGHT : LEFT);
        int changed = GameCore.speedLevel;
        assertTrue(changed != speed);
        assertEquals(changed, GameUtil.loadByte("speed"));
        press(DOWN);
        int volume = LoginScreen.soundVolume;
        press(volume < 100 ? RIGHT : LEFT);
        assertTrue(LoginScreen.soundVolume != volume);
        assertEquals(LoginScreen.soundVolume, GameUtil.loadByte("sound"));
        press(UP);
        // After up the selection is row 0, so only the tap can move it to 1.
        tap(GameCore.menuX - 40, GameCore.centerY - 100 + 35 + 17); // the sound row, where it is drawn
        assertEquals(1, SocialTest.get(OptionsScreen.instance, "selectedIndex"));
        press(FIRE);
        waitFor(() -> GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void d_passwordChangeNeedsTheSameRetypeThenTheNewOneLogsIn() throws Exception {
        // Clearing the screens first keeps a leftover dialog from taking the menu keys. The first
        // attempt has a mismatched retype and stays on a message dialog; the second gives a wrong
        // old password; the third changes the password to "moi".
        GameCore.resetScreens();
        menu(11);
        answer("demo123");
        answer("moi");
        answer("khac");
        assertTrue(GameCore.currentDialog == GameCore.messageDialog);
        GameCore.resetScreens();
        menu(11);
        answer("sai");
        answer("moi");
        answer("moi");
        waitFor(() -> "Mật khẩu cũ không đúng.".equals(LoginTest.shownText()));
        GameCore.resetScreens();
        menu(11);
        answer("demo123");
        answer("moi");
        answer("moi");
        waitFor(() -> "Đổi mật khẩu thành công.".equals(LoginTest.shownText()));
    }

    @Test
    public void e_logOutReturnsToTheLoginScreenAndTheNewPasswordWorks() throws Exception {
        GameCore.resetScreens();
        // Entry 16 is log out, and the left soft key confirms it.
        menu(16);
        press(SOFT_LEFT);
        waitFor(() -> GameCore.currentScreen == LoginScreen.instance && !unnamed.ConnectionManager.getInstance().connected);
        assertEquals(unnamed.Strings.leftServerText(), LoginTest.shownText());
        press(FIRE);
        logIn("demo", "moi");
        waitFor(() -> "demo".equals(TerrainMidlet.myInfo.name) && GameCore.currentScreen != LoginScreen.instance);
    }

    /**
     * The check comes first so that the text never goes into some other dialog.
     */
    static void answer(String text) throws Exception {
        assertTrue(GameCore.currentDialog == GameCore.messageScreen);
        GameCore.messageScreen.textBox.setText(text);
        press(FIRE);
    }
}
