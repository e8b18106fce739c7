/*
 * Checks that the sign, date and sticker screens, started for result from the editor's menu,
 * return results that the editor then shows. setUp clears the saved layer files, builds the editor
 * with a red style colour, and waits for the worker thread to load its layers. Each test opens a
 * screen with menu and builds that screen's activity from the captured intent. It then acts on the
 * screen and passes the result back with giveBack, which idles the main looper before the checks.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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

import obdelor.info.photopeshayri.utils.FolderProvider;

/** The sign, date and sticker editors as the editor opens them, and what it shows after. */
@RunWith(RobolectricTestRunner.class)
public class EditorLayersTest {
    /**
     * The editor under test, rebuilt for each test by setUp.
     */
    private EditActivity mEditor;

    @Before
    public void setUp() throws Exception {
        File text = FolderProvider.getInstance(RuntimeEnvironment.getApplication()).getTextDir();
        // Deleting the saved sign, date and sticker files makes each test start with no layers
        // left from an earlier run.
        for (String name : new String[]{"sign.json", "date.json", "stickers.json"}) {
            new File(text, name).delete();
        }
        // A red style colour lets menu check that the colour is forwarded to each layer screen as
        // background_color.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra(EditActivity.EXTRA_KEY_STYLE_COLOR, Color.RED)
                .putExtra(EditActivity.EXTRA_KEY_STYLE_RATIO, 1f);
        mEditor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // the editor loads its layers on a worker thread
        for (int i = 0; i < 1000 && mEditor.mDataStickers == null; i++) {
            // Up to 1000 passes of 10 ms, about 10 s in all, until mDataStickers is set; idling
            // after each sleep lets results the worker posted reach the main thread.
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Then any StartThread still alive is joined for up to 10 s, and a last idle runs
            // whatever it posted after polling stopped.
            if (t instanceof EditActivity.StartThread) t.join(10000);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Opens the editor's menu entry and returns the screen it starts. */
    private ShadowActivity.IntentForResult menu(int name, Class<?> screen) {
        // showDetailMenu with a layer entry starts that screen for result; the recorded intent
        // must name the expected class and carry the red style colour.
        mEditor.showDetailMenu(mEditor.getString(name));
        ShadowActivity.IntentForResult started = shadowOf(mEditor).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(Color.RED, started.intent.getIntExtra("background_color", 0));
        return started;
    }

    private void giveBack(ShadowActivity.IntentForResult started, Activity done) {
        // The screen must have finished itself; its result code and intent go to the editor as the
        // answer to the captured request, and idle runs what the editor posted in response.
        assertTrue(done.isFinishing());
        shadowOf(mEditor).receiveResult(started.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    private static void setText(Activity a, String text) {
        // Shared by the sign and sticker-detail screens, which both have sign_name_button and a
        // dialog with dialog_sign_edit and dialog_ok.
        a.findViewById(R.id.sign_name_button).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_sign_edit)).setText(text);
        edit.findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void signEditorResultIsShown() {
        ShadowActivity.IntentForResult started = menu(R.string.edit_menu_sign, SignActivity.class);
        assertEquals(EditActivity.REQUEST_CODE_SIGN, started.requestCode);
        SignActivity sign = Robolectric.buildActivity(SignActivity.class, started.intent).setup().get();
        // The switch is clicked before the sign is named; after return the editor must show the
        // sign as visible.
        sign.findViewById(R.id.sign_switch).performClick();
        setText(sign, "Ravi");
        // Back ends the sign screen and still sends its result.
        sign.onBackPressed();
        giveBack(started, sign);
        assertEquals(View.VISIBLE, mEditor.mSignText.getVisibility());
        assertEquals("Ravi", mEditor.mSignText.getText().toString());
    }

    @Test
    public void dateEditorResultIsShown() {
        // With date.json removed, the date layer starts hidden.
        assertEquals(View.GONE, mEditor.mDayTimeView.getVisibility());
        ShadowActivity.IntentForResult started = menu(R.string.edit_menu_date, TimeActivity.class);
        TimeActivity time = Robolectric.buildActivity(TimeActivity.class, started.intent).setup().get();
        time.findViewById(R.id.sign_switch).performClick();
        // The text in the screen's own preview is what the editor must show after it returns.
        String shown = ((TextView) time.findViewById(R.id.datetime_style_frame).findViewById(R.id.time_text)).getText().toString();
        time.findViewById(R.id.back_btn).performClick();
        giveBack(started, time);
        assertEquals(View.VISIBLE, mEditor.mDayTimeView.getVisibility());
        assertEquals(shown, ((TextView) mEditor.mDayTimeView.findViewById(R.id.time_text)).getText().toString());
    }

    @Test
    public void stickerAddedInDetailReachesTheEditorAndATapEditsIt() {
        ShadowActivity.IntentForResult listStarted = menu(R.string.edit_menu_sticker, StickerActivity.class);
        StickerActivity list = Robolectric.buildActivity(StickerActivity.class, listStarted.intent).setup().get();
        list.findViewById(R.id.sticker_add).performClick();
        // The add button starts the detail screen for result from the list, not from the editor.
        ShadowActivity.IntentForResult detailStarted = shadowOf(list).getNextStartedActivityForResult();
        StickerDetailActivity detail = Robolectric.buildActivity(StickerDetailActivity.class, detailStarted.intent).setup().get();
        setText(detail, "Hello");
        detail.findViewById(R.id.sticker_add_done).performClick();
        // The detail result goes to the list by hand first; the list then finishes, and its result
        // goes to the editor.
        shadowOf(list).receiveResult(detailStarted.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        giveBack(listStarted, list);

        // Exactly one sticker view, and it holds the entered text.
        assertEquals(1, mEditor.mStickerFrame.getChildCount());
        TextView sticker = (TextView) mEditor.mStickerFrame.getChildAt(0);
        assertEquals("Hello", sticker.getText().toString());

        // a tap on the sticker opens its detail; the change comes back
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at (5, 5) form a tap, which must start the detail screen
        // with REQUEST_CODE_STICKER_DETAIL for sticker index 0.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowActivity.IntentForResult tapStarted = shadowOf(mEditor).getNextStartedActivityForResult();
        assertEquals(EditActivity.REQUEST_CODE_STICKER_DETAIL, tapStarted.requestCode);
        assertEquals(0, tapStarted.intent.getIntExtra("sticker_index", -1));
        detail = Robolectric.buildActivity(StickerDetailActivity.class, tapStarted.intent).setup().get();
        setText(detail, "Hello again");
        // Back returns the edited text, and the view at child 0 then shows it.
        detail.onBackPressed();
        giveBack(tapStarted, detail);
        assertEquals("Hello again", ((TextView) mEditor.mStickerFrame.getChildAt(0)).getText().toString());
    }
}
