/*
 * Packs a font key into one int using the FontData header's bit slots: 3-bit category, 8-bit
 * subset, 5-bit variant and 16-bit index. It extracts each field again and builds a downloaded
 * font file's path, family/variant.font, relative to the font directory.
 */
package obdelor.info.photopeshayri.font;

public class FontKey {

    public static int createFontKey(int subset, int category, int variant, int index) {
        return (category << 29) | (subset << 21) | (variant << 16) | index;
    }

    public static int getCategory(int key) {
        return (key >> 29) & 0x07;
    }

    public static int getSubset(int key) {
        return (key >> 21) & 0xFF;
    }

    public static int getVariant(int key) {
        return (key >> 16) & 0x1F;
    }

    public static int getIndex(int key) {
        return key & 0xFFFF;
    }

    public static String createFileName(String family, int variant) {
        return family + "/" + FontConst.GetVariantString(variant) + ".font";
    }

}
