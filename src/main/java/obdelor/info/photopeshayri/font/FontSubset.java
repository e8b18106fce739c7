/*
 * Finds the list of font indexes for one subset in the subset file. The file starts with a table
 * of 4-byte headers, one per subset id counting from 1. Each header gives a count and an offset of
 * unsigned 16-bit indexes. getHeader packs category, subset and length with its own bit positions.
 */
package obdelor.info.photopeshayri.font;

import java.nio.ByteBuffer;

public class FontSubset {

    public static int getHeader(int category, int subset, int length) {
        return (category << 27) | (subset << 17) | length;
    }

    public static int[] getDataIndexArray(ByteBuffer buffer, int subset) {
        if (buffer == null) {
            return null;
        }

        buffer.clear();
        // Subset ids are 1-based, so subset 3 reads its header at byte 8. The clear call before
        // this first resets the position and limit left by earlier reads.
        buffer.position((subset - 1) * 4);
        // header: length in bits 17-26, data offset in the low 17 bits
        int header = buffer.getInt();
        int length = (header >> 17) & 0x3FF;
        int offset = header & 0x1FFFF;
        buffer.position(offset);
        int[] data = new int[length];
        for (int i = 0; i < length; i++) {
            data[i] = buffer.getShort() & 0xFFFF;
        }

        return data;

    }

}
