/*
 * Lists collection definitions as scrollable cards and lets the user select one, open its details
 * or start an upgrade. show() resets the state and sends a request; setData or setError later end
 * loading, and paint shows a loading, error, empty or card view to match. update() recomputes
 * maxScroll and eases scrollOffset toward scrollTarget. handleInput changes the selection and
 * scrollTarget from keys, drags and taps. The scroll fields are static and so shared by every
 * instance.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CollectionListScreen extends BaseScreen {
    private ItemDef[] items;
    private ItemTable[] collections;
    private boolean loading = false;
    private String errorMessage = null;
    private int selectedIndex = 0;
    private static int scrollOffset = 0;
    private int listWidth;
    private int listHeight;
    private static Image starImage;
    public static CollectionListScreen instance;
    private static int scrollTarget = 0;
    private static int scrollVelocity = 0;
    private static int scrollStep;
    private static int maxScroll = 0;
    private boolean dragging = false;
    private int dragStartOffset = 0;

    static {
        try {
            starImage = Image.createImage("/effect/star.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Columns are (w - 56) / 32, at least 4. A 240-px screen gives w 200 and 144 / 32 = 4; a
     * 320-px screen gives 7.
     */
    public CollectionListScreen() {
        int w = coreLG.GameCore.width - 40;
        int h = coreLG.GameCore.height - Screen.titleHeight - 40;
        super.columns = (w - 56) / 32;
        if (super.columns < 4) {
            super.columns = 4;
        }
        layout();
        // Centring uses super.width as it stands after layout().
        super.x = coreLG.GameCore.width / 2 - super.width / 2;
        super.height = h;
        super.y = (coreLG.GameCore.height - Screen.titleHeight) / 2 - super.height / 2;
        super.title = Strings.getCollectionTitle();

        listWidth = super.width - 10;
        // The list area is 70 px shorter than the panel.
        listHeight = super.height - 70;

        super.detailButton = new MenuButton(Strings.getDetailsText(), new CollectionDetailAction(this));
        // updateUpgradeButton replaces or removes this button once data is loaded.
        super.upgradeButton = new MenuButton("Nâng cấp", new UpgradeAction(this));
        super.backButton = new MenuButton(Strings.getBackText(), new MainMenuAction2());
    }

    public void show(Screen prev) {
        super.show(prev);
        // Each show starts a fresh load: old data is dropped and the view returns to the top
        // before the request goes out.
        selectedIndex = 0;
        loading = true;
        errorMessage = null;
        items = null;
        collections = null;
        scrollOffset = 0;
        scrollTarget = 0;
        sendRequest();
    }

    private void sendRequest() {
        // A type-55 request with a zero byte and a zero int as payload. A send failure becomes the
        // error text instead of a view that stays on loading.
        Message p = new Message((byte) 55);
        try {
            p.getOutput().writeByte(0);
            p.getOutput().writeInt(0);
            ConnectionManager.getInstance().send(p);
            p.finish();
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = "Lỗi khi gửi yêu cầu";
            loading = false;
        }
    }

    /**
     * Ends loading with the received arrays. defs and cols are read with the same selected index.
     */
    public synchronized void setData(ItemDef[] defs, ItemTable[] cols) {
        items = defs;
        collections = cols;
        loading = false;
        errorMessage = null;
    }

    /**
     * Ends loading; paint then shows msg in place of the list.
     */
    public synchronized void setError(String msg) {
        errorMessage = msg;
        loading = false;
    }

    public void paint(Graphics g) {
        super.paint(g);
        int visibleH = listHeight;
        int listX = coreLG.GameCore.width / 2 - listWidth / 2;
        int listY = y + 29;

        g.setColor(3832504);
        g.fillRoundRect(listX, y + 23, listWidth, visibleH + 10, 4, 4);

        // Clips to the list area and shifts the content up by scrollOffset.
        g.setClip(listX, listY, listWidth, visibleH);
        g.translate(0, -scrollOffset);

        if (loading) {
            // Adding scrollOffset cancels the translation, so the status text stays centred in the
            // view.
            Fonts.normalFont.drawText(g, "Đang tải...",
                    coreLG.GameCore.width / 2, listY + visibleH / 2 + scrollOffset, 2);
        } else if (errorMessage != null) {
            Fonts.normalFont.drawText(g, errorMessage,
                    coreLG.GameCore.width / 2, listY + visibleH / 2 + scrollOffset, 2);
        } else if (items == null || items.length == 0) {
            Fonts.normalFont.drawText(g, "Chưa có bộ sưu tập",
                    coreLG.GameCore.width / 2, listY + visibleH / 2 + scrollOffset, 2);
        } else {
            int padding = 4;
            int cardHeight = 58;
            // Cards are 58 px tall and 5 px apart, starting 4 px below the list top. update,
            // scrollToSelected and handleClick rely on the same numbers.
            int ty = listY + padding;
            for (int i = 0; i < items.length; i++) {
                ItemDef def = items[i];
                boolean selected = (i == selectedIndex);
                int cardX = listX + 5;
                int cardY = ty;
                int cardW = listWidth - 10;
                int cardH = cardHeight;
                g.setColor(selected ? 16776679 : 16777215);
                g.fillRoundRect(cardX, cardY, cardW, cardH, 3, 3);
                if (selected) {
                    // The selected card gets a doubled border coloured by its star rating.
                    g.setColor(MessageUtil.rarityColor(def.stars));
                    g.drawRoundRect(cardX, cardY, cardW, cardH, 3, 3);
                    g.drawRoundRect(cardX + 1, cardY + 1, cardW - 2, cardH - 2, 3, 3);
                }
                g.setColor(0);
                Fonts.normalFont.drawText(g, def.title, cardX + 6, cardY + 6, 0);
                // Stars start 4 px after the title.
                int starX = cardX + 10 + Fonts.normalFont.width(def.title);
                if (starImage != null) {
                    int starW = starImage.getWidth();
                    for (int s = 0; s < def.stars; s++) {
                        g.drawImage(starImage, starX + s * (starW + 2), cardY + 6, 0);
                    }
                }
                g.setColor(0);
                String levelText = "Cấp độ: +" + def.level;
                Fonts.normalFont.drawText(g, levelText, cardX + cardW - 6, cardY + 6, 1);
                int cardSlotY = cardY + 28;
                int cardSlotX = cardX + 6;
                // owned and cardStars are read with the same index c, so they must be at least as
                // long as the loop runs.
                for (int c = 0; c < def.cardCount && c < def.templateIds.length; c++) {
                    // A new slot is built per card on every paint, so the icon lookup repeats each
                    // frame.
                    CardSlot slot = new CardSlot(def.templateIds[c], def.owned[c], def.cardStars[c]);
                    slot.draw(g, cardSlotX + c * 24, cardSlotY);
                }
                g.setColor(0);
                // Owning as many cards as the set has means all are held, so the set is shown as
                // activated.
                if (def.ownedCount == def.cardCount) {
                    Fonts.titleFont.drawText(g, "Đã kích hoạt", cardX + cardW - 6, cardSlotY + 6, 1);
                } else {
                    String progress = "Đã sở hữu: " + def.ownedCount + "/" + def.cardCount;
                    Fonts.normalFont.drawText(g, progress, cardX + cardW - 6, cardSlotY + 6, 1);
                }
                ty += cardH + 5;
            }
        }
        // Resets the clip and vertical translation, so the buttons are drawn unscrolled.
        g.setClip(0, 0, 1000, 1000);
        g.translate(0, -g.getTranslateY());
        drawButtons(g);
    }

    public void update() {
        super.update();
        if (items != null && items.length > 0) {
            int padding = 4;
            int cardHeight = 58;
            int gap = 5;
            // Example: 3 cards give 4 + 174 + 10 + 4 = 192; with listHeight 150, maxScroll is 42.
            int contentHeight = padding + items.length * cardHeight + (items.length - 1) * gap + padding;
            maxScroll = contentHeight - listHeight;
            if (maxScroll < 0) {
                maxScroll = 0;
            }
            // Ease the scroll position toward the target
            if (scrollOffset != scrollTarget) {
                // Each frame adds 4 × distance to a velocity kept in sixteenths, moves by its
                // whole part and keeps the remainder (& 15). About a quarter of the remaining
                // distance is covered per frame: easing from 0 toward 100 moves 25, then 18 with
                // 12 carried.
                int dist = scrollTarget - scrollOffset;
                scrollStep = dist << 2;
                scrollVelocity += scrollStep;
                scrollOffset += scrollVelocity >> 4;
                scrollVelocity &= 15;
            }
            // Clamping runs even without easing, since maxScroll shrinks when the item count does.
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
    }

    public void handleInput() {
        super.handleInput();
        if (items == null || items.length == 0) {
            return;
        }
        // Refreshed every frame, so the button follows the current selection.
        updateUpgradeButton();
        // Key indices 2 and 8 move the selection with wrap-around. Each flag is consumed, so one
        // press moves one card.
        if (coreLG.GameCore.keyStates[2]) {
            coreLG.GameCore.keyStates[2] = false;
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = items.length - 1;
            }
            scrollToSelected();
            updateUpgradeButton();
        }
        if (coreLG.GameCore.keyStates[8]) {
            coreLG.GameCore.keyStates[8] = false;
            selectedIndex++;
            if (selectedIndex >= items.length) {
                selectedIndex = 0;
            }
            scrollToSelected();
            updateUpgradeButton();
        }
        if (coreLG.GameCore.pointerDown) {
            if (!dragging) {
                dragStartOffset = scrollOffset;
                dragging = true;
            }
            // Movements of 5 px or less leave the target unchanged, so a tap does not scroll.
            // Larger ones set a clamped target that update() eases toward.
            int dragDistance = coreLG.GameCore.dragY - coreLG.GameCore.pointerY;
            if (Math.abs(dragDistance) > 5) {
                scrollTarget = dragStartOffset + dragDistance;
                if (scrollTarget < 0) {
                    scrollTarget = 0;
                }
                if (scrollTarget > maxScroll) {
                    scrollTarget = maxScroll;
                }
            }
        }
        // On release the drag ends, and the distance decides between a tap and a scroll.
        if (!coreLG.GameCore.pointerDown && dragging) {
            dragging = false;
            int dragDistance = coreLG.GameCore.dragY - coreLG.GameCore.pointerY;
            // A short movement counts as a tap
            if (Math.abs(dragDistance) <= 5) {
                handleClick(coreLG.GameCore.pointerX, coreLG.GameCore.pointerY);
                updateUpgradeButton();
            }
        }
    }

    private void updateUpgradeButton() {
        // Keeps the current button when no data is loaded.
        if (items != null && selectedIndex < items.length) {
            ItemDef def = items[selectedIndex];
            // Upgrade is offered only for enabled collections below level 10.
            if (def.enabled && def.level < 10) {
                upgradeButton = new MenuButton("Nâng cấp", new UpgradeAction(this));
            } else {
                upgradeButton = null;
            }
        }
    }

    private void scrollToSelected() {
        int cardHeight = 58;
        int gap = 5;
        // Centres the selected card: index 3 with listHeight 150 gives 189 - 75 + 29 = 143, which
        // is then clamped to 0..maxScroll.
        int selectedTop = selectedIndex * (cardHeight + gap);
        scrollTarget = selectedTop - listHeight / 2 + cardHeight / 2;
        if (scrollTarget < 0) {
            scrollTarget = 0;
        }
        if (scrollTarget > maxScroll) {
            scrollTarget = maxScroll;
        }
    }

    // Tapping a card selects it; tapping the selected card opens its details
    private void handleClick(int x, int y) {
        if (items == null || items.length == 0) {
            return;
        }
        int listX = coreLG.GameCore.width / 2 - listWidth / 2;
        int listY = this.y + 29;
        if (x < listX || x > listX + listWidth || y < listY || y > listY + listHeight) {
            return;
        }
        int padding = 4;
        int cardHeight = 58;
        int gap = 5;
        // Converts the tap to content coordinates. Example: a tap 100 px into the list with
        // scrollOffset 30 gives localY 130 and index 126 / 63 = 2. A tap in the gap below a card
        // picks that card.
        int localY = y - listY + scrollOffset;
        int idx = (localY - padding) / (cardHeight + gap);
        if (idx < 0 || idx >= items.length) {
            return;
        }
        if (idx == selectedIndex) {
            // Opening also requires a collection table at that index.
            if (collections != null && selectedIndex < collections.length) {
                CollectionDetailScreen detail = new CollectionDetailScreen();
                detail.open(collections[selectedIndex]);
                coreLG.GameCore.currentDialog = detail;
            }
        } else {
            selectedIndex = idx;
            scrollToSelected();
        }
    }

    /**
     * Static accessors let the action classes read this screen's private state.
     */
    static ItemDef[] getItems(CollectionListScreen screen) {
        return screen.items;
    }

    static int getSelectedIndex(CollectionListScreen screen) {
        return screen.selectedIndex;
    }

    static ItemTable[] getCollections(CollectionListScreen screen) {
        return screen.collections;
    }
}
