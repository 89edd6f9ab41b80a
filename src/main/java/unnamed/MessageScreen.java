/*
 * Input dialog with a wrapped prompt and one text box near the bottom of the screen. show clears
 * the box, sets its input type, wraps the prompt, and binds OK to the centre key and cancel to the
 * left key. Keys go to the text box before the base scene, and on touch screens a release inside
 * the box opens its editor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import coreLG.GameCore;

public final class MessageScreen extends MenuScene {

    public TextBox textBox;
    private String[] lines;
    private Action okAction;
    private Action cancelAction;
    private int bottomOffset = 0;

    public MessageScreen() {
        // Touch screens raise the frame, the prompt and the box by 15 pixels.
        bottomOffset = (GameCore.isTouch ? 15 : 0);
        textBox = new TextBox();
        textBox.x = 20;
        textBox.y = (GameCore.height - Screen.lineHeight - 48 - bottomOffset);
        textBox.width = (GameCore.width - 40);
        textBox.height = (Screen.lineHeight + 2);
        textBox.focused = true;
        // The right key stays the text box's own command, and show does not change it.
        rightButton = textBox.command;
    }

    public final void show(String prompt, Action ok, Action cancel, int inputType) {
        textBox.setText("");
        textBox.setInputType(inputType);
        lines = Fonts.dialogFont.wrap(prompt, GameCore.width - 40);
        okAction = ok;
        cancelAction = cancel;
        leftButton = new MenuButton(Strings.cancelLabel(), cancelAction);
        super.centerButton = new MenuButton("OK", okAction);
    }

    public final void paint(Graphics graphics) {
        Screen.drawFrame(8, GameCore.height - 102 - bottomOffset, GameCore.width - 16, 69, graphics);

        // Starts half the line count above a fixed baseline so the prompt is centred there: 4
        // lines of height 12 start 24 pixels higher. paint needs show to have run first, because
        // lines is null until then.
        int y = GameCore.height - 35 - 50 - (lines.length >> 1) * Fonts.dialogFont.getHeight();
        for (int i = 0; i < lines.length; i++) {
            Fonts.dialogFont.draw(graphics, lines[i], GameCore.centerX,
                    y - bottomOffset, 2);
            y += Fonts.dialogFont.getHeight();
        }

        textBox.paint(graphics);
        super.paint(graphics);
    }

    public final void handleKey(int key) {
        textBox.keyPressed(key);
        super.handleKey(key);
    }

    public final void tick() {
        textBox.update();
        if (GameCore.isTouch && GameCore.pointerReleased && GameCore.isPointerIn(textBox.x, textBox.y, textBox.width, textBox.height)) {
            textBox.openEditor();
        }
        super.tick();
    }
}
