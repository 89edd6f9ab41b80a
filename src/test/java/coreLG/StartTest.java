/*
 * Starts the MIDlet in the emulator host and walks its opening screens in name order, each test
 * continuing from the state the previous one left. The splash gives way to LoginScreen, and the
 * first-run steps save speed, graphics and sound. A second splash then goes straight to state 3,
 * the login form is exercised, and the login menu's exit ends the MIDlet.
 */
package coreLG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static coreLG.Host.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.LoginScreen;

/** The start, run in MicroEmulator's headless host: splash, first-run settings, login form, login menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    @BeforeClass
    public static void start() throws Exception {
        // Starts the MIDlet without logging in, so the tests begin at the splash.
        Host.start();
    }

    @Test
    public void a_splashHandsOverToTheLoginScreenInState0() {
        assertEquals(0, LoginScreen.instance.state);
        assertTrue(unnamed.SplashScreen.instance == null);
    }

    @Test
    public void b_firstRunSettingsAreSavedAndApplied() throws Exception {
        LoginScreen login = LoginScreen.instance;
        int speed = GameCore.speedLevel;
        // RIGHT raises the speed, wrapping 9 to 0; a tap 20 px left of centre lowers it back.
        press(RIGHT);
        assertEquals((speed + 1) % 10, GameCore.speedLevel);
        tap(GameCore.centerX - 20, GameCore.centerY);
        assertEquals(speed, GameCore.speedLevel);
        // FIRE saves the speed under "speed" and moves on to state 1.
        press(FIRE);
        assertEquals(1, login.state);
        assertEquals(speed, unnamed.GameUtil.loadByte("speed"));

        int mode = unnamed.GameScreen.gameMode;
        // LEFT steps the graphics mode forward through three values, so 2 becomes 0; SOFT_LEFT
        // saves it and moves on to state 2.
        press(LEFT);
        assertEquals((mode + 1) % 3, unnamed.GameScreen.gameMode);
        press(SOFT_LEFT);
        assertEquals(2, login.state);
        assertEquals((mode + 1) % 3, unnamed.GameUtil.loadByte("graphic"));

        int volume = LoginScreen.soundVolume;
        // RIGHT raises the volume by 10; SOFT_RIGHT saves it and moves on to state 3.
        press(RIGHT);
        assertEquals(volume + 10, LoginScreen.soundVolume);
        press(SOFT_RIGHT);
        assertEquals(3, login.state);
        assertEquals(volume + 10, unnamed.GameUtil.loadByte("sound"));
    }

    /** The next start, through the splash as the MIDlet starts it (the splash art is dropped after a start). */
    @Test
    public void b_secondStartGoesToTheIntroOnceTheSettingsAreSaved() throws Exception {
        unnamed.Assets.splash = javax.microedition.lcdui.Image.createImage("/splash.png");
        // Setting the screen directly replays a start. With the settings saved, the splash hands
        // over to the login screen in state 3 and skips the first-run steps; this test runs after
        // b_first because 'f' sorts before 's'.
        GameCore.currentScreen = new unnamed.SplashScreen();
        waitFor(() -> GameCore.currentScreen == LoginScreen.instance);
        assertEquals(3, LoginScreen.instance.state);
    }

    @Test
    public void c_loginFormTakesTextChecksItAndRemembers() throws Exception {
        LoginScreen login = LoginScreen.instance;
        // SOFT_RIGHT fast-forwards the intro, and the form is used once it stops running.
        press(SOFT_RIGHT);
        assertTrue(login.fastForward);
        waitFor(() -> !login.running);
        // With both fields empty, FIRE brings up the message dialog and the next FIRE closes it.
        login.userField.setText("");
        login.passField.setText("");
        press(FIRE);
        assertTrue(GameCore.currentDialog == GameCore.messageDialog);
        press(FIRE);
        assertTrue(GameCore.currentDialog == null);

        press('n');
        press('a');
        press('m');
        assertEquals("nam", login.userField.getText());
        press(FIRE);
        assertTrue("empty password", GameCore.currentDialog == GameCore.messageDialog);
        press(FIRE);
        // After the empty-password notice, focus is on the password field.
        assertTrue(login.passField.focused);
        press('x');
        assertEquals("x", login.passField.getText());

        // A tap inside the user field moves the focus back to it.
        tap(login.userField.x + 2, login.userField.y + 2);
        assertTrue(login.userField.focused);
        press('8');
        assertEquals("8 types, it is not also down", "namt", login.userField.getText());
        assertTrue(login.userField.focused);

        int remembered = LoginScreen.rememberChoice;
        // DOWN twice reaches the remember toggle; FIRE flips it between 0 and 1 and saves it under
        // "remember".
        press(DOWN);
        press(DOWN);
        press(FIRE);
        assertEquals(1 - remembered, LoginScreen.rememberChoice);
        assertEquals(1 - remembered, unnamed.GameUtil.loadByte("remember"));
        // The remember icon's x is panelX + 120, less 30 on screens under 200 px wide, plus 30;
        // with panelX 20 on a 240 px screen, iconX is 170 and the tap lands at 179.
        int iconX = (Integer) SocialTest.get(login, "panelX") + 120 - (GameCore.screenWidth < 200 ? 30 : 0) + 30;
        tap(iconX + 9, login.passField.y + 38); // the remember icon, where it is drawn
        assertEquals(remembered, LoginScreen.rememberChoice);
    }

    @Test
    public void d_loginMenuOpensAndExitEndsTheMidlet() throws Exception {
        press(SOFT_LEFT);
        assertTrue(GameCore.popupMenu.active);
        // The login menu has five entries, and UP selects the exit.
        assertEquals(5, GameCore.popupMenu.items.size());
        press(UP);
        // keyPressed is called directly instead of press; the wait ends when the MIDlet clears
        // TerrainMidlet.instance.
        GameCore.instance.keyPressed(FIRE);
        waitFor(() -> TerrainMidlet.instance == null);
    }
}
