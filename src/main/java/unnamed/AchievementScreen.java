/*
 * Draws the player's achievement page: the name with an optional avatar, the rank beside a star,
 * the title, two point totals, the level with its percent bonus, and an experience bar, then the
 * base screen's own drawing. The public fields are filled from outside before painting. Only the
 * name, level and score are read from TerrainMidlet.myInfo. The right button carries the back
 * label and runs ResumeGameAction.
 */
package unnamed;

import coreLG.GameCanvas;
import coreLG.TerrainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AchievementScreen extends Screen {

    public AchievementScreen() {
        this.rightButton = new MenuButton(Strings.getBackLabel(), new ResumeGameAction());
    }

    @Override
    public final void paint(Graphics g) {
        Assets.drawBackground(g);
        Fonts.titleFont.drawText(g, "THÀNH TÍCH", GameCanvas.width / 2, 10, 3);
        String name = TerrainMidlet.myInfo.name;

        if (this.avatarImage != null) {
            // The avatar starts 20 px left of the centred name's left edge. With a width of 240
            // and a name 60 px wide, it sits at x 70.
            g.drawImage(this.avatarImage, GameCanvas.width / 2 - Fonts.bodyFont.textWidth(name) / 2 - 20, 35 + 6, 0);
        }
        Fonts.bodyFont.drawText(g, name, GameCanvas.width / 2, 40, 2);

        g.drawImage(starImage, GameCanvas.width / 2 - 20, 60, 0);
        Fonts.bodyFont.drawText(g, String.valueOf(this.rank), GameCanvas.width / 2 + 3, 62, 0);

        Fonts.bodyFont.drawText(g, "(" + this.title + ")", GameCanvas.width / 2, 80, 2);
        Fonts.smallFont.drawText(g, GameUtil.formatDecimal(this.totalPoints) + " " + Strings.getCurrencyUnit()
                + " - " + GameUtil.formatDecimal(this.bestScore)+ " " + Strings.getCurrencySuffix(), GameCanvas.width / 2, 100, 2);
        
        PlayerData myInfo = TerrainMidlet.myInfo;
        // A plus sign goes before a bonus of zero or more. A negative bonus already prints its own
        // minus sign.
        Fonts.bodyFont.drawText(g, "Level " + myInfo.level + (this.levelBonus >= 0 ? " +" : " ") + this.levelBonus + "%", GameCanvas.width / 2, 120, 2);

        g.setColor(0x17393E);
        // The outer box is 102 px wide and the inner track 100 px, one pixel in on each side. The
        // fill below uses myInfo.score directly as a pixel width, so a score of 100 fills the
        // whole track.
        g.fillRect(GameCanvas.width / 2 - 50, 145, 102, 17);
        g.setColor(0x24496D);
        g.fillRect(GameCanvas.width / 2 - 50 + 1, 145 + 1, 100, 15);
        g.setColor(0xffdb49);
        g.fillRect(GameCanvas.width / 2 - 50 + 1, 145 + 1, myInfo.score, 15);

        Fonts.bodyFont.drawText(g, this.currentExp + "/" + this.maxExp, GameCanvas.width / 2, 145, 2);

        // This is drawn last, so whatever the base class paints lies over this page.
        super.paint(g);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void processInput() {
        super.processInput();
    }
    public String title;
    public int rank;
    public long totalPoints, currentExp, maxExp;
    public Image avatarImage;
    public int bestScore;
    public int levelBase;
    public int levelBonus;
    public static AchievementScreen instance;
    /** The star beside the rank. */
    private static Image starImage = Assets.load("/effect/star.png");
}
