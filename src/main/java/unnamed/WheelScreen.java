package unnamed;

import coreLG.MainCanvas;
import coreLG.TerrainMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Lucky-wheel screen. Holding the fire key or the screen charges energy, releasing sends a spin
 * request, and prepareSpin then animates the wheel to the prize segment.
 */
public final class WheelScreen extends Screen
{
    public static WheelScreen current;

    private MenuButton leftCommand;

    private MenuButton middleCommand;

    /** Lệnh quay lại */
    private MenuButton rightCommand;


    /** Tọa độ x vòng quay */
    private int wheelX;
    /** Tọa độ y vòng quay */
    private int wheelY;
    /** Kích thước vòng quay */
    private int wheelSize;
    private int wheelHeight;
    /** Góc quay của vòng */
    private int wheelAngle;
    /** Bán kính vòng */
    private int radius;
    /** Biến đếm frame */
    private int frameCounter;
    /** Biến đếm thời gian dừng */
    private int settleTicks;
    /** Tốc độ quay */
    private int spinSpeed;
    /** Khoảng cách quay tổng */
    private int spinDistance;
    /** Index phần thưởng sẽ dừng lại */
    private int prizeIndex;
    /** Số tiền cược */
    public int betAmount;
    /** Danh sách phần thưởng */
    private Vector rewards;

    /** Góc dừng cho từng ô */
    private int[] stopAngles = {239, 203, 167, 131, 95, 59, 23, 0, 311, 275};

    /** Màu từng ô */
    private int[] segmentColors = Tables.segmentColors;

    /** Cờ bắt đầu quay */
    private boolean spinRequested;
    /** Cờ đang quay nhanh */
    private boolean spinningFast;
    /** Cờ đang chậm lại cuối */
    private boolean settling;
    /** Cờ báo kim vừa qua một ô */
    private boolean flashPending;

    /** Ảnh nền vòng quay */
    private static Image wheelImage;
    /** Ảnh kim quay */
    private static Image pointerImage;

    int largeBet;
    int smallBet;



    // Tăng khi kim qua một ô, rồi giảm dần về mức gốc
    private int barA;
    private int barB;
    private int barC;


    /** Lực quay, tích lũy khi giữ phím */
    private int energy;

    private ProgressBar reelPanel;

    /** Cờ đã tích lực, chờ thả phím để gửi yêu cầu quay */
    private boolean charged;

    boolean spinSent;
    /** Khoảng góc dừng của ô trúng thưởng */
    private int stopMin;
    private int stopMax;

    /** Khởi tạo vòng quay */
    public WheelScreen()
    {
        // Centres the 170-pixel wheel, since 85 is half of wheelSize.
        wheelX = MainCanvas.screenWidth / 2 - 85;
        wheelY = MainCanvas.screenHeight / 2 - 85;
        wheelSize = 170;
        wheelHeight = 170;
        radius = wheelSize / 2;
        settleTicks = 0;
        spinSpeed = 0;
        spinDistance = 0;
        rewards = new Vector();
        largeBet = 1000;
        smallBet = 1;
        barA = 250;
        barB = 290;
        barC = 270;
        reelPanel = GameScreen.statusBar;
        betAmount = this.largeBet;
        leftCommand = new MenuButton(Strings.wheelLeftLabel(), new WheelOptionAction());
        middleCommand = new MenuButton(Strings.wheelCenterLabel(), new ShopMenuAction(this));
        rightCommand = new MenuButton(Strings.backLabel(), new BackCommand());

        // Touch devices get no left command; the right and centre commands are set in both cases.
        if (!MainCanvas.touchScreen) {
            leftButton = leftCommand;
        }

        rightButton = rightCommand;
        centerButton = middleCommand;

        // Điều chỉnh vị trí nếu quá sát đáy
        if (wheelY + wheelSize > MainCanvas.screenHeight - commandBarHeight) {
            wheelY = 5;
        }
    }

    /** Kích hoạt màn hình và reset cược */
    public final void activate(Screen parent)
    {
        previousScreen = parent;
        // Every activation resets the bet to largeBet.
        betAmount = largeBet;
        super.show();
    }

