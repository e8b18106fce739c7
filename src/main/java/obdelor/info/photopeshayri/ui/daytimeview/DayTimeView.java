/*
 * Hosts one date/time child chosen by the DateData's style and forwards each update to it. Styles
 * 0 to 7 map onto the three child view types and their modes. The child is rebuilt only when the
 * style differs from the one last shown; otherwise the existing child is reused.
 */
package obdelor.info.photopeshayri.ui.daytimeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import obdelor.info.photopeshayri.data.DateData;
import obdelor.info.photopeshayri.data.DateValue;
import obdelor.info.photopeshayri.utils.AndroidUtils;

//시간을 나타내는 뷰, 스타일은 8가지
public class DayTimeView extends FrameLayout {

    /**
     * Starts at -1 so the first setDayTime always builds a child.
     */
    int mOldStyle;

    public DayTimeView(Context context) {
        super(context);
        mOldStyle = -1;
    }

    public DayTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mOldStyle = -1;
    }

    public DayTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mOldStyle = -1;
    }

    public void setDayTime(DateData dateData) {
        if (dateData == null) return;
        // A missing value is replaced with the current time on the passed DateData itself, so the
        // caller sees the value set afterwards.
        if (dateData.getValue() == null) {
            dateData.setValue(new DateValue(AndroidUtils.getCurrentDayTime()));
        }
        int style = dateData.getStyle();
        if (style != mOldStyle) {
            LinearLayout view = null;
            switch (style) {
                case 0:
                    view = new DayTimeType1View(getContext()).setType(0);//시간 날짜
                    break;
                case 1:
                    view = new DayTimeType3View(getContext());//시간, 날짜
                    break;
                case 2:
                    view = new DayTimeType2View(getContext()).setType(1);//한국어 지역 년 월 일 시간 분, 영어 지역
                    break;
                case 3:
                    view = new DayTimeType2View(getContext()).setType(2);//년월일, 영어, 시간 오전오후
                    break;
                case 4:
                    view = new DayTimeType2View(getContext()).setType(3);//월일, 년도
                    break;
                case 5:
                    view = new DayTimeType2View(getContext()).setType(4);//시간 분,, 월일 연도
                    break;
                case 6:
                    view = new DayTimeType2View(getContext()).setType(5);//년월일, 시간 오전오후
                    break;
                case 7:
                    view = new DayTimeType1View(getContext()).setType(1);//날짜 시간 순
                    break;
            }
            // An unknown style leaves view null, so the existing child is kept and still receives
            // the data.
            if (view != null) {
                removeAllViews();//관련 자식 전부 삭제, 뷰 초기화
                addView(view);//관련 자식 1개만 추가
            }
        }
        // Skips forwarding when no child exists yet, for example after an unknown style on the
        // first call; every child built above implements DayTimeInterface, so the cast holds.
        if (getChildCount() > 0) {
            ((DayTimeInterface) getChildAt(0)).setDayTime(dateData);
        }
        // Recorded even for an unknown style, so repeating that style does not re-run the switch.
        mOldStyle = style;
    }
}
