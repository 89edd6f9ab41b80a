/*
 * Checks GameUtil against fixed expected values: sine and cosine over whole degrees, atan2 in
 * degrees, a whole-number square root, a days-and-clock time string, dot-grouped numbers, a
 * bounded random draw, angle wrapping and a point-in-rectangle test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The fixed-point maths that aiming and craters use, and the time and number formats the screens show. */
public class GameUtilTest {

    @Test
    public void sineAndCosineAreScaledBy1024InEveryQuadrant() {
        // Angles are whole degrees and results are scaled by 1024, so sin 30 = 0.5 gives 512.
        assertEquals(0, GameUtil.sin(0));
        assertEquals(512, GameUtil.sin(30));
        assertEquals(1024, GameUtil.sin(90));
        assertEquals(512, GameUtil.sin(150));
        assertEquals(-512, GameUtil.sin(210));
        // Negative angles and angles past 360 must wrap, so cos 420 equals cos 60.
        assertEquals(-512, GameUtil.sin(-30));
        assertEquals(512, GameUtil.cos(60));
        assertEquals(-1024, GameUtil.cos(180));
        assertEquals(-512, GameUtil.cos(240));
        assertEquals(512, GameUtil.cos(420));
    }

    @Test
    public void atan2GivesWholeDegreesInAllFourQuadrants() {
        // The first argument acts as the cosine side, the reverse of Math.atan2's (y, x) order:
        // atan2(7, 0) is 0 and atan2(0, 5) is 90.
        assertEquals(45, GameUtil.atan2(1, 1));
        assertEquals(135, GameUtil.atan2(-1, 1));
        assertEquals(225, GameUtil.atan2(-1, -1));
        assertEquals(315, GameUtil.atan2(1, -1));
        assertEquals(90, GameUtil.atan2(0, 5));
        assertEquals(270, GameUtil.atan2(0, -5));
        assertEquals(0, GameUtil.atan2(7, 0));
        assertEquals(180, GameUtil.atan2(-7, 0));
    }

    @Test
    public void sqrtOfSquaresAndOfNothing() {
        assertEquals(10, GameUtil.sqrt(100));
        assertEquals(100, GameUtil.sqrt(10000));
        assertEquals(0, GameUtil.sqrt(0));
        // Negative input yields 0.
        assertEquals(0, GameUtil.sqrt(-4));
        // 50 has no whole root (about 7.07), so 6, 7 or 8 all pass.
        int r = GameUtil.sqrt(50);
        assertTrue(Math.abs(r - 7) <= 1);
    }

    @Test
    public void timeIsDaysThenPaddedHoursMinutesSeconds() {
        assertEquals("0n 01:02:05", GameUtil.formatTime(3725));
        // 90061 = 86400 + 3661, so one day and 01:01:01.
        assertEquals("1n 01:01:01", GameUtil.formatTime(90061));
        assertEquals("0n 00:00:00", GameUtil.formatTime(0));
    }

    @Test
    public void numbersAreGroupedByThousandsWithDots() {
        assertEquals("0", GameUtil.formatNumber(0));
        assertEquals("999", GameUtil.formatDecimal(999));
        assertEquals("1.000", GameUtil.formatDecimal(1000));
        // Inner zero groups stay padded to three digits.
        assertEquals("1.002.030", GameUtil.formatDecimal(1002030));
        assertEquals("1.234.567", GameUtil.formatDecimal(1234567));
    }

    @Test
    public void randomStaysInItsRangeAndAnglesWrapOnce() {
        for (int i = 0; i < 200; i++) {
            int v = GameUtil.random(-20, 20);
            // Each draw must be at least the lower bound and below the upper bound.
            assertTrue(v >= -20 && v < 20);
        }
        assertEquals(350, GameUtil.normalizeAngle(-10));
        assertEquals(10, GameUtil.normalizeAngle(370));
        assertTrue(GameUtil.inRect(5, 5, 0, 0, 10, 10));
        // A point on the right edge (x = 10) counts as outside.
        assertTrue(!GameUtil.inRect(10, 5, 0, 0, 10, 10));
    }
}