    /** Chuẩn bị quay với danh sách phần thưởng và phần thưởng dừng */
    public final void prepareSpin(Vector rewards, int prizeIndex)
    {
        // Once non-empty, rewards must hold at least 10 entries because paint reads indices 0..9.
        // prizeIndex must be valid for both rewards and stopAngles.
        this.rewards = rewards;
        this.prizeIndex = prizeIndex;
        leftButton = null; // Vô hiệu hóa menu trong lúc quay
        rightButton = null;
        centerButton = null;
        // Starts the 20-frame wind-up that tick counts before the stop window is chosen.
        spinRequested = true;
        wheelAngle = 0;
    }

    /** Vẽ toàn bộ vòng quay, kim, điểm thưởng và UI */
    @Override
    public final void paint(Graphics g)
    {
        Assets.drawBackground(g);

        // Vẽ nền ngoài vòng
        int centerX = wheelX, centerY = wheelY;
        g.setColor(0x545454);
        g.fillArc(centerX - 4, centerY - 4, wheelSize + 8, wheelHeight + 8, 0, 360);

        centerX += wheelSize / 2;
        centerY += wheelSize / 2;

        // Vẽ từng ô trong vòng quay
        for (int i = 0; i < 10; ++i)
        {
            // Keeps wheelAngle near 0..360 so the stop-window checks in tick can match.
            if (wheelAngle > 360) {
                wheelAngle -= 360;
            }
            int angle = wheelAngle + i * 36;
            // GameUtil.cos is scaled by 1024, hence >> 10. The result is the x offset at 4/5 of
            // the radius.
            int segmentX = 4 * radius / 5 * GameUtil.cos(angle) >> 10;

            g.setColor(segmentColors[i]);
            g.fillArc(wheelX, wheelY, wheelSize, wheelHeight, wheelAngle + i * 36, 36);

            // Vẽ khung viền vòng quay
            final int cornerSize = 5;
            // Góc trên trái
            GameUtil.drawRegionClamped(g, wheelImage, 0, 0, 90, 90, 0, wheelX - cornerSize, wheelY - cornerSize, 0);
            // Góc trên phải
            GameUtil.drawRegionClamped(g, wheelImage, 0, 0, 90, 90, 2, wheelX + 90 - cornerSize, wheelY - cornerSize,
                    0);
            // Góc dưới trái
            GameUtil.drawRegionClamped(g, wheelImage, 0, 0, 90, 90, 1, wheelX - cornerSize, wheelY + 90 - cornerSize,
                    0);
            // Góc dưới phải
            GameUtil.drawRegionClamped(g, wheelImage, 0, 0, 90, 90, 7, wheelX + 90 - cornerSize, wheelY + 90 - cornerSize,
                    0);

            // While spinning, a flash is flagged when a segment edge crosses the vertical within
            // one step. The window grows with speed, up to 15.
            if (spinningFast || settling) {
                int speedThreshold = spinSpeed < 10 ? spinSpeed + 1 : 15;
                if (segmentX <= 0 && (segmentX + speedThreshold) >= 0) {
                    flashPending = true;
                }
            }
        }

        // Vẽ chữ/phần thưởng lên vòng quay
        for (int i = 0; i < 10; ++i)
        {
            if (wheelAngle > 360) {
                wheelAngle -= 360;
            }
            // Adding 18 puts the label in the middle of its 36-degree segment.
            int angle = wheelAngle + i * 36 + 18;
            // Tính tọa độ chữ theo góc
            int textX = 4 * radius / 5 * GameUtil.cos(angle) >> 10;
            // Negated because screen y grows downward.
            int textY = -(4 * radius / 5 * GameUtil.sin(angle)) >> 10;
            textX += wheelX + wheelSize / 2;
            textY += wheelY + wheelSize / 2 - Fonts.textFont.getHeight() / 2;

            if (rewards.size() != 0)
            {
                Reward2 reward = (Reward2)rewards.elementAt(i);
                if (reward.kind == 0)
                {
                    // Item icons are 16x16 tiles, taken from row (level + 2) * 16 of itemImage.
                    GameUtil.drawRegionClamped(g, GameScreen.itemImage, 0, reward.level + 2 << 4, 16, 16, 0, textX,
                            textY, 3);
                    Fonts.textFont.drawString(g, String.valueOf(reward.amount), textX, textY + 10, 3);
                }
                if (reward.kind == 1) {
                    Fonts.textFont.drawString(g, GameUtil.formatDecimal((long) reward.amount) + " " + Strings.coinUnit(), textX, textY,
                            3);
                }
                if (reward.kind == 2) {
                    Fonts.textFont.drawString(g, reward.amount + "XP", textX, textY, 3);
                }
            }
        }

        // Vẽ tâm vòng quay

        g.setColor(0xFD7418);
        g.fillArc(wheelX + radius - radius / 4, wheelY + radius - radius / 4, 2 * radius / 4, 2 * radius / 4, 0, 360);

        // Vẽ mũi tên chỉ
        g.drawImage(WheelScreen.pointerImage, centerX, centerY, Graphics.HCENTER | Graphics.VCENTER);

        // Vẽ số tiền của người chơi
        if (MainCanvas.screenHeight >= 200)
        {
            int textY = MainCanvas.screenHeight - commandBarHeight - 40;
            Fonts.textFont.drawString(g,
                    GameUtil.formatDecimal(TerrainMidlet.myInfo.coins) + " " + Strings.coinUnit(), 5,
                    textY, 0);
            Fonts.textFont.drawString(g, GameUtil.formatDecimal((long) TerrainMidlet.myInfo.gems) + " " + Strings.gemUnit(), 5,
                    textY + 20, 0);
        }

        // Vẽ thanh năng lượng
        int panelX = MainCanvas.screenWidth / 2;
        int panelY = MainCanvas.screenHeight > 220 ? 10 : MainCanvas.screenHeight / 2 - 30;
        if (MainCanvas.screenWidth >= 320)
        {
            panelX = 35;
            panelY = MainCanvas.screenHeight / 2 - 30;
        }

        reelPanel.drawFrame(3, panelX, panelY, 0, 3, g);
        // The clip shows the filled bar in proportion to energy: 0..200 maps to 0..54 pixels, so
        // 100 gives 27.
        g.setClip(panelX - 27, panelY - 10, energy * 54 / 200, 80);
        reelPanel.drawFrame(2, panelX, panelY, 0, 3, g);
        // Widens the clip again before the base class paints the commands.
        g.setClip(0, 0, 1000, 1000);

        super.paint(g);
    }


