/*
 * Robolectric tests for the sticker list and its detail editor. They pass results between
 * StickerActivity and StickerDetailActivity by hand through receiveResult. A detail screen gets
 * its sticker as an index plus JSON extras, and answers with add, modify, remove or none result
 * codes. The list saves stickers.json when it closes, and each test checks the file through
 * DataInstance.LoadStickerDatas. Each list has one extra info row after the stickers.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.StickerData;
import obdelor.info.photopeshayri.utils.FolderProvider;

@RunWith(RobolectricTestRunner.class)
public class StickerActivityTest {
    private File mTextDir;

    @Before
    public void setUp() {
        // Deleting stickers.json gives every test an empty list to start from.
        mTextDir = FolderProvider.getInstance(RuntimeEnvironment.getApplication()).getTextDir();
        new File(mTextDir, "stickers.json").delete();
    }

    private static StickerData sticker(String text) {
        StickerData d = new StickerData();
        d.setText(text);
        return d;
    }

    /**
     * Opens the text dialog, types the text and confirms with OK, the same steps a user takes.
     */
    private static void setText(Activity a, String text) {
        a.findViewById(R.id.sign_name_button).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_sign_edit)).setText(text);
        edit.findViewById(R.id.dialog_ok).performClick();
    }

    private static StickerDetailActivity detail(Intent intent) {
        return Robolectric.buildActivity(StickerDetailActivity.class, intent).setup().get();
    }

    /**
     * The index says which row is being edited, and the JSON string carries that sticker's data.
     */
    private static Intent detailIntent(int index, StickerData data) {
        return new Intent(RuntimeEnvironment.getApplication(), StickerDetailActivity.class)
                .putExtra("sticker_index", index).putExtra("sticker_data", JSON.toJSONString(data));
    }

    /**
     * Idles the looper first so that pending adapter changes are laid out before rows are read.
     */
    private static RecyclerView list(StickerActivity a) {
        RecyclerView rv = a.findViewById(R.id.sticker_recyclerview);
        ShadowLooper.idleMainLooper();
        return rv;
    }

    @Test
    public void addedStickerComesBackToTheList() {
        StickerActivity list = Robolectric.buildActivity(StickerActivity.class).setup().get();
        list.findViewById(R.id.sticker_add).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(StickerDetailActivity.class.getName(), started.intent.getComponent().getClassName());
        // Index -1 marks a new sticker.
        assertEquals(-1, started.intent.getIntExtra("sticker_index", 0));

        StickerDetailActivity d = detail(started.intent);
        setText(d, "Hello");
        ((SeekBar) d.findViewById(R.id.sign_rotate_seek)).setProgress(27);
        d.findViewById(R.id.sticker_add_done).performClick();
        assertTrue(d.isFinishing());
        assertEquals(StickerDetailActivity.RESULT_CODE_STICKER_ADD, shadowOf(d).getResultCode());

        // an add saves the list and closes at once
        shadowOf(list).receiveResult(started.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        List<StickerData> saved = DataInstance.LoadStickerDatas(mTextDir);
        assertEquals(1, saved.size());
        assertEquals("Hello", saved.get(0).getText());
        assertEquals(1, saved.get(0).getVisible());
        assertEquals(90, saved.get(0).getDegree());
        assertEquals(-d.getResources().getDimensionPixelSize(R.dimen.listitem_2_height), saved.get(0).getY());

        // a new list screen shows it, then the info row
        RecyclerView rv = list(Robolectric.buildActivity(StickerActivity.class).setup().get());
        // Two rows are the saved sticker plus the info row.
        assertEquals(2, rv.getAdapter().getItemCount());
        TextView row = rv.getChildAt(0).findViewById(R.id.sticker_style_view);
        assertEquals("Hello", row.getText().toString());
    }

    @Test
    public void rowsSwitchDeleteAndTakeDetailResults() {
        List<StickerData> stickers = new ArrayList<>();
        stickers.add(sticker("A"));
        stickers.add(sticker("B"));
        stickers.add(sticker("C"));
        DataInstance.SaveStickerDatas(stickers, mTextDir);

        StickerActivity a = Robolectric.buildActivity(StickerActivity.class).setup().get();
        RecyclerView rv = list(a);
        // Four rows are A, B and C plus the info row. Deleting row 1 removes B and leaves A, C and
        // the info row.
        assertEquals(4, rv.getAdapter().getItemCount());
        rv.getChildAt(1).findViewById(R.id.sticker_delete).performClick();
        rv = list(a);
        assertEquals(3, rv.getAdapter().getItemCount());

        // a tap on the row "C" opens its detail with its index
        rv.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, started.intent.getIntExtra("sticker_index", -1));
        StickerDetailActivity d = detail(started.intent);
        setText(d, "C2");
        // Back after a text change returns RESULT_CODE_STICKER_MODIFY, and the list row shows the
        // new text once the result is received.
        d.onBackPressed();
        assertEquals(StickerDetailActivity.RESULT_CODE_STICKER_MODIFY, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(started.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals("C2", ((TextView) list(a).getChildAt(1).findViewById(R.id.sticker_style_view)).getText().toString());

        // emptying the text of "A" asks, then removes it
        list(a).getChildAt(0).performClick();
        started = shadowOf(a).getNextStartedActivityForResult();
        d = detail(started.intent);
        setText(d, "");
        // Done with empty text asks first. Confirming returns RESULT_CODE_STICKER_REMOVE, so A is
        // dropped and the list holds C2 plus the info row.
        d.findViewById(R.id.sticker_add_done).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(d.getString(R.string.sticker_alert_textempty),
                ((TextView) ask.findViewById(R.id.dialog_title)).getText().toString());
        ask.findViewById(R.id.dialog_btn).performClick();
        assertEquals(StickerDetailActivity.RESULT_CODE_STICKER_REMOVE, shadowOf(d).getResultCode());
        shadowOf(a).receiveResult(started.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
        assertEquals(2, list(a).getAdapter().getItemCount());

        // The back button saves what remains, which is only C2, visible.
        a.findViewById(R.id.back_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        List<StickerData> saved = DataInstance.LoadStickerDatas(mTextDir);
        assertEquals(1, saved.size());
        assertEquals("C2", saved.get(0).getText());
        assertEquals(1, saved.get(0).getVisible());
    }

    @Test
    public void hiddenStickerIsSavedHiddenAndEmptyNewOneGivesNone() {
        List<StickerData> stickers = new ArrayList<>();
        stickers.add(sticker("A"));
        DataInstance.SaveStickerDatas(stickers, mTextDir);
        StickerActivity a = Robolectric.buildActivity(StickerActivity.class).setup().get();
        // Turning a row's switch off is saved as visible 0 when back is pressed.
        list(a).getChildAt(0).findViewById(R.id.sticker_switch).performClick();
        a.onBackPressed();
        assertEquals(0, DataInstance.LoadStickerDatas(mTextDir).get(0).getVisible());

        // A detail screen opened with no extras starts a new sticker with its content shown.
        // Leaving it untouched returns RESULT_CODE_STICKER_NONE.
        StickerDetailActivity d = detail(new Intent(RuntimeEnvironment.getApplication(), StickerDetailActivity.class));
        assertEquals(View.VISIBLE, d.findViewById(R.id.sign_content_frame).getVisibility());
        d.onBackPressed();
        assertEquals(StickerDetailActivity.RESULT_CODE_STICKER_NONE, shadowOf(d).getResultCode());
    }
}
