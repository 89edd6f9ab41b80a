/*
 * Shows one item's slots and the cost of adding the next one. setTarget supplies the item; setCost
 * supplies the fees, rate, slot limit and required items. refreshButtons rebuilds the buttons from
 * four flags on every update: waiting blanks them all, resultShown leaves only OK, confirmPending
 * offers confirm and cancel, and otherwise there is close plus a buy button when a slot is free
 * and a fee has loaded. The actions in this package flip those flags, and BuySlotAction ends in
 * startWaiting. setResult stores the server outcome, which update applies only after 100 updates
 * of waiting.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import coreLG.GameCore;

public final class SlotPurchaseScreen extends MenuScene {
    public static final SlotPurchaseScreen INSTANCE = new SlotPurchaseScreen();

    private ItemData2 target;
    /**
     * Slots the item already has, taken from the length of gemIds.
     */
    private int slotCount;
    /**
     * The slot limit stays 3 until setCost supplies another.
     */
    private int maxSlots = 3;
    private ItemRequirement[] requirements;
    /**
     * Zero means the fee has not loaded; the buy button and the cost lines wait until either fee
     * is positive.
     */
    private int feeCoins = 0;
    private int feeGems = 0;
    /**
     * Success rate, shown as a percentage.
     */
    private double rate = 0;

    private final LabeledItem titleLabel;
    private final ItemGrid slotGrid;
    final MessageBox confirmBox;

    final MessageBox resultBox;
    boolean confirmPending = false;
    boolean resultShown = false;

    private boolean waiting = false;
    /**
     * Counts updates since startWaiting and also drives the spinner animation.
     */
    private int waitTimer = 0;
    /**
     * Outcome from setResult, held until the wait ends; null means none has arrived yet.
     */
    private Boolean pendingResult = null;

    /**
     * One colour per spinner particle, leading particle first.
     */
    private static final int[] spinnerColors = {
        0xFFFFFF, 0xFFDD49, 0xFF9900, 0xFF6600, 0xFF3300, 0xFF0000
    };
    /**
     * Particle sizes in pixels, shrinking along the tail.
     */
    private static final int[] spinnerSizes = { 4, 3, 3, 2, 2, 1 };

    public SlotPurchaseScreen() {
        titleLabel = new LabeledItem();
        slotGrid = new ItemGrid();
        confirmBox = new MessageBox();
        resultBox = new MessageBox();
        slotGrid.setOverlay(new SlotPainterAction(this));
    }

    /**
     * Resets every dialog and wait flag, so any result pending for the previous item is dropped.
     */
    public final void setTarget(ItemData2 target) {
        this.target = target;
        confirmPending = false;
        resultShown = false;
        waiting = false;
        waitTimer = 0;
        pendingResult = null;
        confirmBox.hide();
        resultBox.hide();

        // With a null target, slotCount and the grid keep their old values; paint then draws only
        // the base screen.
        if (target != null) {
            // An item without gemIds counts as having no slots.
            slotCount = (target.gemIds != null) ? target.gemIds.length : 0;
            titleLabel.setItem(target, Fonts.smallFont);
            slotGrid.setModel(target, maxSlots);
        }

        refreshButtons();
    }

    public final void setCost(int feeCoins, int feeGems, double rate, int maxSlots, ItemRequirement[] requirements) {
        this.feeCoins = feeCoins;
        this.feeGems = feeGems;
        this.rate = rate;
        this.maxSlots = maxSlots;
        this.requirements = requirements;
        slotGrid.setModel(target, maxSlots);
        refreshButtons();
    }

    /**
     * Checks run in priority order: waiting, then result, then confirm, then normal. Each call
     * builds new MenuButton objects.
     */
    void refreshButtons() {
        if (waiting) {
            leftButton = null;
            centerButton = null;
            rightButton = null;
        } else if (resultShown) {
            leftButton = null;
            centerButton = new MenuButton("OK", new DismissResultAction(this));
            rightButton = null;
        } else {
            boolean feeLoaded = (feeCoins > 0) || (feeGems > 0);

            if (confirmPending) {
                leftButton = new MenuButton(Strings.confirmText(), new BuySlotAction(this));
                centerButton = null;
                rightButton = new MenuButton(Strings.cancelText(), new ConfirmBuyAction(this));
            } else {
                rightButton = new MenuButton(Strings.closeText(), new CloseScreenAction2());

                // Example: 2 of 3 slots and feeCoins 1000 shows the buy button; 3 of 3 leaves only
                // close.
                boolean canBuy = target != null && slotCount < maxSlots && feeLoaded;
                centerButton = canBuy ? new MenuButton(Strings.drillText(), new ShowConfirmAction(this)) : null;
                leftButton = null;
            }
        }
    }

    public final ItemData2 getTarget() {
        return target;
    }

    /**
     * The xu fee for the next slot.
     */
    public final int getFeeCoins() {
        return feeCoins;
    }

    /**
     * The lượng fee for the next slot.
     */
    public final int getFeeGems() {
        return feeGems;
    }

    public final ItemRequirement[] getRequirements() {
        return requirements;
    }

    /**
     * Selects index slotCount in the grid, the place the new slot will take, and clears any
     * earlier result.
     */
    public final void startWaiting() {
        waiting = true;
        waitTimer = 0;
        pendingResult = null;
        slotGrid.select(slotCount);
        refreshButtons();
    }

    /**
     * The message goes into resultBox at once, but paint draws it only after update sets
     * resultShown. A result that arrives outside a wait is never applied, because startWaiting and
     * setTarget clear it.
     */
    public final void setResult(boolean success, String message) {
        pendingResult = new Boolean(success);
        resultBox.show(message);
    }

    /**
     * Returns the stack count of the first simple-view item whose templateId matches. Later
     * matching stacks are not added, and a null list gives 0.
     */
    static int getItemCount(int id) {
        Vector items = ItemList.items;
        if (items == null) return 0;
        for (int i = 0; i < items.size(); i++) {
            ItemData2 item = (ItemData2) items.elementAt(i);
            if (item.simpleView && item.templateId == id)
                return item.stackCount;
        }
        return 0;
    }

    /**
     * Centres a row of 18 px cells with 4 px gaps. Example: three requirements take 3*18 + 2*4 =
     * 62 px, starting 31 px left of cx.
     */
    private void drawRequirements(Graphics g, int cx, int y) {
        if (requirements == null || requirements.length == 0) return;
        int cellSize = 18;
        int gap = 4;
        int count = requirements.length;
        int totalW = count * cellSize + (count - 1) * gap;
        int startX = cx - totalW / 2;

        for (int i = 0; i < count; i++) {
            ItemRequirement req;
            req = requirements[i];
            int id = req.getId();
            int have = getItemCount(id);
            int need = req.getCount();
            int rx = startX + i * (cellSize + gap);

            g.setColor(0xFFDB49);
            g.fillRect(rx, y, cellSize, cellSize);
            g.setColor(0x24496D);
            g.drawRect(rx, y, cellSize - 1, cellSize - 1);

            // An icon that has not loaded is requested again on every paint until it arrives.
            if (ItemIcons.isLoaded(id)) {
                Image img = ItemIcons.getImage(id);
                if (img != null) {
                    g.drawImage(img, rx + cellSize / 2, y + cellSize / 2, Graphics.VCENTER | Graphics.HCENTER);
                }
            } else {
                NetClient.getInstance().requestItemIcon((byte) 1, (short) id, (byte) -1);
            }

            // The held count is capped at the need, so 5 held of 3 needed reads 3/3.
            String countStr = Math.min(have, need) + "/" + need;

            if (have >= need) {
                Fonts.numberFont.drawText(g, countStr, rx + cellSize / 2, y + cellSize + 1, 2);
            } else {
                Fonts.smallFont.drawText(g, countStr, rx + cellSize / 2, y + cellSize + 1, 2);
            }
        }
    }

    public final void paint(Graphics g) {
        // Drawing uses absolute screen coordinates, whatever translation was set before.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, GameCore.screenWidth, GameCore.screenHeight);

        if (this.target == null) {
            super.paint(g);
            return;
        }

        int gridH = slotGrid.getPixelHeight();
        int gridW = slotGrid.getPreferredWidth();
        // The panel gets 24 px more when a requirement row is shown; it is centred and raised 20
        // px.
        int reqH = (requirements != null && requirements.length > 0) ? 24 : 0;
        int totalH = gridH + 80 + 64 + reqH;
        int panelX = GameCore.screenWidth / 2 - gridW / 2;
        int panelY = GameCore.screenHeight / 2 - totalH / 2 - 20;
        ScrollScreen.drawPanel(panelX, panelY, gridW, totalH, g);
        int cy = panelY + 8;
        int cx = GameCore.screenWidth / 2;

        String titleText = Strings.drillText();
        int bw = Fonts.titleFont.stringWidth(titleText) + 16;
        g.setColor(0x3A7AB8);
        g.fillRect(cx - bw / 2, cy - 2, bw, 20);
        Fonts.titleFont.drawText(g, titleText, cx, cy, 2);
        cy += 20;

        titleLabel.draw(g, cx - titleLabel.getWidth() / 2, cy);
        cy += titleLabel.getHeight();

        String slotCountText = "Lỗ đã đục: " + slotCount + "/" + maxSlots;
        if (slotCount == maxSlots) {
            Fonts.boldFont.drawText(g, slotCountText, cx, cy, 2);
        } else {
            Fonts.smallFont.drawText(g, slotCountText, cx, cy, 2);
        }
        cy += 18;

        int slotX = cx;
        slotGrid.paint(g, slotX, cy);
        cy += gridH + 6;

        boolean feeLoaded = (feeCoins > 0) || (feeGems > 0);

        // Three states: all slots done, fee still loading, or rate and cost shown.
        if (slotCount < maxSlots) {
            if (feeLoaded) {

                String rateText = "Tỉ lệ: " + rate + "%";
                Fonts.smallFont.drawText(g, rateText, cx, cy, 2);
                cy += 16;

                // Both fees show when both are positive; otherwise only the positive one shows.
                if (feeCoins > 0 && feeGems > 0) {
                    String costText = "Phí: " + GameUtil.formatDecimal(feeCoins) + " xu + " + GameUtil.formatDecimal(feeGems) + " lượng";
                    Fonts.smallFont.drawText(g, costText, cx, cy, 2);
                } else if (feeCoins > 0) {
                    String costText = "Phí: " + GameUtil.formatDecimal(feeCoins) + " xu";
                    Fonts.smallFont.drawText(g, costText, cx, cy, 2);
                } else if (feeGems > 0) {
                    String costText = "Phí: " + GameUtil.formatDecimal(feeGems) + " lượng";
                    Fonts.smallFont.drawText(g, costText, cx, cy, 2);
                }
                cy += 16;

                if (requirements != null && requirements.length > 0) {
                    drawRequirements(g, cx, cy);
                }
            } else {
                String loadingText = "Đang tải...";
                Fonts.smallFont.drawText(g, loadingText, cx, cy, 2);
            }
        } else {
            String fullText = "Đã đục đủ slot!";
            Fonts.boldFont.drawText(g, fullText, cx, cy, 2);
        }

        // Because the box is re-shown on every paint, hiding it is not enough to close it;
        // confirmPending must be cleared too.
        if (confirmPending) {
            confirmBox.show("Xác nhận đục lỗ?");
            confirmBox.draw(g);
        }
        if (resultShown) {
            resultBox.draw(g);
        }

        super.paint(g);
    }

    public final void update() {
        super.update();
        // Rebuilding every update means any flag change shows in the buttons by the next frame.
        refreshButtons();

        if (waiting) {
            waitTimer++;

            // The result is shown only after the wait animation has run for a while
            if (pendingResult != null && waitTimer >= 100) {
                waiting = false;
                waitTimer = 0;
                slotGrid.clearSelection();

                if (pendingResult != null && pendingResult.booleanValue()) {

                    if (target != null) {

                        // Success appends one empty slot (-1) to a copy of gemIds. Example: [5]
                        // becomes [5, -1] and slotCount becomes 2.
                        int oldLen = (target.gemIds != null) ? target.gemIds.length : 0;
                        int[] newGemIds = new int[oldLen + 1];
                        int i = 0;

                        while (i < oldLen) {
                            newGemIds[i] = target.gemIds[i];
                            i++;
                        }
                        newGemIds[oldLen] = -1;

                        target.gemIds = newGemIds;
                        slotCount = target.gemIds.length;
                        slotGrid.setModel(target, maxSlots);
                    }
                    // Asks for the cost of the following slot.
                    NetClient.getInstance().requestSlotCost(target.value);

                    // A message already delivered by setResult is kept; the default text is used
                    // only when no message is visible.
                    if (!resultBox.isVisible()) {
                        resultBox.show("Đục lỗ thành công!");
                    }
                    resultShown = true;
                } else if (pendingResult != null) {
                    if (!resultBox.isVisible()) {
                        resultBox.show("Đục lỗ thất bại!");
                    }
                    resultShown = true;
                }
                pendingResult = null;
                refreshButtons();
            }
        }

        slotGrid.loadIcons();
    }

    // Small squares chase each other around the slot border while waiting
    static void drawSpinner(SlotPurchaseScreen screen, Graphics g, int cx, int cy, int slotSize) {
        // Particles travel a square 4 px larger than the slot, with a perimeter of 4 * boxSize; an
        // 18 px slot gives 88 px.
        int boxSize = slotSize + 4;
        int pathLen = boxSize * 4;

        for (int c = 0; c < spinnerSizes.length; c++) {
            // Each particle trails the one before by 3, and all of them advance one pixel per
            // update.
            int particleOffset = (screen.waitTimer - c * 3);

            particleOffset %= pathLen;
            // Java's % keeps the sign, so early negative offsets (waitTimer below c*3) are wrapped
            // into 0..pathLen-1.
            if (particleOffset < 0) particleOffset += pathLen;

            int side = boxSize;
            int offset = particleOffset;

            int px, py;
            // The path runs clockwise from the top-left corner. With side 22, offset 30 lands on
            // the right edge, 8 px below the top.
            if (offset < side) {
                px = cx - side / 2 + offset;
                py = cy - side / 2;
            } else if (offset < side * 2) {
                px = cx + side / 2;
                py = cy - side / 2 + (offset - side);
            } else if (offset < side * 3) {
                px = cx + side / 2 - (offset - side * 2);
                py = cy + side / 2;
            } else {
                px = cx - side / 2;
                py = cy + side / 2 - (offset - side * 3);
            }

            int sz = spinnerSizes[c];
            g.setColor(spinnerColors[c % spinnerColors.length]);

            g.fillRect(px - sz / 2, py - sz / 2, sz, sz);
        }

        // The slot outline blinks, drawn for 3 updates out of every 6.
        if (screen.waitTimer % 6 < 3) {
            g.setColor(spinnerColors[0]);

            // For an 18 px slot the outline starts 10 px from the centre with a drawRect width of
            // 19.
            int borderInset = slotSize / 2 + 1;
            g.drawRect(cx - borderInset, cy - borderInset, slotSize + 1, slotSize + 1);
        }
    }
}