    /** Gửi yêu cầu quay khi thả phím, nếu đã tích đủ lực */
    private void requestSpin()
    {
        // Chỉ xử lý nếu vừa tích lực
        if (charged)
        {
            charged = false;
            // A short press with energy of 20 or less sends nothing, but the pending flag is still
            // cleared.
            if (energy > 20)
            {
                // Only the two known bet values send a request: type 0 for largeBet and type 1 for
                // smallBet. Setting spinSent stops further charging.
                if (betAmount == largeBet)
                {
                    NetClient.getInstance().sendSpin((byte)0);
                    spinSent = true;
                }
                if (betAmount == smallBet)
                {
                    spinSent = true;
                    NetClient.getInstance().sendSpin((byte)1);
                }
            }
        }
    }



    /** Cập nhật logic mỗi chu kỳ */
    @Override
    public final void update()
    {
        super.update();
        if (!MainCanvas.touchScreen)
        {
            // Each held tick adds 5 energy, capped at 200, so a full charge takes 40 ticks.
            if (!spinSent && MainCanvas.keyHeld[5])
            {
                charged = true;
                energy += 5;
                if (energy > 200) {
                    energy = 200;
                }
            }
            // Any tick without the key counts as a release; requestSpin ignores it unless a
            // charge is pending.
            if (!MainCanvas.keyHeld[5]) {
                this.requestSpin();
            }
        }
        if (MainCanvas.touchScreen)
        {
            // Presses inside the bottom command area do not charge.
            if (!spinSent && MainCanvas.pointerDown
                    && MainCanvas.isPointerIn(0, 0, MainCanvas.screenWidth, MainCanvas.screenHeight - commandBarHeight))
            {
                charged = true;
                energy += 5;
                if (energy > 200) {
                    energy = 200;
                }
            }
            if (!MainCanvas.pointerDown) {
                this.requestSpin();
            }
        }
    }

