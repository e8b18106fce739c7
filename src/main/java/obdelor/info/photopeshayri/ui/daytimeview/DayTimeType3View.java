/*
 * Shows a fixed layout of a zero-padded 24-hour time above a line with the month alias, day and
 * year, with no mode switch; setDayTime formats both views from the DateValue and then lets
 * DateData style them.
 */
package obdelor.info.photopeshayri.ui.daytimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.data.DateData;
import obdelor.info.photopeshayri.data.DateValue;

public class DayTimeType3View extends LinearLayout implements DayTimeInterface {
    private TextView mTimeView;
    private TextView mDayView;
    private String[] mMonthAlias;

    public DayTimeType3View(Context context) {
        super(context);
        init();
    }

    public DayTimeType3View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayTimeType3View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_daytime_type3, this);
        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mMonthAlias = getResources().getStringArray(R.array.month_alias);
        mTimeView = (TextView) findViewById(R.id.time_text);
        mDayView = (TextView) findViewById(R.id.day_text);
    }

    @Override
    public void setDayTime(DateData dateData) {
        DateValue dateValue = dateData.getValue();
        // Copies the fields into an array by position; t[1] indexes the month alias array
        // directly, so it is taken as zero-based.
        int[] t = new int[6];
        t[0] = dateValue.getYear();//연
        t[1] = dateValue.getMonth();//월
        t[2] = dateValue.getDayofmonth();//날
        t[3] = dateValue.getDayofweek();//요일
        t[4] = dateValue.getHourofday();//24시간
        t[5] = dateValue.getMinute();//분

        // Hour and minute are zero-padded, so 7:03 shows as 07:03 in 24-hour form.
        mTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d",
                t[4], t[5]));//시, 분
        mDayView.setText(String.format(Locale.getDefault(), "%s %02d, %04d",
                mMonthAlias[t[1]], t[2],//월, 일
                t[0]));//연

        dateData.applyTextView(mTimeView, false);
        // The date line gets a third of getSize() as its size argument, while the time uses the
        // two-argument form.
        dateData.applyTextView(mDayView, dateData.getSize()/3, false);
    }
}
