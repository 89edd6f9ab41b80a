package unnamed;

import coreLG.GameCore;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A seat in the match. The local player walks, aims and charges a shot with the keys (fire);
 * remote players glide to the positions the server sends (move). Everyone falls onto the map
 * objects and is out once below the map. Positions are the feet, facing is 0 left and 2 right
 * (the same values as the mirror transform).
 */
public class Player {
    /** Lowest aim angle by character type; the highest is 180 minus it. */
    public static int[] angleLimits = new int[32];
    /** The body sheets by character type, 10 frames stacked; a missing one draws a plain body. */
    public static Image[] icons = new Image[10];
    /** Blocks the local input while set. */
    public static boolean suspended;
    /** The current turn is open; cleared once the turn end is sent. */
    public static boolean turnActive;
    /** The preset maximum shot power ("LỰC MAX"), and the second one of a dual shot. */
    public static int power = 30;
    public static int secondPower = 30;
    /** Frames of the aim-line preview, and of the second shot's; -1 runs it to the map's end. */
    public static int maxFrames = 30;
    public static short secondMaxFrames = 30;
    public static boolean showAimLine;
    public static boolean showHp;
    public static boolean loudSpeaker;
    public static boolean effects = true;

    public int id;
    public String name;
    public Image portrait;
    public int levelIndex;
    public int tag;
    public Object dataSource;
    public int type;
    public int facing;
    public int posX;
    public int posY;
    public int anchorX;
    public int nextX;
    public int nextY;
    public int turnStartX;
    public int turnStartY;
    public int moveStep;
    public boolean moving;
    public boolean positionSent;
    /** 3 charging, 5 not holding back the turn end, 8 kept across turns. */
    public int state;
    public boolean busy;
    public boolean alive = true;
    public boolean active = true;
    public boolean hiddenFromView;
    public boolean ready;
    public boolean canAct = true;
    public boolean canMove;
    public boolean fired;
    public boolean acting;
    public boolean skipTurn;
    public boolean dirty;
    public boolean eliminated;
    public boolean canReset = true;
    public boolean firstTeam;
    public int turnCounter;
    public int aimDx;
    public int aimAngle;
    public byte shotPower;
    public byte secondShotPower;
    public int lastPower;
    public int secondLastPower;
    public boolean dualShot;
    /** The walk used this turn, out of 60. */
    public int walkUsed;
    public int strength;
    public int hp;
    public int maxHp;
    public int stunTurns;
    public int effectTimer;
    public int weaponType;
    public int equippedItem = -1;
    public int[] itemIds = new int[0];
    public int itemType;
    public int selectedAction = -1;
    public boolean pendingValue;
    public int lastPos;
    public String statusText = "";
    public boolean standing;
    public boolean falling;
    public boolean hit;
    public int groundY;
    /** Item 30 makes the player immune to knock-back (MapManager.placeAt). */
    public int item;
    private final ItemSet equipment;
    private int fallSpeed;
    private boolean won;
    /** The frame of the last aiming tick, and whether the fire key has been up since aiming began. */
    private int aimFrame;
    private boolean fireKeyUp;

    static {
        // The aim line needs a stored 1; the other two are on for any nonzero byte. The apply
        // methods store 1 or 0, so both readings agree on saved values.
        showAimLine = GameUtil.loadByte("aimLine") == 1;
        showHp = GameUtil.loadByte("showHp") != 0;
        loudSpeaker = GameUtil.loadByte("loudSpeaker") != 0;
    }

    /** Even seats are the first team and face right. */
    public Player(int databaseId, byte seat, short x, short y, boolean isRemote, int facing, byte characterType, ItemSet equipment, int hp) {
        id = databaseId;
        firstTeam = seat % 2 == 0;
        this.facing = facing;
        type = characterType;
        this.equipment = equipment;
        this.hp = maxHp = hp;
        // Types 6 and 8 fire a second bullet with each shot.
        dualShot = type == 6 || type == 8;
        // Facing right starts the aim at 45 degrees, facing left at its mirror, 135.
        aimAngle = facing == 2 ? 45 : 135;
        setPosition(x, y);
    }

    public static void applySettings() {
        GameUtil.saveByte("aimLine", showAimLine ? 1 : 0);
    }

    public static void applyFlags() {
        GameUtil.saveByte("showHp", showHp ? 1 : 0);
    }

    public static void applySound() {
        GameUtil.saveByte("loudSpeaker", loudSpeaker ? 1 : 0);
    }

    /** Frame counts below -1 mean the full map too. */
    public static void applyLimit() {
        maxFrames = Math.max(maxFrames, -1);
        secondMaxFrames = (short) Math.max(secondMaxFrames, -1);
    }

