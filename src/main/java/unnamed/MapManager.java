/*
 * Builds a map from stored MapEntry records and answers terrain queries during play. loadMap
 * parses the chosen record into MapObjects, reusing cached images and requesting each missing
 * image type once. onImageLoaded attaches each arriving image and, once every requested type has
 * come in, closes the loading dialog and reports readiness to the server. layout sets the Renderer
 * from the record's parameters. Hits are turned into splash effects by tryPlaceBuilding and into
 * craters, knockback and falls by placeAt. Apart from currentId and the two image counters, all
 * state is static and shared.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class MapManager {
    /**
     * MapObjects of the map, searched by the lookup, collision and crater methods; loadMap appends
     * to it.
     */
    public static Vector objects;
    public static byte stateKind;
    /**
     * MapEntry per map, matched on key by loadMap and layout.
     */
    public static Vector records;
    public static String[] names;
    /** The number of maps (names.length), set with the room's map list. */
    public static int count;
    public static String[] labels;
    public static boolean pausePending;
    /**
     * Set from a record's boundary in layout. Mode 0 makes ground effects, and modes 1 and 2 make
     * water particles of kinds 6 and 14.
     */
    public static byte mode;
    public static Renderer renderer;
    /**
     * Recently loaded images, capped at 30 entries, or 5 at graphics level 2, with the oldest
     * dropped first.
     */
    private static Vector imageCache;
    /**
     * Object type ids listed here get false as the last MapObject constructor argument in loadMap.
     */
    public static short[] ids;
    public static int width;
    public static int height;
    /** The height of the view over the map (set at the start from the screen height). */
    public static int viewHeight;
    /**
     * Key of the map last loaded; layout finds its record by this.
     */
    public int currentId;
    /**
     * Number of distinct image types loadMap requested and is waiting for.
     */
    private int expectedCount;
    /**
     * Images received since loadMap; reaching expectedCount ends the wait.
     */
    private int receivedCount;
    
    static {
        MapManager.objects = new Vector();
        MapManager.records = new Vector();
        MapManager.imageCache = new Vector();
    }
    
    public MapManager() {
        this.expectedCount = 0;
        this.receivedCount = 0;
    }
    
    /**
     * Parses the record whose key equals id. If several records share the key, the last one wins.
     */
    public final void loadMap(int id) {
        MapManager.pausePending = false;
        this.currentId = id;
        final Hashtable<String, ImageEntry> hashtable = new Hashtable<String, ImageEntry>();
        byte[] data = null;
        for (int i = 0; i < MapManager.records.size(); ++i) {
            final MapEntry mapEntry;
            if ((mapEntry = (MapEntry)MapManager.records.elementAt(i)).key == id) {
                data = mapEntry.data;
            }
        }
        this.expectedCount = 0;
        this.receivedCount = 0;
        int pos = 0;
        // The data starts with the width as a short at 0, the height as a short at 2 and the
        // object count as a byte at 4; the object entries follow.
        MapManager.width = GameUtil.readShort(pos, data);
        pos += 2;
        MapManager.height = GameUtil.readShort(pos, data);
        int offset = pos + 2;
        // Each object takes 5 bytes: type id, x and y
        final int[] typeIds = new int[data[offset++]];
        for (int j = 0; j < typeIds.length; ++j) {
            typeIds[j] = data[offset];
            // A cached type gets its image at once. Otherwise the object starts without one, and
            // the hashtable makes sure each type is requested only once. Objects of types 3, 3, 7
            // and 9 with 9 cached send requests for 3 and 7, so expectedCount is 2.
            if (hasImage(typeIds[j])) {
                final MapObject projectile = new MapObject(typeIds[j], GameUtil.readShort(offset + 1, data), GameUtil.readShort(offset + 3, data), findImage(typeIds[j]), !isInSet(typeIds[j]));
                MapManager.objects.addElement(projectile);
            }
            else {
                final MapObject projectile2 = new MapObject(typeIds[j], GameUtil.readShort(offset + 1, data), GameUtil.readShort(offset + 3, data), null, !isInSet(typeIds[j]));
                MapManager.objects.addElement(projectile2);
                if (!hashtable.containsKey(String.valueOf(typeIds[j]))) {
                    NetClient.getInstance().requestMapImage((byte)2, (byte)typeIds[j], (byte)(-1));
                }
                hashtable.put(String.valueOf(typeIds[j]), new ImageEntry(null, typeIds[j]));
            }
            offset += 5;
        }
        this.expectedCount = hashtable.size();
        // With nothing to wait for, readiness is reported and the dialog closed right away instead
        // of in onImageLoaded.
        if (hashtable.isEmpty() && MainScreen.waitingForMap) {
            MainScreen.waitingForMap = false;
            NetClient.getInstance().sendMapReady((byte)0);
        }
        if (this.expectedCount == 0) {
            coreLG.GameCore.closeDialog();
        }
    }
    
    public final void layout() {
        // Ground sits 37 pixels below the point where the two renderer images, stacked, would end
        // at the map's bottom. This is done even at graphics level 2, which then gets no renderer.
        Renderer.groundY = MapManager.height - (Renderer.backImage.getHeight() + Renderer.frontImage.getHeight()) + 37;
        if (GameScreen.gameMode == 2) {
            return;
        }
        for (int i = 0; i < MapManager.records.size(); ++i) {
            final MapEntry mapEntry = (MapEntry)MapManager.records.elementAt(i);
            if (this.currentId == mapEntry.key) {
                MapManager.renderer = new Renderer((byte)mapEntry.kind);
                // A value of -1 in the record keeps the renderer's default. A level of 130, for
                // example, gives offsetY 30.
                if (mapEntry.speed != -1) {
                    MapManager.renderer.speed = mapEntry.speed;
                }
                if (mapEntry.level != -1) {
                    MapManager.renderer.offsetY = mapEntry.level - 100;
                }
                if (mapEntry.extra != -1) {
                    Renderer.groundY += mapEntry.extra;
                }
                // A boundary value sets the effect mode and raises pausePending.
                if (mapEntry.boundary != -1) {
                    MapManager.mode = (byte)mapEntry.boundary;
                    MapManager.pausePending = true;
                    return;
                }
                break;
            }
        }
    }
    
    /** Lays the current map out again, after the graphics level changed. */
    public final void reset() {
        layout();
    }

    /** Drops the background, for graphics level 2. */
    public static void reload() {
        MapManager.renderer = null;
    }

    public static void clearRecords() {
        MapManager.records.removeAllElements();
    }
    
    /**
     * Linear search of ids.
     */
    private static boolean isInSet(final int id) {
        for (int i = 0; i < MapManager.ids.length; ++i) {
            if (id == MapManager.ids[i]) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Gives the image to every object of that type and counts the arrival. The equality test means
     * the dialog close and the ready message happen once, when the last awaited type arrives.
     */
    public final void onImageLoaded(final int id, final Image image) {
        for (int i = 0; i < MapManager.objects.size(); ++i) {
            final MapObject projectile;
            if ((projectile = (MapObject)MapManager.objects.elementAt(i)).typeId == id) {
                projectile.setImage(image);
            }
        }
        ++this.receivedCount;
        if (this.receivedCount == this.expectedCount) {
            coreLG.GameCore.closeDialog();
            if (MainScreen.waitingForMap) {
                MainScreen.waitingForMap = false;
                NetClient.getInstance().sendMapReady((byte)0);
            }
        }
        // The new image joins the cache, and the oldest entries are dropped until the size is at
        // most the cap. With cap 5 and six entries, the first entry goes.
        MapManager.imageCache.addElement(new ImageEntry(image, id));
        final byte b = (byte)((GameScreen.gameMode != 2) ? 30 : 5);
        if (MapManager.imageCache.size() >= b) {
            while (MapManager.imageCache.size() > b) {
                MapManager.imageCache.removeElementAt(0);
            }
        }
        System.out.println(new StringBuffer().append("[u] Image map size= ").append(MapManager.imageCache.size()).toString());
    }
    
    private static boolean hasImage(final int id) {
        for (int i = 0; i < MapManager.imageCache.size(); ++i) {
            if (((ImageEntry)MapManager.imageCache.elementAt(i)).id == id) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the first, and so oldest, cached image with this id, or null.
     */
    private static Image findImage(final int id) {
        for (int i = 0; i < MapManager.imageCache.size(); ++i) {
            final ImageEntry entry;
            if ((entry = (ImageEntry)MapManager.imageCache.elementAt(i)).id == id) {
                return entry.image;
            }
        }
        return null;
    }
    
    /**
     * True when some object of this type has pixel data.
     */
    public static boolean hasBlocker(final int id) {
        for (int i = 0; i < MapManager.objects.size(); ++i) {
            final MapObject projectile;
            if ((projectile = (MapObject)MapManager.objects.elementAt(i)).pixels != null && projectile.typeId == id) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Pixel data of the first object of this type; null when none exists or that object has none.
     */
    public static int[] getPoints(final int id) {
        for (int i = 0; i < MapManager.objects.size(); ++i) {
            final MapObject projectile;
            if ((projectile = (MapObject)MapManager.objects.elementAt(i)).typeId == id) {
                return projectile.pixels;
            }
        }
        return null;
    }
    
    public static void addObject(final MapObject projectile) {
        MapManager.objects.addElement(projectile);
    }
    
    /**
     * True when the point lies inside an object's rectangle and the pixel at its local coordinates
     * passes GameUtil.hasAlpha.
     */
    public static boolean collidesWithObject(final int x, final int y) {
        for (int i = 0; i < MapManager.objects.size(); ++i) {
            final MapObject projectile = (MapObject)MapManager.objects.elementAt(i);
            if (GameUtil.inRect(x, y, projectile.x, projectile.y, projectile.width, projectile.height) && GameUtil.hasAlpha(projectile.getPixel(x - projectile.x, y - projectile.y))) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns true when the hit spawned effects, and also when the particle count is already over
     * the limit for the graphics level (over 3 at level 2, over 6 at level 1), in which case it
     * spawns nothing. It returns false when the point is above ground or water, or when size or
     * mode is outside 0..2.
     */
    public static boolean tryPlaceBuilding(final int x, final int y, final byte size) {
        // Too many particles for the current graphics level
        if (GameScreen.gameMode == 2) {
            if (GameScreen.particles.size() > 3) {
                return true;
            }
        }
        else if (GameScreen.gameMode == 1 && GameScreen.particles.size() > 6) {
            return true;
        }
        if (MapManager.mode == 0) {
            // In mode 0 only points at least 48 pixels below groundY spawn effects, one to three
            // Effects for sizes 0 to 2.
            if (y >= Renderer.groundY + 48) {
                switch (size) {
                    case 0: {
                        new Effect(x, y, (byte)2);
                        return true;
                    }
                    case 1: {
                        new Effect(x, y - 5, (byte)2);
                        new Effect(x, y + 6, (byte)2);
                        return true;
                    }
                    case 2: {
                        new Effect(x, y - 10, (byte)2);
                        new Effect(x + 12, y, (byte)2);
                        new Effect(x - 12, y, (byte)2);
                        return true;
                    }
                }
            }
        }
        else if (MapManager.mode == 1) {
            // At or below waterLevel, sizes 0 to 2 spawn one to three particles with random
            // negative vertical speeds, of kind 6 here and kind 14 in mode 2.
            if (y >= Renderer.waterLevel) {
                switch (size) {
                    case 0: {
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-11, -9), (byte)6);
                        return true;
                    }
                    case 1: {
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-14, -12), (byte)6);
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)6);
                        return true;
                    }
                    case 2: {
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-13, -11), (byte)6);
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)6);
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-2, 2), GameUtil.randomRange(-17, -15), (byte)6);
                        return true;
                    }
                }
            }
        }
        else if (MapManager.mode == 2) {
            if (y >= Renderer.waterLevel) {
                switch (size) {
                    case 0: {
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-11, -9), (byte)14);
                        return true;
                    }
                    case 1: {
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-14, -12), (byte)14);
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)14);
                        return true;
                    }
                    case 2: {
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-13, -11), (byte)14);
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)14);
                        GameScreen.effectPool.addParticle(x, y, GameUtil.randomRange(-2, 2), GameUtil.randomRange(-17, -15), (byte)14);
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * The crater is a rectangle centered on (x, y) whose size comes from MapObject.craterWidth and
     * craterHeight. A width of 40 at x 100 spans x 80 to 120.
     */
    public static void placeAt(final int x, final int y, final byte size) {
        final int w = MapObject.craterWidth(size);
        final int h = MapObject.craterHeight(size);
        for (int i = 0; i < MapManager.objects.size(); ++i) {
            final MapObject projectile;
            // Only objects flagged destructible that overlap the crater explode.
            if ((projectile = (MapObject)MapManager.objects.elementAt(i)).destructible && GameUtil.rectsOverlap(x - w / 2, y - h / 2, w, h, projectile.x, projectile.y, projectile.width, projectile.height)) {
                projectile.explode(x, y, size);
            }
        }
        for (int j = 0; j < PlayerManager.players.length; ++j) {
            if (PlayerManager.players[j] != null) {
                // A player is hit when the point 12 pixels above posY lies in the crater. Hit
                // players fall. They are knocked back with 0 when the blast is at or left of them,
                // else 2, except in state 5 or holding item 30.
                if (GameUtil.inRect(PlayerManager.players[j].posX, PlayerManager.players[j].posY - 12, x - w / 2, y - h / 2, w, h)) {
                    if (PlayerManager.players[j].state != 5 && PlayerManager.players[j].item != 30) {
                        PlayerManager.players[j].knockBack((x <= PlayerManager.players[j].posX) ? 0 : 2);
                    }
                    PlayerManager.players[j].standing = false;
                    PlayerManager.players[j].falling = true;
                    PlayerManager.players[j].hit = true;
                }
                // Lower the resting point until it touches an object again
                if (PlayerManager.players[j].type == 16) {
                    do {
                        if (collidesWithObject(PlayerManager.players[j].posX, PlayerManager.players[j].groundY)) {
                            break;
                        }
                        ++PlayerManager.players[j].groundY;
                    } while (PlayerManager.players[j].groundY <= MapManager.height);
                }
            }
        }
        // Every Target in GameScreen.effects ends up marked dirty after the terrain changes.
        for (int k = 0; k < GameScreen.effects.size(); ++k) {
            final Target target;
            if ((target = (Target)GameScreen.effects.elementAt(k)) != null && !target.dirty) {
                target.dirty = true;
            }
        }
    }
    
    /**
     * Updates the renderer, if any, then every non-null object.
     */
    public static void updateAll() {
        if (MapManager.renderer != null) {
            MapManager.renderer.update();
        }
        for (int i = 0; i < MapManager.objects.size(); ++i) {
            if (MapManager.objects.elementAt(i) != null) {
                ((MapObject)MapManager.objects.elementAt(i)).update();
            }
        }
    }
}
