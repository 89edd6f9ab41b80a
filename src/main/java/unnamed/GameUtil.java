/*
 * Static helpers for the game: degree-based trigonometry from lookup tables scaled by 1024, random
 * numbers, point and rectangle tests, an integer square root, single-record RMS storage, number
 * and time formatting, and region drawing that trims the source size to the image. Only the sine
 * table is written out; the static block fills the cosine and tangent tables from it, and sin, cos
 * and atan2 read them. Each RMS store holds one record, id 1.
 */
package unnamed;

import java.io.InputStream;
import java.io.PrintStream;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public final class GameUtil {
	private static Random random = new Random();
	// sine of 0..90 degrees, scaled by 1024
	private static short[] SIN_TABLE = { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 
			178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 
			350, 367, 384, 400, 416, 433, 449, 465, 481, 496, 
			512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 
			658, 672, 685, 698, 711, 724, 737, 749, 761, 773, 
			784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 
			887, 896, 904, 912, 920, 928, 935, 943, 949, 956, 
			962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005, 
			1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };
	private static short[] COS_TABLE = new short[91];
	/**
	 * Tangent scaled by 1024, computed as sin * 1024 / cos. At 90 degrees the cosine is 0, so that
	 * entry is set to Integer.MAX_VALUE, which lets the atan2 search always find a match.
	 */
	private static int[] TAN_TABLE = new int[91];
	/**
	 * Set by getResourceStream on its first call and reused afterwards.
	 */
	private static Class resourceClass = null;

	static {
		for (int i = 0; i <= 90; ++i) {
			// cos(i) equals sin(90 - i), so the sine table is read backwards.
			COS_TABLE[i] = SIN_TABLE[90 - i];
			if (COS_TABLE[i] == 0) {
				TAN_TABLE[i] = 2147483647;
			} else {
				TAN_TABLE[i] = (SIN_TABLE[i] << 10) / COS_TABLE[i];
			}
		}
	}

	/**
	 * Folds the normalized angle into the first quadrant and picks the sign by quadrant: sin(210)
	 * = -SIN_TABLE[30] = -512.
	 */
	public static int sin(int degrees) {
		int angle;
		if ((angle = normalizeAngle(degrees)) >= 0 && angle < 90)
			return SIN_TABLE[angle];
		if (angle >= 90 && angle < 180)
			return SIN_TABLE[180 - angle];
		if (angle >= 180 && angle < 270)
			return -SIN_TABLE[angle - 180];
		return -SIN_TABLE[360 - angle];
	}

	public static int cos(int degrees) {
		int angle;
		if ((angle = normalizeAngle(degrees)) >= 0 && angle < 90)
			return COS_TABLE[angle];
		if (angle >= 90 && angle < 180)
			return -COS_TABLE[180 - angle];
		if (angle >= 180 && angle < 270)
			return -COS_TABLE[angle - 180];
		return COS_TABLE[360 - angle];
	}

	/**
	 * Returns degrees from 0 to 359, with dy taken in the same direction as sin. It finds the
	 * smallest table angle whose tangent reaches |dy/dx| * 1024, then places it by quadrant.
	 * Example: for dx = -10 and dy = 10 the ratio is 1024, the first match is 45, and dy >= 0 with
	 * dx < 0 gives 135. A dx of 0 gives 90, or 270 when dy <= 0.
	 */
	public static final int atan2(int dx, int dy) {
		if (dx == 0) {
			if (dy <= 0)
				return 270;
			return 90;
		}
		int ratio = Math.abs((dy << 10) / dx);
		int angle = 0;
		for (int step = 0; step <= 90; ++step) {
			if (TAN_TABLE[step] >= ratio) {
				angle = step;
				break;
			}
		}

		if (dy >= 0 && dx < 0) {
			angle = 180 - angle;
		}

		if (dy < 0 && dx < 0) {
			angle += 180;
		}

		if (dy < 0 && dx >= 0) {
			angle = (360 - angle) % 360;
		}

		return angle;
	}

	// formats seconds as "<days>n HH:MM:SS"
	public static String formatTime(int seconds) {
		// Example: 90061 seconds is 1 day with 3661 left over, giving 1n 01:01:01. With negative
		// input, hours, minutes and seconds are clamped to 0, so -5 gives 0n 00:00:00.
		int days = seconds / 86400;
		int dayRest = seconds % 86400;
		int hours = dayRest / 3600;
		int hourRest = dayRest % 3600;
		int minutes = hourRest / 60;
		int secs = hourRest % 60;
		if (secs < 0) {
			secs = 0;
		}

		if (minutes < 0) {
			minutes = 0;
		}

		if (hours < 0) {
			hours = 0;
		}

		return new StringBuffer().append(days).append("n ").append(hours >= 10 ? "" : "0").append(hours).append(":")
				.append(minutes >= 10 ? "" : "0").append(minutes).append(":").append(secs >= 10 ? "" : "0").append(secs)
				.toString();
	}

	/**
	 * Wraps by one turn only, so the input must lie in -360..719 for the result to fall within the
	 * table range.
	 */
	public static final int normalizeAngle(int i) {
		if (i >= 360)
			i -= 360;
		if (i < 0)
			i += 360;
		return i;
	}

	/**
	 * Returns a value from min to max - 1. max must exceed min, because nextInt needs a positive
	 * bound.
	 */
	public static int randomRange(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static int random(int min, int max) {
		return randomRange(min, max);
	}

	public static int randomInt(int bound) {
		// nextInt() can be negative, so the result lies in -(bound - 1)..bound - 1.
		return random.nextInt() % bound;
	}

	public static boolean hasAlpha(int color) {
		// The arithmetic shift keeps the sign, so any nonzero top byte, 0xFF included, counts as
		// alpha.
		if (color >> 24 == 0)
			return false;
		return true;
	}

	public static boolean inRect(int px, int py, int x, int y, int w, int h) {
		// The left and top edges are inclusive; the right and bottom edges are exclusive.
		if (px >= x && px < x + w && py >= y && py < y + h)
			return true;
		return false;
	}

	public static boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2,
			int h2) {
		// All edges are inclusive here, so rectangles that only touch count as overlapping.
		if (x1 + w1 >= x2 && x1 <= x2 + w2 && y1 + h1 >= y2 && y1 <= y2 + h2)
			return true;
		return false;
	}

	/**
	 * Integer Newton iteration that stops once two successive guesses differ by at most 1: for 100
	 * the guesses run 50, 26, 14, 10, 10.
	 */
	public static int sqrt(int value) {
		if (value <= 0)
			return 0;
		int guess = (value + 1) / 2;
		do {
			int previous = guess;
			guess = guess / 2 + value / (guess << 1);
			if (Math.abs(previous - guess) <= 1)
				break;
		} while (true);
		return guess;
	}

	/**
	 * Reads record 1 of an existing store. Any failure, including a missing store, returns null
	 * after closing the store if it was opened.
	 */
	public static final byte[] loadRecord(String name) {
		RecordStore r = null;
		try {
			r = RecordStore.openRecordStore(name, false);
			byte[] record = r.getRecord(1);
			r.closeRecordStore();
			return record;
		} catch (Exception e) {
			e.toString();
			closeQuietly(r);
			return null;
		}
	}

	public static void saveByte(String name, int value) {
		saveRecord(new byte[] { (byte) value }, name);
	}

	public static void saveString(String name, String data) {
		// getBytes uses the platform default encoding, as does new String in loadString.
		saveRecord(data.getBytes(), name);
	}

	public static String loadString(String name) {
		byte[] b = loadRecord(name);
		// A missing record gives an empty string rather than null.
		if (b == null)
			return "";
		return new String(b);
	}

	public static int loadByte(String name) {
		byte[] b = loadRecord(name);
		// -1 means no record. The stored byte is sign-extended, so a saved value above 127 comes
		// back negative.
		if (b == null)
			return -1;
		return b[0];
	}

	public static final void saveRecord(byte[] data, String name) {
		RecordStore r = null;
		try {
			r = RecordStore.openRecordStore(name, true);
			// The first save adds record 1 and later saves overwrite it; null data only creates
			// the store.
			if (data != null)
				if (r.getNumRecords() == 0)
					r.addRecord(data, 0, data.length);
				else
					r.setRecord(1, data, 0, data.length);
			r.closeRecordStore();
		} catch (Exception e) {
			PrintStream out = System.out;
			out.println(new StringBuffer("[y] save rms '").append(name).append("' error!").toString());
			closeQuietly(r);
		}
	}

	/** Closes a store that an error left open; null (none opened) is skipped, and a failed close ignored. */
	static void closeQuietly(RecordStore r) {
		try {
			if (r != null)
				r.closeRecordStore();
		} catch (Exception e) {
		}
	}

	public static final int readShort(int off, byte[] b) {
		// Big-endian unsigned 16-bit read: the bytes 0x01 and 0x02 give 258.
		return (b[off] & 0xff) << 8 | b[off + 1] & 0xff;
	}

	/**
	 * Deletes every record store listed for the suite. A store that fails to delete is skipped,
	 * and the rest are still tried.
	 */
	public static void deleteAllRecords() {
		try {
			String[] r = RecordStore.listRecordStores();
			if (r == null) {
				return;
			}
			for (int i = 0; i < r.length; i++) {
				try {
					RecordStore.deleteRecordStore(r[i]);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Moves b.x by b.y as a step of ±1. A falling value turns upward once |x| exceeds d, and a
	 * rising value turns downward once x passes 5, so with d = 3 it swings between -4 and 6.
	 */
	public static Bounds bounce(Bounds b, int d) {
		b.x += b.y;
		if (b.y == -1 && Math.abs(b.x) > d)
			b.y = -b.y;
		if (b.y == 1 && b.x > 5)
			b.y = -b.y;
		return b;
	}

	// groups the number by thousands with '.' separators
	public static String formatDecimal(long number) {
		// Builds the result from the right, one group of three digits at a time, padding inner
		// groups with zeros: 1002003 gives 1.002.003. The loop bound number / 1000 + 1 is only an
		// upper limit; the break on the last group ends the loop.
		String s = "";
		long cycle = number / 1000L + 1L;
		for (int i = 0; i < cycle; i++) {
			if (number < 1000L) {
				s = new StringBuffer().append(number).append(s).toString();
				break;
			}
			long last = number % 1000L;
			if (last == 0L)
				s = new StringBuffer(".000").append(s).toString();
			else if (last < 10L)
				s = new StringBuffer(".00").append(last).append(s).toString();
			else if (last < 100L)
				s = new StringBuffer(".0").append(last).append(s).toString();
			else {
				s = new StringBuffer(".").append(last).append(s).toString();
			}
			number /= 1000L;
		}
		return s;
	}

	public static String formatNumber(long number) {
		return formatDecimal(number);
	}

	public static void drawRegion(Graphics g, Image img, int x_src, int y_src, int width, int height,
			int transform, int x_dest, int y_dest, int anchor) {
		drawRegionClamped(g, img, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	}

	/**
	 * Trims width and height so the source region stops at the image edge, with 1 as the smallest
	 * size. For example, x_src 30 with width 20 on a 40-wide image draws a width of 10.
	 */
	public static void drawRegionClamped(Graphics g, Image img, int x_src, int y_src, int width, int height,
			int transform, int x_dest, int y_dest, int anchor) {
		if (x_src + width > img.getWidth() && (width = img.getWidth() - x_src) <= 0) {
			width = 1;
		}
		if (y_src + height > img.getHeight() && (height = img.getHeight() - y_src) <= 0) {
			height = 1;
		}
		g.drawRegion(img, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
	}

	public static InputStream getResourceStream(String resourceName) {
		// Resolves the class by name once and caches it. getResourceAsStream then resolves the
		// name relative to this class's package unless it starts with '/'.
		Class cls = resourceClass == null ? (resourceClass = loadClass("unnamed.GameUtil")) : resourceClass;
		return cls.getResourceAsStream(resourceName);
	}

	private static Class loadClass(String str) {
		try {
			return Class.forName(str);
		} catch (ClassNotFoundException classnotfoundexception) {
			// Rethrows the checked exception as an Error, so callers need no try block.
			throw new NoClassDefFoundError(classnotfoundexception.getMessage());
		}
	}
}
