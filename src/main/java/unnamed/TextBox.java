package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextField;

import coreLG.GameCore;
import coreLG.TerrainMidlet;

/**
 * A one-line text field drawn on the canvas. The phone keys type letters by multi-tap, other
 * typed characters go in as they are, and openEditor opens the phone's own editor.
 */
public final class TextBox implements CommandListener {
    /**
     * Indexed by digit. A first press types the first character, and the last one is the digit
     * itself. Key 0 is the only way to type a space.
     */
    private static final String[] LETTERS = { " 0", ".,@?!-_1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9" };

    public int x, y, width, height;
    public boolean focused;
    public boolean active;
    public boolean passwordMode;
    /** The right soft key while the field has the focus: deletes the last character. */
    public MenuButton command;
    private String text = "";
    /** 0 any text, 1 digits, 2 password, 3 lower-case name. */
    private int inputType;
    private int lastKey = -1;
    private int lastKeyFrame;
    private int letterIndex;
    private javax.microedition.lcdui.TextBox editor;

    public TextBox() {
        command = new MenuButton("Xóa", new Action() {
            public void run() {
                if (text.length() > 0) {
                    setText(text.substring(0, text.length() - 1));
                }
            }
        });
    }

    public void setInputType(int type) {
        inputType = type;
        passwordMode = type == 2;
    }

    public void setText(String value) {
        text = value == null ? "" : value;
        // Forgetting the last key keeps the next tap from overwriting the last character of the
        // new text.
        lastKey = -1;
    }

    public String getText() {
        return text;
    }

    /** A key from the canvas: multi-tap on the digit keys, other characters as typed. */
    public void keyPressed(int key) {
        if (!focused) {
            return;
        }
        // Both codes delete the last character, the same as the soft key.
        if (key == -8 || key == 8) {
            command.action.run();
            return;
        }
        if (key >= '0' && key <= '9') {
            // The field takes the digit: it is not also a direction or the centre key this frame.
            GameCore.keyPressed[key - '0'] = false;
            // A digits-only field appends the digit at once and leaves the multi-tap state alone.
            if (inputType == 1) {
                text += (char) key;
                return;
            }
            String letters = LETTERS[key - '0'];
            // The same key again within 15 frames replaces the last character with the next
            // letter. Pressing 2 four times gives a, b, c, then 2, and a fifth press wraps to a.
            // If the text was emptied meanwhile, a new letter starts instead.
            if (key == lastKey && GameCore.frameCount - lastKeyFrame < 15 && text.length() > 0) {
                letterIndex = (letterIndex + 1) % letters.length();
                text = text.substring(0, text.length() - 1) + letters.charAt(letterIndex);
            } else {
                letterIndex = 0;
                text += letters.charAt(0);
            }
            lastKey = key;
            lastKeyFrame = GameCore.frameCount;
        } else if (key > ' ' && key < 0x10000 && inputType != 1) {
            text += inputType == 3 ? Character.toLowerCase((char) key) : (char) key;
            lastKey = -1;
        }
    }

    /** Per frame: a multi-tap letter is settled once its key has rested. */
    public void update() {
        // Once 15 frames pass, the next press of the same key starts a new letter instead of
        // cycling.
        if (lastKey != -1 && GameCore.frameCount - lastKeyFrame >= 15) {
            lastKey = -1;
        }
    }

    public void paint(Graphics g) {
        g.setColor(focused ? 0xFFFFFF : 0xDDDDDD);
        g.fillRect(x, y, width, height);
        g.setColor(focused ? 0xFF8000 : 0x555555);
        g.drawRect(x, y, width - 1, height - 1);
        String shown = text;
        if (passwordMode) {
            StringBuffer stars = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                stars.append('*');
            }
            shown = stars.toString();
        }
        int textWidth = Fonts.normalFont.stringWidth(shown);
        // Text wider than the box shifts left so its end and the cursor stay visible. With width
        // 100 and textWidth 120, left is x + 3 - 28.
        int left = x + 3 + Math.min(0, width - 8 - textWidth);
        g.setClip(x + 1, y + 1, width - 2, height - 2);
        Fonts.normalFont.drawString(g, shown, left, y + (height - Fonts.normalFont.getHeight()) / 2, 0);
        // The cursor blinks, on for 5 frames of every 10.
        if (focused && GameCore.frameCount % 10 < 5) {
            g.setColor(0);
            g.fillRect(left + textWidth + 1, y + 3, 1, height - 6);
        }
        // This restores a full-screen clip, not whatever clip the caller had.
        g.setClip(0, 0, GameCore.width, GameCore.height);
    }

    /** Opens the phone's own editor on the text; OK copies the new text back. */
    public void openEditor() {
        int constraints = inputType == 1 ? TextField.NUMERIC : inputType == 2 ? TextField.PASSWORD : TextField.ANY;
        // The editor holds at most 64 characters. MIDP throws IllegalArgumentException if the text
        // is already longer.
        editor = new javax.microedition.lcdui.TextBox("", text, 64, constraints);
        editor.addCommand(new Command("OK", Command.OK, 1));
        editor.addCommand(new Command(Strings.cancelLabel(), Command.CANCEL, 2));
        editor.setCommandListener(this);
        Display.getDisplay(TerrainMidlet.instance).setCurrent(editor);
    }

    public void commandAction(Command c, Displayable d) {
        if (c.getCommandType() == Command.OK) {
            // Name fields lower-case the editor's text too, just as typed keys are lower-cased.
            setText(inputType == 3 ? editor.getString().toLowerCase() : editor.getString());
        }
        // OK and cancel both return to the game canvas.
        Display.getDisplay(TerrainMidlet.instance).setCurrent(GameCore.instance);
    }
}