    /** The body with its equipment at the feet (x, y); frame picks the row of the sheet. */
    public static void drawAvatar(Graphics g, byte charType, int frame, int x, int y, int transform, ItemSet equipment) {
        // A type outside the sheet array draws the plain body instead of failing.
        Image body = charType >= 0 && charType < icons.length ? icons[charType] : null;
        if (body == null) {
            g.setColor(0x4A6FA5);
            g.fillRoundRect(x - 8, y - 16, 16, 16, 8, 8);
        } else if (equipment != null) {
            equipment.paint(g, transform, frame, x, y);
        } else {
            int h = body.getHeight() / 10;
            // Each of the 10 rows is a tenth of the sheet's height. Anchor 33 is HCENTER | BOTTOM,
            // so (x, y) is the feet.
            GameUtil.drawRegionClamped(g, body, 0, frame * h, body.getWidth(), h, transform, x, y, 33);
        }
    }

    public final void setPosition(short x, short y) {
        // Every anchor moves with the position, so neither a glide nor the turn change pulls the
        // player back.
        posX = anchorX = nextX = turnStartX = x;
        posY = nextY = turnStartY = y;
        moving = false;
    }

    /** Glides to (x, y) over the next ticks. */
    public final void move(short x, short y) {
        nextX = x;
        nextY = y;
        moving = true;
        moveStep = 0;
    }

    /** Keeps the aim within the type's limits. */
    public final void applyAim() {
        int low = angleLimits[type];
        aimAngle = Math.max(low, Math.min(aimAngle, 180 - low));
    }

    /** The local player's input, every tick in aim mode: walk, aim, hold fire to charge, release to shoot. */
    public final void fire() {
        if (!turnActive || suspended || fired || !alive || !PlayerManager.isCurrentTurn()) {
            return;
        }
        // At least one tick was skipped since the last aiming, so aiming counts as begun anew.
        if (aimFrame != GameCore.frameCount - 1) {
            // Aiming begins (the turn, or back from a dialog, menu or panel): a fire key held now
            // was pressed for something else, and a charge in progress is dropped.
            fireKeyUp = false;
            if (state == 3) {
                state = 0;
                shotPower = secondShotPower = 0;
            }
        }
        aimFrame = GameCore.frameCount;
        // Once the key has been seen up, it counts as up until aiming begins again.
        fireKeyUp |= !GameCore.keyHeld[5];
        if (GameCore.keyHeld[4] || GameCore.keyHeld[6]) {
            walk(GameCore.keyHeld[4] ? 0 : 2);
        }
        if (GameCore.keyHeld[2] || GameCore.keyHeld[8]) {
            // Key 2 always raises the aim towards 90 degrees. Facing right it adds (45 to 46);
            // facing left it subtracts (135 to 134).
            aimAngle += GameCore.keyHeld[2] == (facing == 2) ? 1 : -1;
            applyAim();
        }
        if (GameCore.keyHeld[5] && fireKeyUp) {
            state = 3;
            // The charge stops at the preset and never passes 30: a preset of 40 charges only to
            // 30.
            if (shotPower < Math.min(power, 30)) {
                shotPower++;
            }
            if (dualShot && secondShotPower < Math.min(secondPower, 30)) {
                secondShotPower++;
            }
        } else if (state == 3) {
            // shoot clears state 3 and sets fired, so the shot is sent once; the server gets the
            // same position and powers used locally.
            shoot(aimAngle, shotPower, secondShotPower);
            NetClient.getInstance().sendShot((short) posX, (short) posY, (short) aimAngle, shotPower, secondShotPower);
        }
    }

    /** Turning round mirrors the aim; each step may climb up to 4 px and counts against the walk. */
    private void walk(int dir) {
        // Turning round happens even when the walk is used up or the player is falling.
        if (facing != dir) {
            facing = dir;
            aimAngle = 180 - aimAngle;
        }
        if (walkUsed >= 60 || falling) {
            return;
        }
        // Each step is 2 px, so 60 steps allow 120 px a turn. If every height from 0 to 4 px up
        // collides, the player stays put and no walk is counted.
        int x = posX + (dir == 2 ? 2 : -2);
        for (int up = 0; up <= 4; up++) {
            if (!MapManager.collidesWithObject(x, posY - up)) {
                posX = x;
                posY -= up;
                walkUsed++;
                return;
            }
        }
    }

    /** Fires this player's shot (and the second one of a dual shot); the handler calls it for remote shots. */
    public final void shoot(int angle, int power, int secondPower) {
        aimAngle = angle;
        lastPower = power;
        secondLastPower = secondPower;
        state = 0;
        fired = true;
        acting = true;
        turnStartX = posX;
        turnStartY = posY;
        // The camera follows only the first bullet.
        Bullet bullet = new Bullet(this, angle, power);
        GameScreen.dialogManager.add(bullet);
        if (dualShot && secondPower > 0) {
            GameScreen.dialogManager.add(new Bullet(this, angle, secondPower));
        }
        GameScreen.camera.focusOn(bullet);
    }

    /** The item for this turn, which uses up its slot; outside the tutorial the server is told. */
    public final void useItem(int itemId, boolean tutorial, int slot) {
        equippedItem = itemId;
        // itemIds must already hold this slot. It is then marked -1, as used.
        itemIds[slot] = -1;
        if (!tutorial) {
            NetClient.getInstance().sendUseItem((byte) slot, (byte) itemId);
        }
    }

