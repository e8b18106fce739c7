package obdelor.info.photopeshayri.ui.daytimeview;

import obdelor.info.photopeshayri.data.DateData;

/**
 * DayTimeView casts its first child to this type, so every style view it adds implements this.
 */
public interface DayTimeInterface {
    void setDayTime(DateData dateData);//데이트데이타에 있는 생성한 시간을 설정한다.
}
