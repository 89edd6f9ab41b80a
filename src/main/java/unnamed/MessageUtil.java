/*
 * Runs as an Action and holds static helpers for an item list and effect assets. When run, it
 * reopens the shared ItemList over Engine, unless its owner set suppressNext, in which case it
 * only clears that flag. The static helpers map a rarity byte to an RGB colour and format a string
 * with one argument using %s, %d, %f and %%. They also read a length-prefixed image, then effect
 * parts, frames and frame indices, from a stream and return both in an Object array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class MessageUtil
    implements Action
{

    private ItemList owner;

    MessageUtil(ItemList owner)
    {
        this.owner = owner;
    }

    public final void execute()
    {
        // suppressNext swallows exactly one run: the flag is cleared instead of reopening the
        // list, so the following run reopens it.
        if(!owner.suppressNext)
        {
            // Acts on ItemList.instance, not on owner; busy is reset before enter is called with
            // Engine.instance.
            ItemList.instance.busy = false;
            ItemList.instance.enter(Engine.instance);
        } else
        {
            owner.suppressNext = false;
        }
    }
    
    /**
     * Maps rarity 1 to 5 to fixed 24-bit RGB colours; any other value, including 0 and negatives,
     * gets 0x333333.
     */
    public static int rarityColor(byte rarity)
    {
        switch (rarity) {
            case 3:  return 0xFFD700;
            case 4:  return 0xE5E4E2;
            case 2:  return 0xC0C0C0;
            case 1:  return 0xCD7F32;
            case 5:  return 0xB9F2FF;
        }
        return 0x333333;
    }

    /**
     * Rounds to two places by scaling by 100, adding 0.5 and truncating, then pads the fraction
     * with leading zeros up to decimals digits. For example, 2.049 becomes 205, giving int 2 and
     * frac 5, shown as "2.05". Rounding stays at two places whatever decimals is.
     */
    private static String formatFloat(float value, int decimals) {
        long scaled = (long) (value * 100.0f + 0.5f); // Làm tròn 2 chữ số
        long intPart = scaled / 100;
        long fracPart = scaled % 100;

        StringBuffer sb = new StringBuffer();
        sb.append(intPart).append('.');
        // Thêm số 0 nếu cần (VD: 2.05)
        String frac = String.valueOf(fracPart);
        for (int i = frac.length(); i < decimals; i++) sb.append('0');
        sb.append(frac);

        return sb.toString();
    }
    public static String formatMessage(String format, Object arg) {
        Object[] args = {arg};
        // A null format returns null; a null argument prints as "null" under %s, %d or %f.
        if (format == null) return null;
        int i, len;
        StringBuffer result = new StringBuffer();
        i = 0;

        len = format.length();
        // There is only one argument, so once a specifier consumes it, any later specifier is
        // copied literally along with its % sign.
        for (int argIndex = 0; i < len; i++) {
            char c = format.charAt(i);
            // A lone % at the very end has no specifier and is appended as is.
            if (c == '%' && i + 1 < len) {
                char specifier = format.charAt(i + 1);

                // Escape %%
                if (specifier == '%') {
                    result.append('%');
                    i++; // Skip next char
                    continue;
                }

                // Formatting
                if (argIndex < args.length) {
                    Object value = args[argIndex++];
                    switch (specifier) {
                        case 's':
                            result.append(value != null ? value.toString() : "null");
                            i++;
                            break;
                        case 'd':
                            // Integer and Long are printed directly; any other value goes through
                            // String.valueOf.
                            if (value instanceof Integer) {
                                result.append(((Integer) value).intValue());
                            } else if (value instanceof Long) {
                                result.append(((Long) value).longValue());
                            } else {
                                result.append(String.valueOf(value));
                            }
                            i++;
                            break;
                        case 'f':
                            // Float or Double is shown with two decimals through formatFloat; a
                            // Double is narrowed to float first.
                            if (value instanceof Float) {
                                result.append(formatFloat(((Float) value).floatValue(), 2));
                            } else if (value instanceof Double) {
                                result.append(formatFloat((float) ((Double) value).doubleValue(), 2));
                            } else {
                                result.append(String.valueOf(value));
                            }
                            i++;
                            break;

                        // An unknown specifier still consumes the argument but appends only '%'.
                        // Because i is not advanced, the letter is copied on the next pass, so
                        // "%x" prints "%x" and the argument is lost.
                        default:
                            result.append(c);
                            break;
                    }
                    continue;
                }
            }

            result.append(c);
        }
        return result.toString();
    }
    /**
     * Stream order: an int length and that many image bytes; a byte part count with five fields
     * per part; a short frame count, where each frame has a byte count followed by per-part
     * offsets, part id and two flags; then an unsigned-byte count of short frame indices. Returns
     * {Image, EffectData}.
     */
    public static Object[] readImageAndData(DataInputStream din) {
        try {
            // 1. Đọc Image
            int imgSize = din.readInt();
            byte[] imgBytes = readBytes(din, imgSize);
            Image img = Image.createImage(imgBytes, 0, imgBytes.length);

            // 2. Đọc EffectData (Parts, Frames, FrameIndices)
            EffectData data = new EffectData();

            // Đọc Parts
            byte nParts = din.readByte();

            // A signed byte above 127 reads as negative, and checkCount turns that into an
            // IOException.
            data.parts = new EffectPart[checkCount(nParts)];
            for (int i = 0; i < nParts; i++) {

                data.parts[i] = new EffectPart();
                data.parts[i].partType = din.readByte();
                // Source rectangle values are read unsigned, so each lies in 0 to 255.
                data.parts[i].srcX = din.readUnsignedByte();
                data.parts[i].srcY= din.readUnsignedByte();
                data.parts[i].width = din.readUnsignedByte();
                data.parts[i].height = din.readUnsignedByte();
            }

            // Đọc Frames
            short nFrames = din.readShort();

            data.frames = new EffectFrame[checkCount(nFrames)];
            for (int i = 0; i < nFrames; i++) {
                data.frames[i] = new EffectFrame();
                byte partsLen = din.readByte();
                // Only validates here; without it, a negative count would fail at array allocation
                // with a different exception.
                checkCount(partsLen);

                data.frames[i].offsetX = new short[partsLen];
                data.frames[i].offsetY = new short[partsLen];
                data.frames[i].partIds = new byte[partsLen];
                data.frames[i].flipX = new boolean[partsLen];
                data.frames[i].flipY = new boolean[partsLen];

                for (int j = 0; j < partsLen; j++) {
                    data.frames[i].offsetX[j] = din.readShort();
                    data.frames[i].offsetY[j] = din.readShort();
                    data.frames[i].partIds[j] = din.readByte();
                    // flipY comes before flipX in the stream; keep this order when changing the
                    // format.
                    data.frames[i].flipY[j] = din.readBoolean();
                    data.frames[i].flipX[j] = din.readBoolean();
                }
            }

            // Đọc FrameIndices

            int nIndices = din.readUnsignedByte();

            // Read unsigned, so there are 0 to 255 indices and the count is never negative.
            data.frameIndices = new short[nIndices];
            for (int i = 0; i < nIndices; i++) {
                data.frameIndices[i] = din.readShort();
            }

            return new Object[]{img, data};

        } catch (Throwable t) {
            // rethrow always throws, so the original Throwable, checked or not, leaves unwrapped;
            // writing throw here just ends the method.
            throw rethrow(t);
        }
    }

    /**
     * Returns count unchanged when zero or more; a negative count raises IOException.
     */
    private static int checkCount(int count) throws IOException {
        if (count < 0) {
            throw new IOException("Invalid count: " + count);
        }
        return count;
    }

    /**
     * Copies length bytes through a read buffer of at most 8192 bytes; a stream that ends early
     * raises EOFException, and a length of zero returns an empty array.
     */
    private static byte[] readBytes(DataInputStream din, int length) throws IOException {
        checkCount(length);
        byte[] buf = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        int remaining = length;
        while (remaining > 0) {
            int n = din.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    // Ném lại ngoại lệ gốc mà không bọc lại
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the Throwable is thrown unchanged; the RuntimeException
        // return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }

}
