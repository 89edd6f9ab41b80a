package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/**
 * The shop and bag replies (MessageReader hands them here): the shop list opens the shop (Hero),
 * the bag fills or opens the bag (ItemList), the balances, a done save, and the equipment catalogue.
 */
final class ShopReader {
    private ShopReader() {
    }

    static void read(byte command, DataInputStream in) throws IOException {
        switch (command) {
        case MessageReader.SHOP:
            Vector shop = ItemList.readItems(in);
            // The shop screen is made once and refilled by every later list.
            if (Hero.instance == null) {
                Hero.instance = new Hero();
            }
            Hero.instance.setItems(shop);
            ItemList.requestIcons(shop);
            // Opened only when not already shown, so a list arriving while it is shown does not
            // make it its own previous screen.
            if (GameCore.currentScreen != Hero.instance) {
                GameCore.closeDialog();
                Hero.instance.onShow(GameCore.currentScreen);
            }
            break;
        case MessageReader.BAG:
            // The open flag comes before the items and the five ids after them; the reads must
            // keep this order.
            boolean open = in.readBoolean();
            Vector bag = ItemList.readItems(in);
            ItemList.setBag(bag, readIds(in), open);
            break;
        case MessageReader.BALANCE:
            // Two ints, passed in the order they arrive.
            TerrainMidlet.myInfo.setMoney(in.readInt(), in.readInt());
            break;
        case MessageReader.SAVED:
            ItemList.instance.saved(readIds(in));
            break;
        case MessageReader.CATALOGUE:
            ItemSet.setGroups(ItemList.readCatalogue(in));
            break;
        }
    }

    /** The instance ids worn in the five parts. */
    private static int[] readIds(DataInputStream in) throws IOException {
        int[] ids = new int[5];
        for (int i = 0; i < 5; i++) {
            ids[i] = in.readInt();
        }
        return ids;
    }
}
