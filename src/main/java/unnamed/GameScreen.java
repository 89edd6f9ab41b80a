/*
 * Runs the battle screen: each frame `update` turns keys and touches into aiming, camera
 * scrolling, chat, the item grid and the in-battle menu, `tick` advances players, chat, the turn
 * timer and effects, and `render` draws the world through the camera and then a fixed HUD. Most
 * state is static and shared with the other game classes: camera, dialog manager, particles,
 * effects, turn timer, wind and the index of the player being driven. `startMatch` creates the
 * camera, managers, particle list and timer that `tick` and `render` dereference, so it has to run
 * before they do. The static hooks near the end change one player or effect and then call
 * `waitForTurn`, which blocks the calling thread on `SyncLock.lock` while this screen is current;
 * `endMatch` issues a notify on that lock.
 */
package unnamed;

import coreLG.GameCanvas;
import coreLG.TerrainMidlet;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Screen for one running match; most state is static, so it is shared by all instances and
 * survives between matches unless `startMatch` or `releaseObjects` replaces it.
 */
public final class GameScreen extends Screen {
    /**
     * `waitForTurn` compares this against `GameCanvas.currentScreen` to decide whether to block,
     * and `update` toggles the pad flag on it rather than on `this`.
     */
    public static GameScreen instance;

