/*
 * Drives TimeActivity under Robolectric and checks what it writes to date.json in the text folder
 * when the user leaves with back. Each test starts with no saved date. It opens the screen and
 * changes the switch, date, time, style or size through the real views and dialogs. It then
 * reloads the file with DataInstance to see what was kept. The style cases also pin the size range
 * each style allows on the seek bar, whose progress is an offset from that style's minimum size.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;

import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.DateData;
import obdelor.info.photopeshayri.utils.FolderProvider;

@RunWith(RobolectricTestRunner.class)
public class TimeActivityTest {
    /**
     * Folder the activity reads and writes date.json in; the tests load from the same folder to
     * see what was saved.
     */
    private File mTextDir;

    @Before
    public void setUp() {
        mTextDir = FolderProvider.getInstance(RuntimeEnvironment.getApplication()).getTextDir();
        // Removing the file first means each test sees the defaults unless it saves its own date;
        // the result of delete is ignored, so a missing file is fine.
        new File(mTextDir, "date.json").delete();
    }

    /**
     * Clicks a dialog button and then runs the pending main-looper tasks, so the dialog's listener
     * has updated the activity before the next assertion.
     */
    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Opens the style chooser and picks a row by position, where position equals style number; the
     * check for eight rows makes the test fail early if the list changes length.
     */
    private static void pickStyle(TimeActivity a, int style) {
        a.findViewById(R.id.style_button2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.dialog_listview);
        assertEquals(8, list.getAdapter().getCount());
        list.performItemClick(null, style, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void switchDateAndTimeAreSavedOnBack() {
        DateData old = new DateData();
        old.getValue().setYear(2001);
        // Saved before the activity is built, so onCreate loads a year that differs from now,
        // which lets the test see the switch reset it.
        DataInstance.SaveDateData(old, mTextDir);
        TimeActivity a = Robolectric.buildActivity(TimeActivity.class).setup().get();
        View contents = a.findViewById(R.id.sign_content_frame);
        assertEquals(View.GONE, contents.getVisibility());

        assertEquals("2001", ((TextView) a.findViewById(R.id.date_name)).getText().toString().substring(0, 4));
        // the switch also resets the value to now
        a.findViewById(R.id.sign_switch).performClick();
        assertEquals(View.VISIBLE, contents.getVisibility());
        Calendar now = Calendar.getInstance();
        assertEquals(now.get(Calendar.YEAR), a.mDateData.getValue().getYear());

        a.findViewById(R.id.date_button).performClick();
        Dialog date = ShadowDialog.getLatestDialog();
        ((DatePicker) date.findViewById(R.id.date_picker)).updateDate(2023, 11, 24);
        click(date, R.id.dialog_ok);

        a.findViewById(R.id.time_button).performClick();
        Dialog time = ShadowDialog.getLatestDialog();
        TimePicker picker = time.findViewById(R.id.time_picker);
        picker.setHour(8);
        picker.setMinute(5);
        click(time, R.id.dialog_ok);

        // The date label adds one to the stored month, so index 11 prints as 12, while the saved
        // value stays 11 as checked after back.
        assertEquals("2023.12.24", ((TextView) a.findViewById(R.id.date_name)).getText().toString());
        // The time label pads both fields to two digits with a spaced colon; the style preview
        // uses the same padding without spaces.
        assertEquals("08 : 05", ((TextView) a.findViewById(R.id.time_name)).getText().toString());
        TextView preview = a.findViewById(R.id.datetime_style_frame).findViewById(R.id.time_text);
        assertEquals("08:05", preview.getText().toString());

        a.onBackPressed();
        assertTrue(a.isFinishing());
        // Back saves and finishes with RESULT_OK, which is why the file can be reloaded right
        // after.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        DateData saved = DataInstance.LoadDateData(mTextDir);
        // Visible 1 records that the switch was left on.
        assertEquals(1, saved.getVisible());
        assertEquals(2023, saved.getValue().getYear());
        assertEquals(11, saved.getValue().getMonth());
        assertEquals(24, saved.getValue().getDayofmonth());
        assertEquals(8, saved.getValue().getHourofday());
        assertEquals(5, saved.getValue().getMinute());
    }

    @Test
    public void sizeRangeFollowsTheStyle() {
        TimeActivity a = Robolectric.buildActivity(TimeActivity.class).setup().get();
        SeekBar seek = a.findViewById(R.id.sign_size_seek);
        // style 0 at first: 36..63, the default size 30 is raised to 36
        assertEquals(36, a.mDateData.getSize());
        // The bar spans max minus min, so 63 - 36 gives 27.
        assertEquals(27, seek.getMax());

        // {style, min, max, size after the change}
        int[][] cases = {{2, 12, 25, 25}, {3, 12, 25, 25}, {1, 36, 63, 36}, {4, 12, 50, 36},
                {5, 12, 63, 36}, {6, 12, 63, 36}, {7, 36, 63, 36}, {2, 12, 25, 25}};
        // The cases share one activity, so each size depends on the one before: style 2 allows
        // 12..25 and cuts 36 to 25, style 3 keeps 25, style 1 raises 25 back to 36, and styles 4
        // to 7 keep 36 because it fits.
        for (int[] c : cases) {
            pickStyle(a, c[0]);
            assertEquals("style " + c[0], c[0], a.mDateData.getStyle());
            assertEquals("style " + c[0], c[1], a.mMinSize);
            assertEquals("style " + c[0], c[2] - c[1], seek.getMax());
            assertEquals("style " + c[0], c[3], a.mDateData.getSize());
            // For the final style 2 case this is 25 - 12 = 13, showing progress is stored as size
            // minus the style's minimum.
            assertEquals("style " + c[0], c[3] - c[1], seek.getProgress());
        }

        // a user step on the bar is an offset from the style's minimum
        seek.setKeyProgressIncrement(1);
        // One left step takes progress from 13 to 12, and 12 plus the minimum 12 gives size 24,
        // which the label also shows.
        seek.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(24, a.mDateData.getSize());
        assertEquals("24", ((TextView) a.findViewById(R.id.sign_size_view)).getText().toString());

        a.onBackPressed();
        DateData saved = DataInstance.LoadDateData(mTextDir);
        // Back saves the last picked style and the stepped size together.
        assertEquals(2, saved.getStyle());
        assertEquals(24, saved.getSize());
    }
}
