package coreLG;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import unnamed.LoginScreen;

/** Runs the MIDlet in MicroEmulator's headless host, and the stand-in server, and presses its keys. */
final class Host {
    /**
     * Negative codes for the named keys; type sends characters as their positive char codes
     * instead.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    static Process server;
    static int gamePort, httpPort;

    interface Check {
        boolean ok();
    }

    /** Starts the MIDlet with the application properties of terrain.jad, the list address pointing at httpPort. */
    static void start() throws Exception {
        File jad = new File("target/test.jad");
        try (FileWriter out = new FileWriter(jad)) {
            for (String line : java.nio.file.Files.readAllLines(new File("terrain.jad").toPath())) {
                // Only the Server-List-Url line changes; every other line is copied as it is.
                out.write(line.startsWith("Server-List-Url:") ? "Server-List-Url: http://localhost:" + httpPort + "/servers" : line);
                out.write('\n');
            }
        }
        org.microemu.app.Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "coreLG.TerrainMidlet",
                "--propertiesjad", jad.getPath() });
        waitFor(() -> LoginScreen.instance != null && GameCore.currentScreen == LoginScreen.instance);
    }

    /** Starts the stand-in server on free ports and waits until it listens. */
    static void startServer(String... options) throws Exception {
        // Ports are picked only once, so a server restarted after stopServer listens where the
        // running MIDlet already connects, as LoginTest relies on.
        if (gamePort == 0) {
            gamePort = freePort();
            httpPort = freePort();
        }
        java.util.List<String> command = new java.util.ArrayList<>(java.util.Arrays.asList("python3", "stubs/game_server.py",
                "--game-port", "" + gamePort, "--http-port", "" + httpPort));
        command.addAll(java.util.Arrays.asList(options));
        server = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader log = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String line;
        // Blocks until the server prints a line starting with "listening"; if the process exits
        // first, readLine returns null and the loop ends.
        while ((line = log.readLine()) != null && !line.startsWith("listening")) {
        }
        // Keeps reading the merged output so the server never stalls on a full pipe, and prefixes
        // each line in the test log.
        new Thread(() -> {
            try {
                for (String l; (l = log.readLine()) != null;) {
                    System.out.println("[server] " + l);
                }
            } catch (Exception e) {
            }
        }).start();
    }

    static void stopServer() throws Exception {
        server.destroyForcibly();
        server.waitFor();
    }

    private static int freePort() throws Exception {
        // Port 0 makes the system choose a free port, which is read and released when the socket
        // closes.
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!check.ok()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void press(int code) throws InterruptedException {
        int frame = GameCore.frameCount;
        GameCore.instance.keyPressed(code);
        GameCore.instance.keyReleased(code);
        // Needs the frame counter to pass frame + 1, so at least two new frames have run since the
        // key was sent.
        waitFor(() -> GameCore.frameCount > frame + 1);
    }

    static void type(String text) throws InterruptedException {
        for (int i = 0; i < text.length(); i++) {
            press(text.charAt(i));
        }
    }

    static void tap(int x, int y) throws InterruptedException {
        int frame = GameCore.frameCount;
        GameCore.instance.pointerPressed(x, y);
        GameCore.instance.pointerReleased(x, y);
        // Taps wait one frame longer than key presses.
        waitFor(() -> GameCore.frameCount > frame + 2);
    }

    /** The stand-in server and the MIDlet, and demo logged in: the main screen. */
    static void login() throws Exception {
        startServer();
        start();
        toLoginForm();
        LoginScreen.instance.userField.setText("demo");
        LoginScreen.instance.passField.setText("demo123");
        press(FIRE);
        waitFor(() -> LoginScreen.instance.state == 4);
        press(SOFT_LEFT);
        waitFor(() -> unnamed.Engine.instance != null && GameCore.currentScreen == unnamed.Engine.instance);
    }

    /** Through the first-run settings and the intro to the login form. */
    static void toLoginForm() throws InterruptedException {
        press(FIRE);
        press(SOFT_LEFT);
        press(SOFT_RIGHT);
        press(SOFT_RIGHT);
        waitFor(() -> !LoginScreen.instance.running);
    }
}
