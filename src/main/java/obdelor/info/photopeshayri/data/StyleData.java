/*
 * Carries the text background's settings. Its defaults come from EditConfig, so the no-style id
 * and its matching alpha start out together. The setters store values without checks.
 */
package obdelor.info.photopeshayri.data;

import obdelor.info.photopeshayri.ui.edit.EditConfig;

/**
 * Background style of the main text: style id, its colour, alpha and blur, and the frame's aspect
 * (width / height).
 */
public class StyleData {

    private int style = EditConfig.STYLE_CENTER_NONE;
    private int color = EditConfig.DEFAULT_STYLE_COLOR;
    /**
     * This is derived from the same style id as the default above, so if the default style
     * changes, this argument must change with it.
     */
    private int alpha = EditConfig.GetStyleAlpha(EditConfig.STYLE_CENTER_NONE);
    private int blur = 0;
    /**
     * Width divided by height: 1.0 is square, and 2.0 would be twice as wide as tall.
     */
    private float aspect = 1.0f;

    public StyleData() {
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getBlur() {
        return blur;
    }

    public void setBlur(int blur) {
        this.blur = blur;
    }

    public float getAspect() {
        return aspect;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }
}
