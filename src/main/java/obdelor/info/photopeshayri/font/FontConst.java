/*
 * Defines the integer codes and file names used for font data, and converts between these codes
 * and string labels for weight variants, categories and subsets. Each GetXValue method switches
 * over its known labels and returns 0 for any other label. No variant or subset code uses 0, and
 * for categories 0 is CATEGORY_NONE. GetVariantString maps variant codes back to labels. The
 * switches are on String, so a null argument throws NullPointerException.
 */
package obdelor.info.photopeshayri.font;

public class FontConst {


    //字重标签
    public static final int VARIANT_100 = 1;
    /**
     * Variant codes come in pairs per weight: the upright code for weight w is w/100*2-1 and the
     * italic code is one more, so 400 gives 7 and 8 and 900 gives 17 and 18.
     */
    public static final int VARIANT_100_ITALIC = 2;
    public static final int VARIANT_200 = 3;
    public static final int VARIANT_200_ITALIC = 4;
    public static final int VARIANT_300 = 5;
    public static final int VARIANT_300_ITALIC = 6;
    public static final int VARIANT_400 = 7;
    public static final int VARIANT_400_ITALIC = 8;
    public static final int VARIANT_500 = 9;
    public static final int VARIANT_500_ITALIC = 10;
    public static final int VARIANT_600 = 11;
    public static final int VARIANT_600_ITALIC = 12;
    public static final int VARIANT_700 = 13;
    public static final int VARIANT_700_ITALIC = 14;
    public static final int VARIANT_800 = 15;
    public static final int VARIANT_800_ITALIC = 16;
    public static final int VARIANT_900 = 17;
    public static final int VARIANT_900_ITALIC = 18;

    //字体子集标签
    public static final int SUBSET_ARABIC = 1;
    /**
     * Subset codes run from 1 to 27 without gaps, in the alphabetical order of their labels.
     */
    public static final int SUBSET_BENGALI = 2;
    public static final int SUBSET_CHINESE_HK = 3;
    public static final int SUBSET_CHINESE_SC = 4;
    public static final int SUBSET_CHINESE_TC = 5;
    public static final int SUBSET_CYRILLIC = 6;
    public static final int SUBSET_CYRILLIC_EXT = 7;
    public static final int SUBSET_DEVANAGARI = 8;
    public static final int SUBSET_GREEK = 9;
    public static final int SUBSET_GREEK_EXT = 10;
    public static final int SUBSET_GUJARATI = 11;
    public static final int SUBSET_GURMUKHI = 12;
    public static final int SUBSET_HEBREW = 13;
    public static final int SUBSET_JAPANESE = 14;
    public static final int SUBSET_KANNADA = 15;
    public static final int SUBSET_KHMER = 16;
    public static final int SUBSET_KOREAN = 17;
    public static final int SUBSET_LATIN = 18;
    public static final int SUBSET_LATIN_EXT = 19;
    public static final int SUBSET_MALAYALAM = 20;
    public static final int SUBSET_MYANMAR = 21;
    public static final int SUBSET_ORIYA = 22;
    public static final int SUBSET_SINHALA = 23;
    public static final int SUBSET_TAMIL = 24;
    public static final int SUBSET_TELUGU = 25;
    public static final int SUBSET_THAI = 26;
    public static final int SUBSET_VIETNAMESE = 27;

    /**
     * SUBSET_COUNT equals the highest subset code, not one past it, so a loop over subsets runs
     * from 1 to SUBSET_COUNT inclusive; adding a subset means raising both values.
     */
    public static final int SUBSET_COUNT = 27;

    //字体分类标签
    public static final int CATEGORY_NONE = 0;
    /**
     * Category codes 1 to 5 have no gaps, and CATEGORY_NONE is the 0 that GetCategoryValue returns
     * for an unknown label.
     */
    public static final int CATEGORY_SANS = 1;
    public static final int CATEGORY_SERIF = 2;
    public static final int CATEGORY_DISPLAY = 3;
    public static final int CATEGORY_HAND = 4;
    public static final int CATEGORY_MONO= 5;

    //字体数据
    public static final String DATA_FILE = "font.dat";//字体文件
    /**
     * These are bare file names with no directory, so callers must resolve them against a folder.
     */
    public static final String DATA_OFFSET_FILE = "font.offset";//偏移文件
    public static final String DATA_SUBSET_FILE = "subset.offset";//子集文件


    //字体缩略图数据
    public static final String THUMNAIL_FILE = "thumnail.dat";//字体图像文件
    /**
     * The thumbnail pair uses the same data-plus-offset naming as the font pair above.
     */
    public static final String THUMNAIL_OFFSET_FILE = "thumnail.offset";//偏移文件

    //字体转换
    public static final String CONVERT_FILE = "font_convert.json";


