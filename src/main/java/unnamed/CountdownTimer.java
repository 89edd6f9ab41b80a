/*
 * Counts a turn down in whole seconds and, while running, draws the number near the top right of
 * the game or grid screen. setPendingSeconds stores the next length and restart loads it and
 * resumes counting. tick must be called often, since it lowers the count only once at least 1000
 * ms have passed since the last counted second. pause stops both counting and drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

public final class CountdownTimer {

    public int seconds;
    private int pendingSeconds;
    private long lastTickMillis = System.currentTimeMillis();
    private boolean running = true;

    public final void setPendingSeconds(byte b) {
        pendingSeconds = b;
    }

    public final void restart() {
        seconds = pendingSeconds;
        running = true;
    }

    public final void expire() {
        // On another player's turn this has no effect and the timer keeps running.
        if (PlayerManager.isCurrentTurn()) {
            PlayerManager.players[GameScreen.currentPlayerIndex].pendingValue = false;
            NetClient.getInstance().sendTimeout();
            running = false;
        }
    }

    public final void tick() {
        boolean flag = false;
        // A gap of several seconds still counts once, because each tick lowers the count by one at
        // most.
        if (System.currentTimeMillis() - lastTickMillis >= 1000L) {
            lastTickMillis = System.currentTimeMillis();
            flag = true;
        }
        if (flag && running) {
            seconds--;
            // Past -10 it wakes every waiter on the shared lock each fifth second: -15, -20 and so
            // on.
            if (seconds < -10 && seconds % 5 == 0) {
                synchronized (SyncLock.lock) {
                    SyncLock.lock.notifyAll();
                }
            }
            // At zero on the game screen the current player's chosen action is cleared and my turn
            // is given up; counting goes on below zero.
            if (GameCore.currentScreen == GameScreen.instance && seconds == 0) {
                if (PlayerManager.getCurrentPlayer() != null && PlayerManager.getCurrentPlayer().selectedAction != -1) {
                    PlayerManager.getCurrentPlayer().selectedAction = -1;
                }
                expire();
                return;
            }
        }
    }

    public final void paint(Graphics g) {
        if (running) {
            if (GameCore.currentScreen == GameScreen.instance) {
                // On touch devices the number sits 25 pixels lower.
                Fonts.titleFont.draw(g, Integer.toString(seconds), GameCore.width - 16, 2 + (GameCore.isTouch ? 25 : 0), 2);
            }
            if (GameCore.currentScreen == GridScreen.instance) {
                Fonts.titleFont.draw(g, Integer.toString(seconds), GameCore.width - 16, 2, 2);
            }
        }
    }

    public final void pause() {
        running = false;
    }
}
