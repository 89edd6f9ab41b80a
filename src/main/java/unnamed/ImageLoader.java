/*
 * Loads a bundle of named images from a byte array or a resource path, undoing an XOR encoding
 * that uses a repeating key. All image bytes are kept in one array. readBundle parses the header
 * into parallel names, offsets and lengths arrays, then reads and decodes the data block. getImage
 * finds a name and decodes that slice into an Image.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

    private String[] names;

    private int[] offsets;

    private int[] lengths;

    private byte[] data;

    private int count;

    // placeholder; must match the XOR key the resource bundles were encoded with
    private byte[] key = "XOR_KEY_PLACEHOLDER".getBytes();

    /**
     * Set from key at the start of each readBundle, and used by decode as the modulus.
     */
    private int keyLength;

    public ImageLoader(byte[] bytes) {
        ByteArrayInputStream stream;
        this.readBundle(new DataInputStream(stream = new ByteArrayInputStream(bytes)));

        try {
            stream.close();
        } catch (IOException e) {
            ;
        }

    }

    public ImageLoader(String path) {
        InputStream stream = GameUtil.getResourceStream(path);
        this.readBundle(new DataInputStream(stream));

        try {
            stream.close();
        } catch (IOException e) {
            ;
        }

    }

    private void readBundle(DataInputStream input) {
        this.keyLength = this.key.length;
        int offset = 0;
        int total = 0;

        try {
            this.count = input.readUnsignedByte();
            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.lengths = new int[this.count];

            // header: per entry an XOR-encoded name and the length of its image data
            for (int i = 0; i < this.count; ++i) {
                // The name length comes from a signed byte, so names run up to 127 bytes.
                byte[] nameBytes = new byte[input.readByte()];
                input.read(nameBytes);
                this.decode(nameBytes);
                this.names[i] = new String(nameBytes);
                // Offsets are running sums of the earlier lengths. Lengths 100 and 50 give offsets
                // 0 and 100 and a 150-byte data block.
                this.offsets[i] = offset;
                this.lengths[i] = input.readUnsignedShort();
                offset += this.lengths[i];
                total += this.lengths[i];
            }

            this.data = new byte[total];
            input.readFully(this.data);
            // The data block is decoded as one array, so the key index starts at its first byte
            // rather than at each image. Each name starts the key index afresh too.
            this.decode(this.data);
            input.close();
        } catch (IOException e) {
            ;
        }

        try {
            input.close();
        } catch (IOException e) {
            ;
        }

    }

    private void decode(byte[] bytes) {
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            // Byte i is XORed with key byte i mod key length, so with a 4-byte key, byte 5 uses
            // key byte 1.
            bytes[i] ^= this.key[i % this.keyLength];
        }
    }

    public final Image getImage(String name) {
        for (int i = 0; i < this.count; ++i) {
            // Names must match exactly and the first matching entry wins. Null is returned when no
            // entry has the name.
            if (this.names[i].compareTo(name) == 0) {
                return Image.createImage(this.data, this.offsets[i], this.lengths[i]);
            }
        }

        return null;
    }
}
