package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A system font with its own colour. Align values: 0 left at x, 1 right edge at x, 2 and 3
 * centred on x, all with y at the top; any other value is used as a Graphics anchor.
 */
public final class Fonts {
    /** Body text and soft-key labels, drawn over the sky and light panels. */
    public static final Fonts normalFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x000000);
    /**
     * Aliases: all of these name the same instance.
     */
    public static final Fonts font = normalFont;
    public static final Fonts body = normalFont;
    public static final Fonts dialogFont = normalFont;
    public static final Fonts mainFont = normalFont;
    public static final Fonts normal = normalFont;
    public static final Fonts textFont = normalFont;
    public static final Fonts bodyFont = normalFont;
    public static final Fonts fontPlain = normalFont;
    public static final Fonts instance = normalFont;

    /** Small light text for dark rows, badges and item counts. */
    public static final Fonts smallFont = new Fonts(Font.STYLE_PLAIN, Font.SIZE_SMALL, 0xFFFFFF);
    public static final Fonts small = smallFont;

    /** Bold yellow titles. */
    public static final Fonts titleFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_MEDIUM, 0xFFDB49);
    public static final Fonts bold = titleFont;
    public static final Fonts boldFont = titleFont;

    /** Highlighted values and numbers. */
    public static final Fonts numberFont = new Fonts(Font.STYLE_BOLD, Font.SIZE_SMALL, 0xFF4000);
    public static final Fonts highlight = numberFont;

    /** Enhance levels 1 to 3, 4 to 7 and 8 and above; level 0 uses fontPlain. */
    public static final Fonts fontLevel1 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x00A000);
    public static final Fonts fontLevel2 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0x0066FF);
    public static final Fonts fontLevel3 = new Fonts(Font.STYLE_PLAIN, Font.SIZE_MEDIUM, 0xE00000);

    private final Font systemFont;
    private final int color;

    private Fonts(int style, int size, int color) {
        // Always the system face; only style, size and colour differ between instances.
        this.systemFont = Font.getFont(Font.FACE_SYSTEM, style, size);
        this.color = color;
    }

    /**
     * Draws s in this font and colour; the colour and font of g are restored afterwards.
     */
    public final void drawString(Graphics g, String s, int x, int y, int align) {
        // null draws nothing and leaves g unchanged.
        if (s == null) {
            return;
        }
        int anchor;
        switch (align) {
            case 0:
                anchor = Graphics.LEFT | Graphics.TOP;
                break;
            case 1:
                anchor = Graphics.RIGHT | Graphics.TOP;
                break;
            case 2:
            case 3:
                anchor = Graphics.HCENTER | Graphics.TOP;
                break;
            default:
                anchor = align;
                break;
        }
        // Saved and restored so the caller's colour and font survive the call.
        int oldColor = g.getColor();
        Font oldFont = g.getFont();
        g.setFont(systemFont);
        g.setColor(color);
        g.drawString(s, x, y, anchor);
        g.setColor(oldColor);
        g.setFont(oldFont);
    }

    public final void drawText(Graphics g, String s, int x, int y, int align) {
        drawString(g, s, x, y, align);
    }

    public final void draw(Graphics g, String s, int x, int y, int align) {
        drawString(g, s, x, y, align);
    }

    public final int getHeight() {
        return systemFont.getHeight();
    }

    public final int getLineHeight() {
        return getHeight();
    }

    /** Width of s in pixels; 0 for null. */
    public final int stringWidth(String s) {
        return s == null ? 0 : systemFont.stringWidth(s);
    }

    public final int textWidth(String s) {
        return stringWidth(s);
    }

    public final int width(String s) {
        return stringWidth(s);
    }

    public final int getWidth(String s) {
        return stringWidth(s);
    }

    /**
     * Splits text into lines no wider than maxWidth, breaking at spaces and at '\n'. A word wider
     * than maxWidth stays alone on its line. Gives at least one line, so [0] is always safe.
     */
    public final String[] wrap(String text, int maxWidth) {
        Vector lines = new Vector();
        if (text != null) {
            int start = 0;
            // <= lets an empty text, or one ending in '\n', give a final empty paragraph, e.g.
            // "a\n" gives the lines "a" and "".
            while (start <= text.length()) {
                int end = text.indexOf('\n', start);
                if (end < 0) {
                    end = text.length();
                }
                wrapParagraph(text.substring(start, end), maxWidth, lines);
                start = end + 1;
            }
        }
        // Reached only for null text; any other text adds at least one line.
        if (lines.isEmpty()) {
            lines.addElement("");
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    public final String[] wrapText(String text, int maxWidth) {
        return wrap(text, maxWidth);
    }

    private void wrapParagraph(String para, int maxWidth, Vector lines) {
        StringBuffer line = new StringBuffer();
        int pos = 0;
        int len = para.length();
        while (pos < len) {
            int space = para.indexOf(' ', pos);
            if (space < 0) {
                space = len;
            }
            String word = para.substring(pos, space);
            pos = space + 1;
            // Runs of spaces give empty words, which are skipped, so they collapse to one space.
            if (word.length() == 0) {
                continue;
            }
            // The first word of a line is always taken, however wide.
            if (line.length() == 0) {
                line.append(word);
            } else if (systemFont.stringWidth(line.toString() + " " + word) <= maxWidth) {
                line.append(' ').append(word);
            } else {
                lines.addElement(line.toString());
                line.setLength(0);
                line.append(word);
            }
        }
        // Added even when empty, so a blank paragraph keeps its blank line.
        lines.addElement(line.toString());
    }

    /**
     * Replaces every occurrence of placeholder in text with value (null counts as "").
     */
    public static String replacePlaceholder(String text, String placeholder, String value) {
        // An empty placeholder must return early: indexOf would find it at start on every pass and
        // the loop would never end.
        if (text == null || placeholder == null || placeholder.length() == 0) {
            return text;
        }
        if (value == null) {
            value = "";
        }
        StringBuffer sb = new StringBuffer();
        int start = 0;
        int index;
        while ((index = text.indexOf(placeholder, start)) >= 0) {
            sb.append(text.substring(start, index)).append(value);
            // Searching resumes after the match, so a value containing the placeholder is not
            // replaced again; e.g. ("a%sb%s", "%s", "x") gives "axbx".
            start = index + placeholder.length();
        }
        sb.append(text.substring(start));
        return sb.toString();
    }
}
