/*
 * A TextData that also holds a date style, a visibility flag and a DateValue, which starts at the
 * current day time.
 */
package obdelor.info.photopeshayri.data;

import obdelor.info.photopeshayri.utils.AndroidUtils;

public class DateData extends TextData {

    private int style = 0;
    private int visible = 0;

    private DateValue value = new DateValue(AndroidUtils.getCurrentDayTime());

    public int getVisible() {
        return visible;
    }

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Recreates the value if setValue(null) cleared it, so callers always get a non-null
     * DateValue.
     */
    public DateValue getValue() {
        if (value == null) {
            value = new DateValue(AndroidUtils.getCurrentDayTime());
        }
        return value;
    }

    public void setValue(DateValue value) {
        this.value = value;
    }
}