    public final void knockBack(int dir) {
        // dir 0: the blast was at or left of the player, who is pushed right.
        posX += dir == 0 ? 8 : -8;
    }

    public final void beginFrame() {
        hit = false;
    }

    public final void update() {
        if (moving) {
            int dx = nextX - posX;
            // Only x glides, at most 3 px a tick, so 10 px takes 3, 3, 3, 1. y jumps to the target
            // at the end, and after 61 steps the player snaps there anyway.
            posX += Math.max(-3, Math.min(3, dx));
            if (posX == nextX || ++moveStep > 60) {
                posX = nextX;
                posY = nextY;
                moving = false;
            }
        } else if (alive) {
            // Gravity applies only when the player is not gliding.
            if (MapManager.collidesWithObject(posX, posY + 1)) {
                // A fall that no walk of this turn made (a blast's) is where the server has the
                // player too: the turn change must not put it back.
                if (falling && (fired || PlayerManager.getCurrentPlayer() != this)) {
                    turnStartX = posX;
                    turnStartY = posY;
                }
                falling = false;
                standing = true;
                fallSpeed = 0;
            } else {
                falling = true;
                standing = false;
                // The fall speeds up by 1 px a tick to at most 8. Each pixel checks the ground, so
                // a fast fall stops on a thin object instead of passing through it.
                fallSpeed = Math.min(fallSpeed + 1, 8);
                for (int i = 0; i < fallSpeed && !MapManager.collidesWithObject(posX, posY + 1); i++) {
                    posY++;
                }
            }
            // Once below the map's height the player is out; nothing here sets alive again.
            if (posY > MapManager.height) {
                alive = false;
                falling = false;
            }
        }
        busy = moving || falling;
    }

    public final void resetState() {
        // This is a new turn's baseline: charge, walk and item are cleared, and the turn start is
        // set to where the player stands.
        shotPower = 0;
        secondShotPower = 0;
        walkUsed = 0;
        equippedItem = -1;
        positionSent = false;
        turnStartX = posX;
        turnStartY = posY;
    }

    public final void win() {
        won = true;
    }

    public final void draw(Graphics g) {
        if (!alive || !active || hiddenFromView) {
            return;
        }
        int pulse = PlayerManager.pulseValue;
        // Frame 1 is drawn when hit, 0 otherwise; a winner bobs up by twice the pulse.
        drawAvatar(g, (byte) type, hit ? 1 : 0, posX, won ? posY - 2 * pulse : posY, facing, equipment);
        if (showHp) {
            g.setColor(0);
            g.fillRect(posX - 11, posY - 23, 22, 4);
            g.setColor(firstTeam ? 0x00C000 : 0xE00000);
            // hp is clamped and maxHp is at least 1, so the bar never divides by zero or leaves
            // its 20 px. For example, 50 of 200 hp draws 5 px.
            g.fillRect(posX - 10, posY - 22, 20 * Math.max(0, Math.min(hp, maxHp)) / Math.max(1, maxHp), 2);
        }
        if (this != PlayerManager.getCurrentPlayer()) {
            return;
        }
        // The bobbing marker over the player whose turn it is.
        g.setColor(0xFFE249);
        g.fillTriangle(posX - 4, posY - 34 - pulse, posX + 4, posY - 34 - pulse, posX, posY - 28 - pulse);
        if (PlayerManager.isCurrentTurn()) {
            // The division by 1024 reads cos and sin as fixed point with 1024 as one, so the mark
            // sits 24 px from a point 12 px above the feet.
            int ax = posX + GameUtil.cos(aimAngle) * 24 / 1024;
            int ay = posY - 12 - GameUtil.sin(aimAngle) * 24 / 1024;
            g.setColor(0xFFFFFF);
            g.drawLine(posX, posY - 12, ax, ay);
            // Anchor 3 is HCENTER | VCENTER, which centres the image on the mark.
            g.drawImage(GameScreen.hongTamImage, ax, ay, 3);
            if (showAimLine) {
                // While charging, the line follows the current charge; otherwise it shows the
                // preset power.
                drawPath(g, state == 3 ? shotPower : power, maxFrames);
                if (dualShot) {
                    drawPath(g, state == 3 ? secondShotPower : secondPower, secondMaxFrames);
                }
            }
        }
    }

    /** Dots along the flight of a shot at this power, for frames ticks (-1: until it leaves the map). */
    private void drawPath(Graphics g, int shotPower, int frames) {
        Bullet preview = new Bullet(this, aimAngle, shotPower);
        // With frames at -1, i never equals it, so the preview runs until it falls below the map.
        // The 500-step cap applies in every case, and a dot is drawn every third step.
        for (int i = 0; i != frames && i < 500 && preview.y <= MapManager.height; i++) {
            preview.step();
            if (i % 3 == 0) {
                g.fillRect(preview.x, preview.y, 2, 2);
            }
        }
    }
}
