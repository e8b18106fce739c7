/*
 * Checks the JSON storage helpers of DataInstance, each test in its own temporary folder. It
 * covers how sticker lists merge, what RefreshDataSet resets for a new work, which defaults come
 * back when a file is missing or broken, and that a project survives a save and load. Each test
 * saves with one helper and reads back with the matching load, so the two must agree on file names
 * and format. The last test pins EditConfig's table of default alpha per style, which the refresh
 * check also relies on.
 */
package obdelor.info.photopeshayri.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.ui.edit.EditConfig;

@RunWith(RobolectricTestRunner.class)
public class DataInstanceTest {

    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /**
     * Sets only text and visibility, the two fields the merge rules depend on.
     */
    private static StickerData sticker(String text, int visible) {
        StickerData d = new StickerData();
        d.setText(text);
        d.setVisible(visible);
        return d;
    }

    /**
     * Flattens stickers to text:visible strings so a whole list, order included, compares in one
     * assertion.
     */
    private static List<String> texts(List<StickerData> list) {
        List<String> out = new ArrayList<>();
        for (StickerData d : list) out.add(d.getText() + ":" + d.getVisible());
        return out;
    }

    @Test
    public void addStickersHidesOldDropsSameTextAndPutsNewFirst() throws Exception {
        File dir = mTmp.newFolder();
        // The stored list has a duplicate b and an already hidden c, so the merge can be seen to
        // remove one duplicate and to hide entries regardless of their old state.
        DataInstance.SaveStickerDatas(Arrays.asList(sticker("a", 1), sticker("b", 1), sticker("b", 1), sticker("c", 0)), dir);

        // The new stickers lead in the order given, followed by what is left of the old list in
        // its old order, every entry of it with visible 0.
        DataInstance.AddStickerDatas(Arrays.asList(sticker("b", 1), sticker("d", 1)), dir);
        // only the first old "b" goes; the rest are hidden behind the new ones
        assertEquals(Arrays.asList("b:1", "d:1", "a:0", "b:0", "c:0"), texts(DataInstance.LoadStickerDatas(dir)));

        // Null adds nothing but still hides every stored sticker, including the ones added by the
        // previous call.
        DataInstance.AddStickerDatas(null, dir);
        assertEquals(Arrays.asList("b:0", "d:0", "a:0", "b:0", "c:0"), texts(DataInstance.LoadStickerDatas(dir)));
    }

    @Test
    public void refreshDataSetResetsTextDateAndStyleOnly() throws Exception {
        File dir = mTmp.newFolder();
        TextData text = new TextData();
        // Every field gets a non-default value so the assertions can tell the reset fields from
        // the kept ones.
        text.setText("old");
        text.setSize(50);
        text.setColor(0xFF112233);
        text.setAlpha(10);
        text.setDegree(90);
        text.setX(7);
        text.setY(8);
        text.setLinespacing(2f);
        text.setLetterspacing(0.5f);
        DataInstance.SaveTextData(text, dir);
        StyleData style = new StyleData();
        style.setStyle(EditConfig.STYLE_TOP_GRADIENT);
        style.setBlur(1);
        DataInstance.SaveStyleData(style, dir);
        DateData date = new DateData();
        date.getValue().setYear(1999);
        date.setVisible(1);
        DataInstance.SaveDateData(date, dir);
        SignData sign = new SignData();
        sign.setText("me");
        sign.setVisible(1);
        DataInstance.SaveSignData(sign, dir);

        // The colour and aspect passed here land in StyleData, as the style checks below show.
        DataInstance.RefreshDataSet(dir, 0xFF00FF00, 1.25f);

        TextData t = DataInstance.LoadTextData(dir);
        assertEquals("", t.getText());
        assertEquals(255, t.getAlpha());
        assertEquals(0, t.getDegree());
        assertEquals(0, t.getX());
        assertEquals(0, t.getY());
        assertEquals(1.0f, t.getLinespacing(), 0f);
        assertEquals(0f, t.getLetterspacing(), 0f);
        // size and colour are kept
        assertEquals(50, t.getSize());
        assertEquals(0xFF112233, t.getColor());
        StyleData s = DataInstance.LoadStyleData(dir);
        assertEquals(0xFF00FF00, s.getColor());
        assertEquals(0, s.getStyle());
        // Style returns to 0 and its alpha comes from the table entry for style 0, not from the
        // old gradient style.
        assertEquals(EditConfig.GetStyleAlpha(0), s.getAlpha());
        assertEquals(0, s.getBlur());
        assertEquals(1.25f, s.getAspect(), 0f);
        DateData d = DataInstance.LoadDateData(dir);
        // The date value is reset to now while its visibility 1 is kept; the sign file is left as
        // it was.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR), d.getValue().getYear());
        assertEquals(1, d.getVisible());
        assertEquals("me", DataInstance.LoadSignData(dir).getText());
    }

