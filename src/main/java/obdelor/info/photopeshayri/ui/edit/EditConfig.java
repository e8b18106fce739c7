/*
 * Defines the style ids that EditImageView passes to its drawing code, two ordered lists of those
 * ids, and the geometry helpers that go with them. GetTextPosition turns a style id plus the text
 * and canvas sizes into a top-left corner for the text block, using the padding helpers for the
 * edge styles. The Get*Width helpers scale fixed line sizes to the canvas. GetStyleAlpha picks a
 * default alpha per style. Everything is static; the only state is the two public arrays.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

public class EditConfig {

    /**
     * Style ids are plain int switch keys and are not grouped by number: circle solid is 8 and the
     * circle strokes are 23 to 26. The numeric value therefore says nothing about order; the
     * arrays below give the order.
     */
    public static final int STYLE_CENTER_NONE = 0;
    public static final int STYLE_CENTER_CIRCLE_GRADIENT_IN = 1;
    public static final int STYLE_CENTER_CIRCLE_GRADIENT_OUT = 2;
    public static final int STYLE_CENTER_CIRCLE_SOLID = 8;
    public static final int STYLE_CENTER_CIRCLE_STROKE1 = 23;
    public static final int STYLE_CENTER_CIRCLE_STROKE2 = 24;
    public static final int STYLE_CENTER_CIRCLE_STROKE3 = 25;
    public static final int STYLE_CENTER_CIRCLE_STROKE4 = 26;
    public static final int STYLE_CENTER_ALPHA_FULL = 3;
    public static final int STYLE_CENTER_ALPHA_HORIZONTAL = 4;
    public static final int STYLE_CENTER_ALPHA_VERTICAL = 5;
    public static final int STYLE_CENTER_RECTANGLE_SOLID1 = 6;
    public static final int STYLE_CENTER_RECTANGLE_SOLID2 = 7;
    public static final int STYLE_CENTER_RECTANGLE_STROKE1 = 9;
    public static final int STYLE_CENTER_RECTANGLE_STROKE2 = 10;
    public static final int STYLE_CENTER_RECTANGLE_STROKE3 = 11;
    public static final int STYLE_CENTER_RECTANGLE_STROKE4 = 12;
    public static final int STYLE_CENTER_RECTANGLE_STROKE5 = 13;
    public static final int STYLE_CENTER_RECTANGLE_STROKE6 = 14;
    public static final int STYLE_CENTER_RECTANGLE_STROKE7 = 15;
    public static final int STYLE_CENTER_RECTANGLE_STROKE8 = 16;
    public static final int STYLE_CENTER_LINE_STROKE1 = 17;
    public static final int STYLE_CENTER_LINE_STROKE2 = 18;
    public static final int STYLE_CENTER_LINE_STROKE3 = 19;
    public static final int STYLE_CENTER_LINE_STROKE4 = 20;
    public static final int STYLE_CENTER_LINE_STROKE5 = 21;
    public static final int STYLE_CENTER_LINE_STROKE6 = 22;

    /**
     * Edge styles come in an ALPHA and a GRADIENT variant per side. GetTextPosition places both
     * variants of a side the same way, and only GetStyleAlpha tells them apart.
     */
    public static final int STYLE_LEFT_ALPHA = 27;
    public static final int STYLE_LEFT_GRADIENT = 28;
    public static final int STYLE_RIGHT_ALPHA = 29;
    public static final int STYLE_RIGHT_GRADIENT = 30;
    public static final int STYLE_TOP_ALPHA = 31;
    public static final int STYLE_TOP_GRADIENT = 32;
    public static final int STYLE_BOTTOM_ALPHA = 33;
    public static final int STYLE_BOTTOM_GRADIENT = 34;

    /**
     * Starting style color of EditImageView before setStyle is called.
     */
    public static final int DEFAULT_STYLE_COLOR = Color.BLACK;

    /**
     * Alphas use Android's 0 to 255 scale: 48 for the radial styles, 0x80 (128) for solid and
     * alpha fills, 0xc0 (192) for edge gradients.
     */
    public static final int DEFAULT_ALPHA_RADIAL = 48;
    public static final int DEFAULT_ALPHA_SOLID = 0x80;
    public static final int DEFAULT_ALPHA_GRADIENT = 0xc0;

    public static final int DEFAULT_ALPHA_STROKE = 255;

    /**
     * Fully opaque. This is the fallback of GetStyleAlpha and the initial alpha of EditImageView.
     */
    public static final int DEFAULT_ALPHA = 255;

    /**
     * Same order as PHOTO_STYLE, minus the three center alpha styles and the eight edge styles,
     * which leaves 24 ids. Both arrays are public and non-final, so a change made anywhere is seen
     * by every caller.
     */
    public static int[] COLOR_STYLE = {
            EditConfig.STYLE_CENTER_NONE,
            EditConfig.STYLE_CENTER_CIRCLE_GRADIENT_IN,
            EditConfig.STYLE_CENTER_CIRCLE_GRADIENT_OUT,
            EditConfig.STYLE_CENTER_RECTANGLE_SOLID1,
            EditConfig.STYLE_CENTER_RECTANGLE_SOLID2,

            EditConfig.STYLE_CENTER_RECTANGLE_STROKE1,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE2,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE3,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE4,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE5,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE6,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE7,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE8,

            EditConfig.STYLE_CENTER_LINE_STROKE1,
            EditConfig.STYLE_CENTER_LINE_STROKE2,
            EditConfig.STYLE_CENTER_LINE_STROKE3,
            EditConfig.STYLE_CENTER_LINE_STROKE4,
            EditConfig.STYLE_CENTER_LINE_STROKE5,
            EditConfig.STYLE_CENTER_LINE_STROKE6,

            EditConfig.STYLE_CENTER_CIRCLE_SOLID,

            EditConfig.STYLE_CENTER_CIRCLE_STROKE1,
            EditConfig.STYLE_CENTER_CIRCLE_STROKE2,
            EditConfig.STYLE_CENTER_CIRCLE_STROKE3,

            EditConfig.STYLE_CENTER_CIRCLE_STROKE4,
    };

    /**
     * All 35 style constants declared above, each listed once.
     */
    public static int[] PHOTO_STYLE = {
            EditConfig.STYLE_CENTER_NONE,

            EditConfig.STYLE_CENTER_CIRCLE_GRADIENT_IN,
            EditConfig.STYLE_CENTER_CIRCLE_GRADIENT_OUT,

            EditConfig.STYLE_CENTER_ALPHA_FULL,
            EditConfig.STYLE_CENTER_ALPHA_HORIZONTAL,
            EditConfig.STYLE_CENTER_ALPHA_VERTICAL,

            EditConfig.STYLE_BOTTOM_GRADIENT,
            EditConfig.STYLE_TOP_GRADIENT,
            EditConfig.STYLE_LEFT_GRADIENT,
            EditConfig.STYLE_RIGHT_GRADIENT,

            EditConfig.STYLE_LEFT_ALPHA,
            EditConfig.STYLE_TOP_ALPHA,
            EditConfig.STYLE_RIGHT_ALPHA,
            EditConfig.STYLE_BOTTOM_ALPHA,

            EditConfig.STYLE_CENTER_RECTANGLE_SOLID1,
            EditConfig.STYLE_CENTER_RECTANGLE_SOLID2,

            EditConfig.STYLE_CENTER_RECTANGLE_STROKE1,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE2,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE3,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE4,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE5,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE6,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE7,
            EditConfig.STYLE_CENTER_RECTANGLE_STROKE8,

            EditConfig.STYLE_CENTER_LINE_STROKE1,
            EditConfig.STYLE_CENTER_LINE_STROKE2,
            EditConfig.STYLE_CENTER_LINE_STROKE3,
            EditConfig.STYLE_CENTER_LINE_STROKE4,
            EditConfig.STYLE_CENTER_LINE_STROKE5,
            EditConfig.STYLE_CENTER_LINE_STROKE6,

            EditConfig.STYLE_CENTER_CIRCLE_SOLID,

            EditConfig.STYLE_CENTER_CIRCLE_STROKE1,
            EditConfig.STYLE_CENTER_CIRCLE_STROKE2,
            EditConfig.STYLE_CENTER_CIRCLE_STROKE3,

            EditConfig.STYLE_CENTER_CIRCLE_STROKE4
    };

    /**
     * Base pixel sizes for a canvas whose longer side is 720; the Get*Width helpers scale them
     * linearly.
     */
    private static final float THICK_WIDTH = 8.0f;
    private static final float THIN_WIDTH = 4.0f;
    private static final float PADDING_WIDTH = 6.0f;



    /**
     * Integer division by 24, so 720 gives 30 and 100 gives 4.
     */
    public static int GetTextPaddingSize(int canvasSize){
        return canvasSize /24;
    }
    // Centers the text within the half of the canvas when it fits there with padding on both sides
    public static int GetLeftStylePadding(int textWidth, int canvasWidth){
        int padding = GetTextPaddingSize(canvasWidth);
        // With canvasWidth 720 the padding is 30 and the half is 360. A 200-wide text needs 260 <
        // 360, so it gets (360 - 200) / 2 = 80 and sits centered in the left half. A 320-wide text
        // needs 380, which fails, so it gets just 30.
        boolean fitsInHalf = (textWidth + 2 * padding) < canvasWidth/2;
        return fitsInHalf ? (canvasWidth/2 - textWidth)/2 : padding;
    }

    /**
     * Vertical twin of GetLeftStylePadding. For example, height 1280 gives padding 53 and half
     * 640, so a 100-high text gets (640 - 100) / 2 = 270.
     */
    public static int GetTopStylePadding(int textHeight, int canvasHeight){
        int padding = GetTextPaddingSize(canvasHeight);
        boolean fitsInHalf = (textHeight + 2 * padding) < canvasHeight/2;
        return fitsInHalf ? (canvasHeight/2 - textHeight)/2 : padding;
    }

    /**
     * Returns the text box's top-left corner, which EditImageView uses to offset its text rect.
     * Left and right styles center vertically, and top and bottom styles center horizontally.
     * Every other id, including all center styles and unknown values, centers on both axes.
     */
    public static Point GetTextPosition(int style, int textWidth, int textHeight, int canvasWidth,  int canvasHeight){

        Point p = new Point();
        int x, y;
        switch (style){
            case STYLE_LEFT_ALPHA:
            case STYLE_LEFT_GRADIENT:
            {
                x = GetLeftStylePadding(textWidth, canvasWidth);
                y = canvasHeight /2 - textHeight/2;
            }
            break;
            case STYLE_RIGHT_ALPHA:
            case STYLE_RIGHT_GRADIENT:
            {
                // Mirrors the left case from the right edge: with width 720 and text 200, x = 720
                // - (200 + 80) = 440, which centers the text in the right half.
                x = canvasWidth - (textWidth + GetLeftStylePadding(textWidth, canvasWidth));
                y = canvasHeight /2 - textHeight/2;
            }
            break;
            case STYLE_TOP_ALPHA:
            case STYLE_TOP_GRADIENT:
            {
                x = canvasWidth /2 - textWidth/2;
                y = GetTopStylePadding(textHeight, canvasHeight);
            }
            break;
            case STYLE_BOTTOM_ALPHA:
            case STYLE_BOTTOM_GRADIENT:
            {
                x = canvasWidth /2 - textWidth/2;
                // Bottom mirrors top by subtracting the text height plus the top-style padding
                // from the canvas height.
                y = canvasHeight - (textHeight + GetTopStylePadding(textHeight, canvasHeight));
            }
            break;
            default:
            {
                // Uses integer halves: canvas 720 and text 201 give 360 - 100 = 260. Text wider
                // than the canvas gives a negative x, which is returned unchanged.
                x = canvasWidth /2 - textWidth/2;
                y = canvasHeight /2 - textHeight/2;
            }
            break;
        }
        p.set(x, y);
        return p;
    }
    /**
     * Scales by the canvas's longer side relative to 720. A 1440 x 1080 canvas gets 4 * 1440 / 720
     * = 8, and a 360 x 200 one gets 2; at exactly 720 the base value comes back.
     */
    public static float GetThinWidth(Canvas canvas){
        int canvasWidth = canvas.getWidth()>canvas.getHeight() ? canvas.getWidth() : canvas.getHeight();
        return canvasWidth != 720 ? EditConfig.THIN_WIDTH * canvasWidth / 720 : EditConfig.THIN_WIDTH;
    }

    /**
     * Same scaling for the thick width: 8 at 720, 16 at 1440.
     */
    public static float GetThickWidth(Canvas canvas){
        int canvasWidth = canvas.getWidth()>canvas.getHeight() ? canvas.getWidth() : canvas.getHeight();
        return canvasWidth != 720 ? EditConfig.THICK_WIDTH * canvasWidth / 720 : EditConfig.THICK_WIDTH;
    }

    /**
     * Same scaling for the padding width: 6 at 720, 9 at 1080.
     */
    public static float GetPaddingWidth(Canvas canvas){
        int canvasWidth = canvas.getWidth()>canvas.getHeight() ? canvas.getWidth() : canvas.getHeight();
        return canvasWidth != 720 ? EditConfig.PADDING_WIDTH * canvasWidth / 720 : EditConfig.PADDING_WIDTH;
    }

    /**
     * Any id not listed, including NONE and all stroke styles, gets DEFAULT_ALPHA (255).
     */
    public static int GetStyleAlpha(int style){

        switch (style){
            case STYLE_CENTER_CIRCLE_GRADIENT_IN:
            case STYLE_CENTER_CIRCLE_GRADIENT_OUT:
            {
                return DEFAULT_ALPHA_RADIAL;
            }

            case STYLE_LEFT_GRADIENT:
            case STYLE_RIGHT_GRADIENT:
            case STYLE_TOP_GRADIENT:
            case STYLE_BOTTOM_GRADIENT:
            {
                return DEFAULT_ALPHA_GRADIENT;
            }
            case STYLE_RIGHT_ALPHA:
            case STYLE_LEFT_ALPHA:
            case STYLE_TOP_ALPHA:
            case STYLE_BOTTOM_ALPHA:
            case STYLE_CENTER_ALPHA_FULL:
            case STYLE_CENTER_ALPHA_HORIZONTAL:
            case STYLE_CENTER_ALPHA_VERTICAL:
            // The solid rectangles and the solid circle share 0x80 with the fill styles, while
            // their stroke counterparts fall through to full opacity.
            case STYLE_CENTER_RECTANGLE_SOLID1:
            case STYLE_CENTER_RECTANGLE_SOLID2:
            case STYLE_CENTER_CIRCLE_SOLID:
            {
                return DEFAULT_ALPHA_SOLID;
            }
        }

        return EditConfig.DEFAULT_ALPHA;
    }
}
