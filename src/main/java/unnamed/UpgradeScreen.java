package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

/**
 * The popup that raises a collection's level ("Nâng cấp"), opened over the collection list by
 * UpgradeAction. open asks for the cost (command 55, sub 2); setCost shows it. "Nâng cấp" asks to
 * confirm (ConfirmAction3), and the confirm (PurchaseAction2) checks xu, lượng and materials, sends
 * command 55 sub 1 and closes; the server then answers with its message and the list anew.
 */
public final class UpgradeScreen extends MenuScene {
    /**
     * The single popup every UpgradeAction opens; open() resets all of its state for each use.
     */
    public static final UpgradeScreen instance = new UpgradeScreen();

    private ItemDef target;
    private int cost;
    private int requiredCount;
    private ItemRequirement[] requirements;
    private boolean costLoaded;
    /** True while the confirm question is shown. */
    private boolean busy;
    private boolean messageVisible;
    private final MessageBox dialog = new MessageBox();
    private final MessageBox messageBox = new MessageBox();
    /** Run when a shortage message is dismissed or the popup is closed: it clears the message. */
    private final Action pending = new CancelAction2(this);

    /** Shows the popup for one collection and asks the server what its next level costs. */
    public void open(ItemDef def) {
        // Every field is reset, so a previous collection's cost, materials or half-finished
        // confirm never shows for this one.
        target = def;
        cost = 0;
        requiredCount = 0;
        requirements = null;
        costLoaded = false;
        busy = false;
        messageVisible = false;
        dialog.hide();
        messageBox.hide();
        NetClient.getInstance().requestUpgradeCost(def.id);
        refresh(this);
    }

    /** The cost of the next level, from the server: xu, lượng and the materials. */
    public void setCost(int id, int cost, int requiredCount, ItemRequirement[] requirements) {
        // A reply for another collection is dropped, as is one that arrives before any open().
        if (target == null || target.id != id) {
            return;
        }
        this.cost = cost;
        this.requiredCount = requiredCount;
        this.requirements = requirements;
        costLoaded = true;
        refresh(this);
    }

    public ItemDef getSelectedItem() {
        return target;
    }

    public int getCost() {
        return cost;
    }

    public int getRequiredCount() {
        return requiredCount;
    }

    public ItemRequirement[] getRequirements() {
        return requirements;
    }

    /** How many of a material the bag holds. */
    static int getOwned(UpgradeScreen screen, int id) {
        return SlotPurchaseScreen.getItemCount(id);
    }

    static void setBusy(UpgradeScreen screen, boolean busy) {
        screen.busy = busy;
    }

    static MessageBox getDialog(UpgradeScreen screen) {
        return screen.dialog;
    }

    static MessageBox getMessageBox(UpgradeScreen screen) {
        return screen.messageBox;
    }

    static void setMessageVisible(UpgradeScreen screen, boolean visible) {
        screen.messageVisible = visible;
    }

    static Action getPending(UpgradeScreen screen) {
        return screen.pending;
    }

    /** The confirm or the message has ended: the popup's own keys again. */
    static void finish(UpgradeScreen screen) {
        screen.dialog.hide();
        refresh(screen);
    }

    /** The soft keys for the state: the message's OK, the confirm's yes and no, or upgrade and close. */
    static void refresh(UpgradeScreen screen) {
        // The message is checked first, so while it shows only its OK key is live, even if the
        // confirm is still flagged.
        if (screen.messageVisible) {
            screen.leftButton = null;
            screen.centerButton = new MenuButton("OK", new ConfirmUpgradeAction(screen));
            screen.rightButton = null;
        } else if (screen.busy) {
            screen.leftButton = new MenuButton(Strings.confirmText(), new PurchaseAction2(screen));
            screen.centerButton = null;
            screen.rightButton = new MenuButton(Strings.cancelText(), new ConfirmUpgradeAction(screen));
        } else {
            // The upgrade key appears only once the cost has arrived and the level is below 10; at
            // 10 only the close key is left.
            boolean canUpgrade = screen.costLoaded && screen.target != null && screen.target.level < 10;
            screen.leftButton = canUpgrade ? new MenuButton("Nâng cấp", new ConfirmAction3(screen)) : null;
            screen.centerButton = null;
            screen.rightButton = new MenuButton(Strings.closeText(), new ResetUpgradeAction());
        }
    }

    /** The request is sent: the popup closes, and the server's answer shows over the list. */
    void close() {
        GameCore.closeDialog();
    }

    public void paint(Graphics g) {
        if (target == null) {
            return;
        }
        int w = 200;
        // The frame grows by 30 px when there are materials to list.
        int h = 128 + (requirements != null && requirements.length > 0 ? 30 : 0);
        int x = GameCore.centerX - w / 2;
        int y = GameCore.centerY - h / 2 - 20;
        Screen.drawFrame(x, y, w, h, g);
        int cx = GameCore.centerX;
        int cy = y + 8;
        Fonts.titleFont.drawString(g, "Nâng cấp", cx, cy, 2);
        cy += 22;
        Fonts.normalFont.drawString(g, target.title, cx, cy, 2);
        cy += 20;
        // At level 10 only the current level shows, with no next step.
        String level = target.level < 10 ? "Cấp độ: +" + target.level + " -> +" + (target.level + 1) : "Cấp độ: +" + target.level;
        Fonts.normalFont.drawString(g, level, cx, cy, 2);
        cy += 20;
        String fee;
        if (!costLoaded) {
            fee = "Đang tải...";
        } else if (cost > 0 && requiredCount > 0) {
            fee = "Phí: " + GameUtil.formatDecimal(cost) + " xu + " + GameUtil.formatDecimal(requiredCount) + " lượng";
        } else if (requiredCount > 0) {
            fee = "Phí: " + GameUtil.formatDecimal(requiredCount) + " lượng";
        } else {
            fee = "Phí: " + GameUtil.formatDecimal(cost) + " xu";
        }
        Fonts.normalFont.drawString(g, fee, cx, cy, 2);
        cy += 22;
        if (requirements != null) {
            for (int i = 0; i < requirements.length; i++) {
                ItemRequirement req = requirements[i];
                int have = getOwned(this, req.getId());
                // The owned count is capped at the need, so holding 7 of 5 reads "5/5".
                Fonts.normalFont.drawString(g, req.getName() + ": " + Math.min(have, req.getCount()) + "/" + req.getCount(), cx, cy, 2);
                cy += 16;
            }
        }
        // The confirm text is set again on every frame while busy.
        if (busy) {
            dialog.show("Xác nhận nâng cấp?");
            dialog.draw(g);
        }
        if (messageVisible) {
            messageBox.draw(g);
        }
        // Drawn last, so the soft keys sit over the frame and any dialog.
        super.paint(g);
    }
}