    /**
     * Handles one frame of input. A labelled block first turns touches into held keys or aims by
     * touch; then exactly one branch runs, chosen in order by camera mode 0, pending chat text, a
     * shown result, or normal play. Early returns skip whatever follows.
     */
    public final void update() {
        // `break block` leaves the touch section as soon as one pad button matches, so only one
        // direction key is held per frame and aiming by touch is skipped that frame.
        block:
        {
            // Touch control only applies on the local player's turn, or in `itemMode`, where the
            // turn check is skipped.
            if (PlayerManager.isCurrentTurn() || itemMode) {

                // While `touchPressed` is set, the five keys the pad can hold (2, 4, 6, 8 and 5)
                // are cleared instead of being tested, so a key set by an earlier pad touch does
                // not stay held.
                if (GameCanvas.touchPressed) {
                    GameCanvas.keyHeld[2] = false;
                    GameCanvas.keyHeld[4] = false;
                    GameCanvas.keyHeld[6] = false;
                    GameCanvas.keyHeld[8] = false;
                    GameCanvas.keyHeld[5] = false;
                } else if (!GameCanvas.popupMenu.active && GameCanvas.touchEnabled && GameCanvas.hasPointer) {
                    // If the tap test stays true over several frames, the flip only happens on
                    // frames whose tick is a multiple of 3. A press covering ticks 0 to 5
                    // therefore flips the pad twice, at 0 and at 3.
                    if (GameCanvas.tapped(keypadX, keypadY, 20, 20) && GameCanvas.frameTick % 3 == 0) {
                        instance.controlPadVisible = !instance.controlPadVisible;
                    } else {
                        if (instance.controlPadVisible) {
                            // Each arrow's hit box starts 5 px left of and above the arrow's drawn
                            // corner and is a fixed 30 px square. The mapping is left to key 4,
                            // right to 6, up to 2 and down to 8.
                            if (GameCanvas.tapped(leftArrowX - 5, leftArrowY - 5, 30, 30)) {
                                GameCanvas.keyHeld[4] = true;
                                break block;
                            }
                            if (GameCanvas.tapped(rightArrowX - 5, rightArrowY - 5, 30, 30)) {
                                GameCanvas.keyHeld[6] = true;
                                break block;
                            }
                            if (GameCanvas.tapped(upArrowX - 5, upArrowY - 5, 30, 30)) {
                                GameCanvas.keyHeld[2] = true;
                                break block;
                            }
                            if (GameCanvas.tapped(downArrowX - 5, downArrowY - 5, 30, 30)) {
                                GameCanvas.keyHeld[8] = true;
                                break block;
                            }
                            // The fire button's box is 50 px square from its drawn corner with no
                            // margin, and it holds key 5.
                            if (GameCanvas.tapped(fireBtnX, fireBtnY, 50, 50)) {
                                GameCanvas.keyHeld[5] = true;
                                break block;
                            }
                        }
                        // touching the battlefield aims the current player towards the touch point
                        if (GameCanvas.tapped(0, 0, GameCanvas.width, GameCanvas.height - 2 * Screen.barHeight) && Camera.mode == 1 && !GameCanvas.tapped(0, 0, 100, 50) && !GameCanvas.tapped(GameCanvas.width - 50, 0, 50, 50)) {
                            // Aiming only runs above the two bottom bars, in camera mode 1, and
                            // outside the top-left 100×50 area (menu and chat buttons) and the
                            // top-right 50×50 camera button.
                            Player player = PlayerManager.players[currentPlayerIndex];
                            // The player's screen x is `posX - cameraX`. A touch at or left of it
                            // makes the player face 0, and any touch to its right makes it face 2.
                            if (GameCanvas.touchX <= player.posX - Camera.cameraX) {
                                player.facing = 0;
                            } else {
                                player.facing = 2;
                            }
                            // Both offsets are in world coordinates: touch x plus `cameraX` minus
                            // `posX`, and `posY` minus (touch y plus `cameraY`). The second is
                            // positive when the touch is above the player.
                            player.aimAngle = GameUtil.atan2(-(player.posX - GameCanvas.touchX - Camera.cameraX), player.posY - GameCanvas.touchY - Camera.cameraY);
                            if (player.facing == 2) {
                                // Facing 2, angles above 270 are shifted down by 360, so 300
                                // becomes -60. The result is then raised to the type's limit if it
                                // falls below it.
                                if (player.aimAngle > 270) {
                                    player.aimAngle -= 360;
                                }
                                if (player.aimAngle < Player.angleLimits[player.type]) {
                                    player.aimAngle = Player.angleLimits[player.type];
                                }
                            }
                            // Facing 0 mirrors the rule above: with limit L, any angle above 180 -
                            // L is cut down to 180 - L.
                            if (player.facing == 0 && player.aimAngle > 180 - Player.angleLimits[player.type]) {
                                player.aimAngle = 180 - Player.angleLimits[player.type];
                            }
                            // `applyAim` runs after clamping, so it only ever sees an angle inside
                            // the type's range.
                            player.applyAim();
                        }
                    }
                }
            }
        }

        // This runs for any player and camera mode: a touch on the top-left 50×50 corner while the
        // grid is open closes it and opens the main menu instead.
        if (GameCanvas.touchPressed) {
            if (itemSelectMode && GameCanvas.tapped(0, 0, 50, 50)) {
                itemSelectMode = false;
                showMainMenu();
            }
        }

        // Camera mode 0 is free scrolling. Each held key or edge touch sets a 20 px scroll step,
        // and later checks overwrite earlier ones, so holding keys 2 and 8 together leaves
        // `scrollY` at 20.
        if (Camera.mode == 0) {
            // `inputLocked` blocks only the key scrolling; the touch zones below still scroll.
            if (!Screen.inputLocked) {
                if (GameCanvas.keyHeld[2]) {
                    Camera.scrollY = -20;
                }
                if (GameCanvas.keyHeld[8]) {
                    Camera.scrollY = 20;
                }
                if (GameCanvas.keyHeld[4]) {
                    Camera.scrollX = -20;
                }
                if (GameCanvas.keyHeld[6]) {
                    Camera.scrollX = 20;
                }
            }
            if (GameCanvas.touchEnabled && GameCanvas.hasPointer) {
                // Touch zones are 50×50 squares at the middle of the left and right edges and
                // 60×60 squares at the middle of the top and bottom edges.
                if (GameCanvas.tapped(0, GameCanvas.height / 2 - 25, 50, 50)) {
                    Camera.scrollX = -20;
                }
                if (GameCanvas.tapped(GameCanvas.width - 50, GameCanvas.height / 2 - 25, 50, 50)) {
                    Camera.scrollX = 20;
                }
                if (GameCanvas.tapped(GameCanvas.width / 2 - 30, 0, 60, 60)) {
                    Camera.scrollY = -20;
                }
                if (GameCanvas.tapped(GameCanvas.width / 2 - 30, GameCanvas.height - 60, 60, 60)) {
                    Camera.scrollY = 20;
                }
            }
            // Keys 5, 12 or 13 re-centre the camera: on the first queued bullet while
            // `DialogManager.hasPending` is set and the queue is not empty, otherwise on the
            // current player.
            if (GameCanvas.keyPressed[5] || GameCanvas.keyPressed[12] || GameCanvas.keyPressed[13]) {
                if (DialogManager.hasPending && !dialogManager.queue.isEmpty()) {
                    camera.focusOn((Bullet) dialogManager.queue.elementAt(0));
                } else {
                    camera.focusOn(PlayerManager.currentPlayer);
                }
                Screen.requestRedraw();
            }
            // A touch on the top-right 50×50 square re-centres the same way, then returns so
            // nothing else in `update` runs this frame.
            if (GameCanvas.touchEnabled && GameCanvas.touchPressed && GameCanvas.tapped(GameCanvas.width - 50, 0, 50, 50)) {
                if (Camera.mode == 0) {
                    if (DialogManager.hasPending && !dialogManager.queue.isEmpty()) {
                        camera.focusOn((Bullet) dialogManager.queue.elementAt(0));
                    } else {
                        camera.focusOn(PlayerManager.currentPlayer);
                    }
                }
                Screen.requestRedraw();
                return;
            }
        } else if (!Battle.chatInput.getText().equals("")) {
            // Typed chat is sent on key 5, key 12 or `chatPending`. `chatPending` is set when the
            // chat button opens the editor, so text entered there goes out on the next frame in
            // which it is non-empty.
            if (GameCanvas.keyPressed[5] || GameCanvas.keyPressed[12] || chatPending) {
                chatPending = false;
                // While `chatCooldown` is above 0 the text is thrown away instead of being sent.
                if (chatCooldown == 0) {
                    String s = Battle.chatInput.getText();
                    NetClient.getInstance().sendChat(s);
                    Battle.chatInput.setText("");
                    // The sender's own line is echoed locally under `myInfo.databaseId`, because
                    // nothing here waits for the server to return it.
                    addChatLine(TerrainMidlet.myInfo.databaseId, s);
                    // The cooldown copies the current display countdown rather than a fixed value.
                    // If no line was showing, `addChatLine` has just set `chatTimer` to 40, so the
                    // cooldown is 40; if a line had 12 ticks left, it is 12.
                    chatCooldown = chatTimer;
                } else {
                    Battle.chatInput.setText("");
                }
                Screen.requestRedraw();
            }

            // Key 13 clears unsent text. It is only reached when keys 5 and 12 and `chatPending`
            // were not all false, or after sending has already emptied the text.
            if (GameCanvas.keyPressed[13]) {
                Battle.chatInput.setText("");
                Screen.requestRedraw();
                return;
            }
        } else if (
                (GameCanvas.touchPressed && !statusMessage.equals("") && GameCanvas.tapped(0, 0, GameCanvas.width, GameCanvas.height - Screen.barHeight))
                        || (!statusMessage.equals("") && (GameCanvas.keyPressed[5] || GameCanvas.keyPressed[12] || GameCanvas.keyPressed[13]))) {
            // A non-empty status message means `showResult` has run. A touch above the bottom bar,
            // or key 5, 12 or 13, then tears down the match through `endMatch`.
            endMatch();
            Screen.requestRedraw();
        } else {
            // The item grid is laid out four per row: up and down move by 4 and stop at the ends,
            // while left and right wrap around.
            if (itemSelectMode) {
                int listsize = PlayerManager.players[currentPlayerIndex].itemIds.length;
                if (GameCanvas.keyPressed[2]) {
                    // Moving up from index 2 gives -2, which is clamped to 0 rather than wrapping.
                    itemIndex -= 4;
                    if (itemIndex < 0) {
                        itemIndex = 0;
                    }
                    Screen.requestRedraw();
                }
                if (GameCanvas.keyPressed[8]) {
                    // Moving down past the last item stops on the last item. With 6 items, index 3
                    // plus 4 becomes 5.
                    itemIndex += 4;
                    if (itemIndex > listsize - 1) {
                        itemIndex = listsize - 1;
                    }
                    Screen.requestRedraw();
                }
                if (GameCanvas.keyPressed[4]) {
                    // Left from 0 wraps to `listsize - 1`, and right from the last item wraps to
                    // 0. With 8 items, index 0 moves left to 7.
                    itemIndex--;
                    if (itemIndex < 0) {
                        itemIndex = listsize - 1;
                    }
                    Screen.requestRedraw();
                }
                if (GameCanvas.keyPressed[6]) {
                    itemIndex++;
                    if (itemIndex > listsize - 1) {
                        itemIndex = 0;
                    }
                    Screen.requestRedraw();
                }
                // Only a cell that holds an item is confirmed: a tap may pick an empty one.
                if ((GameCanvas.keyPressed[5] || GameCanvas.keyPressed[12]) && itemIndex >= 0 && itemIndex < listsize) {
                    // The `itemIds` array holds the item id for each grid cell; the cell index
                    // chooses which id is passed to `useItem`.
                    int[] array = PlayerManager.players[currentPlayerIndex].itemIds;
                    // In itemMode the item is used without the turn and equip checks below. Item 0
                    // also gives players[0] 30 hp.
                    if (itemMode) {
                        Screen.requestRedraw();
                        if (array[itemIndex] == 0) {
                            PlayerManager.players[0].hp += 30;
                        }
                        // The `true` flag and the cell index go to `useItem`, and the grid closes.
                        // Returning skips the touch handling for this frame.
                        PlayerManager.players[currentPlayerIndex].useItem(array[itemIndex], true, itemIndex);
                        itemSelectMode = false;
                        return;
                    }
                    // An item is used only when none is equipped (-1), the cell's id is
                    // non-negative, it is this player's turn, and in game type 7 the cell's unlock
                    // flag is non-zero. Otherwise the grid stays open.
                    if (PlayerManager.players[currentPlayerIndex].equippedItem == -1 && array[itemIndex] >= 0 && array[itemIndex] != PlayerManager.players[currentPlayerIndex].equippedItem && PlayerManager.isCurrentTurn() && (Battle.gameType != 7 || itemUnlocked[itemIndex] != 0)) {
                        PlayerManager.players[currentPlayerIndex].useItem(array[itemIndex], false, itemIndex);
                        itemSelectMode = false;
                    }
                    Screen.requestRedraw();
                }
                if (GameCanvas.touchPressed) {
                    // The touch grid's origin is 80 px left of and 33 px above the anchor, and its
                    // hit box is 170×90.
                    int j = GameCanvas.anchorX - 80;
                    int k = GameCanvas.anchorY - 33;
                    if (GameCanvas.tapped(j, k, 170, 90)) {
                        // grid of 4 columns, 40 pixels per cell; tapping the selected cell again confirms it
                        int i = ((GameCanvas.touchY - k) / 40 << 2) + (GameCanvas.touchX - j) / 40;
                        // A touch 50 px right of and 45 px below the origin gives (45/40 = 1) << 2
                        // plus 50/40 = 1, which is cell 5.
                        if (i != itemIndex) {
                            itemIndex = i;
                        } else {
                            // The confirm check above has already run this frame, so the forced
                            // key 5 only acts if the flag is still set when that check runs again.
                            GameCanvas.keyPressed[5] = true;
                        }
                        // The box is wider and taller than the cells: x from 160 to 169 gives
                        // column 4, and y from 80 to 89 gives row 2. These can produce 8 or more,
                        // which is clamped to 7.
                        if (itemIndex < 0) {
                            itemIndex = 0;
                        }
                        if (itemIndex > 7) {
                            itemIndex = 7;
                        }
                    }
                }
                // Key 13 closes the grid without using an item.
                if (GameCanvas.keyPressed[13]) {
                    itemSelectMode = false;
                    Screen.requestRedraw();
                }
                // While the grid is open, none of the normal-play input below is handled.
                return;
            }
            // Key 12 opens the same menu as the top-left touch button.
            if (GameCanvas.keyPressed[12]) {
                showMainMenu();
                Screen.requestRedraw();
                return;
            }
            if (GameCanvas.touchPressed) {
                // Top-left 50×50 opens the menu. The next 50×50 to its right sets `chatPending`
                // before opening the editor, so the text is sent once it is entered.
                if (GameCanvas.tapped(0, 0, 50, 50)) {
                    showMainMenu();
                    return;
                }
                if (GameCanvas.tapped(50, 0, 50, 50)) {
                    chatPending = true;
                    Battle.chatInput.openEditor();
                    return;
                }
            }
            // Key 13 or the top-right touch switches to free camera mode 0. Scrolling takes effect
            // from the next frame.
            if (GameCanvas.keyPressed[13]) {
                Camera.mode = 0;
                Screen.requestRedraw();
            }
            if (GameCanvas.touchEnabled && GameCanvas.touchPressed && GameCanvas.tapped(GameCanvas.width - 50, 0, 50, 50)) {
                Camera.mode = 0;
                Screen.requestRedraw();
            }
            // In camera mode 1, `fire()` is called on every frame that reaches this point.
            if (Camera.mode == 1) {
                PlayerManager.players[currentPlayerIndex].fire();
                return;
            }
        }
    }

