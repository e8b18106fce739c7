/*
 * Describes how one text is drawn and copies that look onto an Android TextView. The two shorter
 * applyTextView overloads end in the three-argument one, which can take a size other than the
 * stored one. That method looks up the typeface through FontProvider and packs alpha into the text
 * and shadow colours. It then maps align to a gravity, sets the spacing and, when asked, moves and
 * rotates the view. Each field has a default, so a freshly built instance draws white 30 dp
 * centred text in the default font with no visible shadow.
 */
package obdelor.info.photopeshayri.data;

import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import obdelor.info.photopeshayri.font.FontConst;
import obdelor.info.photopeshayri.font.FontKey;
import obdelor.info.photopeshayri.font.FontProvider;
import obdelor.info.photopeshayri.utils.FolderProvider;

/**
 * Text layer: font, size, colour, shadow, spacing, rotation and position of one text. Saved as
 * JSON by fastjson, so the property names are the field names.
 */
public class TextData {

    private String text = "";
    // legacy font file name; null once converted to a font key
    private String font = null;
    // latin, regular, index 0 (the system default typeface)
    private int fontkey = FontKey.createFontKey(FontConst.SUBSET_LATIN, FontConst.CATEGORY_NONE, FontConst.VARIANT_400, 0);
    /**
     * Applied in dp by applyTextView.
     */
    private int size = 30;
    private int color = Color.WHITE;
    /**
     * 0-255; it replaces whatever alpha byte color carries, and only its low 8 bits survive the
     * shift in applyTextView.
     */
    private int alpha = 255;
    /**
     * 0 aligns to the start, 2 to the end, and any other value centres the text.
     */
    private int align = 1;
    private int shadowcolor = Color.BLACK;
    /**
     * The radius and offsets go to setShadowLayer, which takes pixels.
     */
    private float shadowradius = 0f;
    private float shadowx = 0f;
    private float shadowy = 0f;
    /**
     * Letter spacing is in ems; line spacing multiplies the normal line height.
     */
    private float letterspacing = 0.0f;
    private float linespacing = 1.0f;
    /**
     * Rotation in degrees, applied through View.setRotation.
     */
    private int degree = 0;
    /**
     * Translation in pixels from where the layout places the view.
     */
    private int x = 0;
    private int y = 0;

    public TextData() {
    }

    public void applyTextView(TextView tv) {
        // Uses the stored size and also applies position and rotation.
        applyTextView(tv, true);
    }

    public void applyTextView(TextView tv, boolean applyPosition) {
        applyTextView(tv, size, applyPosition);
    }

    /**
     * Styles the view (the text itself is left alone); applyPosition also applies translation and
     * rotation.
     */
    public void applyTextView(TextView tv, int size, boolean applyPosition) {
        // A null typeface from the provider falls back to Typeface.DEFAULT on the next line.
        Typeface typeface = FontProvider.getInstance(FolderProvider.getInstance(tv.getContext())).getTypeface(fontkey);
        tv.setTypeface(typeface != null ? typeface : Typeface.DEFAULT);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        // The colour's own alpha is dropped for the field's: alpha 128 with color 0xFFFF0000 gives
        // 0x80FF0000.
        tv.setTextColor((alpha << 24) | (color & 0xFFFFFF));
        // The shadow fades with the text: a shadow alpha of 255 and a text alpha of 128 give 255 *
        // 128 / 255 = 128.
        int shadowAlpha = Color.alpha(shadowcolor) * alpha / 255;
        // a radius of 0 removes the shadow, so an offset alone gets a hard one
        float radius = (shadowradius == 0 && (shadowx != 0 || shadowy != 0)) ? 0.01f : shadowradius;
        tv.setShadowLayer(radius, shadowx, shadowy, (shadowAlpha << 24) | (shadowcolor & 0xFFFFFF));
        if (align == 0) {
            tv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (align == 2) {
            tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        } else {
            tv.setGravity(Gravity.CENTER);
        }
        tv.setLetterSpacing(letterspacing);
        // No extra spacing is added; only the multiplier applies, so 1.0 keeps the normal line
        // height.
        tv.setLineSpacing(0f, linespacing);
        // When this is false, the view keeps whatever translation and rotation it already had.
        if (applyPosition) {
            tv.setTranslationX(x);
            tv.setTranslationY(y);
            tv.setRotation(degree);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    public int getFontkey() {
        return fontkey;
    }

    public void setFontkey(int fontkey) {
        this.fontkey = fontkey;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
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

    public int getAlign() {
        return align;
    }

    public void setAlign(int align) {
        this.align = align;
    }

    public int getShadowcolor() {
        return shadowcolor;
    }

    public void setShadowcolor(int shadowcolor) {
        this.shadowcolor = shadowcolor;
    }

    public float getShadowradius() {
        return shadowradius;
    }

    public void setShadowradius(float shadowradius) {
        this.shadowradius = shadowradius;
    }

    public float getShadowx() {
        return shadowx;
    }

    public void setShadowx(float shadowx) {
        this.shadowx = shadowx;
    }

    public float getShadowy() {
        return shadowy;
    }

    public void setShadowy(float shadowy) {
        this.shadowy = shadowy;
    }

    public float getLetterspacing() {
        return letterspacing;
    }

    public void setLetterspacing(float letterspacing) {
        this.letterspacing = letterspacing;
    }

    public float getLinespacing() {
        return linespacing;
    }

    public void setLinespacing(float linespacing) {
        this.linespacing = linespacing;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
