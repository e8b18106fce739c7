/*
 * Robolectric test for the signature editor. It opens SignActivity with a background colour, turns
 * the signature on, and moves the size and shadow seek bars. It sets the text through a dialog,
 * picks left alignment, and picks a colour from a popup. Back is pressed once to close a popup and
 * again to finish. The values the activity writes to sign.json are read back through
 * DataInstance.LoadSignData.
 */
package obdelor.info.photopeshayri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.SignData;
import obdelor.info.photopeshayri.ui.edit.ViewAllColor;
import obdelor.info.photopeshayri.ui.edit.ViewAllFont;
import obdelor.info.photopeshayri.utils.FolderProvider;

@RunWith(RobolectricTestRunner.class)
public class SignActivityTest {
    private File mTextDir;

    @Before
    public void setUp() {
        // Deleting sign.json makes each run start from the defaults, so the placeholder text and
        // the saved values are predictable.
        mTextDir = FolderProvider.getInstance(RuntimeEnvironment.getApplication()).getTextDir();
        new File(mTextDir, "sign.json").delete();
    }

    private static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        // The dialog's click may post work to the main thread. Idling the looper runs it before
        // the next assertion.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editsAreInSignJsonAfterBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignActivity.class)
                .putExtra(SignActivity.EXTRA_KEY_COLOR, Color.BLUE);
        SignActivity a = Robolectric.buildActivity(SignActivity.class, intent).setup().get();
        // The colour passed in EXTRA_KEY_COLOR becomes the preview's background.
        assertEquals(Color.BLUE, ((ColorDrawable) a.findViewById(R.id.sign_background_imageview).getBackground()).getColor());
        TextView name = a.findViewById(R.id.sign_name);
        assertEquals(a.getString(R.string.edit_touch_message), name.getText().toString());

        // The switch turns the signature on, which shows its content frame and saves visible as 1.
        a.findViewById(R.id.sign_switch).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.sign_content_frame).getVisibility());
        ((SeekBar) a.findViewById(R.id.sign_size_seek)).setProgress(40);
        ((SeekBar) a.findViewById(R.id.sign_shadow_dist_seek)).setProgress(8);

        // The name dialog writes its text straight into the preview on OK.
        a.findViewById(R.id.sign_name_button).performClick();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.dialog_sign_edit)).setText("Ravi");
        click(edit, R.id.dialog_ok);
        assertEquals("Ravi", name.getText().toString());

        a.findViewById(R.id.sign_align_frame).performClick();
        // Left alignment is stored as align 0.
        click(ShadowDialog.getLatestDialog(), R.id.dialog_align_left);

        // the colour popup: a pick closes it
        FrameLayout popup = a.findViewById(R.id.popup_frame);
        a.findViewById(R.id.sign_color).performClick();
        ViewAllColor colors = (ViewAllColor) popup.getChildAt(0);
        ((GridView) colors.findViewById(R.id.viewall_gridview)).performItemClick(null, 2, 0);
        assertEquals(0, popup.getChildCount());
        assertEquals(View.GONE, popup.getVisibility());

        // back with the font popup open only closes it
        a.findViewById(R.id.sign_font).performClick();
        assertTrue(popup.getChildAt(0) instanceof ViewAllFont);
        // While a popup is open, back only closes it and the activity keeps running.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(View.GONE, popup.getVisibility());

        // The second back finishes with RESULT_OK and writes sign.json. Size progress 40 is saved
        // as 50, and shadow progress 8 as 3 on both axes, as asserted below.
        a.onBackPressed();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        SignData saved = DataInstance.LoadSignData(mTextDir);
        assertEquals(1, saved.getVisible());
        assertEquals(50, saved.getSize());
        assertEquals(3f, saved.getShadowx(), 0f);
        assertEquals(3f, saved.getShadowy(), 0f);
        assertEquals("Ravi", saved.getText());
        assertEquals(0, saved.getAlign());
        assertEquals(colors.mColors[2], saved.getColor());
        assertEquals(255, saved.getAlpha());
    }
}
