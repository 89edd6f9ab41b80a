/*
 * Holds one inventory item's display and stat data and draws it. Flat and percent bonuses are
 * combined with the player's stat multipliers into statTotals by refreshStats or setBonuses, and
 * copyFrom and copyBonuses clone data from another item. buildDescription and buildGemDescription
 * turn the bonus arrays into text using the stat names from Strings. draw paints either a 16 px
 * icon cell chosen by level, surrounded by an animated dot ring for enhanced items, or a plain
 * image with counts. The ring is driven by the shared GameCore.ringAngle and follows a square path
 * given by ringOffsetX and ringOffsetY, while drawFrame places one of six sub-parts using per-part
 * offsets and pivots.
 */
package unnamed;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemData2 {
    // hiệu ứng vòng quanh item cấp
    private int[][] colorTable = Tables.colorTable;

    /**
     * Side lengths in pixels of the dots in each ring group: index 0 is the leading 2 px dot and
     * the other five are 1 px; the array length also sets how many dots each group has.
     */
    private int[] ringSizes = { 2, 1, 1, 1, 1, 1 };

    /**
     * Side of the square the ring dots follow; ringOffsetX and ringOffsetY use an edge of ringCell
     * - 2 = 19 steps, so one full lap is 76 steps.
     */
    private static int ringCell = 21;
    // hệ màu
    private int[] palette = Tables.palette;

    // --- Thông tin hiển thị item ---
    public int value;
    public short templateId;
    /** item sub-parts: 6 entries each */
    public short[] iconIds;
    /**
     * In drawFrame, iconIds, quantities, offsetX and offsetY for a sub-part fill the same argument
     * slots that draw fills with the region's source x, source y, width and height.
     */
    public short[] quantities;
    public byte[] offsetX;
    public byte[] offsetY;
    /**
     * pivotX and pivotY shift each sub-part on screen in drawFrame; mirrored drawing subtracts
     * pivotX instead of adding it.
     */
    public byte[] pivotX;
    public byte[] pivotY;
    /**
     * Besides being item data, level picks the icon cell in draw through level times the icon
     * width.
     */
    public short level;
    public byte quality;
    /**
     * Selects the sheet in ItemSet.itemIcons and the frame box size in drawFrame.
     */
    public byte kind;
    public byte rank;
    public byte grade;
    public boolean hasStock;

    // --- Stack ---
    public int stackCount = 1;
    /**
     * In simple view stackCount is drawn bottom right when above 1 and stackLimit top right; draw
     * holds the countHidden rule.
     */
    public int stackLimit = 1;
    public boolean locked = false;

    // --- Chỉ số & upgrade ---
    public short[] statTotals = new short[5];
    /**
     * Five stats each; a percent value is a percentage of the player's statMultipliers entry,
     * folded into statTotals by refreshStats and setBonuses.
     */
    public int[] flatBonuses = new int[5];
    public int[] percentBonuses = new int[5];
    /**
     * Gem bonuses are kept apart from the item's own bonuses: only setGemBonuses writes them and
     * only buildGemDescription reads them, so refreshStats never adds them.
     */
    private int[] gemFlatBonuses = new int[5];
    private int[] gemPercentBonuses = new int[5];

    // --- Trạng thái & giá trị ---
    public int durability;
    /**
     * Zero means expired unless permanent is set; ItemMenuAction2 offers renewal only when it is
     * zero.
     */
    public byte daysLeft;
    public String name;
    public int price;
    public int sellPrice;
    public byte itemType;
    public int socketCount;
    public boolean countHidden = false;
    public byte category;
    /**
     * Switches draw between the level-indexed icon sheets with enhancement ring and the plain icon
     * image with counts; ItemMenuAction2 also leaves out the drill entry when it is set.
     */
    public boolean simpleView = false;
    public String description;
    public Image icon;
    /**
     * Above 0, draw adds the ring and a "+N" label; at 4 or more it also fills the cell background
     * from palette, with the index capped at 16.
     */
    public byte enhanceLevel;
    public boolean permanent;
    public String title;
    /**
     * ItemDetailScreen reads only its length, as the gem count.
     */
    public int[] gemIds;

    // --- Constructor ---
    public ItemData2(short id, byte q, short[] icons, short[] qtys,
            byte[] ox, byte[] oy, byte[] px, byte[] py,
            short lvl, byte cat) {
        // Copies exactly the first six entries of each input array, so every one must hold at
        // least six; later changes to the caller's arrays do not reach this item.
        this.templateId = id;
        this.quality = q;
        this.iconIds = new short[6];
        this.quantities = new short[6];
        this.offsetX = new byte[6];
        this.offsetY = new byte[6];
        this.pivotX = new byte[6];
        this.pivotY = new byte[6];
        for (int i = 0; i < 6; i++) {
            this.iconIds[i] = icons[i];
            this.quantities[i] = qtys[i];
            this.offsetX[i] = ox[i];
            this.offsetY[i] = oy[i];
            this.pivotX[i] = px[i];
            this.pivotY[i] = py[i];
        }
        this.level = lvl;
        this.category = cat;
    }

    // --- Constructor mặc định ---
    public ItemData2() {
    }

    // --- Tổng hợp chỉ số ---
    public final void refreshStats() {
        // Each total is flat + multiplier * percent / 100 with integer division; e.g. flat 10,
        // multiplier 250, percent 20 gives 10 + 50 = 60. The compound assignment into the short
        // array narrows silently, so totals above 32767 wrap.
        for (int i = 0; i < 5; i++) {
            this.statTotals[i] = 0;
            this.statTotals[i] += this.flatBonuses[i];
            this.statTotals[i] += (TerrainMidlet.myInfo.statMultipliers[i] * this.percentBonuses[i]) / 100;
        }
    }

    // --- Xóa toàn bộ bonus ---
    public final void clearBonuses() {
        // Zeroes the totals and both bonus arrays; gem bonuses stay as they are.
        for (int i = 0; i < 5; i++) {
            this.statTotals[i] = 0;
            this.percentBonuses[i] = 0;
            this.flatBonuses[i] = 0;
        }
    }

    // --- Đặt bonus bằng cách copy từ item khác ---
    public final void copyBonuses(ItemData2 other) {
        // Values are copied element by element into this item's own arrays, so the two items do
        // not share arrays afterwards.
        for (int i = 0; i < 5; i++) {
            this.flatBonuses[i] = other.flatBonuses[i];
            this.statTotals[i] = other.statTotals[i];
            this.percentBonuses[i] = other.percentBonuses[i];
        }
    }

    // --- Đặt bonus từ array chỉ số ---
    public final void setBonuses(int[] stats) {
        // stats interleaves each stat's flat and percent value as [flat0, percent0, flat1,
        // percent1, ...], so more than ten entries overrun the five-slot arrays and throw.
        int totalIndex = 0;
        int flatIndex = 0;
        int percentIndex = 0;

        for (int i = 0; i < stats.length; i++) {
            // Even positions restart a stat's total from its flat value; odd positions add the
            // percent share and then move to the next stat. E.g. {5, 10} with multiplier 200 gives
            // 5 + 200 * 10 / 100 = 25 for stat 0.
            if (i % 2 == 0) {
                statTotals[totalIndex] = 0;
                statTotals[totalIndex] += stats[i];
            } else {
                // Percentage-based bonus
                statTotals[totalIndex] += (TerrainMidlet.myInfo.statMultipliers[totalIndex] * stats[i]) / 100;
                totalIndex++;
            }
        }

        // Phân biệt flat bonus và percent bonus
        for (int i = 0; i < stats.length; i++) {
            // A second pass splits the same pairs into flatBonuses and percentBonuses so
            // buildDescription and refreshStats can use them later.
            if (i % 2 == 0) {
                flatBonuses[flatIndex++] = stats[i];
            } else {
                percentBonuses[percentIndex++] = stats[i];
            }
        }
    }

    // --- Đặt bonus cho gem từ array chỉ số ---
    public final void setGemBonuses(int[] gemStats) {
        // Reads exactly ten entries in the same flat/percent interleaving, so gemStats must hold
        // at least ten.
        for (int i = 0, flatIndex = 0, percentIndex = 0; i < 10; i++) {
            if (i % 2 == 0) {
                gemFlatBonuses[flatIndex++] = gemStats[i];
            } else {
                gemPercentBonuses[percentIndex++] = gemStats[i];
            }
        }
    }

    // --- Sao chép dữ liệu từ item khác (Clone) ---
    public final void copyFrom(ItemData2 other) {
        // Copies identity, display and bonus data; name, price, description, icon, rank, stack
        // fields, gemIds and gem bonuses keep their current values.
        this.level = other.level;
        this.kind = other.kind;
        this.quality = other.quality;
        this.templateId = other.templateId;
        this.daysLeft = other.daysLeft;
        // The sub-part arrays are sized from other.iconIds and filled fresh, so the copy owns
        // them; other's five other parallel arrays must be at least that long.
        int len = other.iconIds.length;
        this.iconIds = new short[len];
        this.quantities = new short[len];
        this.offsetX = new byte[len];
        this.offsetY = new byte[len];
        this.pivotX = new byte[len];
        this.pivotY = new byte[len];
        for (int i = 0; i < len; i++) {
            this.iconIds[i] = other.iconIds[i];
            this.quantities[i] = other.quantities[i];
            this.offsetX[i] = other.offsetX[i];
            this.offsetY[i] = other.offsetY[i];
            this.pivotX[i] = other.pivotX[i];
            this.pivotY[i] = other.pivotY[i];
        }
        this.category = other.category;
        this.value = other.value;
        this.itemType = other.itemType;
        this.enhanceLevel = other.enhanceLevel;
        this.permanent = other.permanent;
        this.title = other.title;
        copyBonuses(other);
    }

    // --- Xây dựng mô tả item ---
    public final String buildDescription() {
        // Bắt đầu với tiêu đề
        String description = this.title;

        // Thêm các bonus nếu có
        if (flatBonuses[0] != 0) {
            // Flat bonuses come first, then percent bonuses, each in stat order and skipped when
            // zero; e.g. flat {0, 3, 0, 0, 0} and percent {0, 0, 0, 0, 5} append the stat 1 flat
            // entry and then the stat 4 percent entry.
            description += Strings.statName0() + " +" + flatBonuses[0] + ".";
        }
        if (flatBonuses[1] != 0) {
            description += " " + Strings.statName1() + " +" + flatBonuses[1] + ".";
        }
        if (flatBonuses[2] != 0) {
            description += " " + Strings.statName2() + " +" + flatBonuses[2] + ".";
        }
        if (flatBonuses[3] != 0) {
            description += " " + Strings.statName3() + " +" + flatBonuses[3] + ".";
        }
        if (flatBonuses[4] != 0) {
            description += " " + Strings.statName4() + " +" + flatBonuses[4] + ".";
        }
        if (percentBonuses[0] != 0) {
            description += " " + Strings.statName0() + " +" + percentBonuses[0] + "%.";
        }
        if (percentBonuses[1] != 0) {
            description += " " + Strings.statName1() + " +" + percentBonuses[1] + "%.";
        }
        if (percentBonuses[2] != 0) {
            description += " " + Strings.statName2() + " +" + percentBonuses[2] + "%.";
        }
        if (percentBonuses[3] != 0) {
            description += " " + Strings.statName3() + " +" + percentBonuses[3] + "%.";
        }
        if (percentBonuses[4] != 0) {
            description += " " + Strings.statName4() + " +" + percentBonuses[4] + "%.";
        }

        // Xử lý thời gian hạn sử dụng
        if (this.permanent) {
            // permanent wins over daysLeft; otherwise a nonzero daysLeft prints the remaining
            // count and zero prints the expired text.
            description += " Vĩnh viễn.";
        } else if (this.daysLeft != 0) {
            description += " " + Strings.expiresLabel() + ": " + this.daysLeft + ".";
        } else {
            description += " Hết hạn sử dụng.";
        }

        // Thêm rank
        description += " " + Strings.rankLabel() + " " + this.rank + ".";
        return description;
    }

    // --- Tạo mô tả cho gem ---
    public final String buildGemDescription() {
        // Uses the same stat order as buildDescription but reads the gem arrays, separating
        // entries with spaces and adding no full stops.
        String gemDescription = ""; // Bắt đầu với chuỗi rỗng

        // Định dạng mô tả cho từng bonus
        if (gemFlatBonuses[0] != 0) {
            gemDescription += Strings.statName0() + " +" + gemFlatBonuses[0] + " ";
        }
        if (gemFlatBonuses[1] != 0) {
            gemDescription += " " + Strings.statName1() + " +" + gemFlatBonuses[1] + " ";
        }
        if (gemFlatBonuses[2] != 0) {
            gemDescription += " " + Strings.statName2() + " +" + gemFlatBonuses[2] + " ";
        }
        if (gemFlatBonuses[3] != 0) {
            gemDescription += " " + Strings.statName3() + " +" + gemFlatBonuses[3] + " ";
        }
        if (gemFlatBonuses[4] != 0) {
            gemDescription += " " + Strings.statName4() + " +" + gemFlatBonuses[4] + " ";
        }
        if (gemPercentBonuses[0] != 0) {
            gemDescription += " " + Strings.statName0() + " +" + gemPercentBonuses[0] + "% ";
        }
        if (gemPercentBonuses[1] != 0) {
            gemDescription += " " + Strings.statName1() + " +" + gemPercentBonuses[1] + "% ";
        }
        if (gemPercentBonuses[2] != 0) {
            gemDescription += " " + Strings.statName2() + " +" + gemPercentBonuses[2] + "% ";
        }
        if (gemPercentBonuses[3] != 0) {
            gemDescription += " " + Strings.statName3() + " +" + gemPercentBonuses[3] + "% ";
        }
        if (gemPercentBonuses[4] != 0) {
            gemDescription += " " + Strings.statName4() + " +" + gemPercentBonuses[4] + "%";
        }
        return gemDescription;
    }

    public final void drawFrame(Graphics g, int transform, int frame, int x, int y) {
        int w = 0;
        int h = 0;
        // Frame box per kind: 24x24 for the listed kinds, 30x32 for 3, 29x24 for 6, 32x32 for 7;
        // any other kind leaves 0x0.
        if (kind == 0 || kind == 1 || kind == 2 || kind == 4 || kind == 5 || kind == 8 || kind == 9) {
            w = 24;
            h = 24;
        }
        if (kind == 3) {
            w = 30;
            h = 32;
        }
        if (kind == 6) {
            w = 29;
            h = 24;
        }
        if (kind == 7) {
            w = 32;
            h = 32;
        }
        // Only the six sub-parts exist. Transform 0 draws normally and 2 draws mirrored about the
        // slot centre.
        if (frame < 6) {
            // Worked example: kind 3 (30x32), pivot (5, 4), x 100, y 50 draws normally at (100 + 5
            // - 15 + 18, 50 + 4 - 32 + 40) = (108, 62), and mirrored at x 100 + 15 - (5 + 18) = 92
            // with the same y; other transform values draw nothing.
            if (transform == 0) {
                GameUtil.drawRegionClamped(g, ItemSet.itemIcons[kind], iconIds[frame], quantities[frame], offsetX[frame],
                        offsetY[frame], transform, x + pivotX[frame] - w / 2 + 18, y + pivotY[frame] - h + 40, 0);
            }
            if (transform == 2) {
                GameUtil.drawRegionClamped(g, ItemSet.itemIcons[kind], iconIds[frame], quantities[frame], offsetX[frame],
                        offsetY[frame], transform,
                        x + w / 2 - (pivotX[frame] + 18), y + pivotY[frame] - h + 40, 24);
            }
        }
    }

    public final void draw(Graphics g, int startX, int startY) {
        try {
            // Nếu không phải chế độ xem đơn giản, vẽ icon từ ItemList.icons
            if (!this.simpleView) {
                // level times the icon width is split into a sheet index (/ 1024) and a vertical
                // offset inside that sheet (% 1024); e.g. width 16 and level 70 give 1120, so
                // sheet 1 at y 96.
                int ih = ItemList.icons[0].getWidth();
                int cz = (this.level * ih);
                int w = cz / 1024;
                int srcY = cz % 1024;

                if (this.enhanceLevel > 0) {
                    // Lùi vị trí 3px để vẽ viền hiệu ứng
                    startX -=3;
                    startY -=3;
                    if (this.enhanceLevel >= 4) {
                        int pi = enhanceLevel <= 16 ? this.enhanceLevel : 16;
                        // Levels above 16 reuse palette entry 16.
                        g.setColor(palette[(byte) pi]);
                        g.fillRect(startX + 1 +1, startY +  1+ 1, ringCell - 1 - 2, ringCell - 1 - 2);
                    }

                    // pType: 0 = dưới +4, 1 = +4..+7, 2 = +8..+11, 3 = +12..+14, 4 = từ +15

                    // Vẽ các cụm chấm chạy quanh viền ô
                    int bw = ItemData2.ringCell;
                    // With size 19 the path's top-left corner is startX + 1, two pixels left of
                    // and above the icon after the 3 px shift.
                    int centerX = startX + (bw / 2);
                    int centerY = startY + (bw / 2);
                    byte method = this.enhanceLevel;
                    Graphics q_Graphics = g;
                    byte q_enhanceLevel = method;
                    ItemData2 ida = this;
                    ItemData2 p = ida;
                    int size = bw - 2;

                    int pType = 0;
                    if (q_enhanceLevel >= 4) {
                        pType = (q_enhanceLevel < 8) ? 1 : (q_enhanceLevel < 12) ? 2 : (q_enhanceLevel > 14 ? 4 : 3);
                    }
                    // Cụm đầu tiên
                    for (int i = 0; i < p.ringSizes.length; i++) {
                        // Six dots trail 4 path steps apart behind the shared GameCore.ringAngle,
                        // so advancing that angle animates every enhanced item at once; dot i
                        // takes colour colorTable[pType][i] and size ringSizes[i].
                        int degree = GameCore.ringAngle - (i << 2);// * 4;
                        int x = centerX - size / 2 + ItemData2.ringOffsetX(degree);
                        int y = centerY - size / 2 + ItemData2.ringOffsetY(degree);

                        q_Graphics.setColor(p.colorTable[pType][i]);
                        q_Graphics.fillRect(x - p.ringSizes[i] / 2, y - p.ringSizes[i] / 2, p.ringSizes[i],
                                p.ringSizes[i]);
                    }

                    // Cụm thứ 2 (lệch nửa vòng, màu của bậc thấp hơn)
                    if (q_enhanceLevel == 4 || q_enhanceLevel == 8) {
                        // Groups 2 and 3 share the half-lap offset size << 1 = 38 steps; group 2
                        // takes the place of group 3 at levels 4 and 8, so every level except 1
                        // gets a half-lap group.
                        for (int i = 0; i < p.ringSizes.length; i++) {
                            int degree = GameCore.ringAngle - (size << 1) - (i << 2);// * 4;
                            int x = centerX - size / 2 + ItemData2.ringOffsetX(degree);
                            int y = centerY - size / 2 + ItemData2.ringOffsetY(degree);

                            q_Graphics.setColor(p.colorTable[pType - 1][i]);
                            q_Graphics.fillRect(x - p.ringSizes[i] / 2, y - p.ringSizes[i] / 2, p.ringSizes[i],
                                    p.ringSizes[i]);
                        }
                    }
                    // Cụm thứ 3 (lệch nửa vòng)
                    if (q_enhanceLevel != 1 && q_enhanceLevel != 4 && q_enhanceLevel != 8) {
                        for (int i = 0; i < p.ringSizes.length; i++) {
                            int degree = GameCore.ringAngle - (size << 1) - (i << 2);// * 4;
                            int x = centerX - size / 2 + ItemData2.ringOffsetX(degree);
                            int y = centerY - size / 2 + ItemData2.ringOffsetY(degree);

                            q_Graphics.setColor(p.colorTable[pType][i]);
                            q_Graphics.fillRect(x - p.ringSizes[i] / 2, y - p.ringSizes[i] / 2, p.ringSizes[i],
                                    p.ringSizes[i]);
                        }
                    }
                    // Cụm thứ 4 (lệch một cạnh)
                    if (q_enhanceLevel != 1 && q_enhanceLevel != 4 && q_enhanceLevel != 8 && q_enhanceLevel != 12
                            && q_enhanceLevel != 2 && q_enhanceLevel != 5 && q_enhanceLevel != 9) {
                        // The extra groups depend on the level within its tier: e.g. level 3 gets
                        // the lead, half-lap and one-edge groups, level 7 all four, level 12 only
                        // the lead and half-lap.
                        for (int i = 0; i < p.ringSizes.length; i++) {
                            int degree = GameCore.ringAngle - size - (i << 2);// * 4;
                            int x = centerX - size / 2 + ItemData2.ringOffsetX(degree);
                            int y = centerY - size / 2 + ItemData2.ringOffsetY(degree);

                            q_Graphics.setColor(p.colorTable[pType][i]);
                            q_Graphics.fillRect(x - p.ringSizes[i] / 2, y - p.ringSizes[i] / 2, p.ringSizes[i],
                                    p.ringSizes[i]);
                        }
                    }
                    // Cụm thứ 5 (lệch ba cạnh)
                    if (q_enhanceLevel != 1 && q_enhanceLevel != 4 && q_enhanceLevel != 8 && q_enhanceLevel != 12
                            && q_enhanceLevel != 2 && q_enhanceLevel != 5 && q_enhanceLevel != 9
                            && q_enhanceLevel != 13 && q_enhanceLevel != 3 && q_enhanceLevel != 6
                            && q_enhanceLevel != 10 && q_enhanceLevel != 15) {
                        // The three-edge group (offset 57 steps) appears only at levels 7, 11, 14
                        // and 16 or more.
                        for (int i = 0; i < p.ringSizes.length; i++) {
                            int degree = GameCore.ringAngle - size * 3 - (i << 2);// * 4;
                            int x = centerX - size / 2 + ItemData2.ringOffsetX(degree);
                            int y = centerY - size / 2 + ItemData2.ringOffsetY(degree);

                            q_Graphics.setColor(p.colorTable[pType][i]);
                            q_Graphics.fillRect(x - p.ringSizes[i] / 2, y - p.ringSizes[i] / 2, p.ringSizes[i],
                                    p.ringSizes[i]);
                        }
                    }
                    // Undoes the shift so the icon and label draw at the position the caller
                    // passed.
                    startX +=3;
                    startY +=3;
                }
                // Draws a 16x16 cell from sheet w at source x 0 and source y srcY.
                GameUtil.drawRegionClamped(g, ItemList.icons[w], 0, srcY, 16, 16, 0, startX, startY, 0);
                if (this.enhanceLevel > 0) {
                    // Hiển thị cấp nâng cấp
                    Fonts.smallFont.draw(g, "+" + this.enhanceLevel, startX + 11, startY - 3, 0);
                }
            }
            // Nếu là chế độ xem đơn giản, vẽ icon mặc định
            else {
                if (this.icon != null) {
                    // Anchor 3 is HCENTER | VCENTER, so the image is centred on the 16 px cell.
                    g.drawImage(this.icon, startX + 8, startY + 8, 3);
                }
                // Hiển thị số lượng item nếu lớn hơn 1
                if (this.stackCount > 1) {
                    Fonts.smallFont.draw(g, String.valueOf(this.stackCount), startX + 11, startY + 11, 0);
                }
                // Hiển thị stackLimit nếu lớn hơn 1 (khi countHidden thì từ 1 trở lên)
                if ((this.stackLimit > 1 && !this.countHidden) || (this.stackLimit > 0 && this.countHidden)) {
                    Fonts.smallFont.draw(g, String.valueOf(this.stackLimit), startX + 11, startY, 0);
                }
            }
        } catch (Exception e) {
            // Any exception while drawing is printed and swallowed, so an index past the icon
            // arrays leaves the cell partly drawn without stopping the caller's paint.
            e.printStackTrace();
        }
    }

    /**
     * Maps a path step to x on a square of edge len = 19 and lap 76: steps 0–18 run along the top
     * (x = t), 19–37 down the right (x = 19), 38–56 back along the bottom (x = 19 - t % 19), 57–75
     * up the left (x = 0); e.g. step 45 gives 19 - 7 = 12.
     */
    private static int ringOffsetX(int it) {
        int len = ItemData2.ringCell - 2;
        int totalLoop = len << 2;

        int t = it % totalLoop;

        if (t >= 0 && t < len)
            return t % len;
        else if (len <= t && t < (len << 1))
            return len;
        else if ((len << 1) <= t && t < (len * 3))
            return len - (t % len);
        else
            return 0;
    }

    /**
     * Y for the same path: 0 on the top edge, t % 19 down the right, 19 on the bottom, 19 - t % 19
     * up the left; step 45 gives 19, so the point is (12, 19) on the bottom edge.
     */
    private static int ringOffsetY(int it) {
        int len = ItemData2.ringCell - 2;
        int totalLoop = len << 2;

        int t = it % totalLoop;

        // Cạnh 1: Y luôn bằng 0
        if (t >= 0 && t < len)
            return 0;
        // Cạnh 2: Y tăng dần
        else if (len <= t && t < (len << 1))
            return t % len;
        // Cạnh 3: Y luôn bằng len
        else if ((len << 1) <= t && t < (len * 3))
            return len;
        else // Còn lại (kể cả giá trị âm): Y = len - (t % len)
            return len - (t % len);
    }
}
