/*
 * Formats a DateValue into a single text view in one of six layouts chosen by setType. Several
 * modes switch between a Korean numeric form and a month-alias form with a 12-hour clock,
 * depending on the current app language. setType also limits how many lines the view may show.
 * setDayTime builds the string and then passes the view to DateData for styling, with a smaller
 * size argument in mode 0.
 */
package obdelor.info.photopeshayri.ui.daytimeview;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Locale;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.data.DateData;
import obdelor.info.photopeshayri.data.DateValue;
import obdelor.info.photopeshayri.utils.AndroidUtils;

public class DayTimeType2View extends LinearLayout implements DayTimeInterface {
    private TextView mTimeView;
    private int mMode;
    private String[] mMonthAlias;

    public DayTimeType2View(Context context) {
        super(context);
        init();
    }

    public DayTimeType2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DayTimeType2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_daytime_type2, this);
        setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        mMonthAlias = getResources().getStringArray(R.array.month_alias);
        mTimeView = (TextView) findViewById(R.id.time_text);
        // Starts in mode 0 without calling setType, so the max-lines limit stays as inflated until
        // setType runs.
        mMode = 0;
    }

    public DayTimeType2View setType(int mode) {
        mMode = mode;
        // Mode 0 puts the time and the date on separate lines, so it needs two; every other mode
        // produces a single line.
        if (mode == 0) {//시, 분, 월, 일, 아이템 크기 변경
            mTimeView.setMaxLines(2);
        } else {
            mTimeView.setMaxLines(1);
        }
        return this;
    }

    @Override
    public void setDayTime(DateData dateData) {
        DateValue dateValue = dateData.getValue();
        // Copies the fields once so each mode reads the same snapshot; t[1] is the zero-based
        // month, so numeric formats print t[1] + 1 while alias lookups use it directly.
        int[] t = new int[6];
        t[0] = dateValue.getYear();//연
        t[1] = dateValue.getMonth();//월
        t[2] = dateValue.getDayofmonth();//날
        t[3] = dateValue.getDayofweek();//요일
        t[4] = dateValue.getHourofday();//24시간
        t[5] = dateValue.getMinute();//분

        if (mMode == 0) {//시, 분, 월, 일, 아이템 크기 변경
            SpannableStringBuilder spannableStringBuilder =
                    new SpannableStringBuilder(
                            String.format(Locale.getDefault(), "%02d:%02d\n%s %02d, %04d",
                                    t[4], t[5],//시, 분
                                    mMonthAlias[t[1]], t[2],//월, 일
                                    t[0]));//연
            // The span covers characters 0 to 5, which is exactly the HH:mm text because hour and
            // minute are zero-padded to two digits; hour 9 and minute 5 give 09:05, drawn at three
            // times the view's text size.
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(3f);
            spannableStringBuilder.setSpan(
                    relativeSizeSpan,//글자 크기 변경
                    0, 5,//시, 분 크기 변경
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//스패닝 표준 옵션

            mTimeView.setText(spannableStringBuilder);
        } else if (mMode == 1) {
            // A Korean language setting gives a numeric form with unit suffixes; any other
            // language gives the month alias, day, year and a 12-hour time.
            if ("ko".equals(AndroidUtils.getCurrentLanguage(getContext()))) {
                mTimeView.setText(
                        String.format(Locale.getDefault(), "%04d년 %d월 %d일 %d시 %d분",
                                t[0], t[1] + 1, t[2], t[4], t[5]));//연 월 일 시 0분~59분
            } else {
                int hour = t[4];
                String ampm = hour < 12 ? "AM" : "PM";
                // Converts to a 12-hour clock: hour 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1
                // PM and 23 becomes 11 PM.
                if (hour > 12) hour -= 12;
                if (hour == 0) hour = 12;

                mTimeView.setText(
                        String.format(Locale.getDefault(), "%s %02d, %04d, %02d:%02d %s",
                                mMonthAlias[t[1]], t[2],//월, 일
                                t[0], hour, t[5], ampm));//연, 시 01~12시, 분 00~59분, 시간구분
            }
        } else if (mMode == 2) {
            if ("ko".equals(AndroidUtils.getCurrentLanguage(getContext()))) {
                mTimeView.setText(String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d",
                        t[0], t[1] + 1, t[2], t[4], t[5]));//연 월 일 시 0분~59분
            } else {
                int hour = t[4];
                String ampm = hour < 12 ? "AM" : "PM";
                if (hour > 12) hour -= 12;
                if (hour == 0) hour = 12;

                mTimeView.setText(String.format(Locale.getDefault(), "%02d %s %04d, %02d:%02d %s",
                        t[2], mMonthAlias[t[1]],//일, 월
                        t[0], hour, t[5], ampm));//연, 시 01~12시, 분 00~59분, 시간구분 AM PM
            }
        } else if (mMode == 3) {
            mTimeView.setText(String.format(Locale.getDefault(), "%s %02d, %04d",
                    mMonthAlias[t[1]], t[2],//월, 일
                    t[0]));//연
        } else if (mMode == 4) {
            // Here the two branches show different fields: Korean gets only the time, and other
            // languages get only the date.
            if ("ko".equals(AndroidUtils.getCurrentLanguage(getContext()))) {
                mTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d",
                        t[4], t[5]));//시, 분 00:00~23:59
            } else {
                mTimeView.setText(String.format(Locale.getDefault(), "%02d %s %04d",
                        t[2], mMonthAlias[t[1]],//일, 월
                        t[0]));//연
            }
        } else if (mMode == 5) {
            // Korean gets the date as eight digits with no separators; other languages get only
            // the 12-hour time.
            if ("ko".equals(AndroidUtils.getCurrentLanguage(getContext()))) {
                mTimeView.setText(String.format(Locale.getDefault(), "%04d%02d%02d",
                        t[0], t[1] + 1, t[2]));//연 월 일
            } else {
                int hour = t[4];
                String ampm = hour < 12 ? "AM" : "PM";
                if (hour > 12) hour -= 12;
                if (hour == 0) hour = 12;

                mTimeView.setText(String.format(Locale.getDefault(), "%02d:%02d %s",
                        hour, t[5], ampm));//시 01~12시, 분 00~59분, 시간구분 AM PM
            }
        }
        // Mode 0 passes a third of getSize() to go with the 3x span on its time part, and the
        // other modes use the two-argument form. Modes above 5 set no text but still reach this
        // call.
        if (mMode == 0)
            dateData.applyTextView(mTimeView, dateData.getSize()/3, false);
        else
            dateData.applyTextView(mTimeView, false);
    }

}
