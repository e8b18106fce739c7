/*
 * Shows a date in two text views side by side. Mode 0 shows a time next to a year stacked over
 * month and day, and mode 1 shows the day of month next to a month stacked over the year. setType
 * picks the mode and returns this for chaining, and setDayTime formats the DateValue and then
 * hands both views to the DateData for styling.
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

public class DayTimeType1View extends LinearLayout implements DayTimeInterface {

    private TextView mTimeView;
    private TextView mDayView;
    /**
     * Stays 0 until setType is called; modes other than 0 and 1 leave the texts unchanged but
     * still apply the styling below.
     */
    private int mMode;
    private String[] mMonthAlias;

    public DayTimeType1View(Context context) {
        super(context);
        init();
    }

    public DayTimeType1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayTimeType1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(this.getContext(), R.layout.view_daytime_type1, this);
        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mMonthAlias = getResources().getStringArray(R.array.month_alias);
        mTimeView = (TextView) findViewById(R.id.time_text);
        mDayView = (TextView) findViewById(R.id.day_text);
    }

    public DayTimeType1View setType(int mode) {//day time 형식 mode를 설정한다.
        mMode = mode;
        return this;
    }

    @Override
    public void setDayTime(DateData dateData) {
        DateValue dateValue = dateData.getValue();
        if (mMode == 0) {//시간 날짜 순
            mTimeView.setText(String.format(Locale.KOREA, "%02d:%02d",
                    dateValue.getHourofday(), dateValue.getMinute()));
            // The month is used directly as an index into the month alias array, so getMonth is
            // treated as zero-based here and the array needs an entry for each month.
            mDayView.setText(String.format(Locale.KOREA, "%04d\n%s %02d",
                    dateValue.getYear(), mMonthAlias[dateValue.getMonth()], dateValue.getDayofmonth()));
        } else if (mMode == 1) {//날짜 시간 순
            mTimeView.setText(String.format(Locale.KOREA, "%02d",
                    dateValue.getDayofmonth()));
            mDayView.setText(String.format(Locale.KOREA, " %s\n %04d",
                    mMonthAlias[dateValue.getMonth()], dateValue.getYear()));
        }

        dateData.applyTextView(mTimeView, false);
        // The day view gets one third of getSize() as its size argument, while the time view uses
        // the two-argument form.
        dateData.applyTextView(mDayView, dateData.getSize()/3, false);
    }
}
