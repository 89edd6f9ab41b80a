/*
 * Sets stageState to 0 and turns off item mode, sends mode 1 to the server, then restarts the
 * engine.
 */
package unnamed;

        final class ResetModeAction implements Action {
            public void perform() {
                GameScreen.stageState = 0;
                GameScreen.itemMode = false;
                NetClient.getInstance().sendMode((byte) 1);
                Engine.instance.restart();
            }
        }