    /** Xử lý phần chạy chính của vòng quay (mỗi tick) */
    @Override
    public final void tick()
    {
        int stopAngle;
        // Nếu bắt đầu quay
        if (spinRequested)
        {
            ++frameCounter;
            // After 20 frames the stop window is fixed. Segment 7, at angle 0, gets 13 degrees and
            // the others get 26, so prizeIndex 0 gives 239..265.
            if (frameCounter == 20)
            {
                spinningFast = true;
                spinRequested = false;
                frameCounter = 0;

                stopAngle = prizeIndex;
                stopMin = Math.abs(stopAngles[stopAngle]);
                stopMax = stopMin + (stopAngle == 7 ? 13 : 26);
                GameUtil.randomRange(15, 18);
            }
        }

        // Giai đoạn tăng tốc rồi quay đều cho tới khi hết lực

        if (spinningFast)
        {
            // Speed rises by 1 per tick up to 19, then stays there while energy drains by 2 per
            // tick.
            if (spinSpeed == 19)
            {
                energy -= 2;
                if (energy <= 0)
                {
                    // With energy spent, the wheel keeps turning at 19 until the angle enters the
                    // prize window. For segment 7, 347..360 also counts, which covers the wrap
                    // past 360.
                    if (wheelAngle >= stopMin && wheelAngle <= stopMax || prizeIndex == 7
                            && (wheelAngle >= stopMin && wheelAngle <= stopMax || wheelAngle >= 347 && wheelAngle <= 360))
                    {
                        spinSpeed = 19;
                        spinDistance = 0;
                        spinningFast = false;
                        settling = true;
                        energy = 0;
                    }
                    else {
                        wheelAngle += 19;
                    }
                }
                else
                {
                    wheelAngle += 19;
                }
            }
            else
            {
                wheelAngle += spinSpeed;
                ++spinSpeed;
            }
        }


        // Nếu đang slow down cuối cùng
        if (settling)
        {
            // Coasts 2850 degrees in total, losing 1 of speed every 15 ticks.
            if (spinDistance < 2850)
            {
                spinDistance += spinSpeed;
                wheelAngle += spinSpeed;
                ++settleTicks;
                if (settleTicks == 15)
                {
                    settleTicks = 0;
                    --spinSpeed;
                }
            }
            else
            {
                // Then it creeps one degree every 2 ticks, or every 4 ticks after 15 steps, for 30
                // steps in all.
                stopAngle = frameCounter >= 15 ? 4 : 2;
                if (MainCanvas.frameCount % stopAngle == 0)
                {
                    ++frameCounter;
                    ++wheelAngle;
                }

                if (frameCounter == 30)
                {
                    frameCounter = 0;
                    spinDistance = 0;
                    spinSpeed = 0;
                    settling = false;

                    // Restores the commands removed in prepareSpin before the prize message is
                    // shown.
                    leftButton = leftCommand;
                    rightButton = rightCommand;
                    centerButton = middleCommand;

                    Action reward = new WheelRewardAction(this);
                    // "Hủy" frees the wheel too.
                    MainCanvas.showDialog(((Reward2) rewards.elementAt(prizeIndex)).prizeText, reward, new MenuButton(Strings.cancelLabel(), reward));


                    // Wakes one thread waiting on SyncLock.lock for the spin to end.
                    synchronized (SyncLock.lock){
                        SyncLock.lock.notify();
                    }
                }
            }
        }

        // Khi kim vừa qua một ô
        if (flashPending)
        {
            flashPending = false;
            // Each crossing raises the bars by speed + 1, at least 3, up to 260/300/280. They then
            // fall by 2 per tick back to 250/290/270.
            if (spinDistance < 2850)
            {
                stopAngle = spinSpeed + 1;
                if (stopAngle < 3) {
                    stopAngle = 3;
                }

                if ((barA += stopAngle) > 260) {
                    barA = 260;
                }
                if ((barB += stopAngle) >= 300) {
                    barB = 300;
                }
                if ((barC += stopAngle) >= 280) {
                    barC = 280;
                }
            }
        }

        // Keeps energy within 0..200.
        if (energy < 0) {
            energy = 0;
        }
        if (energy > 200) {
            energy = 200;
        }
        if (barA != 250) {
            barA -= 2;
        }
        if (barA < 250) {
            barA = 250;
        }
        if (barB != 290) {
            barB -= 2;
        }
        if (barB < 290) {
            barB = 290;
        }
        if (barC != 270) {
            barC -= 2;
        }
        if (barC < 270) {
            barC = 270;
        }
        // The parent screen keeps ticking underneath the wheel.
        previousScreen.tick();
    }


    static {
        // A load failure only prints a stack trace, and the images stay null.
        try {
            wheelImage = Image.createImage("/vong.png");
            pointerImage = Image.createImage("/kim.png");
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
