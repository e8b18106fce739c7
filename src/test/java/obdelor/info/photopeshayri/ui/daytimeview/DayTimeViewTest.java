/*
 * Checks that DayTimeView renders a DateData as text in each of its eight styles, in the default
 * locale and in Korean. It also checks that the view replaces its single child only when the style
 * changes. The tests read the formatted strings from time_text and, where the style's layout has
 * one, from day_text inside the view's first child.
 */
package obdelor.info.photopeshayri.ui.daytimeview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.data.DateData;

@RunWith(RobolectricTestRunner.class)
public class DayTimeViewTest {

    // Fri 5 Jan 2024, 13:07 (month is 0-based)
    private static DateData date(int style) {
        DateData d = new DateData();
        d.getValue().setArray(new int[]{2024, 0, 5, 6, 13, 7});
        d.setStyle(style);
        // Size 60 is the value the size test scales by screen density.
        d.setSize(60);
        return d;
    }

    private static String text(DayTimeView v, int id) {
        TextView tv = v.getChildAt(0).findViewById(id);
        return tv.getText().toString();
    }

    private static String[] render(int style) {
        DayTimeView v = new DayTimeView(RuntimeEnvironment.getApplication());
        v.setDayTime(date(style));
        View day = v.getChildAt(0).findViewById(R.id.day_text);
        // Styles whose layout has no day_text give null in the second slot, matching the null
        // entries of the expected table.
        return new String[]{text(v, R.id.time_text), day == null ? null : ((TextView) day).getText().toString()};
    }

    @Test
    public void eightStylesFormatAFixedDate() {
        // Row k is what style k prints, covering 24-hour and 12-hour forms, day-first and
        // month-first orders, and split forms with line breaks.
        String[][] expected = {
                {"13:07", "2024\nJan 05"},
                {"13:07", "Jan 05, 2024"},
                {"Jan 05, 2024, 01:07 PM", null},
                {"05 Jan 2024, 01:07 PM", null},
                {"Jan 05, 2024", null},
                {"05 Jan 2024", null},
                {"01:07 PM", null},
                {"05", " Jan\n 2024"},
        };
        for (int style = 0; style < 8; style++) {
            String[] got = render(style);
            assertEquals("style " + style, expected[style][0], got[0]);
            assertEquals("style " + style, expected[style][1], got[1]);
        }
    }

    @Test
    @Config(qualifiers = "ko")
    public void koreanUsesNumericForms() {
        // Korean uses 24-hour time and numeric months where the default locale uses 12-hour forms
        // and month names; style 6 prints digits only.
        assertEquals("2024년 1월 5일 13시 7분", render(2)[0]);
        assertEquals("2024-01-05 13:07", render(3)[0]);
        assertEquals("13:07", render(5)[0]);
        assertEquals("20240105", render(6)[0]);
    }

    @Test
    public void secondLineIsAThirdAndChildKeptWhileStyleStays() {
        DayTimeView v = new DayTimeView(RuntimeEnvironment.getApplication());
        DateData d = date(0);
        v.setDayTime(d);
        View child = v.getChildAt(0);
        float density = v.getResources().getDisplayMetrics().density;
        assertEquals(60 * density, ((TextView) child.findViewById(R.id.time_text)).getTextSize(), 0.01);
        // The day line is a third of the time size: 60 becomes 20, both scaled by density.
        assertEquals(20 * density, ((TextView) child.findViewById(R.id.day_text)).getTextSize(), 0.01);

        d.getValue().setMinute(30);
        v.setDayTime(d);
        // With the style unchanged the same child is reused and only its text is rewritten.
        assertSame(child, v.getChildAt(0));
        assertEquals("13:30", text(v, R.id.time_text));

        d.setStyle(1);
        v.setDayTime(d);
        assertEquals(1, v.getChildCount());
        // A style change replaces the child, leaving exactly one, of the class used for style 1.
        assertEquals(DayTimeType3View.class, v.getChildAt(0).getClass());
    }
}