    /**
     * Numeric weights map by label, but weight 400 is matched only as "regular" and "italic", so
     * "400" and "400italic" return 0 like any unknown label.
     */
    public static int GetVariantValue(String variant){
        switch (variant){
            case "100": return VARIANT_100;
            case "100italic": return VARIANT_100_ITALIC;
            case "200": return VARIANT_200;
            case "200italic": return VARIANT_200_ITALIC;
            case "300": return VARIANT_300;
            case "300italic": return VARIANT_300_ITALIC;
            case "regular": return VARIANT_400;
            case "italic": return VARIANT_400_ITALIC;
            case "500": return VARIANT_500;
            case "500italic": return VARIANT_500_ITALIC;
            case "600": return VARIANT_600;
            case "600italic": return VARIANT_600_ITALIC;
            case "700": return VARIANT_700;
            case "700italic": return VARIANT_700_ITALIC;
            case "800": return VARIANT_800;
            case "800italic": return VARIANT_800_ITALIC;
            case "900": return VARIANT_900;
            case "900italic": return VARIANT_900_ITALIC;
        }
        return 0;
    }

    /**
     * "handwriting" maps to 4 and "monospace" to 5, so the order of the labels here differs from
     * the order of the codes.
     */
    public static int GetCategoryValue(String category){
        switch (category){
            case "sans-serif":return CATEGORY_SANS;
            case "serif":return CATEGORY_SERIF;
            case "display":return CATEGORY_DISPLAY;
            case "monospace":return CATEGORY_MONO;
            case "handwriting":return CATEGORY_HAND;
        }
        return 0;
    }

    /**
     * Matching is case-sensitive, so "Latin" returns 0 like any unknown label.
     */
    public static int GetSubsetValue(String subset){
        switch (subset){
            case "arabic": return FontConst.SUBSET_ARABIC;
            case "bengali": return FontConst.SUBSET_BENGALI;
            case "chinese-hongkong": return FontConst.SUBSET_CHINESE_HK;
            case "chinese-simplified": return FontConst.SUBSET_CHINESE_SC;
            case "chinese-traditional": return FontConst.SUBSET_CHINESE_TC;
            case "cyrillic": return FontConst.SUBSET_CYRILLIC;
            case "cyrillic-ext": return FontConst.SUBSET_CYRILLIC_EXT;
            case "devanagari":return FontConst.SUBSET_DEVANAGARI;
            case "greek": return FontConst.SUBSET_GREEK;
            case "greek-ext": return FontConst.SUBSET_GREEK_EXT;
            case "gujarati":return FontConst.SUBSET_GUJARATI;
            case "gurmukhi": return FontConst.SUBSET_GURMUKHI;
            case "hebrew":return FontConst.SUBSET_HEBREW;
            case "japanese":return FontConst.SUBSET_JAPANESE;
            case "kannada":return FontConst.SUBSET_KANNADA;
            case "khmer": return FontConst.SUBSET_KHMER;
            case "korean": return FontConst.SUBSET_KOREAN;
            case "latin": return FontConst.SUBSET_LATIN;
            case "latin-ext": return FontConst.SUBSET_LATIN_EXT;
            case "malayalam": return FontConst.SUBSET_MALAYALAM;
            case "myanmar":return FontConst.SUBSET_MYANMAR;
            case "oriya":return FontConst.SUBSET_ORIYA;
            case "sinhala": return FontConst.SUBSET_SINHALA;
            case "tamil":return FontConst.SUBSET_TAMIL;
            case "telugu": return FontConst.SUBSET_TELUGU;
            case "thai": return FontConst.SUBSET_THAI;
            case "vietnamese": return FontConst.SUBSET_VIETNAMESE;
        }
        return 0;
    }

    /**
     * VARIANT_400 has no case and falls through to "regular", as do 0 and any unknown code. An
     * unrecognised code therefore reads back as "regular", and GetVariantValue("regular") then
     * returns 7, not the code passed in.
     */
    public static String GetVariantString(int variant){
        switch (variant){
            case VARIANT_100: return "100";
            case VARIANT_100_ITALIC: return "100italic";
            case VARIANT_200: return "200";
            case VARIANT_200_ITALIC:return "200italic";
            case VARIANT_300: return "300";
            case VARIANT_300_ITALIC: return "300italic";
            case VARIANT_400_ITALIC:return "italic";
            case VARIANT_500:return "500";
            case VARIANT_500_ITALIC:return "500italic";
            case VARIANT_600: return "600";
            case VARIANT_600_ITALIC: return "600italic";
            case VARIANT_700: return "700";
            case VARIANT_700_ITALIC:return "700italic";
            case VARIANT_800: return "800";
            case VARIANT_800_ITALIC: return "800italic";
            case VARIANT_900:return "900";
            case VARIANT_900_ITALIC:return "900italic";
        }
        return "regular";
    }

}
