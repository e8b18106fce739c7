/*
 * Checks font handling over the font folder FontInstall prepares. It covers how FontKey packs and
 * unpacks its four fields and names font files, which fonts each subset lists, and when
 * FontProvider can return a typeface. Keys are built with createFontKey(subset, category, variant,
 * index) and read back with the matching getters. The last test deletes the record file to show
 * that only system faces load without it.
 */
package obdelor.info.photopeshayri.font;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.FontInstall;

@RunWith(RobolectricTestRunner.class)
public class FontRulesTest {

    private FontProvider mFonts;

    @Before
    public void setUp() throws Exception {
        // FontInstall.install returns the prepared folder, and the provider is built on it.
        mFonts = FontProvider.getInstance(FontInstall.install());
    }

    private static List<Integer> indexes(List<FontData> datas) {
        List<Integer> list = new ArrayList<>();
        for (FontData d : datas) list.add(d.getIndex());
        return list;
    }

    @Test
    public void keyPacksCategorySubsetVariantIndex() {
        // the default key of a new text: latin, no category, regular, font 0
        assertEquals(38207488, FontKey.createFontKey(FontConst.SUBSET_LATIN, 0, 7, 0));
        // category 5 sets the sign bit; every field still comes back
        int key = FontKey.createFontKey(27, 5, 18, 0xFFFF);
        assertTrue(key < 0);
        assertEquals(5, FontKey.getCategory(key));
        assertEquals(27, FontKey.getSubset(key));
        assertEquals(18, FontKey.getVariant(key));
        // Index 0xFFFF comes back whole, so the index field holds at least sixteen bits.
        assertEquals(0xFFFF, FontKey.getIndex(key));
        // The file name is the family folder plus a name chosen by variant: 13 gives a weight, 8
        // italic and 0 regular.
        assertEquals("DejaVuSerif/700.font", FontKey.createFileName("DejaVuSerif", 13));
        assertEquals("DejaVuSerif/italic.font", FontKey.createFileName("DejaVuSerif", 8));
        assertEquals("DejaVuSerif/regular.font", FontKey.createFileName("DejaVuSerif", 0));
    }

    @Test
    public void subsetListsHoldTheSystemFacesAndTheFontsOfThatScript() {
        // Fonts 0 to 3 appear in both lists; only the Latin list adds 4 and 5.
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3, 4, 5), indexes(mFonts.getFontDatas(FontConst.SUBSET_LATIN)));
        assertEquals(java.util.Arrays.asList(0, 1, 2, 3), indexes(mFonts.getFontDatas(8)));
        // every one of the 27 lists is readable and each font in it names that subset
        for (int s = 1; s <= 27; s++) {
            for (FontData d : mFonts.getFontDatas(s)) {
                boolean listed = false;
                // OR-ing each comparison keeps the flag true once any listed subset equals s.
                for (int x : d.getSubsets()) listed |= x == s;
                assertTrue(d.getFamily() + " in " + s, listed);
            }
        }
    }

    @Test
    public void recordListsItsVariantsAndTheBundledOnesAreInstalled() {
        FontData serif = mFonts.getFontData(4);
        assertEquals("DejaVuSerif", mFonts.getFontAlias(serif));
        assertEquals(4, serif.getIndex());
        assertEquals(FontConst.CATEGORY_SERIF, serif.getCategory());
        // The cover variant 7 is one of the listed variants, so the check below also covers it.
        assertArrayEquals(new int[]{7, 13}, serif.getVariants());
        assertEquals(7, serif.getCovervariant());
        for (int v : serif.getVariants()) {
            assertTrue(mFonts.isDownLoaded(serif, v));
            // Every listed variant of a bundled font resolves to a typeface.
            assertNotNull(mFonts.getTypeface(FontKey.createFontKey(18, 2, v, 4)));
        }

        // font 5 is not bundled: only the storage bucket has it
        FontData mono = mFonts.getFontData(5);
        assertEquals("DejaVuSansMono", mono.getFamily());
        assertEquals(false, mFonts.isDownLoaded(mono, mono.getCovervariant()));
        // A font that is not on disk gives null, not a fallback face.
        assertNull(mFonts.getTypeface(FontKey.createFontKey(18, 5, 7, 5)));
        // the system faces need no file
        assertTrue(mFonts.isDownLoaded(mFonts.getFontData(3), 7));
        assertNotNull(mFonts.getTypeface(FontKey.createFontKey(18, 5, 7, 3)));
    }

    @Test
    public void withoutTheFontFilesOnlyTheSystemFacesLoad() throws Exception {
        // the records can't be read, as before the copy from the assets
        obdelor.info.photopeshayri.utils.FolderProvider folder = FontInstall.install();
        // The assertion makes the test fail if there was no font.dat to delete.
        assertTrue(new java.io.File(folder.getFontDir(), "font.dat").delete());
        // Resetting before getInstance builds the provider on the folder without its records; the
        // second reset at the end keeps that state from reaching other tests.
        FontInstall.reset();
        FontProvider fonts = FontProvider.getInstance(folder);
        // Font 4 gets no typeface without its records, while font 2 still loads.
        assertNull(fonts.getTypeface(FontKey.createFontKey(18, 2, 7, 4)));
        assertNotNull(fonts.getTypeface(FontKey.createFontKey(18, 2, 7, 2)));
        FontInstall.reset();
    }
}
