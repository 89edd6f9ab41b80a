package unnamed;

import javax.microedition.lcdui.Image;

public final class ItemList {
    public static Image[] icons;

    static {
        icons = new Image[3];
        for (int i = 0; i < icons.length; i++) {
            icons[i] = Assets.load("/item/equip" + i + ".png");
        }
    }
}