    /**
     * Draws the item grid at (x, y). The unlock flags are passed only in game type 7, and other
     * types get null. Without touch, a full-width strip is filled behind the grid first.
     */
    private static void drawItemPanel(Graphics graphics, int x, int y) {
        if (!GameCanvas.touchEnabled) {
            graphics.setColor(16768329);
            graphics.fillRect(0, y - 1, GameCanvas.width, GameCanvas.touchEnabled ? 43 : 36);

        }
        IconRenderer.drawGrid(graphics, PlayerManager.players[currentPlayerIndex].itemIds, itemIndex, x, y, GameCanvas.touchEnabled, Battle.gameType != 7 ? null : itemUnlocked);
        // Both labels sit one font height plus 4 px above the bottom edge: the select label is
        // left-aligned at x 5, and the close label is anchored at the right edge minus 5.
        Fonts.body.drawText(graphics, Strings.selectLabel(), 5, GameCanvas.height - Fonts.normalFont.getHeight() - 4, 0);

        Fonts.body.drawText(graphics, Strings.closeLabel(), GameCanvas.width - 5, GameCanvas.height - Fonts.normalFont.getHeight() - 4, 1);

    }

    /**
     * Value 2 skips the map layout in `startMatch` and makes `render` fill a flat colour instead
     * of drawing the map.
     */
    public static byte gameMode = 0;
    /**
     * Frame count for whichever timed burst in `render` is running. Each burst resets it to 0 when
     * it ends.
     */
    private int frameCounter = 0;
    /**
     * When set, `render` grows a white circle around the screen centre and then spawns seven
     * effects at positions built around `explosionCenterX` and `explosionCenterY`.
     */
    public static boolean showExplosion;
    /**
     * Grows by 60 per render, twice the radius step, so the circle stays centred.
     */
    private int explosionDiameter;
    private int explosionRadius;
    public static int explosionCenterX;
    public static int explosionCenterY;
    /**
     * Each of the four burst flags below has a centre and spawns jittered effects in `render`
     * until its frame count is reached.
     */
    public static boolean sparkActive;
    public static int sparkX;
    public static int sparkY;
    public static boolean blastActive;
    public static int blastX;
    public static int blastY;
    public static boolean smokeActive;
    public static int smokeX;
    public static int smokeY;
    public static boolean fireActive;
    public static int fireEffectX;
    public static int fireEffectY;
    /**
     * Targets appended by `addEffect` and marked done by `finishEffect`; `tick` updates them and
     * `render` draws them.
     */
    public static Vector effects = new Vector(); // List<Target>
    public static MapManager mapManager;
    public static PlayerManager playerManager;
    public static Camera camera;
    public static DialogManager dialogManager;
    /**
     * Effect objects that `tick` updates and `render` paints; `startMatch` replaces the list each
     * match.
     */
    public static Vector particles;
    public static EffectPool effectPool = new EffectPool();
    /**
     * `waitForTurn` adds 2 seconds to it on every hook call, and `showResult` pauses it.
     */
    public static CountdownTimer turnTimer;
    /**
     * Raw wind vector; `setWind` derives the displayed angle and strength from it.
     */
    public static int windX;
    public static int windY;
    /**
     * Guided mode: `tick` checks `stageState` conditions, touch input works outside the player's
     * turn, and the item grid uses items without the turn checks.
     */
    public static boolean itemMode;
    /**
     * Wraps to 0 after passing 10000. `render` divides it by 2 for the border blink.
     */
    public static int frameCount;
    public static boolean showOverlay;
    public Vector animations = new Vector(); // List<FrameSprite>
    /**
     * Empty until `showResult` fills it. While it is non-empty, `update` ends the match on input
     * and `render` shows the result and reward.
     */
    public static String statusMessage = "";
    private int pendingValue;
    /**
     * Y of the reward line. `showResult` sets it to half the screen height and `tick` raises it 1
     * px per tick; below 50 it stops at height/2 - 15. With height 320 it climbs from 160 to 49 in
     * 111 ticks, then stays at 145.
     */
    private int messageY = -100;
    private boolean messageVisible;
    /**
     * Set to 3 by `startMatch`. The reset-turn menu entry needs it above 0, and other code reaches
     * it through `getPhase` and `setPhase`.
     */
    private int phase;
    private boolean itemSelectMode;
    /**
     * Static, so the highlighted cell carries over between grid openings and matches.
     */
    private static int itemIndex;
    /**
     * Index into `PlayerManager.players` for the player this screen aims, fires, uses items and
     * draws bars for.
     */
    public static byte currentPlayerIndex;
    /**
     * Queue of chat lines; `render` shows only the first, and `tick` drops it once `chatTimer`
     * runs out.
     */
    private Vector chatLines = new Vector(); // List<String>
    private int chatTimer;
    /**
     * Ticks each chat line stays on screen, and the starting value for the slide-in in `render`.
     */
    private int chatLineDuration = 40;
    /**
     * Snow drawn in `render`; `startMatch` creates it only for Assets modes 2 and 10 and leaves it
     * null otherwise.
     */
    private SnowEffect overlay;
    /**
     * Ticks left before another chat message can be sent; `tick` counts it down to 0.
     */
    private int chatCooldown = 0;
    private boolean chatPending;
    public static Image playerSprite;
    public static Image modeImage;
    public static Image lockImage2;
    public static Image lockImage;
    public static Image hongTamImage;
    public static Image itemImage;
    public static Image logoGameImage;
    public static Image logo2Image;
    public static Image quanhamImage;
    public static Image menuBgImage;
    public static Image statImage;
    public static Image trsImage;
    public static Image iconImage;
    public static Image chatImage;
    public static Image transparentImage;
    /**
     * `render` draws frames 0 to 5 from this bar for the walk, power and strength gauges and their
     * frames.
     */
    public static ProgressBar statusBar;
    public static Image arrowMenuImage;
    private int animationTimer;
    public static boolean roundStarted;
    /**
     * Guided-mode stage from 0 to 3. Each stage sets it to -1 when its dialog opens, so the dialog
     * opens only once until it is changed again.
     */
    public static int stageState;
    private Image iconMenuImage;
    private Image iconCamImage;
    private Image windImage;
    private Image wind2Image;
    private Image keypadBtnImage;
    private Image keypadBtn2Image;
    private Image fireBtn1Image;
    private Image fireBtn2Image;
    private Image arrowBtn1Image;
    /**
     * `setWind` fills this and `windStrength`; `render` draws both and uses the angle to point the
     * wind arc.
     */
    private static int windAngle;
    private static int windStrength;
    /**
     * Screen corners of the touch pad controls, computed once in the constructor from the button
     * image sizes.
     */
    private static int keypadX;
    private static int keypadY;
    private static int leftArrowX;
    private static int leftArrowY;
    private static int rightArrowX;
    private static int rightArrowY;
    private static int upArrowX;
    private static int upArrowY;
    private static int downArrowX;
    private static int downArrowY;
    private static int fireBtnX;
    private static int fireBtnY;
    /**
     * Set only for the player at `currentPlayerIndex` by `setVisibility`. While it is set,
     * `render` paints white instead of the map and objects.
     */
    public static boolean hidden;
    private boolean controlPadVisible = true;
    private static Image angleImage;
    private static Image arrowImage;
    /**
     * Bounces between -1 and 6: it rises to 6, turns down, falls to -1, then turns up again,
     * making the wind arc pulse.
     */
    private int windWobble;
    private boolean windWobbleDown;
    /**
     * One unlock flag per item grid cell, read only in game type 7 (0 means locked).
     */
    public static byte[] itemUnlocked = new byte[8];
    /**
     * Nine slots, but the static block fills only indices 0 to 4.
     */
    public static Image[] toggleImages;
    public static Image[] messageImages;

