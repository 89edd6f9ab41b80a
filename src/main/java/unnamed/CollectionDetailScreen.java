/*
 * Shows a scrollable dialog with one collection's details: a level badge and a star row, one row
 * per card with its owned state and stars, then either five stat bonuses with wrapped description
 * boxes or a notice that the set must be completed. open() stores the collection and must run
 * before painting. paint() first measures the content height to set maxScroll, then draws
 * everything shifted up by scrollOffset inside a clip. update() changes scrollOffset from keys or
 * a pointer drag and clamps it to the maxScroll of the last paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CollectionDetailScreen extends MenuScene {
    private ItemTable collection;
    private int scrollOffset = 0;
    private int maxScroll = 0;
    private int dragStartY = 0;
    private int dragStartOffset = 0;
    private boolean dragging = false;
    /**
     * Shared by all instances. If loading fails it stays null and every star row is skipped.
     */
    private static Image starImage;

    static {
        try {
            starImage = Image.createImage("/effect/star.png");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void open(ItemTable col) {
        collection = col;
        // Each opened collection starts at the top, and the OK button closes the dialog.
        scrollOffset = 0;
        super.centerButton = new MenuButton("OK", new CloseAction3());
    }

    public void paint(Graphics g) {
        // Removes any translation left by earlier drawing, so the coordinates below are absolute
        // screen positions.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, coreLG.GameCore.width, coreLG.GameCore.height);

        // Without a collection definition, only the base scene's paint runs.
        if (collection == null || collection.def == null) {
            super.paint(g);
            return;
        }

        ItemDef def = collection.def;
        // The dialog is 40 px narrower than the screen, capped at 224: a 240-px screen gives 200
        // and a 320-px screen gives 224.
        int dialogW = coreLG.GameCore.width - 40;
        if (dialogW > 224) {
            dialogW = 224;
        }
        int dialogBottom = coreLG.GameCore.height - Screen.titleHeight - 20;
        // The panel starts at y 40 and ends titleHeight + 20 px above the bottom of the screen.
        int dialogH = dialogBottom - 40;
        Screen.drawPanel(coreLG.GameCore.width / 2 - dialogW / 2, 40, dialogW, dialogH, g);

        int cx = coreLG.GameCore.width / 2;
        int dx = coreLG.GameCore.width / 2 - dialogW / 2;
        int dy = 40;
        int contentW = dialogW - 20;
        int sectionX = dx + 10;
        int sectionW = contentW;

        // Measure the full content height to limit scrolling
        int totalH = 40 + def.cardCount * 24 + 6;
        // The terms mirror the drawing steps, counted from the clip top at dy + 6. The cards begin
        // 40 px below it at y 86 and take 24 px each plus 6; this line adds the separator (4) and
        // the stats heading (15 + 2).
        totalH += 4 + 17;
        if (def.enabled) {
            // Five stat rows of 19 px, plus the 4 px that drawStats adds.
            totalH += 95 + 4;
            if (collection.labels != null && collection.labels.length > 0) {
                // Separator plus the description heading (15 + 4).
                totalH += 4 + 19;
                for (int i = 0; i < collection.labels.length; i++) {
                    String label = collection.labels[i];
                    if (label != null && label.length() > 0) {
                        // Wrapped at the same width as in drawDescriptions, so both give the same
                        // line count.
                        String[] lines = wrapText(label, Fonts.normalFont, sectionW - 12 - 10);
                        totalH += lines.length * 15 + 12 + 4;
                    }
                }
                totalH += 2;
            }
        } else {
            // Room for the two 15-px notice lines.
            totalH += 32;
        }

        // The content clip is dialogH - 12 tall, a 6-px inset at the top and at the bottom.
        // Example: dialogH 200 and totalH 300 give visibleH 188 and maxScroll 112; content shorter
        // than the clip gives 0.
        int visibleH = dialogH - 12;
        maxScroll = Math.max(0, totalH - visibleH);

        int clipTop = dy + 6;
        int clipBottom = dy + dialogH - 6;
        g.setClip(dx + 4, clipTop, dialogW - 8, clipBottom - clipTop);
        // Everything drawn until the reset below is shifted up by scrollOffset, so content y
        // values are written as if unscrolled.
        g.translate(0, -scrollOffset);

        int ty = dy + 4;
        String levelText = def.title + " C\u1ea5p " + def.level;
        // The badge is 8 px wider than the text on each side and is centred on cx.
        int badgeW = Fonts.smallFont.width(levelText) + 16;
        g.setColor(3832504);
        g.fillRoundRect(cx - badgeW / 2, ty, badgeW, 20, 4, 4);
        Fonts.smallFont.drawText(g, levelText, cx, ty + 2, 2);
        ty += 20 + 2;

        if (starImage != null) {
            int starW = starImage.getWidth();
            // Stars are 2 px apart and centred: 3 stars 10 px wide give 34 px, starting 17 px left
            // of cx. With 0 stars the loop draws nothing.
            int totalStarW = def.stars * starW + (def.stars - 1) * 2;
            int sx = cx - totalStarW / 2;
            for (int i = 0; i < def.stars; i++) {
                g.drawImage(starImage, sx + i * (starW + 2), ty, 0);
            }
        }

        // Cards start at the fixed y 86; the returned y drives the rest of the layout.
        ty = drawCards(g, def, sectionX, 86, sectionW);

        drawSeparator(g, sectionX, ty, sectionW);
        ty += 4;

        Fonts.normalFont.drawText(g, Strings.getStatsTitle() + ":", cx, ty, 2);
        ty += 15 + 2;

        // A disabled collection shows the two-line notice instead of stats and descriptions.
        if (def.enabled) {
            ty = drawStats(g, sectionX, ty, sectionW);
            if (collection.labels != null && collection.labels.length > 0) {
                drawSeparator(g, sectionX, ty, sectionW);
                ty += 4;
                Fonts.normalFont.drawText(g, "M\u00f4 t\u1ea3:", cx, ty, 2);
                ty += 15 + 4;
                drawDescriptions(g, sectionX, ty, sectionW);
            }
        } else {
            g.setColor(6710886);
            Fonts.boldFont.drawText(g, "C\u1ea7n thu th\u1eadp \u0111\u1ee7 b\u1ed9 s\u01b0u t\u1eadp", cx, ty, 2);
            ty += 15;
            Fonts.boldFont.drawText(g, "\u0111\u1ec3 k\u00edch ho\u1ea1t ch\u1ec9 s\u1ed1 k\u00edch \u1ea9n", cx, ty, 2);
        }

        // Restores the full-screen clip and zero vertical translation, so the base scene's buttons
        // are neither scrolled nor clipped.
        g.setClip(0, 0, coreLG.GameCore.width, coreLG.GameCore.height);
        g.translate(0, -g.getTranslateY());
        super.paint(g);
    }

    /**
     * Draws at most def.cardCount cards, also bounded by the name count; returns the y just below
     * the last card plus 6. The ty argument is not used.
     */
    private int drawCards(Graphics g, ItemDef def, int sectionX, int ty, int sectionW) {
        // Rows are 24 px apart: a 22-px band plus a 2-px gap.
        int cardTy = 86;
        for (int i = 0; i < def.cardCount && i < collection.names.length; i++) {
            String itemName = collection.names[i];
            if (itemName == null) {
                itemName = "Unknown";
            }
            // owned, templateIds and cardStars are indexed with the same i, so they must be at least as
            // long as the loop runs.
            boolean owned = def.owned[i];
            g.setColor(2378093);
            g.fillRoundRect(sectionX - 2, cardTy, sectionW + 4, 22, 3, 3);
            int iconX = sectionX + 2;
            int iconY = cardTy + 1;
            // The same owned and unowned box as CardSlot.draw, drawn inline.
            if (owned) {
                g.setColor(9498256);
                g.fillRoundRect(iconX, iconY, 20, 20, 3, 3);
                g.setColor(3329330);
                g.drawRoundRect(iconX, iconY, 19, 19, 3, 3);
            } else {
                g.setColor(16751001);
                g.fillRoundRect(iconX, iconY, 20, 20, 3, 3);
                g.setColor(13369344);
                g.drawRoundRect(iconX, iconY, 19, 19, 3, 3);
            }
            ItemData2 item;
            // A negative template id skips the lookup. Unlike CardSlot, a missing icon leaves the
            // box empty, with no cross.
            if (def.templateIds[i] >= 0 && (item = ItemSet.findItem((byte) 0, (byte) 1, def.templateIds[i])) != null) {
                item.draw(g, iconX + 2, iconY + 2);
            }
            int itemNameX = iconX + 20 + 4;
            g.setColor(0);
            Fonts.smallFont.drawText(g, itemName, itemNameX, cardTy + 3, 0);
            if (owned) {
                if (starImage != null) {
                    int starW = starImage.getWidth();
                    // Per-card stars are right-aligned 4 px in from the section edge and spaced 2
                    // px apart.
                    int totalStarW = def.cardStars[i] * starW + (def.cardStars[i] - 1) * 2;
                    int starX = sectionX + sectionW - totalStarW - 4;
                    for (int s = 0; s < def.cardStars[i]; s++) {
                        g.drawImage(starImage, starX + s * (starW + 2), cardTy + 3, 0);
                    }
                }
            } else {
                Fonts.boldFont.drawText(g, "Ch\u01b0a s\u1edf h\u1eefu", sectionX + sectionW - 4, cardTy + 3, 1);
            }
            cardTy += 24;
        }
        // Example: with cardCount 3 this returns 86 + 72 + 6 = 164.
        return cardTy + 6;
    }

    /**
     * Draws five stat rows, 17 px tall and 19 px apart. Each row has a 16x16 icon cut from row i
     * of the ability icon strip, a label, a flat bonus and a percent bonus. Returns 4 px below the
     * last row, 99 px below the start.
     */
    private int drawStats(Graphics g, int sectionX, int ty, int sectionW) {
        int statIconX = sectionX + 2;
        int statLabelX = sectionX + 20;
        int statPlusX = sectionX + 90;
        int statPctX = sectionX + sectionW - 4;
        String[] statLabels = new String[]{
            Strings.getStatLabel0(), Strings.getStatLabel1(),
            Strings.getStatLabel2(), Strings.getStatLabel3(),
            Strings.getStatLabel4()
        };
        for (int i = 0; i < 5; i++) {
            g.setColor(2378093);
            g.fillRoundRect(sectionX - 2, ty, sectionW + 4, 17, 3, 3);
            GameUtil.drawRegionClamped(g, AbilityScreen.abilityIcon, 0, i * 16, 16, 16, 0, statIconX, ty, 0);
            Fonts.smallFont.drawText(g, statLabels[i], statLabelX, ty + 1, 0);
            // A bonus is drawn only where its array reaches index i; a null or shorter array
            // leaves that column blank.
            if (collection.values != null && i < collection.values.length) {
                short val = collection.values[i];
                // Zero values use the bold font and other values the title font.
                if (val == 0) {
                    Fonts.boldFont.drawText(g, "+0", statPlusX, ty + 1, 0);
                } else {
                    Fonts.titleFont.drawText(g, "+" + val, statPlusX, ty + 1, 0);
                }
            }
            if (collection.amounts != null && i < collection.amounts.length) {
                short pct = collection.amounts[i];
                if (pct == 0) {
                    Fonts.boldFont.drawText(g, "+0%", statPctX, ty + 1, 1);
                } else {
                    Fonts.titleFont.drawText(g, "+" + pct + "%", statPctX, ty + 1, 1);
                }
            }
            ty += 19;
        }
        return ty + 4;
    }

    /**
     * Draws one box per non-empty label, lines × 15 + 12 px tall (6 px above and below the text),
     * with 2 px between boxes. Null or empty labels take no space, matching the measurement in
     * paint.
     */
    private int drawDescriptions(Graphics g, int sectionX, int ty, int sectionW) {
        for (int i = 0; i < collection.labels.length; i++) {
            String text = collection.labels[i];
            if (text == null || text.length() <= 0) {
                continue;
            }
            int maxW = sectionW - 12 - 10;
            String[] lines = wrapText(text, Fonts.normalFont, maxW);
            int descH = lines.length * 15 + 12;
            g.setColor(16775393);
            g.fillRoundRect(sectionX - 2, ty, sectionW + 4, descH, 3, 3);
            g.setColor(16758605);
            g.drawRoundRect(sectionX - 2, ty, sectionW + 3, descH - 1, 3, 3);
            int textY = ty + 6;
            g.setColor(16750592);
            // A 3-px square sits left of the first line; the text is indented 12 px.
            g.fillRect(sectionX + 4, textY + 5, 3, 3);
            int textX = sectionX + 12;
            for (int j = 0; j < lines.length; j++) {
                g.setColor(5125166);
                Fonts.normalFont.drawText(g, lines[j], textX, textY, 0);
                textY += 15;
            }
            ty += descH + 2;
        }
        return ty + 2;
    }

    /**
     * A horizontal line inset 10 px from each end of the section.
     */
    private static void drawSeparator(Graphics g, int sx, int y, int w) {
        g.setColor(14540253);
        g.drawLine(sx + 10, y, sx + w - 10, y);
    }

    /**
     * Greedy word wrap: splits on single spaces and fills each line with as many words as fit
     * maxWidth. A word wider than maxWidth gets its own line and is not broken. Example: with room
     * for 10 characters, "aa bbb cccc dd" gives "aa bbb" and "cccc dd".
     */
    private String[] wrapText(String text, Fonts font, int maxWidth) {
        if (text == null || text.length() == 0) {
            return new String[]{""};
        }
        if (font.width(text) <= maxWidth) {
            return new String[]{text};
        }
        // One more word than spaces; consecutive spaces produce empty words.
        int wordCount = 1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                wordCount++;
            }
        }
        String[] words = new String[wordCount];
        int wi = 0;
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == ' ') {
                words[wi++] = text.substring(start, i);
                start = i + 1;
            }
        }
        // The text after the last space is the final word.
        words[wi] = text.substring(start);
        // There are never more lines than words
        String[] temp = new String[words.length];
        int lineCount = 0;
        String current = "";
        for (int i = 0; i < words.length; i++) {
            String test = current.length() == 0 ? words[i] : current + " " + words[i];
            if (font.width(test) <= maxWidth) {
                current = test;
            } else {
                // No empty line is pushed when the first word alone is too wide.
                if (current.length() > 0) {
                    temp[lineCount++] = current;
                }
                current = words[i];
            }
        }
        if (current.length() > 0) {
            temp[lineCount++] = current;
        }
        // Copies the lines into an array trimmed to the actual line count.
        String[] result = new String[lineCount];
        for (int i = 0; i < lineCount; i++) {
            result[i] = temp[i];
        }
        return result;
    }

    /**
     * Uses the maxScroll from the latest paint, so before the first paint every scroll is clamped
     * to 0.
     */
    public void update() {
        super.update();
        if (coreLG.GameCore.keyStates[2]) {
            // The key flag is cleared, so one press scrolls one 16-px step.
            coreLG.GameCore.keyStates[2] = false;
            scrollOffset -= 16;
            if (scrollOffset < 0) {
                scrollOffset = 0;
            }
        }
        if (coreLG.GameCore.keyStates[8]) {
            coreLG.GameCore.keyStates[8] = false;
            scrollOffset += 16;
            if (scrollOffset > maxScroll) {
                scrollOffset = maxScroll;
            }
        }
        // While the pointer is held, the first frame records the start position and offset. Later
        // frames set the offset from the drag distance, so moving the pointer up 30 px scrolls the
        // content down 30 px.
        if (coreLG.GameCore.pointerPressed) {
            if (coreLG.GameCore.pointerDown) {
                if (!dragging) {
                    dragStartY = coreLG.GameCore.pointerY;
                    dragStartOffset = scrollOffset;
                    dragging = true;
                }
                scrollOffset = dragStartOffset + (dragStartY - coreLG.GameCore.pointerY);
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset > maxScroll) {
                    scrollOffset = maxScroll;
                }
            } else {
                // Release ends the drag, so the next press records a new start.
                dragging = false;
            }
        }
    }
}
