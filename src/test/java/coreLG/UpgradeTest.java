/*
 * Exercises the logged-in client's upgrade screens: spending ability points, buying and choosing
 * characters, two wheel spins, card picks started through the HTTP port, collection upgrades,
 * gem-slot punching and level rewards. Each test opens its screen through a NetClient request or
 * the menu and drives it with key presses and taps. It then waits for the server's replies to
 * update the balances in TerrainMidlet.myInfo. Costs and balances chain across the tests, which
 * run in name order against one server session started in start and stopped in stop.
 */
package coreLG;

import static coreLG.Host.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AbilityScreen;
import unnamed.BobbingIcon;
import unnamed.CollectionDetailScreen;
import unnamed.CollectionListScreen;
import unnamed.Engine;
import unnamed.GameData;
import unnamed.GridScreen;
import unnamed.ItemData2;
import unnamed.ItemDef;
import unnamed.ItemList;
import unnamed.LoginScreen;
import unnamed.NetClient;
import unnamed.PlayerData;
import unnamed.ScrollMenuScreen;
import unnamed.SlotPurchaseScreen;
import unnamed.SlotSelectScreen;
import unnamed.UpgradeScreen;
import unnamed.WheelScreen;

/** Ability points, characters, the lucky wheel, the card pick, collections and gem slots, against the stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UpgradeTest {
    static PlayerData me;

    @BeforeClass
    public static void start() throws Exception {
        login();
        me = TerrainMidlet.myInfo;
        // The top speed level, since StartTest shows it wrapping at 10; applySpeed puts it into
        // effect at once.
        GameCore.speedLevel = 9;
        GameCore.applySpeed();
    }

    @AfterClass
    public static void stop() throws Exception {
        stopServer();
    }

    @Test
    public void a_abilityPointsApplyAndCancelReverts() throws Exception {
        NetClient.getInstance().requestAbilities();
        waitFor(() -> GameCore.currentScreen == AbilityScreen.instance && AbilityScreen.instance != null);
        // spriteFrame holds the unspent points here, and base is the first stat before any
        // spending.
        int free = me.spriteFrame, base = me.baseStats[0];
        assertEquals(10, free);
        // Two RIGHTs spend 2 points on the client only.
        press(RIGHT);
        press(RIGHT);
        assertEquals(free - 2, me.spriteFrame);
        // Two SOFT_LEFTs confirm; the wait ends when the server's reply raises the first stat by
        // 2.
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        waitFor(() -> me.baseStats[0] == base + 2);
        assertEquals("the server's count", free - 2, me.spriteFrame);

        // DOWN moves to the second stat, and one point spent there is undone by the FIRE reset; a
        // point spent again is undone by closing.
        press(DOWN);
        press(RIGHT);
        assertEquals(free - 3, me.spriteFrame);
        press(FIRE);
        assertEquals("reset reverts", free - 2, me.spriteFrame);
        press(RIGHT);
        press(SOFT_RIGHT);
        assertEquals("close reverts", free - 2, me.spriteFrame);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void b_buyCharactersWithXuAndLuongThenChooseOne() throws Exception {
        NetClient.getInstance().requestCharacters();
        waitFor(() -> SlotSelectScreen.instance != null && GameCore.currentScreen == SlotSelectScreen.instance);
        // RIGHT selects slot index 3; FIRE opens the buy menu and the next FIRE buys with xu,
        // taking 1000 and leaving 4000.
        press(RIGHT);
        press(FIRE);
        assertTrue(GameCore.popupMenu.active);
        press(FIRE);
        waitFor(() -> "Bạn đã mua Phi công với giá 1000 xu.".equals(LoginTest.shownText()));
        assertEquals(1, SlotSelectScreen.slotLocked[3]);
        assertEquals(4000, me.coins);
        press(FIRE);

        // The next slot is bought with lượng: DOWN picks the second menu entry, a notice shows the
        // balance of 20, and FIRE confirms, leaving 20 - 8 = 12.
        press(RIGHT);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        assertEquals("Bạn đang có 20 lượng", LoginTest.shownText());
        press(FIRE);
        waitFor(() -> "Bạn đã mua Kỹ sư với giá 8 lượng.".equals(LoginTest.shownText()));
        assertEquals(12, me.gems);
        press(FIRE);

        // Five more RIGHTs reach a character that neither balance covers, and both tries are
        // refused.
        for (int i = 0; i < 5; i++) {
            press(RIGHT);
        }
        press(FIRE);
        press(FIRE);
        assertEquals("Bạn không đủ xu.", LoginTest.shownText());
        press(FIRE);
        press(FIRE);
        press(DOWN);
        press(FIRE);
        press(FIRE);
        assertEquals("Bạn không đủ lượng.", LoginTest.shownText());
        press(FIRE);

        // Six LEFTs go back to the first bought slot (3 + 1 + 5 - 6 = 3), and FIRE chooses it.
        for (int i = 0; i < 6; i++) {
            press(LEFT);
        }
        press(FIRE);
        waitFor(() -> GameCore.currentScreen == Engine.instance);
        assertEquals(3, me.characterType);
    }

    @Test
    public void c_wheelSpinsForXuThenForLuong() throws Exception {
        NetClient.getInstance().requestWheel();
        waitFor(() -> WheelScreen.current != null && GameCore.currentScreen == WheelScreen.current);
        // Two FIREs start a spin paid in xu.
        press(FIRE);
        press(FIRE);
        int coins = me.coins, gems = me.gems;
        String prize = spin();
        // A coin prize adds its number: "…500 xu." gives 500 and an expected balance of coins -
        // 500; any other prize adds 0.
        int won = prize.matches("Bạn nhận được \\d+ xu\\.") ? Integer.parseInt(prize.replaceAll("\\D", "")) : 0;
        int afterSpin = coins - 1000 + won;
        waitFor(() -> me.coins == afterSpin); // the balances follow the prize notice
        assertEquals(gems, me.gems);
        press(SOFT_RIGHT); // the notice's "Hủy" leaves the wheel ready too

        // The second spin is paid in lượng (DOWN) and costs one.
        press(FIRE);
        press(DOWN);
        press(FIRE);
        coins = me.coins;
        prize = spin();
        won = prize.matches("Bạn nhận được \\d+ xu\\.") ? Integer.parseInt(prize.replaceAll("\\D", "")) : 0;
        waitFor(() -> me.gems == gems - 1);
        assertEquals(coins + won, me.coins);
        press(FIRE);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    /** Charges the wheel (the screen held, or the fire key), lets go, and waits for the prize notice. */
    static String spin() throws Exception {
        int frame = GameCore.frameCount;
        // The wheel is held for ten frames, by pointer on a touch screen and by the FIRE key
        // otherwise.
        if (GameCore.touchScreen) {
            GameCore.instance.pointerPressed(120, 150);
            waitFor(() -> GameCore.frameCount > frame + 10);
            GameCore.instance.pointerReleased(120, 150);
        } else {
            GameCore.instance.keyPressed(FIRE);
            waitFor(() -> GameCore.frameCount > frame + 10);
            GameCore.instance.keyReleased(FIRE);
        }
        // waitFor throws AssertionError on timeout, so up to four waits are tried while the wheel
        // still turns before the notice is required.
        for (int i = 0; i < 4 && LoginTest.shownText() == null; i++) {
            try {
                waitFor(() -> LoginTest.shownText() != null);
            } catch (AssertionError stillSpinning) {
            }
        }
        String prize = LoginTest.shownText();
        assertTrue(prize, prize.startsWith("Bạn nhận được "));
        return prize;
    }

    @Test
    public void d_cardPickTurnsACardThenDoneEndsIt() throws Exception {
        // The HTTP request makes the server push the card screen for the logged-in user, and
        // reading one byte waits for its answer.
        try (InputStream in = new URL("http://localhost:" + httpPort + "/cardpick?user=demo").openStream()) {
            in.read();
        }
        waitFor(() -> GridScreen.instance != null && GameCore.currentScreen == GridScreen.instance);
        int coins = me.coins;
        press(FIRE);
        waitFor(() -> GridScreen.instance.cells[0] != null && GridScreen.instance.cells[0].label != null);
        BobbingIcon card = GridScreen.instance.cells[0];
        // Waits for the card's animation to end before reading its label; a "+N xu" label adds N,
        // and any other label adds 0.
        waitFor(() -> !card.animating && !card.armed);
        int won = card.label.matches("\\+\\d+ xu") ? Integer.parseInt(card.label.replaceAll("\\D", "")) : 0;
        waitFor(() -> me.coins == coins + won); // the balances follow the card's label
        press(SOFT_RIGHT);
        waitFor(() -> GameCore.currentScreen == Engine.instance);
    }

    @Test
    public void e_collectionsListOpenAndUpgrade() throws Exception {
        openBag();
        // Builds the collection list directly and shows it over the bag.
        CollectionListScreen.instance = new CollectionListScreen();
        CollectionListScreen.instance.show(ItemList.instance);
        waitFor(() -> SocialTest.get(CollectionListScreen.instance, "items") != null);
        ItemDef dragon = ((ItemDef[]) SocialTest.get(CollectionListScreen.instance, "items"))[0];
        assertEquals("Rồng lửa", dragon.title);
        // SOFT_LEFT opens the detail dialog, and FIRE closes it.
        press(SOFT_LEFT);
        assertTrue(GameCore.currentDialog instanceof CollectionDetailScreen);
        press(FIRE);
        assertNull(GameCore.currentDialog);

        int coins = me.coins;
        // FIRE on the first collection opens UpgradeScreen, whose cost of 500 arrives from the
        // server.
        press(FIRE);
        assertTrue(GameCore.currentDialog == UpgradeScreen.instance);
        waitFor(() -> UpgradeScreen.instance.getCost() == 500);
        // Two SOFT_LEFTs confirm the upgrade: level 1, and the coins drop by 500.
        press(SOFT_LEFT);
        press(SOFT_LEFT);
        waitFor(() -> "Nâng cấp Rồng lửa lên +1 thành công.".equals(LoginTest.shownText()));
        assertEquals(1, ((ItemDef[]) SocialTest.get(CollectionListScreen.instance, "items"))[0].level);
        assertEquals(coins - 500, me.coins);
        press(FIRE);

        // The second collection is incomplete, so FIRE opens nothing.
        press(DOWN);
        press(FIRE);
        assertNull("an incomplete collection has no upgrade", GameCore.currentDialog);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == ItemList.instance);
    }

    @Test
    public void f_gemSlotPunchSucceedsFailsThenLacksStones() throws Exception {
        openBag();
        ItemData2 cap = null;
        // Keeps the last bag item with template 6; setTarget and requestSlotCost below need it to
        // exist.
        for (int i = 0; i < ItemList.items.size(); i++) {
            ItemData2 item = (ItemData2) ItemList.items.elementAt(i);
            if (item.templateId == 6) {
                cap = item;
            }
        }
        // The target is set, the fee is requested for the item's value and the dialog is installed
        // by hand; the wait ends when the fee of 500 arrives.
        SlotPurchaseScreen slots = SlotPurchaseScreen.INSTANCE;
        slots.setTarget(cap);
        NetClient.getInstance().requestSlotCost(cap.value);
        GameCore.currentDialog = slots;
        waitFor(() -> slots.getFeeCoins() == 500);
        int coins = me.coins;
        press(FIRE);
        press(SOFT_LEFT);
        waitFor(() -> "Đục lỗ thành công! Vật phẩm có 1 lỗ.".equals(result()));
        assertEquals(1, cap.gemIds.length);
        assertEquals(coins - 500, me.coins);
        press(FIRE);

        // The second punch costs 1000 and fails, yet the fee is still charged: 500 + 1000 = 1500
        // below the start.
        waitFor(() -> slots.getFeeCoins() == 1000);
        press(FIRE);
        press(SOFT_LEFT);
        waitFor(() -> "Đục lỗ thất bại!".equals(result()));
        assertEquals(1, cap.gemIds.length);
        assertEquals(coins - 1500, me.coins);
        press(FIRE);

        // On the third try the two punch stones are used up, so the result is read without
        // waiting.
        press(FIRE);
        press(SOFT_LEFT);
        assertEquals("the two stones are used", "Không đủ Đá đục lỗ!", result());
        press(FIRE);
        press(SOFT_RIGHT);
        assertNull(GameCore.currentDialog);
    }

    @Test
    public void g_levelRewardsFromTheMenuTakeOneThenRefuseAHigherLevel() throws Exception {
        // From the main screen, SOFT_LEFT, UP and FIRE open the level rewards.
        Engine.instance.show();
        press(SOFT_LEFT);
        press(UP);
        press(FIRE);
        waitFor(() -> GameCore.currentScreen == ScrollMenuScreen.instance && ScrollMenuScreen.instance != null);
        // Two 20 px drags; the second continues from the first's offset to 40.
        SocialTest.drag(GameCore.centerX, 150, 130);
        waitFor(() -> (Integer) SocialTest.get(ScrollMenuScreen.instance, "scrollOffset") == 20);
        SocialTest.drag(GameCore.centerX, 150, 130);
        assertEquals("a second drag goes on from where the first left", 40, SocialTest.get(ScrollMenuScreen.instance, "scrollTarget"));
        GameData first = ScrollMenuScreen.instance.getItem(0);
        // The first reward is locked and disabled until it is claimed, and FIRE claims it for 500.
        assertTrue(first.locked && !first.enabled);
        int coins = me.coins;
        press(FIRE);
        waitFor(() -> "Bạn đã nhận phần thưởng cấp 1.".equals(LoginTest.shownText()));
        assertTrue(!ScrollMenuScreen.instance.getItem(0).locked && ScrollMenuScreen.instance.getItem(0).enabled);
        assertEquals(coins + 500, me.coins);
        press(FIRE);

        // LEFT moves to a reward for level 10, which is refused.
        press(LEFT);
        press(FIRE);
        waitFor(() -> "Bạn cần đạt cấp 10 để nhận phần thưởng này.".equals(LoginTest.shownText()));
        press(FIRE);
        press(SOFT_RIGHT);
        assertTrue(GameCore.currentScreen == Engine.instance);
    }

    /** The bag, as the main menu's entry opens it. */
    static void openBag() throws Exception {
        NetClient.getInstance().requestInventory();
        waitFor(() -> ItemList.instance != null && GameCore.currentScreen == ItemList.instance);
    }

    /** The gem-slot screen's result text, while it shows. */
    static String result() {
        // Returns null while resultShown is false, so the waits poll until the text shows.
        Object box = SocialTest.get(SlotPurchaseScreen.INSTANCE, "resultBox");
        return (Boolean) SocialTest.get(SlotPurchaseScreen.INSTANCE, "resultShown") ? (String) SocialTest.get(box, "text") : null;
    }

    @Test
    public void h_aTapBesideTheCardsTurnsNone() throws Exception {
        try (InputStream in = new URL("http://localhost:" + httpPort + "/cardpick?user=demo").openStream()) {
            in.read();
        }
        // Waits for a fresh grid whose fifth cell is unturned, then moves the selection to it.
        waitFor(() -> GameCore.currentScreen == GridScreen.instance && GridScreen.instance.cells[4] == null);
        while (GridScreen.instance.selectedIndex != 4) {
            press(RIGHT);
        }
        // Taps the right edge at the first row's y, outside every card; the selected card must
        // stay unturned.
        tap(GameCore.width - 1, (Integer) SocialTest.get(GridScreen.instance, "startY")); // right of the first row
        assertNull(GridScreen.instance.cells[4]);
        press(SOFT_RIGHT);
        waitFor(() -> GameCore.currentScreen == Engine.instance);
    }
}
