/*
 * Drives the editor's bottom panels under Robolectric and checks that each control changes both
 * the saved data (mDataStyle, mDataText) and the live view (mEditImageView, mEditText, base
 * image). Each test opens the editor with openColor and picks a panel with menu. It then works the
 * views found inside the detail frame or the view-all overlay, running main-looper work with idle
 * and overlay animations with animate before it asserts. The last test calls the edit text's
 * selection action-mode callback directly, with a stub ActionMode and a RoboMenu.
 */
package obdelor.info.photopeshayri;

import static obdelor.info.photopeshayri.EditActivityTest.animate;
import static obdelor.info.photopeshayri.EditActivityTest.menu;
import static obdelor.info.photopeshayri.EditActivityTest.openColor;
import static obdelor.info.photopeshayri.EditActivityTest.syncFocus;
import static obdelor.info.photopeshayri.EditActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import obdelor.info.photopeshayri.ui.edit.EditConfig;
import obdelor.info.photopeshayri.ui.edit.EditImageView;
import obdelor.info.photopeshayri.ui.edit.ViewAllColor;
import obdelor.info.photopeshayri.ui.edit.ViewAllFont;
import obdelor.info.photopeshayri.ui.edit.ViewAllStyle;

/**
 * The editor's panels: style, colour, font size, effect, and the selection menu.
 */
@RunWith(RobolectricTestRunner.class)
public class EditPanelsTest {

    @Before
    public void setUp() throws Exception {
        // Runs EditActivityTest's set-up on a throwaway instance, so these tests start from the
        // same state as the helpers imported from that class.
        new EditActivityTest().setUp();
    }

    static void idle() {
        // Runs every task already queued on the main looper; effects that a click posts only show
        // after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends View> T detail(EditActivity a, int id) {
        // Searches only under the editor's detail frame, so an id that is also used elsewhere in
        // the activity cannot match first.
        return a.findViewById(R.id.edit_menu_detail_frame).findViewById(id);
    }

    /** The "View all" label that MenuFont and MenuColor put in their sub bar. */
    static View viewAllLabel(EditActivity a) {
        return ((ViewGroup) detail(a, R.id.sub_menu_frame)).getChildAt(0);
    }

    static View viewAll(EditActivity a) {
        // The first child of viewall_layout is the open view-all panel, which callers cast to
        // ViewAllStyle, ViewAllColor or ViewAllFont.
        return ((ViewGroup) a.findViewById(R.id.viewall_layout)).getChildAt(0);
    }

