package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

/**
 * A main screen drawn as one framed panel with a title over the plain background (abilities,
 * collections, the shop). A subclass paints super.paint(g) first, then its content, then its soft
 * keys with drawButtons(g).
 */
public abstract class BaseScreen extends Screen {
    /** The panel; layout() derives it from columns, or from panelX and listHeight/panelHeight. */
    public int x, y, width, height;
    public int panelX, panelY, panelHeight, listHeight;
    public int columns, visibleRows;
    public String title = "";
    /** Set to have refresh() run on the next update. */
    public boolean dirty;
    /** The collection list's keys: left details, centre upgrade, right back. */
    public MenuButton detailButton, upgradeButton, backButton;
    /** The shop's keys: centre the selected item's action, left its optional or else help action. */
    public MenuButton selectedButton, helpButton, optionalButton;

    /** Sizes the panel: columns of 32-pixel cells with a 56-pixel margin, or centred on panelX. */
    public void layout() {
        if (columns > 0) {
            // Five columns give 5*32+56 = 216 px, with x = centerX - 108.
            width = columns * 32 + 56;
            x = GameCore.centerX - width / 2;
        } else {
            // Symmetric about the centre with an 8 px margin: panelX 20 and centerX 120 give x 12
            // and width 216.
            x = panelX - 8;
            width = (GameCore.centerX - x) * 2;
        }
        y = panelY;
        // listHeight wins when it is positive.
        height = listHeight > 0 ? listHeight : panelHeight;
    }

    public void layoutPanel() {
        layout();
    }

    public void enter(Screen previous) {
        super.enter(previous);
        // Set so that the first update after entering runs refresh.
        dirty = true;
    }

    /** The soft keys, then refresh() if something asked for it. */
    public void update() {
        if (backButton != null) {
            leftButton = detailButton;
            centerButton = upgradeButton;
            rightButton = backButton;
        }
        // Checked after the collection keys, so with both sets present the shop's left and centre
        // keys win; the right key stays backButton.
        if (selectedButton != null) {
            leftButton = optionalButton != null ? optionalButton : helpButton;
            centerButton = selectedButton;
        }
        // The keys are set before super.update so it sees this frame's choice.
        super.update();
        updateScroll();
        if (dirty) {
            // Cleared before refresh, so a refresh that sets dirty again runs once more on the
            // next frame.
            dirty = false;
            refresh();
        }
    }

    /** Per-frame scrolling of a panel's list; nothing here. */
    public void updateScroll() {
    }

    /** The background, the panel and its title; the soft keys come last, from drawButtons. */
    public void paint(Graphics g) {
        Assets.drawBackground(g);
        drawFrame(x, y, width, height, g);
        Fonts.titleFont.drawString(g, title, GameCore.centerX, y + 4, 2);
    }

    /** The soft keys, unless a dialog or the popup menu has them (Screen.paint; render is empty here). */
    public void drawButtons(Graphics g) {
        super.paint(g);
    }

    public void drawItemPanel(Graphics g) {
        drawButtons(g);
    }

    public void paintButtons(Graphics g) {
        drawButtons(g);
    }
}