    @Test
    public void missingOrBrokenFilesGiveDefaults() throws Exception {
        File dir = mTmp.newFolder();
        File bad = new File(dir, "p_1.json");
        try (FileWriter w = new FileWriter(bad)) {
            w.write("{not json");
        }
        // Unparseable JSON and a missing file both give null for a project rather than throwing.
        assertNull(DataInstance.LoadProjectData(bad));
        assertNull(DataInstance.LoadProjectData(new File(dir, "none.json")));
        // A missing sticker file gives an empty list, not null.
        assertEquals(0, DataInstance.LoadStickerDatas(dir).size());

        // the defaults a new work starts from: visible text, a font key the font screens can read
        TextData t = DataInstance.LoadTextData(dir);
        assertEquals(255, t.getAlpha());
        // These are the subset, variant and index of the default key a new text starts with.
        assertEquals(18, FontKey.getSubset(t.getFontkey()));
        assertEquals(7, FontKey.getVariant(t.getFontkey()));
        assertEquals(0, FontKey.getIndex(t.getFontkey()));
        assertEquals(0, DataInstance.LoadSignData(dir).getVisible());
        // A missing style file gives aspect 1.0.
        assertEquals(1.0f, DataInstance.LoadStyleData(dir).getAspect(), 0f);
    }

    @Test
    public void projectRoundTripKeepsTypedStickersAndDate() throws Exception {
        File file = new File(mTmp.newFolder(), "p_5.json");
        ProjectData p = new ProjectData();
        p.setKey("5");
        p.setDestpath("/x/out_5.jpg");
        DateData date = new DateData();
        date.getValue().setArray(new int[]{2020, 1, 29, 7, 23, 59});
        p.setDate(date);
        // Element 0 is read back below as a StickerData, so the load must restore that type; a
        // plain map there would fail the cast.
        p.setStickers(new ArrayList<>(Arrays.asList(sticker("s", 1))));
        DataInstance.SaveProject(p, file);

        ProjectData q = DataInstance.LoadProjectData(file);
        assertEquals("5", q.getKey());
        // A source path never set stays null after the round trip.
        assertNull(q.getSrcpath());
        StickerData s = q.getStickers().get(0);
        assertEquals("s", s.getText());
        // Arrays are compared as strings so a mismatch reports both contents.
        assertEquals(Arrays.toString(new int[]{2020, 1, 29, 7, 23, 59}), Arrays.toString(q.getDate().getValue().getArray()));
    }

    @Test
    public void styleAlphaTable() {
        assertEquals(EditConfig.DEFAULT_ALPHA_RADIAL, EditConfig.GetStyleAlpha(EditConfig.STYLE_CENTER_CIRCLE_GRADIENT_IN));
        assertEquals(EditConfig.DEFAULT_ALPHA_GRADIENT, EditConfig.GetStyleAlpha(EditConfig.STYLE_BOTTOM_GRADIENT));
        assertEquals(EditConfig.DEFAULT_ALPHA_SOLID, EditConfig.GetStyleAlpha(EditConfig.STYLE_CENTER_CIRCLE_SOLID));
        // The stroke style gets full opacity 255 rather than one of the three named defaults.
        assertEquals(255, EditConfig.GetStyleAlpha(EditConfig.STYLE_CENTER_RECTANGLE_STROKE3));
    }
}