    /**
     * Loads the HUD button images and lays out the touch pad from their sizes. If a load throws,
     * the trace is printed and the layout below still runs with whatever images were assigned.
     */
    public GameScreen() {
        try {
            iconMenuImage = Image.createImage("/iconmenu.png");
            iconCamImage = Image.createImage("/iconcam.png");
            windImage = Image.createImage("/wind.png");
            wind2Image = Image.createImage("/wind2.png");
            arrowImage = Image.createImage("/arrow.png");
            keypadBtnImage = Image.createImage("/gui/keypad_btn.png");
            keypadBtn2Image = Image.createImage("/gui/keypad_btn2.png");
            fireBtn1Image = Image.createImage("/gui/fire_btn1.png");
            fireBtn2Image = Image.createImage("/gui/fire_btn2.png");
            arrowBtn1Image = Image.createImage("/gui/arrow_btn1.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The pad toggle button sits 5 px from the bottom-right corner.
        keypadX = GameCanvas.width - 5 - keypadBtnImage.getWidth();
        keypadY = GameCanvas.height - 5 - keypadBtnImage.getHeight();
        // `i` is the pad's centre x. Up and down arrows are drawn rotated, so arrow width and
        // height swap roles. For a 24×16 arrow: `i` = 15 + 24 + 8 = 47, left x = 47 - 5 - 8 - 24 =
        // 10, right x = 47 + 5 + 8 = 60, and up/down x = 39.
        int i = 15 + arrowBtn1Image.getWidth() + arrowBtn1Image.getHeight() / 2;
        // The pad centre sits 20 px above the toggle button plus one arrow length and half an
        // arrow thickness, leaving room for the down arrow.
        int padCenterY = GameCanvas.height - 20 - keypadBtnImage.getHeight() - arrowBtn1Image.getWidth() - arrowBtn1Image.getHeight() / 2;
        leftArrowX = i - 5 - arrowBtn1Image.getHeight() / 2 - arrowBtn1Image.getWidth();
        leftArrowY = padCenterY - arrowBtn1Image.getHeight() / 2;
        rightArrowX = i + 5 + arrowBtn1Image.getHeight() / 2;
        rightArrowY = leftArrowY;
        upArrowX = i - arrowBtn1Image.getHeight() / 2;
        // The up arrow ends 5 px above the centre's half-thickness square; the down arrow starts 5
        // px below it.
        upArrowY = padCenterY - 5 - arrowBtn1Image.getHeight() / 2 - arrowBtn1Image.getWidth();
        downArrowX = upArrowX;
        downArrowY = padCenterY + 5 + arrowBtn1Image.getHeight() / 2;
        // The fire button is 10 px from the right edge and centred on the pad's centre line, using
        // its width as its height.
        fireBtnX = GameCanvas.width - 10 - fireBtn1Image.getWidth();
        fireBtnY = padCenterY - fireBtn1Image.getWidth() / 2;
    }

    /**
     * Drops five of the shared match objects. `mapManager`, `effects` and `effectPool` are kept,
     * and `tick` and `render` need `startMatch` to run again before they can be used.
     */
    public static void releaseObjects() {
        if (playerManager != null) {
            playerManager = null;
        }
        if (camera != null) {
            camera = null;
        }
        if (dialogManager != null) {
            dialogManager = null;
        }
        if (particles != null) {
            particles = null;
        }
        if (turnTimer != null) {
            turnTimer = null;
        }
    }

    /**
     * Empties the map's object list and then asks the VM to collect garbage.
     */
    public static void clearMapObjects() {
        MapManager.objects.removeAllElements();
        System.gc();
    }

    /**
     * Resets result state, lays out the map (or resets Assets in mode 2), then builds fresh
     * players, managers, camera and timer. Players are spawned last because the camera focus needs
     * both the camera and the spawned players.
     */
    public final void startMatch(byte gameType, short[] posX, short[] posY, int[] hp, int debugCode) {
        showOverlay = false;
        messageVisible = false;
        statusMessage = "";
        phase = 3;
        roundStarted = true;
        if (gameMode != 2) {
            mapManager.layout();
        } else {
            Assets.reset();
        }
        playerManager = new PlayerManager();
        // These arrays are sized to `slotCount`. Entries stay null until `spawnPlayers` fills
        // them, and every loop over players skips the nulls.
        PlayerManager.players = new Player[PlayerManager.slotCount];
        PlayerManager.playerOrder = new int[PlayerManager.slotCount];
        PlayerManager.playerPosX = new short[PlayerManager.slotCount];
        PlayerManager.playerPosY = new short[PlayerManager.slotCount];
        Player.suspended = false;
        dialogManager = new DialogManager();
        particles = new Vector();
        effectPool = new EffectPool();
        effects = new Vector();
        turnTimer = new CountdownTimer();
        if (debugCode != 0) {
            new StringBuffer("[eo] ").append(debugCode).append(Strings.errorSuffix());
        }
        camera = new Camera();
        // The turn timer gets the match's game type as its pending value.
        turnTimer.setPendingSeconds(gameType);
        // Cleared so a previous match's snow does not carry over when the new mode has none.
        overlay = null;
        if (gameMode != 2) {
            // Assets mode 2 uses snow style 0, and mode 10 uses style 1. For mode 10, map ids 34,
            // 35, 38 and 39 get a fixed screen offset before `init`; other ids keep the default.
            if (Assets.gameMode == 2) {
                overlay = new SnowEffect();
                overlay.init(0);
            }
            if (Assets.gameMode == 10) {
                overlay = new SnowEffect();
                if (mapManager.currentId == 34) {
                    overlay.screenOffset = 35;
                }

                if (mapManager.currentId == 35) {
                    overlay.screenOffset = 30;
                }

                if (mapManager.currentId == 38) {
                    overlay.screenOffset = 80;
                }

                if (mapManager.currentId == 39) {
                    overlay.screenOffset = 0;
                }

                overlay.init(1);
            }
        }

        playerManager.spawnPlayers(posX, posY, hp);
        camera.focusOn(currentPlayerIndex);
        hidden = false;
        // Sets the shared `Sprites.chatTimeout` to 200 at every match start.
        Sprites.chatTimeout = 200;

    }

    /**
     * Builds the popup menu. The items, reset and reset-turn entries depend on whose turn it is
     * and on the player's state, and the guided-exit entry appears only in `itemMode`.
     */
    private void showMainMenu() {
        Vector menuList = new Vector();
        menuList.addElement(new MenuButton(Strings.menuInfo(), new ShowInfoAction()));
        menuList.addElement(new MenuButton("L\u1ef0C MAX", new OpenPowerMenuAction()));
        menuList.addElement(new MenuButton("V9 MENU", new OptionsMenuAction()));
        if (PlayerManager.isCurrentTurn()) {
            menuList.addElement(new MenuButton(Strings.itemsTitle(), new ActivateAction(this)));
        }
        if (PlayerManager.isCurrentTurn() && PlayerManager.getCurrentPlayer().canReset && !PlayerManager.getCurrentPlayer().eliminated) {
            menuList.addElement(new MenuButton(Strings.menuReset(), new ResetPlayerAction()));
        }
        menuList.addElement(new MenuButton(Strings.menuSettings(), new OpenSettingsAction()));
        menuList.addElement(new MenuButton(Strings.menuLogout(), new ExitAction()));
        if (itemMode) {
            menuList.addElement(new MenuButton(Strings.guideExit(), new ExitAction3()));
        }
        menuList.addElement(new MenuButton(Strings.menuMessages(), new ShowLevelCommand(this)));
        // Reset-turn requires this player's turn, normal mode, no pending dialog, a player allowed
        // to act and a phase above 0.
        if (PlayerManager.isCurrentTurn() && !itemMode && !DialogManager.hasPending && PlayerManager.players[currentPlayerIndex].canAct && phase > 0) {
            menuList.addElement(new MenuButton(Strings.menuResetTurn(), new ResetTurnAction(this)));
        }

        menuList.addElement(new MenuButton(Strings.menuBack(), new BackAction()));
        // Opens with index 0, the first entry, selected.
        GameCanvas.popupMenu.open(menuList, 0);
    }

    /**
     * Queues a target for `tick` and `render`, then blocks through `waitForTurn`.
     */
    public static void addEffect(Target target) {
        effects.addElement(target);
        waitForTurn();
    }

    /**
     * Marks the first target with this id as done and places tile 57 at its position. It returns
     * without waiting; only when no id matches does it fall through to `waitForTurn`.
     */
    public static void finishEffect(int id) {
        for (int i = 0; i < effects.size(); i++) {
            Target target = (Target) effects.elementAt(i);
            if (target.id == id) {
                target.done = true;
                MapManager.placeAt(target.x, target.y, (byte) 57);
                return;
            }
        }
        waitForTurn();
    }

    /**
     * Adds 2 seconds to the turn timer, clears the last key and asks for a repaint. Then, only
     * while this screen is current, it blocks the calling thread on `SyncLock.lock` until a
     * notify, such as the one in `endMatch`, or an interrupt, which is swallowed.
     */
    public static void waitForTurn() {
        turnTimer.seconds += 2;
        GameCanvas.lastKey = 0;
        GameCanvas.needsRepaint = true;
        if (GameCanvas.currentScreen == instance) {
            try {
                synchronized (SyncLock.lock) {
                    SyncLock.lock.wait();
                }
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Nulls every player slot, finishes the battle and wakes one thread waiting on
     * `SyncLock.lock`, so one caller blocked in `waitForTurn` returns.
     */
    private static void endMatch() {
        for (int ix = 0; ix < PlayerManager.slotCount; ix++) {
            if (PlayerManager.players[ix] != null) {
                PlayerManager.players[ix] = null;
            }
        }
        Battle.instance.finish();
        synchronized (SyncLock.lock) {
            SyncLock.lock.notify();
        }
    }

    /**
     * Finds the seat among the first `SEATS` entries whose `databaseId` matches and posts its
     * money change as a chat line. Anything not above 0 takes the minus branch, so -50 shows "
     * -50" and 0 shows " -0".
     */
    public final void showMoneyChange(int amount, int playerId) {
        for (int i = 0; i < Battle.SEATS; i++) {
            if (((PlayerData) Battle.instance.playerList.elementAt(i)).databaseId == playerId) {
                if (PlayerManager.players != null) {
                    if (amount > 0) {
                        addChatLine(playerId, new StringBuffer(" +").append(amount).append(Strings.currencyName()).toString());
                        return;
                    }
                    addChatLine(playerId, new StringBuffer(" -").append(-amount).append(Strings.currencyName()).toString());
                }
                return;
            }
        }
    }

    /**
     * Game type 7 resolves names through `PlayerManager`, and other types through `Battle`. The
     * timer is started only when idle, so a new line waits behind the one being shown.
     */
    public final void addChatLine(int playerIdx, String text) {
        if (Battle.gameType != 7) {
            chatLines.addElement(new StringBuffer().append(Battle.instance.nameOf(playerIdx)).append(": ").append(text).toString());
        } else {
            chatLines.addElement(new StringBuffer().append(PlayerManager.findPlayerName(playerIdx)).append(": ").append(text).toString());
        }
        if (chatTimer == 0) {
            chatTimer = chatLineDuration;
        }
    }

    /**
     * Advances one game step in a fixed order: guided stages, player frame start, chat timers,
     * camera, dialogs, map, players, pulse, turn end, effects, timer, reward line and animations.
     */
    public final void tick() {
        if (itemMode) {
            // guided stages: each one opens its dialog once its condition is met
            switch (stageState) {
                case 0:
                    if (PlayerManager.players[0].busy == true) {
                        break;
                    }
                    stageState = -1;
                    GameCanvas.showNotice(Strings.guideNoHitPoints(), new OpenMenuCommand());
                    break;
                case 1:
                    // This waits while walkUsed is 20 or less and fires once it is above 20.
                    // The held left and right keys are cleared first, so a held direction does not
                    // carry into the dialog.
                    if (PlayerManager.players[0].walkUsed <= 20) {
                        break;
                    }
                    stageState = -1;
                    GameCanvas.keyHeld[4] = false;
                    GameCanvas.keyHeld[6] = false;
                    GameCanvas.showNotice(Strings.guideTurnTime(), new OpenNewScreenAction());
                    break;
                case 2:
                    if (PlayerManager.players[1].posY <= 514) {
                        break;
                    }
                    stageState = -1;
                    GameCanvas.showNotice(Strings.guideFallOff(), new SetModeAction());
                    break;
                case 3:
                    // Fires when the current player's hp is exactly 100, or when either player
                    // has fallen below the map height.
                    if (PlayerManager.players[currentPlayerIndex].hp == 100 || PlayerManager.players[1].posY > MapManager.height || PlayerManager.players[currentPlayerIndex].posY > MapManager.height) {
                        stageState = -1;
                        GameCanvas.showNotice(Strings.guideDone(), new ResetModeAction());
                    }
                    break;
                default:
                    break;
            }
        }
        // `beginFrame` runs on every player before any of this tick's updates.
        for (int i = 0; i < PlayerManager.players.length; i++) {
            Player player = PlayerManager.players[i];
            if (player != null) {
                player.beginFrame();
            }
        }
        if (chatCooldown > 0) {
            chatCooldown--;
        }
        Battle.chatInput.update();
        // Each line shows for 40 ticks. When the timer hits 0 the front line is dropped and the
        // timer restarts only if more remain, so two queued lines take 80 ticks.
        if (chatTimer > 0) {
            chatTimer--;
            if (chatTimer == 0) {
                if (chatLines.size() > 0) {
                    chatLines.removeElementAt(0);
                }
                if (chatLines.size() > 0) {
                    chatTimer = chatLineDuration;
                }
            }
        }
        camera.update();
        dialogManager.update();
        MapManager.updateAll();
        // Indices of living players are packed at the front of `playerOrder`. Slots past
        // `aliveCount` keep their old values.
        byte aliveCount = 0;
        boolean somebodyBusy = false;
        for (int i = 0; i < PlayerManager.players.length; i++) {
            Player player = PlayerManager.players[i];
            if (player != null) {
                player.update();
                if (player.alive) {
                    PlayerManager.playerOrder[aliveCount] = i;
                    aliveCount++;
                }
                // Players in state 5 do not count as busy, so the turn end below can be sent while
                // one is in that state.
                if (player.busy && player.state != 5) {
                    somebodyBusy = true;
                }
            }
        }
        // Every second frame the pulse steps once. After the first cycle, `pulseValue` runs 1, 2 …
        // 6 and back down to 2 over ten steps, that is twenty frames, then resets.
        if (GameCanvas.frameTick % 2 == 0) {
            if (++PlayerManager.pulseTick == 10) {
                PlayerManager.pulseValue = 0;
                PlayerManager.pulseTick = 0;
            }
            if (PlayerManager.pulseTick <= 5) {
                PlayerManager.pulseValue++;
            } else {
                PlayerManager.pulseValue--;
            }
        }
        // The turn end goes out only once no player is busy, and the flag is cleared so it is sent
        // once per request.
        if (DialogManager.turnEndPending && !somebodyBusy) {
            NetClient.getInstance().sendTurnEnd();
            PlayerManager.getCurrentPlayer().acting = false;
            Player.turnActive = false;
            DialogManager.turnEndPending = false;
        }
        effectPool.update();
        if (overlay != null) {
            overlay.update();
        }
        for (int i = 0; i < effects.size(); i++) {
            Target effect = (Target) effects.elementAt(i);
            if (effect != null) {
                effect.update();
            }
        }
        for (int i = 0; i < particles.size(); i++) {
            ((Effect) particles.elementAt(i)).update();
        }
        turnTimer.tick();
        // Keeps `frameCount` between 0 and 10000.
        if (++frameCount > 10000) {
            frameCount = 0;
        }
        // The reward line rises 1 px per tick until it passes y 50, then parks at height/2 - 15.
        if (messageVisible) {
            messageY--;
            if (messageY < 50) {
                messageVisible = false;
                messageY = GameCanvas.height / 2 - 15;
            }
        }
        // While animations exist, every tenth tick starts the first one not yet started, so queued
        // animations begin 10 ticks apart.
        if (animations.size() != 0) {
            animationTimer++;
            // every 10 ticks the next waiting animation is started
            if (animationTimer == 10) {
                for (int i = 0; i < animations.size(); i++) {
                    FrameSprite sprite = (FrameSprite) animations.elementAt(i);
                    if (!sprite.started) {
                        sprite.started = true;
                        break;
                    }
                }
                animationTimer = 0;
            }
        }
        for (int i = 0; i < animations.size(); i++) {
            ((FrameSprite) animations.elementAt(i)).update();
        }
    }

    /**
     * Clears chat, stores the reward, pauses the timer and sets the result text. Result 0 is a
     * draw. Any other result is ignored, and the status message left unchanged, if the driven
     * player's slot is null.
     */
    public final void showResult(byte result, int pendingValue) {
        chatLines.removeAllElements();
        this.pendingValue = pendingValue;
        messageY = GameCanvas.height / 2;
        messageVisible = true;
        turnTimer.pause();
        if (result == 0) {
            statusMessage = Strings.resultTextDraw();
            for (int i = 0; i < PlayerManager.players.length; i++) {
                if (PlayerManager.players[i] != null) {
                    PlayerManager.players[i].canAct = false;
                }
            }
        } else if (PlayerManager.players[currentPlayerIndex] != null) {
            if (result == 1) {
                statusMessage = Strings.resultTextTeam1();
            } else {
                statusMessage = Strings.resultTextTeam2();
            }
            // Every player stops; the winning team's players with hp above 0 win(): the first team
            // after result 1, the second after result 2.
            for (int i = 0; i < PlayerManager.players.length; i++) {
                if (PlayerManager.players[i] != null) {
                    PlayerManager.players[i].canAct = false;
                    if (PlayerManager.players[i].hp > 0) {
                        if (PlayerManager.players[i].firstTeam && result == 1) {
                            PlayerManager.players[i].win();
                        } else if (!PlayerManager.players[i].firstTeam && result == 2) {
                            PlayerManager.players[i].win();
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets callers that hold a screen instance open the item grid, which is a private flag.
     */
    static void enableItemSelect(GameScreen screen) {
        screen.itemSelectMode = true;
    }

    static int getPhase(GameScreen screen) {
        return screen.phase;
    }

    static void setPhase(GameScreen screen, int value) {
        screen.phase = value;
    }

    /**
     * Draws the world in camera coordinates, from back to front, then resets the translation and
     * draws the screen-fixed HUD on top.
     */
    public final void render(Graphics graphics) {
        Camera.applyTo(graphics);
        if (hidden) {
            graphics.setColor(16777215);
            graphics.fillRect(Camera.cameraX, Camera.cameraY, GameCanvas.width, GameCanvas.height);
        } else {
            if (GameScreen.gameMode != 2) {
                if (MapManager.renderer != null) {
                    MapManager.renderer.draw(graphics);
                }
            } else {
                graphics.setColor(6483698);
                graphics.fillRect(Camera.cameraX, Camera.cameraY, GameCanvas.width, GameCanvas.height);
            }
            if (overlay != null) {
                overlay.drawSmallFlakes(graphics);
                overlay.drawStreaks(graphics);
            }
            for (int i = 0; i < MapManager.objects.size(); i++) {
                MapObject object = (MapObject) MapManager.objects.elementAt(i);
                if (object != null) {
                    object.draw(graphics);
                }
            }
            for (int i = 0; i < animations.size(); i++) {
                ((FrameSprite) animations.elementAt(i)).draw(graphics);
            }
            if (showOverlay) {
                TiledBackground.fillTiled(graphics, Camera.cameraX, Camera.cameraY, GameCanvas.width, GameCanvas.height);
            }
        }
        // Effect markers are culled to the view plus a 10 px margin on each side. Row 15 of the
        // sheet is used on two frames out of three and row 0 on the third.
        for (int i = 0; i < effects.size(); i++) {
            Target effect = (Target) effects.elementAt(i);
            if (effect != null
                    && GameUtil.inRect(effect.x, effect.y, Camera.cameraX - 10, Camera.cameraY - 10, GameCanvas.width + 20, GameCanvas.height + 20)) {
                GameUtil.drawRegion(graphics, Effect.sheet, 0, (GameCanvas.frameTick % 3 != 0 ? 1 : 0) * 15, 28, 15, 0, effect.x, effect.y, 33);
            }
        }
        for (int i = 0; i < PlayerManager.players.length; i++) {
            Player player = PlayerManager.players[i];
            if (player != null) {
                player.draw(graphics);
            }
        }
        effectPool.paint(graphics);
        dialogManager.draw(graphics);
        if (!hidden && MapManager.pausePending) {
            Assets.drawOverlay(MapManager.mode, graphics);
        }
        for (int i = 0; i < particles.size(); i++) {
            ((Effect) particles.elementAt(i)).paint(graphics);
        }
        if (overlay != null) {
            overlay.drawBigFlakes(graphics);
        }
        if (showExplosion) {
            graphics.setColor(16777215);
            // The circle is centred on the screen centre in world space, not on the explosion
            // centre. With a screen width of 240 the radius reaches 360 after 12 renders, which
            // ends it.
            graphics.fillArc(Camera.cameraX + GameCanvas.width / 2 - explosionRadius, Camera.cameraY + GameCanvas.height / 2 - explosionRadius, explosionDiameter, explosionDiameter, 0, 360);
            explosionRadius += 30;
            explosionDiameter += 60;
            if (explosionRadius > GameCanvas.width + 100) {
                explosionRadius = 0;
                explosionDiameter = 0;
                // Column i of the two rows gives the x and y of effect i, and all seven columns
                // are used.
                int[][] positions = buildExplosionPositions(explosionCenterX, explosionCenterY);
                for (int i = 0; i < 7; i++) {
                    new Effect(positions[0][i], positions[1][i], (byte) 7);
                }
                showExplosion = false;
            }
        }
        // A spark adds an effect every second frame for 10 frames, five in all, within ±20 px.
        // Blast, smoke and fire use ±50 px for 30, 60 and 60 frames.
        if (sparkActive) {
            frameCounter++;
            if (frameCounter % 2 == 0) {
                new Effect(sparkX + GameUtil.random(-20, 20), sparkY + GameUtil.random(-20, 20), (byte) 8);
            }
            if (frameCounter == 10) {
                frameCounter = 0;
                sparkActive = false;
            }
        }
        if (blastActive) {
            frameCounter++;
            if (frameCounter % 2 == 0) {
                new Effect(blastX + GameUtil.random(-50, 50), blastY + GameUtil.random(-50, 50), (byte) 14);
            }
            if (frameCounter == 30) {
                frameCounter = 0;
                blastActive = false;
            }
        }
        if (smokeActive) {
            frameCounter++;
            if (frameCounter % 2 == 0) {
                new Effect(smokeX + GameUtil.random(-50, 50), smokeY + GameUtil.random(-50, 50), (byte) 0);
            }
            if (frameCounter == 60) {
                frameCounter = 0;
                smokeActive = false;
            }
        }
        if (fireActive) {
            frameCounter++;
            if (frameCounter % 2 == 0) {
                new Effect(fireEffectX + GameUtil.random(-50, 50), fireEffectY + GameUtil.random(-50, 50), (byte) 15);
            }
            if (frameCounter == 60) {
                frameCounter = 0;
                fireActive = false;
            }
        }
        // Undoes the camera translation so everything below is drawn in screen coordinates.
        graphics.translate(-graphics.getTranslateX(), -graphics.getTranslateY());
        // blinking red border
        if (Camera.dangerState == 2 && GameScreen.frameCount / 2 % 2 == 0) {
            graphics.setColor(16711680);
            graphics.fillRect(0, 0, GameCanvas.width, 10);
            graphics.fillRect(0, GameCanvas.height - 10, GameCanvas.width, 10);
            graphics.fillRect(0, 0, 10, GameCanvas.height);
            graphics.fillRect(GameCanvas.width - 10, 0, 10, GameCanvas.height);
        }
        // The turn timer is hidden in guided mode.
        if (!itemMode) {
            turnTimer.paint(graphics);
        }
        graphics.drawImage(windImage, GameCanvas.width / 2, 20, 3);
        if (windStrength != 0) {
            graphics.setColor(1403067);
            // A 40-degree arc centred on the wind angle. Its box shrinks with the wobble: 18 px
            // wide at wobble 6 and 32 px at -1.
            graphics.fillArc(GameCanvas.width / 2 - 15 + windWobble, 5 + windWobble, 30 - 2 * windWobble, 30 - 2 * windWobble, windAngle - 20, 40);
        }
        if (!windWobbleDown) {
            windWobble++;
        } else {
            windWobble--;
        }
        if (windWobble > 5) {
            windWobbleDown = true;
        }
        if (windWobble < 0) {
            windWobbleDown = false;
        }
        graphics.drawImage(wind2Image, GameCanvas.width / 2, 20, 3);
        Fonts.body.drawText(graphics, String.valueOf(windStrength), GameCanvas.width / 2, 12, 3);
        Fonts.body.drawText(graphics, new StringBuffer("G\u00f3c: ").append(windAngle).toString(), GameCanvas.width / 2, 35, 3);
        // The touch layout adds a titled panel and a menu icon, and places the grid left of and
        // above the anchor. The key layout draws the grid just left of the anchor.
        if (itemSelectMode) {
            if (GameCanvas.touchEnabled) {
                Screen.paintPanel(graphics, GameCanvas.anchorY - 65, 4, 130, Strings.itemsTitle());
                drawItemPanel(graphics, GameCanvas.anchorX - 67, GameCanvas.anchorY - 20);
                graphics.drawImage(iconMenuImage, 25, 5, 0);
            } else {
                drawItemPanel(graphics, GameCanvas.anchorX - 27, GameCanvas.anchorY);
            }
        }
        // Menu, chat and camera icons appear only when no popup, dialog or grid is open. In camera
        // mode 0 the camera icon blinks, showing on 4 of every 10 ticks.
        if (!GameCanvas.popupMenu.active && GameCanvas.currentDialog == null && !itemSelectMode) {
            if (!GameCanvas.touchEnabled) {
                graphics.drawImage(iconMenuImage, 2, GameCanvas.height - 10, 0);
                if (Camera.mode == 0) {
                    if (GameCanvas.frameTick % 10 > 5) {
                        graphics.drawImage(iconCamImage, GameCanvas.width - 20, GameCanvas.height - 18, 0);
                    }
                } else {
                    graphics.drawImage(iconCamImage, GameCanvas.width - 20, GameCanvas.height - 18, 0);
                }
            } else {
                graphics.drawImage(iconMenuImage, 25, 5, 0);
                graphics.drawImage(Battle.chatIcon, 65, 5, 0);
                if (Camera.mode != 0 || GameCanvas.frameTick % 10 > 5) {
                    graphics.drawImage(iconCamImage, GameCanvas.width - 20, 5, 0);
                }
            }
        }
        // Gauges appear only on this player's turn.
        if (PlayerManager.isCurrentTurn() && PlayerManager.getCurrentPlayer() != null) {
            int centerX = GameCanvas.width >> 1;
            int barY = GameCanvas.height - 20;
            int lastPower = PlayerManager.players[currentPlayerIndex].lastPower;
            // Shot power is shown only in state 3; in any other state the bar is empty.
            byte power = PlayerManager.players[currentPlayerIndex].state != 3 ? (byte) 0 : PlayerManager.players[currentPlayerIndex].shotPower;
            statusBar.drawFrame(1, centerX - 63, barY + 5, 0, 0, graphics);
            statusBar.drawFrame(3, centerX + 10, barY + 5, 0, 0, graphics);
            // Each bar is a clip over a 49 px fill. The walk bar uses (60 - walkUsed) * 49 /
            // 60, so 30 steps walked gives 24 px. The power bar uses power * 49 / 30, so 15 gives
            // 24 px and 30 fills it. The strength bar uses strength * 49 / 100.
            graphics.setClip(centerX - 61, barY + 5, (60 - PlayerManager.players[currentPlayerIndex].walkUsed) * 49 / 60, 13);
            statusBar.drawFrame(0, centerX - 63, barY + 5, 0, 0, graphics);
            graphics.setClip(centerX + 2 + 10, barY + 5, power * 49 / 30, 13);
            statusBar.drawFrame(2, centerX + 10, barY + 5, 0, 0, graphics);
            graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            statusBar.drawFrame(5, centerX - 63, barY - 7, 0, 0, graphics);
            graphics.setClip(centerX - 61, barY - 7, PlayerManager.players[currentPlayerIndex].strength * 49 / 100, 13);
            statusBar.drawFrame(4, centerX - 63, barY - 7, 0, 0, graphics);
            graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
            // Marks the previous shot's power on the same scale, so 30 sits 49 px past the bar
            // start.
            if (lastPower > 0) {
                graphics.setColor(16482687);
                graphics.drawLine(centerX + 12 + lastPower * 49 / 30, barY + 7, centerX + 12 + lastPower * 49 / 30, barY + 14);
            }
            // Dual-shot players get a second power bar and marker 35 px above the bottom.
            if (PlayerManager.players[currentPlayerIndex].dualShot) {
                int secondBarY = GameCanvas.height - 35;
                int secondLastPower = PlayerManager.players[currentPlayerIndex].secondLastPower;
                byte secondPower = PlayerManager.players[currentPlayerIndex].state != 3 ? (byte) 0 : PlayerManager.players[currentPlayerIndex].secondShotPower;
                statusBar.drawFrame(3, centerX + 10, secondBarY + 8, 0, 0, graphics);
                graphics.setClip(centerX + 12, secondBarY + 8, secondPower * 49 / 30, 13);
                statusBar.drawFrame(2, centerX + 10, secondBarY + 8, 0, 0, graphics);
                graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                if (secondLastPower > 0) {
                    graphics.setColor(16482687);
                    graphics.drawLine(centerX + 12 + secondLastPower * 49 / 30, secondBarY + 10, centerX + 12 + secondLastPower * 49 / 30, secondBarY + 17);
                }
            }
            int angleY = GameCanvas.height - 17;
            int aimAngle = PlayerManager.players[currentPlayerIndex].aimAngle;
            graphics.drawImage(angleImage, centerX, angleY + 2, 17);
            // Shows the angle folded to one side: 150 facing left shows as 30, and 40 shows as 40.
            Fonts.small.drawText(graphics, String.valueOf(aimAngle < 90 ? aimAngle : 180 - aimAngle), centerX, angleY + 4, 2);
            // The pad is drawn only on touch devices. The toggle image shows which state the pad
            // is in.
            if (GameCanvas.touchEnabled) {
                graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
                if (!controlPadVisible) {
                    graphics.drawImage(keypadBtnImage, keypadX, keypadY, 0);
                } else {
                    graphics.drawImage(keypadBtn2Image, keypadX, keypadY, 0);
                }
                if (controlPadVisible) {
                    graphics.drawImage(arrowBtn1Image, rightArrowX, rightArrowY, 0);
                    GameUtil.drawRegion(graphics, arrowBtn1Image, 0, 0, arrowBtn1Image.getWidth(), arrowBtn1Image.getHeight(), 3, leftArrowX, leftArrowY, 20);
                    GameUtil.drawRegion(graphics, arrowBtn1Image, 0, 0, arrowBtn1Image.getWidth(), arrowBtn1Image.getHeight(), 6, upArrowX, upArrowY, 0);
                    GameUtil.drawRegion(graphics, arrowBtn1Image, 0, 0, arrowBtn1Image.getWidth(), arrowBtn1Image.getHeight(), 5, downArrowX, downArrowY, 0);
                    if (GameCanvas.keyHeld[5] || GameCanvas.keyHeld[5]) {
                        graphics.drawImage(fireBtn2Image, fireBtnX, fireBtnY, 0);
                    }
                    graphics.drawImage(fireBtn1Image, fireBtnX, fireBtnY, 0);
                }
            }
        }
        // Result text at y 80, and the reward line at the animated `messageY`.
        if (!statusMessage.equals("")) {
            Fonts.titleFont.drawText(graphics, statusMessage, GameCanvas.width / 2, 80, 3);
            Fonts.body.drawText(graphics,
                    new StringBuffer().append(Strings.rewardLabel()).append(": ").append(GameUtil.formatNumber(pendingValue)).append(" ").append(Strings.currencyName())
                    .toString(), GameCanvas.width / 2, messageY, 3);
        }
        String name;
        // Names only non-bot current players, with the font chosen by team, at y 22, or 47 on
        // touch devices.
        if (PlayerManager.getCurrentPlayer() != null && (name = PlayerManager.getCurrentPlayer().name) != null && !(PlayerManager.getCurrentPlayer() instanceof BotPlayer)) {
            (PlayerManager.getCurrentPlayer().firstTeam ? Fonts.numberFont : Fonts.small).drawText(graphics, name, GameCanvas.width - 16, (GameCanvas.touchEnabled ? 25 : 0) + 22, 2);
        }
        graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        // Free camera mode shows a hint and four edge arrows that shift 2 px on 5 of every 10
        // ticks.
        if (Camera.mode == 0) {
            Fonts.body.drawText(graphics, Strings.cameraHint(), GameCanvas.anchorX, GameCanvas.anchorY - 15, 2);
            int offset = GameCanvas.frameTick % 10 > 4 ? 2 : 0;
            graphics.drawImage(arrowImage, offset, GameCanvas.anchorY, 6);
            GameUtil.drawRegion(graphics, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 2, GameCanvas.width - offset, GameCanvas.anchorY, 10);
            GameUtil.drawRegion(graphics, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 5, GameCanvas.anchorX, offset + 25, 17);
            GameUtil.drawRegion(graphics, arrowImage, 0, 0, arrowImage.getWidth(), arrowImage.getHeight(), 6, GameCanvas.anchorX, GameCanvas.height - 30 - offset, 33);
        }
        if (!Battle.chatInput.getText().equals("")) {
            Battle.chatInput.paint(graphics);
        }
        graphics.setClip(0, 0, GameCanvas.width, GameCanvas.height);
        if (chatLines.size() != 0) {
            String line = (String) chatLines.elementAt(0);
            // the line slides in from the right during its first ticks
            int slide;
            // The slide is the number of ticks the line has shown, capped at 10.
            if ((slide = chatLineDuration - chatTimer) > 10) {
                slide = 10;
            }
            // Shifting the width right by the slide moves the line left quickly. With width 240:
            // slide 1 gives 120, 2 gives 60, and 10 gives 0.
            int lineX = GameCanvas.width >> slide;
            Fonts.body.drawText(graphics, line, lineX + 3, GameCanvas.height - 14, 0);
        }
        // The dialog is drawn last, over the whole HUD.
        if (GameCanvas.currentDialog != null) {
            Screen.drawDialog(graphics);
        }
    }

    /**
     * Typed keys reach the chat field only with no dialog open, outside free camera mode, and on
     * non-touch devices.
     */
    public final void keyTyped(int key) {
        if (GameCanvas.currentDialog == null && Camera.mode != 0 && !GameCanvas.touchEnabled) {
            Battle.chatInput.keyPressed(key);
        }
    }

    /**
     * The angle uses `atan2(windX, -windY)` with y negated and is normalized. Strength is the
     * integer root of the squared length, so wind (3, 4) gives the root of 25.
     */
    public static void setWind(int windX, int windY) {
        GameScreen.windX = windX;
        GameScreen.windY = windY;
        windAngle = GameUtil.normalizeAngle(GameUtil.atan2(windX, -windY));
        windStrength = GameUtil.sqrt(windX * windX + windY * windY);
    }

    public final void switchTo(Screen parentScreen) {
        super.show(parentScreen);
    }

    /**
     * Only acts during a match with a driven player: closes the connection, shows the
     * lost-connection message, then reopens the connection.
     */
    static void refreshSession() {
        if (playerManager != null && PlayerManager.players != null && PlayerManager.players[currentPlayerIndex] != null) {
            NetClient.getInstance().closeConnection();
            GameCanvas.showMessage(Strings.connectionLostText());
            NetClient.getInstance().reopen();
        }
    }

    /**
     * Row 0 holds x and row 1 holds y for seven points: one at y - 85, three at y - 70 (centre and
     * ±30), one at y - 35, and two at y at ±10.
     */
    public static int[][] buildExplosionPositions(int baseX, int baseY) {
        int[][] positions = new int[][]{{baseX, baseX + 30, baseX - 30, baseX, baseX, baseX + 10, baseX - 10},
                {(baseY - 85), (baseY - 70), (baseY - 70), (baseY - 70), baseY - 35, baseY, baseY}};
        return positions;
    }

    /**
     * Value 1 reveals the map and any other value hides it, but only when the index is the driven
     * player; other players are just logged. It always waits afterwards.
     */
    public static void setVisibility(byte playerIndex, byte visible) {
        if (visible == 1) {
            if (playerIndex == currentPlayerIndex) {
                hidden = false;
            }
        } else {
            System.out.println(new StringBuffer("[eo] ").append(PlayerManager.players[playerIndex].name).append(" CAN NOT SEE").toString());
            if (playerIndex == currentPlayerIndex) {
                hidden = true;
            }
        }
        waitForTurn();
    }

    /**
     * Deactivates the player, focuses the camera on it, then blocks through `waitForTurn`.
     */
    public static void deactivatePlayer(byte playerIndex) {
        PlayerManager.players[playerIndex].active = false;
        camera.focusOn(playerIndex);
        waitForTurn();
    }

    public static void focusPlayer(byte playerIndex) {
        camera.focusOn(playerIndex);
        waitForTurn();
    }

    /**
     * Value 1 shows the player and any other value hides it; it then blocks through `waitForTurn`.
     */
    public static void setPlayerFlag(byte playerIndex, byte enableFlag) {
        if (enableFlag == 1) {
            PlayerManager.players[playerIndex].hiddenFromView = false;
        } else {
            PlayerManager.players[playerIndex].hiddenFromView = true;
        }
        waitForTurn();
    }

    /**
     * Marks the player ready and then blocks through `waitForTurn`.
     */
    public static void markPlayerReady(byte playerIndex) {
        PlayerManager.players[playerIndex].ready = true;
        waitForTurn();
    }

    static {
        // Runs once when the class loads, before any constructor, and fills the shared images from
        // one loader.
        ImageLoader imageLoader = new ImageLoader("/gui/gui");
        toggleImages = new Image[9];
        toggleImages[0] = imageLoader.getImage("on.png");
        toggleImages[1] = imageLoader.getImage("off.png");
        toggleImages[2] = imageLoader.getImage("r2.png");
        toggleImages[3] = imageLoader.getImage("arrowup.png");
        toggleImages[4] = imageLoader.getImage("tile1.png");
        messageImages = new Image[2];
        messageImages[0] = imageLoader.getImage("msg0.png");
        messageImages[1] = imageLoader.getImage("msg1.png");
        playerSprite = imageLoader.getImage("fighter.png");
        modeImage = imageLoader.getImage("mode.png");
        lockImage2 = imageLoader.getImage("lock2.png");
        lockImage = imageLoader.getImage("lock.png");
        hongTamImage = imageLoader.getImage("hongTam.png");
        itemImage = imageLoader.getImage("item.png");
        logoGameImage = imageLoader.getImage("logoGame.png");
        quanhamImage = imageLoader.getImage("quanham.png");
        menuBgImage = imageLoader.getImage("menubg.png");
        statImage = imageLoader.getImage("stat.png");
        trsImage = imageLoader.getImage("trs.png");
        iconImage = imageLoader.getImage("icon.png");
        angleImage = imageLoader.getImage("angle.png");
        // The gauge frames that `render` draws by index come from this bar image.
        statusBar = new ProgressBar(imageLoader.getImage("bar.png"), 53, 12);
        chatImage = imageLoader.getImage("chat.png");
        transparentImage = imageLoader.getImage("transparent.png");
        logo2Image = imageLoader.getImage("logo_2.png");
        arrowMenuImage = imageLoader.getImage("arrowMenu.png");
        frameCount = 0;
        showOverlay = false;
        // The map manager is created once here and kept across matches; `releaseObjects` leaves it
        // in place.
        mapManager = new MapManager();
    }
}
