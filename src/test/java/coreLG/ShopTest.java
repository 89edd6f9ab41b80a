/*
 * Drives the shop and the bag against a local server, one login for the whole class, with tests
 * run in name order on a shared account. Coins, gems and item stacks carry from test to test, so
 * each expected amount follows from the earlier steps: 5000 coins less 800 for the helmet and 1200
 * for the renewal leaves 3000, and 20 gems less 3 and 15 leaves 2. Items are found by name with
 * inBag on the bag's static list, and select presses right until the shop or bag screen shows the
 * named item. The last test depends on the helmet bought in the first.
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
import unnamed.Hero;
import unnamed.InventoryMenu;
import unnamed.ItemData2;
import unnamed.ItemList;
import unnamed.LoginScreen;
import unnamed.NetClient;
import unnamed.PlayerData;
import unnamed.ScreenRegistry;

/** The shop and the bag against the stand-in: buying with xu and lượng, the bag's items, quantities, equipment. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShopTest {
    /**
     * This is the account's PlayerData, read after login; the tests check its coins, gems and
     * equipment as the server updates them.
     */
    static PlayerData me;

    @BeforeClass
    public static void start() throws Exception {
        login();
        me = TerrainMidlet.myInfo;
        assertEquals("each account starts with xu and lượng", 5000, me.coins);
        assertEquals(20, me.gems);
    }

    @AfterClass
    public static void stop() throws Exception {
        stopServer();
    }

    @Test
    public void a_shopShowsPricesAndBuysWithXuAndLuong() throws Exception {
        NetClient.getInstance().requestShopList();
        waitFor(() -> GameCore.currentScreen == Hero.instance && Hero.instance != null);
        Hero shop = Hero.instance;
        assertEquals("Mũ sắt", shop.getSelectedItem().name);
        waitFor(() -> "Giá: 800xu-8 lượng(7 ngày)".equals(SocialTest.get(shop, "infoLine"))); // onShow builds it after show

        press(FIRE); // both prices: the menu
        assertTrue(GameCore.popupMenu.active);
        press(FIRE); // buy with xu
        press(FIRE); // OK
        waitFor(() -> "Mua thành công Mũ sắt với giá 800 xu.".equals(LoginTest.shownText()));
        // 5000 - 800 = 4200.
        assertEquals(4200, me.coins);
        assertTrue(inBag("Mũ sắt") != null);
        GameCore.closeDialog();

        select(shop, "Bình máu");
        press(SOFT_LEFT); // the quantity
        // Two presses of right raise the quantity to 3.
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        press(DOWN); // buy with lượng
        press(FIRE);
        assertEquals("Mua với giá 3 lượng", LoginTest.shownText());
        press(FIRE);
        // 20 - 3 = 17 gems, and the stack grows by 3 to 6.
        waitFor(() -> me.gems == 17 && inBag("Bình máu") != null && inBag("Bình máu").stackCount == 6);
        waitFor(() -> "Mua thành công Bình máu x3 với giá 3 lượng.".equals(LoginTest.shownText()));
        GameCore.closeDialog();
        press(SOFT_LEFT); // closes the quantity

        select(shop, "Găng lửa"); // lượng only: the key buys at once
        press(FIRE);
        press(FIRE);
        // 17 - 15 = 2 gems left.
        waitFor(() -> me.gems == 2 && "Mua thành công Găng lửa với giá 15 lượng.".equals(LoginTest.shownText()));
        GameCore.closeDialog();
        // A second purchase needs 15 gems with only 2 left, so the server refuses it and the gem
        // count stays at 2.
        press(FIRE);
        press(FIRE);
        waitFor(() -> "Không đủ lượng. Cần 15 lượng, bạn có 2 lượng.".equals(LoginTest.shownText()));
        assertEquals(2, me.gems);
        GameCore.closeDialog();
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void b_bagDetailsUseRenewDrop() throws Exception {
        openBag();
        ItemList bag = ItemList.instance;
        select(bag, "Mũ gỗ");
        press(SOFT_LEFT);
        press(FIRE); // details
        assertTrue(GameCore.currentDialog == ScreenRegistry.itemInfo);
        press(DOWN);
        assertTrue("taller than the screen: its stats scroll", (Integer) SocialTest.get(ScreenRegistry.itemInfo, "scrollY") > 0);
        press(FIRE);
        assertTrue(GameCore.currentDialog == null);

        select(bag, "Bình máu");
        press(FIRE); // its text starts with "Dùng": used
        waitFor(() -> "Đã dùng Bình máu x1.".equals(LoginTest.shownText()));
        assertEquals(5, inBag("Bình máu").stackCount);
        GameCore.closeDialog();

        select(bag, "Áo giáp");
        // A daysLeft of 0 is the case that renewing extends.
        assertEquals(0, bag.getSelectedItem().daysLeft);
        press(SOFT_LEFT);
        press(DOWN);
        press(FIRE); // "Gia hạn"
        waitFor(() -> "Đã gia hạn Áo giáp thêm 7 ngày với giá 1200 xu.".equals(LoginTest.shownText()));
        // 4200 - 1200 = 3000.
        assertEquals(3000, me.coins);
        assertEquals(7, inBag("Áo giáp").daysLeft);
        GameCore.closeDialog();

        select(bag, "Ngọc đỏ");
        press(SOFT_LEFT);
        press(DOWN);
        press(FIRE); // drop, then agree
        press(SOFT_LEFT);
        waitFor(() -> "Đã vứt bỏ Ngọc đỏ.".equals(LoginTest.shownText()));
        // A null result shows the item is no longer in the bag.
        assertTrue(inBag("Ngọc đỏ") == null);
        GameCore.closeDialog();
    }

    @Test
    public void c_chosenQuantitiesAreSent() throws Exception {
        ItemList bag = ItemList.instance;
        select(bag, "Bình máu");
        press(SOFT_LEFT);
        press(DOWN);
        press(DOWN);
        press(FIRE); // "Chọn vật phẩm"
        assertTrue(GameCore.currentDialog instanceof InventoryMenu);
        press(FIRE); // the first stackable, Bình máu
        // The quantity goes to 3, and the key '1' then lowers the limit to 2, so two are used and
        // the stack drops from 5 to 3.
        press(RIGHT);
        press(RIGHT);
        press(FIRE);
        assertEquals(3, inBag("Bình máu").stackLimit);
        press('1'); // takes one off
        assertEquals(2, inBag("Bình máu").stackLimit);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentDialog == null);
        press(FIRE); // "Gửi"
        waitFor(() -> "Đã dùng Bình máu x2.".equals(LoginTest.shownText()));
        assertEquals(3, inBag("Bình máu").stackCount);
        GameCore.closeDialog();
        assertTrue(GameCore.currentScreen == bag);
    }

    @Test
    public void d_equipmentIsSavedOrDiscardedOnLeaving() throws Exception {
        ItemList bag = ItemList.instance;
        // The item values are the ids compared with slot 0 of the bag's id arrays.
        int cap = inBag("Mũ gỗ").value, helmet = inBag("Mũ sắt").value;
        assertEquals(cap, bag.currentIds[0]);
        select(bag, "Mũ sắt");
        // Wearing the helmet changes savedIds at once, and leaving then asks whether to save.
        press(FIRE); // wear it
        assertEquals(helmet, bag.savedIds[0]);
        press(SOFT_RIGHT);
        assertEquals(unnamed.Strings.saveQuestion(), LoginTest.shownText());
        press(SOFT_LEFT); // save
        waitFor(() -> GameCore.currentScreen == Engine.instance && "Đã lưu trang bị.".equals(LoginTest.shownText()));
        // After saving, slot 0 of the current character's equipment is 1.
        assertEquals(1, me.equipSlots[me.characterType][0]);
        GameCore.closeDialog();

        openBag();
        assertEquals("the stand-in kept it", helmet, bag.currentIds[0]);
        select(bag, "Mũ gỗ");
        // Wearing the cap and then discarding on leave must leave the saved helmet in place.
        press(FIRE);
        press(SOFT_RIGHT);
        press(SOFT_RIGHT); // discard
        assertTrue(GameCore.currentScreen == Engine.instance);
        openBag();
        assertEquals("the stand-in dropped it", helmet, bag.currentIds[0]);
        assertEquals(helmet, bag.savedIds[0]);
    }

    /**
     * Asks the server for the inventory and waits until the bag screen is current.
     */
    static void openBag() throws Exception {
        NetClient.getInstance().requestInventory();
        waitFor(() -> ItemList.instance != null && GameCore.currentScreen == ItemList.instance);
    }

    /**
     * Returns the first item with this exact name, or null when no item has it.
     */
    static ItemData2 inBag(String name) {
        for (int i = 0; i < ItemList.items.size(); i++) {
            ItemData2 item = (ItemData2) ItemList.items.elementAt(i);
            if (item.name.equals(name)) {
                return item;
            }
        }
        return null;
    }

    /** Right until the shop or the bag has this item selected. */
    static void select(Object screen, String name) throws Exception {
        // The name is checked before each press, so an item that is already selected needs no key,
        // and 20 presses without a match fail the test.
        for (int i = 0; i < 20; i++) {
            ItemData2 item = screen instanceof Hero ? ((Hero) screen).getSelectedItem() : ((ItemList) screen).getSelectedItem();
            if (item.name.equals(name)) {
                return;
            }
            press(RIGHT);
        }
        throw new AssertionError("no " + name);
    }
}
