/*
 * Packs one font's catalogue record into a compact big-endian byte layout and reads it back.
 * toByte writes a 12-byte header: two packed ints plus the thumbnail offset. After the header come
 * one byte per subset, one byte per variant, the family bytes and the kr bytes. The two load
 * methods parse that same layout from a byte array or from a ByteBuffer at a given offset. The bit
 * positions in toByte must stay in step with both loaders and with FontKey, which packs a key
 * using the same field widths.
 */
package obdelor.info.photopeshayri.font;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class FontData {

    /**
     * Stored in 3 bits of the packed header, so only values 0-7 round-trip.
     */
    private int category = 0;
    private int index = 0;
    /**
     * Each entry is stored as a single byte, so only the low 8 bits survive toByte and load
     * returns 0-255. The 8-bit count field limits the array to 255 entries.
     */
    private int[] subsets = null;
    /**
     * Stored one byte per entry like subsets, but the count field is only 5 bits, so at most 31
     * variants round-trip.
     */
    private int[] variants = null;
    private String family = "";
    private String kr = "";// KR
    /**
     * Stored in the top 5 bits of the second header, giving a range of 0-31.
     */
    private int covervariant = FontConst.VARIANT_400;
    /**
     * Written verbatim as the third header int. FontProvider treats it as the position of this
     * font's first entry in the thumbnail offset table.
     */
    private int thumnailOffset = 0;


    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getCovervariant() {
        return covervariant;
    }

    public void setCovervariant(int covervariant) {
        this.covervariant = covervariant;
    }

    public int[] getVariants() {
        return variants;
    }

    public void setVariants(int[] variants) {
        this.variants = variants;
    }

    public int[] getSubsets() {
        return subsets;
    }

    public void setSubsets(int[] subsets) {
        this.subsets = subsets;
    }

    public String getFamily() {
        return family;
    }

    public void setFamily(String family) {
        this.family = family;
    }

    public String getKr() {
        return kr;
    }

    public void setKr(String kr) {
        this.kr = kr;
    }

    public int getThumnailOffset() {
        return thumnailOffset;
    }

    public void setThumnailOffset(int thumnailOffset) {
        this.thumnailOffset = thumnailOffset;
    }

    /**
     * Throws before writing anything when family is empty or either array is null, so every record
     * written has a family name. kr must be non-null because getBytes is called on it
     * unconditionally.
     */
    public byte[] toByte() throws Exception {
        if (this.family == null || this.family.isEmpty()) {
            throw new Exception("Family Name is null");
        }

        if (this.subsets == null || this.variants == null) {
            throw new Exception("Oprion is null - " + this.family);
        }

        // Header lengths are byte counts in the platform default charset, not character counts.
        // Multi-byte names therefore use more of the 13-bit and 14-bit length fields.
        byte[] familydata = this.family.getBytes();
        byte[] krdata = this.kr.getBytes();


        // The size is 12 fixed bytes, plus one per subset and variant, plus both name byte
        // lengths. For example, 2 subsets, 3 variants, family "Abc" and an empty kr give
        // 12+2+3+3+0 = 20.
        byte[] data = new byte[12 + this.subsets.length + this.variants.length + familydata.length + krdata.length];
        Arrays.fill(data, (byte) 0);

        int offset = 0;
        // header: category(3) | subset count(8) | variant count(5) | index(16)
        int header = (this.category << 29) | (this.subsets.length << 21) | (this.variants.length << 16) | this.index;
        // header2: covervariant(5) | family length(13) | kr length(14)
        int header2 = (this.covervariant << 27) | (familydata.length << 14) | krdata.length;

        // Each int is written most-significant byte first, which matches ByteBuffer.getInt's
        // default big-endian order in the buffer loader. For example, category 1, 2 subsets, 3
        // variants and index 5 give header 0x20430005, written as 20 43 00 05. Nothing masks the
        // fields here, so a value wider than its slot spills into the neighbouring bits.
        data[offset++] = (byte) (header >> 24);
        data[offset++] = (byte) (header >> 16);
        data[offset++] = (byte) (header >> 8);
        data[offset++] = (byte) (header);

        data[offset++] = (byte) (header2 >> 24);
        data[offset++] = (byte) (header2 >> 16);
        data[offset++] = (byte) (header2 >> 8);
        data[offset++] = (byte) (header2);

        data[offset++] = (byte) (this.thumnailOffset >> 24);
        data[offset++] = (byte) (this.thumnailOffset >> 16);
        data[offset++] = (byte) (this.thumnailOffset >> 8);
        data[offset++] = (byte) (this.thumnailOffset);

        int i = 0;
        // Subset bytes come before variant bytes, and both loaders read them in this order using
        // the counts from the header.
        for (i = 0; i < this.subsets.length; i++) {
            data[offset++] = (byte) this.subsets[i];
        }

        for (i = 0; i < this.variants.length; i++) {
            data[offset++] = (byte) this.variants[i];
        }

        System.arraycopy(familydata, 0, data, offset, familydata.length);
        offset += familydata.length;

        System.arraycopy(krdata, 0, data, offset, krdata.length);
        offset += krdata.length;

        return data;
    }

    /**
     * Parses a record starting at offset. All lengths come from the record's own header, so the
     * array must hold the whole record.
     */
    public static FontData load(byte[] data, int offset) {
        FontData fontData = new FontData();

        int index = offset;
        int header = ((data[index++] & 0xFF) << 24) | ((data[index++] & 0xFF) << 16) |
                ((data[index++] & 0xFF) << 8) | (data[index++] & 0xFF);

        // The mask after the arithmetic right shift keeps a category of 4-7, which sets the sign
        // bit, from coming back negative.
        fontData.category = (header >> 29) & 0x07;
        int numSubsets = (header >> 21) & 0xFF;
        int numVariants = (header >> 16) & 0x1F;
        fontData.index = header & 0xFFFF;

        fontData.subsets = new int[numSubsets];
        fontData.variants = new int[numVariants];

        int header2 = ((data[index++] & 0xFF) << 24) | ((data[index++] & 0xFF) << 16) |
                ((data[index++] & 0xFF) << 8) | (data[index++] & 0xFF);

        fontData.covervariant = (header2 >> 27) & 0x1F;

        int familyLength = (header2 >> 14) & 0x1FFF;
        int krLength = header2 & 0x3FFF;

        fontData.thumnailOffset = ((data[index++] & 0xFF) << 24) | ((data[index++] & 0xFF) << 16) |
                ((data[index++] & 0xFF) << 8) | (data[index++] & 0xFF);

        for (int i = 0; i < numSubsets; i++) {
            // The & 0xFF mask turns the signed byte back into 0-255.
            fontData.subsets[i] = data[index++] & 0xFF;
        }

        for (int i = 0; i < numVariants; i++) {
            fontData.variants[i] = data[index++] & 0xFF;
        }

        // Decodes with the platform default charset, the same one toByte encoded with; a zero
        // length gives an empty string.
        fontData.family = new String(data, index, familyLength);
        index += familyLength;

        fontData.kr = new String(data, index, krLength);

        return fontData;
    }

    /**
     * Moves the buffer position to offset and leaves it just past the record. Callers sharing the
     * buffer must therefore set its position before each read.
     */
    public static FontData load(ByteBuffer buffer, int offset) {
        buffer.position(offset);

        FontData fontData = new FontData();

        int header = buffer.getInt();

        fontData.category = (header >> 29) & 0x07;
        int numSubsets = (header >> 21) & 0xFF;
        int numVariants = (header >> 16) & 0x1F;
        fontData.index = header & 0xFFFF;

        fontData.subsets = new int[numSubsets];
        fontData.variants = new int[numVariants];

        int header2 = buffer.getInt();

        fontData.covervariant = (header2 >> 27) & 0x1F;

        int familyLength = (header2 >> 14) & 0x1FFF;
        int krLength = header2 & 0x3FFF;

        fontData.thumnailOffset = buffer.getInt();

        int i = 0;
        for (i = 0; i < numSubsets; i++) {
            fontData.subsets[i] = buffer.get() & 0xFF;
        }

        for (i = 0; i < numVariants; i++) {
            fontData.variants[i] = buffer.get() & 0xFF;
        }

        // When a length is zero, the field keeps its default empty string and no bytes are read.
        if (familyLength > 0) {
            byte[] data = new byte[familyLength];
            buffer.get(data, 0, familyLength);
            fontData.family = new String(data, 0, familyLength);
        }

        if (krLength > 0) {
            byte[] data = new byte[krLength];
            buffer.get(data, 0, krLength);
            fontData.kr = new String(data, 0, krLength);
        }

        return fontData;
    }

}