    @Test
    public void stylePanelPicksStyleAlphaColourAndViewAll() throws Exception {
        EditActivity a = openColor();
        type(a, "Ishq");
        a.findViewById(R.id.edit_text_ok).performClick();
        syncFocus(a);
        idle();
        menu(a, R.string.edit_menu_style);
        // The style panel keeps the blur frame hidden.
        assertEquals(View.GONE, detail(a, R.id.frame_blur).getVisibility());

        int style = EditConfig.STYLE_CENTER_RECTANGLE_SOLID1;
        // Each style preview in the detail contents is tagged with its style constant, so
        // findViewWithTag finds the one for STYLE_CENTER_RECTANGLE_SOLID1.
        EditImageView preview = a.mDetailContents.findViewWithTag(style);
        // the preview shows the text snapshot over the style
        Bitmap shot = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shot));
        // Robolectric's shadow bitmap keeps a text description of what was drawn into it; a
        // "transformed by" entry shows the preview drew the text snapshot with a transform.
        assertTrue(shadowOf(shot).getDescription(), shadowOf(shot).getDescription().contains("transformed by"));
        preview.performClick();
        idle();
        // One click sets the saved style and its default alpha from EditConfig.GetStyleAlpha, and
        // applies the style to the live image.
        assertEquals(style, a.mDataStyle.getStyle());
        assertEquals(EditConfig.GetStyleAlpha(style), a.mDataStyle.getAlpha());
        assertEquals(style, a.mEditImageView.getStyle());

        ((SeekBar) detail(a, R.id.style_trans_seekbar)).setProgress(100);
        idle();
        // The transparency bar's progress is stored as the alpha unchanged: progress 100 gives
        // alpha 100 in the data and in the view.
        assertEquals(100, a.mDataStyle.getAlpha());
        assertEquals(100, a.mEditImageView.getStyleAlpha());

        RecyclerView colours = detail(a, R.id.color_recyclerview);
        // The third swatch matches index 2 of style_colors; the colour is stored and painted as
        // the base image's background.
        colours.getChildAt(2).findViewById(R.id.colorview).performClick();
        idle();
        int colour = a.getResources().getIntArray(R.array.style_colors)[2];
        assertEquals(colour, a.mDataStyle.getColor());
        assertEquals(colour, ((ColorDrawable) a.findViewById(R.id.base_imageview).getBackground()).getColor());

        detail(a, R.id.style_viewall).performClick();
        animate();
        ViewAllStyle all = (ViewAllStyle) viewAll(a);
        ((GridView) all.findViewById(R.id.viewall_gridview)).performItemClick(null, 1, 0);
        idle();
        // Grid position 1 maps to COLOR_STYLE[1], and as with a preview click the alpha resets to
        // that style's default; the pick also closes the overlay.
        assertEquals(EditConfig.COLOR_STYLE[1], a.mDataStyle.getStyle());
        assertEquals(EditConfig.GetStyleAlpha(EditConfig.COLOR_STYLE[1]), a.mDataStyle.getAlpha());
        assertEquals(View.GONE, a.findViewById(R.id.viewall_layout).getVisibility());
    }

    @Test
    public void colourPanelSetsColourAlignmentAndViewAll() throws Exception {
        EditActivity a = openColor();
        int[] colours = a.getResources().getIntArray(R.array.font_colors);
        menu(a, R.string.edit_menu_font_color);

        // Font colour swatches are tagged with their colour value; a pick updates the data and the
        // edit text's current colour.
        a.mDetailContents.findViewWithTag(colours[2]).performClick();
        assertEquals(colours[2], a.mDataText.getColor());
        assertEquals(colours[2], a.mEditText.getCurrentTextColor());

        detail(a, R.id.edit_menu_detail_top_align_left).performClick();
        // Align is stored as 0 for left and 2 for right; left maps to START with vertical centring
        // on the edit text.
        assertEquals(0, a.mDataText.getAlign());
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, a.mEditText.getGravity());
        detail(a, R.id.edit_menu_detail_top_align_right).performClick();
        assertEquals(2, a.mDataText.getAlign());

        View label = viewAllLabel(a);
        // The View all label sits at the end of the sub bar, vertically centred.
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) label.getLayoutParams()).gravity);
        label.performClick();
        animate();
        ViewAllColor all = (ViewAllColor) viewAll(a);
        ((GridView) all.findViewById(R.id.viewall_gridview)).performItemClick(null, 7, 0);
        idle();
        // Grid position 7 picks font_colors[7], the same array the swatches use, and the overlay
        // hides after the pick.
        assertEquals(colours[7], a.mDataText.getColor());
        assertEquals(View.GONE, a.findViewById(R.id.viewall_layout).getVisibility());
    }

    @Test
    public void fontPanelSizeBarAndViewAll() throws Exception {
        EditActivity a = openColor();
        menu(a, R.string.edit_menu_font);
        SeekBar size = detail(a, R.id.edit_menu_detail_top_size_seekbar);
        // The size bar is offset by 10, progress = size - 10: progress 40 gives size 50 and
        // progress 80 gives size 90.
        assertEquals(a.mDataText.getSize() - 10, size.getProgress());
        size.setProgress(40);
        assertEquals(50, a.mDataText.getSize());
        // Size is in dp: the edit text's pixel size is size times the display density, e.g. 50 ×
        // 2.0 = 100 px at density 2.
        assertEquals(50 * a.getResources().getDisplayMetrics().density, a.mEditText.getTextSize(), 0.01f);
        size.setProgress(80);
        assertEquals(90, a.mDataText.getSize());

        View label = viewAllLabel(a);
        assertEquals(Gravity.END | Gravity.CENTER_VERTICAL, ((FrameLayout.LayoutParams) label.getLayoutParams()).gravity);
        label.performClick();
        animate();
        ViewAllFont all = (ViewAllFont) viewAll(a);
        // The font overlay opens on the Latin group in its dropdown, and the close button hides it
        // without a pick.
        assertEquals("Latin", ((TextView) all.findViewById(R.id.viewall_dropdown_text)).getText().toString());
        all.findViewById(R.id.viewall_close).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.viewall_layout).getVisibility());
    }

    @Test
    public void effectPagesSetShadowOptionsAndSpacing() throws Exception {
        EditActivity a = openColor();
        int[] colours = a.getResources().getIntArray(R.array.font_colors);
        menu(a, R.string.edit_menu_effect);

        ((SeekBar) detail(a, R.id.shadow_size_seekbar)).setProgress(6);
        ((SeekBar) detail(a, R.id.shadow_pos_seekbar)).setProgress(8);
        // Shadow size 6 becomes radius 6; position 8 becomes an offset of 3 on both x and y, so
        // the two offsets move together.
        assertEquals(6f, a.mDataText.getShadowradius(), 0f);
        assertEquals(3f, a.mDataText.getShadowx(), 0f);
        assertEquals(3f, a.mDataText.getShadowy(), 0f);
        assertEquals(6f, a.mEditText.getShadowRadius(), 0f);
        assertEquals(3f, a.mEditText.getShadowDy(), 0f);
        detail(a, R.id.shadow_color_btn).performClick();
        // The colour button opens a dialog whose grid position 5 gives font_colors[5] as the
        // shadow colour.
        Dialog d = ShadowDialog.getLatestDialog();
        ((GridView) d.findViewById(R.id.dialog_grid)).performItemClick(null, 5, 0);
        assertEquals(colours[5], a.mDataText.getShadowcolor());
        assertEquals(colours[5], a.mEditText.getShadowColor());

        ((SeekBar) detail(a, R.id.page_effect_trans_seek)).setProgress(128);
        ((SeekBar) detail(a, R.id.page_effect_rotate_seekbar)).setProgress(27);
        // Transparency 128 is stored as alpha 128 and lands in the alpha channel of the text
        // colour; rotation progress 27 comes out as 90 degrees in both data and view.
        assertEquals(128, a.mDataText.getAlpha());
        assertEquals(128, Color.alpha(a.mEditText.getCurrentTextColor()));
        assertEquals(90, a.mDataText.getDegree());
        assertEquals(90f, a.mEditText.getRotation(), 0f);
        // The style button still reads Regular because no typeface style was picked.
        assertEquals("Regular", ((Button) detail(a, R.id.page_effect_style_btn)).getText().toString());

        ((ViewPager) detail(a, R.id.view_pager)).setCurrentItem(2, false);
        // The spacing bars are on page 2 of the effect pager; the jump skips animation, and idle
        // runs what the page change posted.
        idle();
        ((SeekBar) detail(a, R.id.spacing_line_seekbar)).setProgress(15);
        ((SeekBar) detail(a, R.id.spacing_letter_seekbar)).setProgress(13);
        // Line bar 15 gives a multiplier of 1.5 and letter bar 13 gives a letter spacing of 0.3,
        // in data and view alike.
        assertEquals(1.5f, a.mDataText.getLinespacing(), 0.001f);
        assertEquals(0.3f, a.mDataText.getLetterspacing(), 0.001f);
        assertEquals(1.5f, a.mEditText.getLineSpacingMultiplier(), 0.001f);
        assertEquals(0.3f, a.mEditText.getLetterSpacing(), 0.001f);
    }

    @Test
    public void selectionMenuGrowsAndShrinksTheSelectedText() throws Exception {
        EditActivity a = openColor();
        // The callback is driven by hand instead of through a real selection popup.
        ActionMode.Callback callback = a.mEditText.getCustomSelectionActionModeCallback();
        // An array lets the anonymous ActionMode flip the flag; finish() records that the callback
        // closed the mode.
        boolean[] finished = {false};
        // Only finish records anything, and getMenuInflater returns a real inflater on the
        // activity; the other members do nothing or return null.
        ActionMode mode = new ActionMode() {
            public void setTitle(CharSequence t) { }
            public void setTitle(int r) { }
            public void setSubtitle(CharSequence t) { }
            public void setSubtitle(int r) { }
            public void setCustomView(View v) { }
            public void invalidate() { }
            public void finish() { finished[0] = true; }
            public Menu getMenu() { return null; }
            public CharSequence getTitle() { return null; }
            public CharSequence getSubtitle() { return null; }
            public View getCustomView() { return null; }
            public MenuInflater getMenuInflater() { return new MenuInflater(a); }
        };
        RoboMenu menu = new RoboMenu(a);
        // onCreateActionMode fills the RoboMenu, so the size items can be found by id afterwards.
        callback.onCreateActionMode(mode, menu);
        assertEquals(a.getString(R.string.edittext_actionmenu_sizebig), menu.findItem(R.id.edittext_actionmenu_sizebig).getTitle().toString());

        a.mEditText.setText("Mohabbat");
        a.mEditText.setSelection(1, 4);
        // Grow on [1, 4), the "oha" of "Mohabbat", returns true, finishes the mode and adds one
        // RelativeSizeSpan of 1.6 over exactly that range.
        assertTrue(callback.onActionItemClicked(mode, menu.findItem(R.id.edittext_actionmenu_sizebig)));
        assertTrue(finished[0]);
        Spanned text = a.mEditText.getText();
        RelativeSizeSpan[] spans = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1.6f, spans[0].getSizeChange(), 0f);
        assertEquals(1, text.getSpanStart(spans[0]));
        assertEquals(4, text.getSpanEnd(spans[0]));

        a.mEditText.setSelection(1, 4);
        callback.onActionItemClicked(mode, menu.findItem(R.id.edittext_actionmenu_sizesmall));
        text = a.mEditText.getText();
        spans = text.getSpans(0, text.length(), RelativeSizeSpan.class);
        // Shrink on the same range adds a second span instead of replacing the first, and the
        // characters stay unchanged.
        assertEquals(2, spans.length);
        assertEquals("Mohabbat", text.toString());
    }
}
