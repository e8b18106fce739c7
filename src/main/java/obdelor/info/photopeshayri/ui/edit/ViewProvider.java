/*
 * Paints one frame of the edit canvas in fixed layers: a fill color, an optional background bitmap
 * stretched over the whole canvas, a style shape picked by a type constant and tinted from the
 * text color and alpha, the text snapshot fitted into its rect and rotated, two optional images,
 * and finally optional debug guides. A single shared instance keeps reusable Rect, Paint and
 * Matrix objects that each draw overwrites. mCanvasRect is set early in draw and then read by
 * setTextDestRect and drawCenterLine. mDestRect is the scratch rectangle that setTextDestRect
 * fills and the style cases then stroke or fill. Sizes such as text padding and stroke widths come
 * from EditConfig and are scaled from the canvas.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * ViewProvider renders the background style, the images and the debug guides of the edit canvas.
 */
public class ViewProvider {

    /**
     * Keeps only the RGB bits of a color. OR-ing a top byte onto the result gives that RGB a new
     * alpha, and the result on its own is a fully transparent copy of the same color, which the
     * linear gradients fade to.
     */
    private static final int MASK_COLOR = 0x00FFFFFF;

    /**
     * Drawing objects reused on every draw.
     */
    private Rect mBitmapSrcRect = new Rect();
    /**
     * Bounds of the whole canvas, refreshed near the start of draw. setTextDestRect and
     * drawCenterLine read it, so they only give sensible results after draw has set it.
     */
    private Rect mCanvasRect = new Rect();
    /**
     * Scratch rectangle shared by the style cases. setTextDestRect and the stripe and line cases
     * overwrite it, and the double-outline cases inset or offset it between shapes, so its value
     * depends on the steps before it in the same case.
     */
    private Rect mDestRect = new Rect();
    /**
     * Fills the solid, stripe and band shapes. Its color is set to the overlay color before every
     * style switch and changed again inside some cases.
     */
    private Paint mAlphaPaint = new Paint();
    /**
     * Outline paint for the stroke and line styles. Its width and color are set per case, and the
     * double-outline cases change the width between the two shapes.
     */
    private Paint mStrokePaint;
    /**
     * Used for the text snapshot transform. setRectToRect replaces whatever it held, so the
     * earlier reset does not change the result.
     */
    private Matrix mMatrix = new Matrix();
    private Paint mBitmapPaint;
    /**
     * Shared by every debug guide, with style, color and stroke width changed before each group of
     * shapes.
     */
    private Paint mDebugPaint;
    /**
     * Carries the radial and linear gradients. Each gradient case installs its own shader right
     * before drawing, so a shader left over from a previous draw is never used.
     */
    private Paint mShaderPaint;
    private static ViewProvider INSTANCE;

    private ViewProvider() {
        mAlphaPaint.setStyle(Paint.Style.FILL);
        mAlphaPaint.setAntiAlias(true);

        mStrokePaint = new Paint();
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setAntiAlias(true);

        mShaderPaint= new Paint();
        mShaderPaint.setAntiAlias(true);

        mDebugPaint = new Paint();
        mDebugPaint.setColor(Color.RED);

        mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
    }

    /**
     * Returns the one instance and creates it on the first call. All callers then share the
     * reusable drawing objects above, which every draw call overwrites.
     */
    public static ViewProvider getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new ViewProvider();
        }

        return INSTANCE;
    }

    /**
     * Draws the background, the style shape behind the text, the images and, if requested, the debug guides.
     */
    public void draw(Canvas canvas, Bitmap bitmap, int type, int textColor, int alpha,
                     Bitmap image, Rect textRect, int rotation, Bitmap image1, Rect bitmapRect1, Bitmap image2, Rect bitmapRect2,
                     Rect bitmapRect, int debugIndex, boolean isSlim, int horizontalPadding) {

        // Without a canvas nothing is drawn and none of the shared objects are touched.
        if (canvas == null) {
            return;
        }

        // Slim layouts keep the line strokes at the full text extent. Otherwise the line styles
        // shorten their lines by this padding at both ends.
        int horizontalMargin = isSlim ? 0 : horizontalPadding;


        // White text gets a mid-grey fill and any other color gets white. This color is also
        // reused below as the shape or outline color in the solid and stroke styles when there is
        // no background bitmap.
        final int backgroundColor = (textColor == Color.WHITE) ? 0xFFA0A0A0 :
                Color.WHITE;

        canvas.drawColor(backgroundColor);

        // Bounds of the whole canvas
        mCanvasRect.set(0, 0, canvas.getWidth(), canvas.getHeight());

        // The shorter canvas side sets the text padding and the spacing of the debug grid, so a
        // 1080x1920 canvas uses 1080.
        final int width = Math.min(canvas.getWidth(), canvas.getHeight());

        final int textPaddingSize = EditConfig.GetTextPaddingSize(width);
        // Smaller width for rect background
        final int smallerRectWidthFactor = 3;
        final int standardRectWidth = canvas.getWidth() / smallerRectWidthFactor;

        // Draw the background Bitmap
        if (bitmap != null && !bitmap.isRecycled()) {
            // The aspect ratio is not kept. Recycled bitmaps are skipped because drawing one
            // throws.
            mBitmapSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, mBitmapSrcRect, mCanvasRect, null);
        }

        // Debug outline color. It stays white unless the style block below clears it.
        int outlineStrokeColor = Color.WHITE;
        // The style shape is drawn only when there is a non-empty text rect, because most styles
        // are placed relative to it.
        if (textRect != null && !textRect.isEmpty()) {

            // Set the color's alpha and use this for stroke colors
            alpha = (alpha << 24) & 0xFF000000;
            final int fullOpacityColor = (textColor & MASK_COLOR | 0xF0000000);
            final int maskedOpacityColor = textColor & MASK_COLOR | 0xE0000000;
            final int overlayMaskedTextColor = textColor & MASK_COLOR | alpha;

            final float thinWidth = EditConfig.GetThinWidth(canvas);
            final float thickWidth = EditConfig.GetThickWidth(canvas);
            final float paddingWidth = EditConfig.GetPaddingWidth(canvas);

            mMatrix.reset();
            // Both paints start with the overlay color. Cases with no background bitmap flood the
            // canvas with the text color and then switch the shape paint to the background color.
            mAlphaPaint.setColor(overlayMaskedTextColor);
            mStrokePaint.setColor(overlayMaskedTextColor);

            RadialGradient bodyGradient;
            switch (type) {

                // With no background bitmap the canvas is flooded with the opaque text color. With
                // a bitmap nothing is added.
                case EditConfig.STYLE_CENTER_NONE:
                    if (bitmap == null) {
                        mAlphaPaint.setColor(textColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                    }
                    break;
                case EditConfig.STYLE_CENTER_CIRCLE_GRADIENT_IN:
                     // The radius is the longer side times about 1/sqrt(2). On 1080x1920 that is
                     // about 1358, which reaches past the corners 1101 pixels from the centre, so
                     // the whole canvas lies inside the gradient. Here the centre takes the chosen
                     // alpha and the edges become nearly opaque.
                     bodyGradient = new RadialGradient(canvas.getWidth() / 2,
                            canvas.getHeight() / 2,
                            (float) ((canvas.getWidth() > canvas.getHeight()) ? canvas.getWidth() : canvas.getHeight()) *0.7071f,
                            overlayMaskedTextColor, fullOpacityColor, Shader.TileMode.CLAMP);
                    mShaderPaint.setShader(bodyGradient);
                    canvas.drawRect(mCanvasRect, mShaderPaint);
                    break;
                case EditConfig.STYLE_CENTER_CIRCLE_GRADIENT_OUT:
                    // Same geometry with the colors swapped: the centre is nearly opaque and the
                    // edges fall to the chosen alpha.
                    bodyGradient = new RadialGradient(canvas.getWidth() / 2,
                            canvas.getHeight() / 2,
                            (float) ((canvas.getWidth() > canvas.getHeight()) ? canvas.getWidth() : canvas.getHeight()) *0.7071f,
                            maskedOpacityColor, overlayMaskedTextColor, Shader.TileMode.CLAMP);
                    mShaderPaint.setShader(bodyGradient);
                    canvas.drawRect(mCanvasRect, mShaderPaint);
                    break;
                case EditConfig.STYLE_CENTER_ALPHA_FULL:
                    mAlphaPaint.setColor(overlayMaskedTextColor);
                    canvas.drawRect(mCanvasRect, mAlphaPaint);
                    break;
                case EditConfig.STYLE_CENTER_ALPHA_HORIZONTAL:
                    mAlphaPaint.setColor(overlayMaskedTextColor);
                    // A full-width stripe over the text rows, padded above and below, then grown
                    // evenly to at least a third of the canvas height. Example: height 1800, text
                    // 100 to 300 and padding 20 give 80 to 320, which is 240 high. The stripe then
                    // grows by 180 on each side to -100 to 500, which is 600 high.
                    mDestRect.set(0, textRect.top, mCanvasRect.right, textRect.bottom);
                    mDestRect.inset(0, -textPaddingSize);
                    int minStripeHeight = canvas.getHeight() / 3;
                    if (mDestRect.height() < minStripeHeight) {
                        mDestRect.inset(0, -(minStripeHeight - mDestRect.height()) / 2);
                    }
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case EditConfig.STYLE_CENTER_ALPHA_VERTICAL:
                    mAlphaPaint.setColor(overlayMaskedTextColor);
                    // The vertical counterpart: a full-height stripe over the text columns, padded
                    // sideways and widened evenly to at least a third of the canvas width.
                    mDestRect.set(textRect.left, 0, textRect.right , mCanvasRect.bottom);
                    mDestRect.inset(-textPaddingSize, 0);
                    int minStripeWidth = canvas.getWidth() / 3;
                    if (mDestRect.width() < minStripeWidth) {
                        mDestRect.inset(-(minStripeWidth - mDestRect.width()) / 2, 0);
                    }
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;

                case EditConfig.STYLE_CENTER_RECTANGLE_SOLID1:
                case EditConfig.STYLE_CENTER_RECTANGLE_SOLID2:
                    // Without a bitmap the canvas takes the text color and the shape takes the
                    // background color. With a bitmap the shape keeps the translucent overlay
                    // color.
                    if (bitmap == null) {
                        mAlphaPaint.setColor(textColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mAlphaPaint.setColor(backgroundColor);
                    }
                    // Fills mDestRect with a square around the text, padded by one padding step.
                    // It reads mCanvasRect, which is already set at this point.
                    setTextDestRect(canvas, textRect, 1);
                    if (type == EditConfig.STYLE_CENTER_RECTANGLE_SOLID1) {
                        // SOLID1 rounds the corners, using the padding size as the radius. SOLID2
                        // keeps square corners.
                        canvas.drawRoundRect(new RectF(mDestRect), textPaddingSize, textPaddingSize, mAlphaPaint);

                    }  else {
                        canvas.drawRect(mDestRect, mAlphaPaint);
                    }
                    break;
                case EditConfig.STYLE_CENTER_CIRCLE_SOLID:
                    if (bitmap == null) {
                        mAlphaPaint.setColor(textColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mAlphaPaint.setColor(backgroundColor);
                    }
                    // Circles use two padding steps, and the circle's radius is half the padded
                    // square's width.
                    setTextDestRect(canvas, textRect, 2);
                    canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(), mDestRect.width() / 2,
                            mAlphaPaint);
                    break;

                case EditConfig.STYLE_CENTER_RECTANGLE_STROKE1:
                case EditConfig.STYLE_CENTER_RECTANGLE_STROKE2:
                case EditConfig.STYLE_CENTER_RECTANGLE_STROKE3:
                case EditConfig.STYLE_CENTER_RECTANGLE_STROKE4:
                case EditConfig.STYLE_CENTER_RECTANGLE_STROKE5:
                case EditConfig.STYLE_CENTER_RECTANGLE_STROKE6:
                case EditConfig.STYLE_CENTER_RECTANGLE_STROKE7:
                case EditConfig.STYLE_CENTER_RECTANGLE_STROKE8:
                    if (bitmap == null) {
                        mAlphaPaint.setColor(textColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        // The outline takes the background color only in this no-bitmap branch.
                        // Otherwise it keeps the overlay color set before the switch.
                        mStrokePaint.setColor(backgroundColor);
                    }
                    // Every outline style starts thin. The double styles raise the width to thick
                    // only for their second shape.
                    mStrokePaint.setStrokeWidth(thinWidth);

                    setTextDestRect(canvas, textRect, 1);

                    //In borders, one or two outline shapes are drawn.
                    switch(type) {
                        case EditConfig.STYLE_CENTER_RECTANGLE_STROKE1:

                            canvas.drawRoundRect(new RectF(mDestRect), textPaddingSize, textPaddingSize,
                                    mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_RECTANGLE_STROKE2:

                            canvas.drawRect(mDestRect, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_RECTANGLE_STROKE4:

                            // Two same-size rectangles offset diagonally. The first moves back by
                            // half of the stroke width plus padding, and the second moves forward
                            // by the full amount from there. With thin 4 and padding 6 the inset
                            // is 10, so they sit at (-5,-5) and (+5,+5) from the padded square.
                            int inset = (int)(thinWidth + paddingWidth);
                            int shift = -inset / 2;
                            mDestRect.offset(shift, shift);
                            canvas.drawRect(mDestRect, mStrokePaint);
                            mDestRect.offset(inset, inset);
                            canvas.drawRect(mDestRect, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_RECTANGLE_STROKE3:
                        case EditConfig.STYLE_CENTER_RECTANGLE_STROKE6:

                            canvas.drawRect(mDestRect, mStrokePaint);

                            if (type == EditConfig.STYLE_CENTER_RECTANGLE_STROKE3) {
                                // STROKE3 grows the square by stroke width plus padding on each
                                // side for a second thin outline. Each stroke straddles its edge,
                                // so the gap between the two strokes equals the padding.
                                int strokeThin = -(int) (thinWidth + paddingWidth);
                                mDestRect.inset(strokeThin, strokeThin);

                            } else {
                                mStrokePaint.setStrokeWidth(thickWidth);
                                // STROKE6 places a thick outline outside the thin one. Adding half
                                // of each stroke width plus the padding keeps the same
                                // padding-wide gap between them.
                                int strokeThick = -(int) (thinWidth / 2.0f + thickWidth / 2.0f + paddingWidth);
                                mDestRect.inset(strokeThick, strokeThick);
                            }
                            canvas.drawRect(mDestRect, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_RECTANGLE_STROKE5:

                            canvas.drawRect(mDestRect, mStrokePaint);
                            mStrokePaint.setStrokeWidth(thickWidth);
                            // STROKE5 puts the thick outline inside instead. The positive inset
                            // shrinks the square by the same half-widths plus padding, so the gap
                            // is again the padding.
                            int strokeDouble = (int) (thinWidth / 2.0f + thickWidth / 2.0f + paddingWidth);
                            mDestRect.inset(strokeDouble, strokeDouble);
                            canvas.drawRect(mDestRect, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_RECTANGLE_STROKE8:

                            canvas.drawRect(mDestRect, mStrokePaint);
                            // Adds a line below the square, placed stroke width plus padding away.
                            // It is stretched by half a stroke at each end so it lines up with the
                            // outer edges of the stroked sides.
                            int low = (int)(thinWidth + paddingWidth);
                            canvas.drawLine(mDestRect.left - (thinWidth / 2.0f), mDestRect.bottom + low,
                                    mDestRect.right + (thinWidth / 2.0f), mDestRect.bottom + low, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_RECTANGLE_STROKE7:

                            canvas.drawRect(mDestRect, mStrokePaint);
                            // The same extra line, placed above the square instead.
                            int high = (int)(thinWidth + paddingWidth);
                            canvas.drawLine(mDestRect.left - (thinWidth / 2.0f), mDestRect.top - high,
                                    mDestRect.right + (thinWidth / 2.0f), mDestRect.top - high, mStrokePaint);
                            break;
                    }
                    break;

                case EditConfig.STYLE_CENTER_CIRCLE_STROKE1:
                case EditConfig.STYLE_CENTER_CIRCLE_STROKE2:
                case EditConfig.STYLE_CENTER_CIRCLE_STROKE3:
                case EditConfig.STYLE_CENTER_CIRCLE_STROKE4:
                    if (bitmap == null) {
                        mAlphaPaint.setColor(textColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mStrokePaint.setColor(backgroundColor);
                    }
                    mStrokePaint.setStrokeWidth(thinWidth);

                    // Circles use the two-step padded square with radius half its width. The
                    // paired cases below mirror the rectangle ones, using drawCircle.
                    setTextDestRect(canvas, textRect, 2);

                    // Circular borders, one or two circles
                    switch(type) {
                        case EditConfig.STYLE_CENTER_CIRCLE_STROKE1:

                            canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(), mDestRect.width() / 2,
                                    mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_CIRCLE_STROKE2:
                        case EditConfig.STYLE_CENTER_CIRCLE_STROKE4:

                            canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(), mDestRect.width() / 2,
                                    mStrokePaint);

                            if (type == EditConfig.STYLE_CENTER_CIRCLE_STROKE2) {
                                // STROKE2 adds an outer thin ring and STROKE4 an outer thick ring.
                                // They are spaced as in the rectangle styles, so the gap between
                                // the rings equals the padding.
                                int strokeThin = -(int) (thinWidth + paddingWidth);
                                mDestRect.inset(strokeThin, strokeThin);

                            } else {
                                mStrokePaint.setStrokeWidth(thickWidth);
                                int strokeThick = -(int) (thinWidth / 2.0f + thickWidth / 2.0f + paddingWidth);
                                mDestRect.inset(strokeThick, strokeThick);
                            }
                            canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(), mDestRect.width() / 2,
                                    mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_CIRCLE_STROKE3:

                            canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(), mDestRect.width() / 2,
                                    mStrokePaint);
                            mStrokePaint.setStrokeWidth(thickWidth);
                            // STROKE3 places a thick ring inside the thin one, shrinking the
                            // square by half of each width plus the padding.
                            int strokeDoubleOval = (int) (thinWidth / 2.0f + thickWidth / 2.0f + paddingWidth);
                            mDestRect.inset(strokeDoubleOval, strokeDoubleOval);
                            canvas.drawCircle(mDestRect.centerX(), mDestRect.centerY(), mDestRect.width() / 2,
                                    mStrokePaint);
                            break;
                    }
                    break;

                case EditConfig.STYLE_CENTER_LINE_STROKE1:
                case EditConfig.STYLE_CENTER_LINE_STROKE2:
                case EditConfig.STYLE_CENTER_LINE_STROKE6:
                case EditConfig.STYLE_CENTER_LINE_STROKE4:
                case EditConfig.STYLE_CENTER_LINE_STROKE5:
                case EditConfig.STYLE_CENTER_LINE_STROKE3:

                    if (bitmap == null) {
                        mAlphaPaint.setColor(textColor);
                        canvas.drawRect(mCanvasRect, mAlphaPaint);
                        mStrokePaint.setColor(backgroundColor);
                    }
                    mStrokePaint.setStrokeWidth(thinWidth);

                    // Line styles use the text rect itself, not a padded square. Rotated text uses
                    // the axis-aligned bounds of its rotated rect, so the lines frame what is
                    // shown.
                    if (rotation == 0) {
                        mDestRect.set(textRect);
                    } else {
                        RectF rotateTextRect = getRotateTextRect(textRect, rotation);
                        mDestRect.set((int)rotateTextRect.left, (int)rotateTextRect.top, (int)rotateTextRect.right, (int)rotateTextRect.bottom);
                    }

                    switch(type) {

                        // Horizontal lines: inset sideways by the margin, pushed out by half the text padding
                        case EditConfig.STYLE_CENTER_LINE_STROKE1:
                            // Example: text spanning x 100 to 900 with bottom 400, margin 40 and
                            // padding 20 gives a line at y 410 from x 140 to 860, widened by half
                            // a stroke at each end.
                            mDestRect.inset(horizontalMargin, -textPaddingSize / 2);
                            canvas.drawLine(mDestRect.left - thinWidth / 2.0f, mDestRect.bottom,
                                    mDestRect.right + thinWidth / 2.0f, mDestRect.bottom, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_LINE_STROKE2:
                            mDestRect.inset(horizontalMargin, -textPaddingSize / 2);
                            canvas.drawLine(mDestRect.left - thinWidth / 2.0f, mDestRect.top,
                                    mDestRect.right + thinWidth / 2.0f, mDestRect.top, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_LINE_STROKE6:
                            mDestRect.inset(horizontalMargin, -textPaddingSize / 2);
                            canvas.drawLine(mDestRect.left - thinWidth / 2.0f, mDestRect.bottom,
                                    mDestRect.right + thinWidth / 2.0f, mDestRect.bottom, mStrokePaint);
                            canvas.drawLine(mDestRect.left - thinWidth / 2.0f, mDestRect.top,
                                    mDestRect.right + thinWidth / 2.0f, mDestRect.top, mStrokePaint);
                            break;

                        // Vertical lines: pushed out by half the text padding, inset vertically by the margin

                        case EditConfig.STYLE_CENTER_LINE_STROKE4:
                            // Vertical lines move out sideways by half the padding and are
                            // shortened by the margin at top and bottom. STROKE4 draws only the
                            // right line, STROKE5 draws both, and STROKE3 draws only the left.
                            mDestRect.inset(-textPaddingSize / 2, horizontalMargin);
                            canvas.drawLine(mDestRect.right, mDestRect.top,
                                    mDestRect.right, mDestRect.bottom, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_LINE_STROKE5:
                            mDestRect.inset(-textPaddingSize / 2, horizontalMargin);
                            canvas.drawLine(mDestRect.right, mDestRect.top,
                                    mDestRect.right, mDestRect.bottom, mStrokePaint);
                            canvas.drawLine(mDestRect.left, mDestRect.top,
                                    mDestRect.left, mDestRect.bottom, mStrokePaint);
                            break;

                        case EditConfig.STYLE_CENTER_LINE_STROKE3:
                            mDestRect.inset(-textPaddingSize / 2, horizontalMargin);
                            canvas.drawLine(mDestRect.left, mDestRect.top,
                                    mDestRect.left, mDestRect.bottom, mStrokePaint);
                            break;
                    }
                    break;

                case EditConfig.STYLE_LEFT_ALPHA:
                    // The band's right edge is the text's left plus right, so the band runs from 0
                    // to twice the text centre and the text sits centred in it. Text from 100 to
                    // 500 gives a band from 0 to 600, centred at 300.
                    mDestRect.set(0, 0, textRect.right + textRect.left, mCanvasRect.bottom);
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case EditConfig.STYLE_RIGHT_ALPHA:
                    // Mirror of the left band: it starts at left plus right minus the canvas width
                    // and ends at the right edge, again centred on the text.
                    mDestRect.set(textRect.left + textRect.right - mCanvasRect.width(), 0,
                            mCanvasRect.width(), mCanvasRect.bottom);
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case EditConfig.STYLE_TOP_ALPHA:
                    // The top band ends at twice the text's vertical centre, so the text is
                    // centred within it. The bottom band below mirrors this from the bottom edge.
                    mDestRect.set(0, 0, mCanvasRect.width(), textRect.top + textRect.bottom);
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case EditConfig.STYLE_BOTTOM_ALPHA:
                    mDestRect.set(0, textRect.top + textRect.bottom - mCanvasRect.height(),
                            mCanvasRect.width(), mCanvasRect.bottom);
                    canvas.drawRect(mDestRect, mAlphaPaint);
                    break;
                case EditConfig.STYLE_LEFT_GRADIENT:
                    // Fades from the overlay color at the left edge to a fully transparent copy of
                    // the text color at 70% of the width. CLAMP keeps the rest of the canvas
                    // transparent. The right, top and bottom gradients work the same way, each
                    // from its own edge.
                    LinearGradient leftGradient = new LinearGradient(0.0f, 0.0f, canvas.getWidth() * 0.7f,
                            0.0f, overlayMaskedTextColor, textColor & MASK_COLOR,
                            Shader.TileMode.CLAMP);
                    mShaderPaint.setShader(leftGradient);
                    canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), mShaderPaint);
                    break;
                case EditConfig.STYLE_RIGHT_GRADIENT:
                    LinearGradient rightGradient = new LinearGradient(canvas.getWidth(), 0.0f,
                            canvas.getWidth() * 0.3f, 0.0f, overlayMaskedTextColor, textColor & MASK_COLOR,
                            Shader.TileMode.CLAMP);
                    mShaderPaint.setShader(rightGradient);
                    canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), mShaderPaint);
                    break;

                case EditConfig.STYLE_TOP_GRADIENT:
                    LinearGradient topGradient = new LinearGradient(0.0f, 0.0f, 0.0f,
                            canvas.getHeight() * 0.7f, overlayMaskedTextColor, textColor & MASK_COLOR,
                            Shader.TileMode.CLAMP);
                    mShaderPaint.setShader(topGradient);
                    canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), mShaderPaint);
                    break;
                case EditConfig.STYLE_BOTTOM_GRADIENT:
                    LinearGradient bottomGradient = new LinearGradient(0.0f, canvas.getHeight(),
                            0.0f, canvas.getHeight() * 0.3f, overlayMaskedTextColor, textColor & MASK_COLOR,
                            Shader.TileMode.CLAMP);
                    mShaderPaint.setShader(bottomGradient);
                    canvas.drawRect(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight(), mShaderPaint);
                    break;
                default:
                    // Draw nothing
                    break;
            }

            // Only the plain and radial styles keep a white debug outline
            if (type < 0 || type > 2) {
                outlineStrokeColor = Color.TRANSPARENT;
            }
        }

        // The text snapshot goes over the style, fitted to the text rect and turned about its centre.
        if (image != null && !image.isRecycled() && textRect != null && !textRect.isEmpty()) {
            // The snapshot is stretched to fill the unrotated text rect, then turned by the
            // rotation in degrees about that rect's exact centre, so rotation never changes its
            // size. It is drawn after the style so the text sits on top.
            mMatrix.setRectToRect(new RectF(0, 0, image.getWidth(), image.getHeight()), new RectF(textRect), Matrix.ScaleToFit.FILL);
            mMatrix.postRotate(rotation, textRect.exactCenterX(), textRect.exactCenterY());
            canvas.drawBitmap(image, mMatrix, mBitmapPaint);
        }

        // Each extra image is stretched into its own rect without fitting its aspect ratio. A null
        // or empty rect skips it.
        if (image1 != null && bitmapRect1 != null && !bitmapRect1.isEmpty()) {
            // Draw the first image
            mBitmapSrcRect.set(0, 0, image1.getWidth(), image1.getHeight());
            canvas.drawBitmap(image1, mBitmapSrcRect, bitmapRect1, null);
        }

        if (image2 != null && bitmapRect2 != null && !bitmapRect2.isEmpty()) {
            // Draw the second image
            mBitmapSrcRect.set(0, 0, image2.getWidth(), image2.getHeight());
            canvas.drawBitmap(image2, mBitmapSrcRect, bitmapRect2, null);
        }

        // A negative index turns the guides off. Otherwise the index also picks whose centre lines
        // are highlighted: 1 is the text, 2 and 3 are the two images, and 5 is the bitmap rect.
        if (debugIndex >= 0) {


            // Darken the canvas
            mDebugPaint.setStyle(Paint.Style.FILL);
            mDebugPaint.setColor(0x40000000);
            canvas.drawRect(mCanvasRect.left, mCanvasRect.top, mCanvasRect.right - 1, mCanvasRect.bottom,
                    mDebugPaint);
            // Draw the boundary of the canvas
            mDebugPaint.setStyle(Paint.Style.STROKE);
            // The 8-pixel border uses the color chosen earlier: white by default, or transparent
            // when the style block cleared it.
            mDebugPaint.setColor(outlineStrokeColor);
            mDebugPaint.setStrokeWidth(8.0f);
            canvas.drawRect(mCanvasRect.left, mCanvasRect.top, mCanvasRect.right, mCanvasRect.bottom, mDebugPaint);

            // Draw the guidelines for the background
            mDebugPaint.setStyle(Paint.Style.STROKE);
            mDebugPaint.setColor(0x40FFFFFF);
            mDebugPaint.setStrokeWidth(2.0f);
            // Grid lines step out from the centre by a sixteenth of the shorter side until both
            // sides have passed the edges. On a 1080 square canvas the step is 67, giving lines at
            // 473 and 607, then 406 and 674, and so on.
            for (int i = width / 16, left = mCanvasRect.centerX(), right = mCanvasRect.centerX();
                 left > 0 || right < mCanvasRect.width(); ) {
                left -= i;
                canvas.drawLine(left, 0, left, mCanvasRect.height(), mDebugPaint);
                right += i;
                canvas.drawLine(right, 0, right, mCanvasRect.height(), mDebugPaint);
            }
            // The same stepping for horizontal lines, starting from the vertical centre.
            for (int i = width / 16, upper = mCanvasRect.centerY(), lower = mCanvasRect.centerY();
                 upper > 0 || lower < mCanvasRect.height(); ) {
                upper -= i;
                canvas.drawLine(0, upper, mCanvasRect.width(), upper, mDebugPaint);
                lower += i;
                canvas.drawLine(0, lower, mCanvasRect.width(), lower, mDebugPaint);
            }

            // Draw the center lines of the canvas
            mDebugPaint.setStrokeWidth(4.0f);
            canvas.drawLine(mCanvasRect.centerX(), 0, mCanvasRect.centerX(), mCanvasRect.height(), mDebugPaint);
            canvas.drawLine(0, mCanvasRect.centerY(), mCanvasRect.width(), mCanvasRect.centerY(), mDebugPaint);

            // Half-transparent red for the highlighted centre lines, drawn over the grey ones
            // above.
            mDebugPaint.setColor(0x80FF0000);
            if (debugIndex == 1) {
                drawCenterLine(canvas, textRect, mCanvasRect, mDebugPaint);
            } else if (debugIndex == 2) {
                drawCenterLine(canvas, bitmapRect1, mCanvasRect, mDebugPaint);
            } else if (debugIndex == 3) {
                drawCenterLine(canvas, bitmapRect2, mCanvasRect, mDebugPaint);
            } else if (debugIndex == 5) {
                drawCenterLine(canvas, bitmapRect, mCanvasRect, mDebugPaint);
            }

            // For the text item, a dark fill and a border mark its area. With rotation the bounds
            // of the rotated rect are used, the same box the line styles frame.
            if(textRect != null && debugIndex == 1) {
                if (rotation != 0) {
                    RectF rotateTextRect = getRotateTextRect(textRect, rotation);
                    mDebugPaint.setStyle(Paint.Style.FILL);
                    mDebugPaint.setColor(0x60000000);
                    canvas.drawRect(rotateTextRect, mDebugPaint);

                    // Draw the boundary of the text
                    mDebugPaint.setStyle(Paint.Style.STROKE);
                    mDebugPaint.setStrokeWidth(2.0f);
                    mDebugPaint.setColor(0x80000000);
                    canvas.drawRect(rotateTextRect, mDebugPaint);
                } else {
                    mDebugPaint.setStyle(Paint.Style.FILL);
                    mDebugPaint.setColor(0x60000000);
                    canvas.drawRect(textRect, mDebugPaint);

                    // Draw the boundary of the text
                    mDebugPaint.setStyle(Paint.Style.STROKE);
                    mDebugPaint.setStrokeWidth(2.0f);
                    mDebugPaint.setColor(0x80000000);
                    canvas.drawRect(textRect, mDebugPaint);
                }
            }
        }
    }

    /**
     * Makes the text rect square, pads it by the given multiple of the text padding and keeps it
     * between a third of the larger canvas side and the padded canvas bounds.
     */
    private void setTextDestRect(Canvas canvas, Rect textRect, int border) {
        // Example: on a 1080x1920 canvas, a 400x100 text rect with border 1 first grows 150 above
        // and below to a 400 square. Padding then enlarges it, and if it is still narrower than
        // 640 (a third of 1920) it widens evenly.
        final int width = Math.min(canvas.getWidth(), canvas.getHeight());
        final int max = Math.max(canvas.getWidth(), canvas.getHeight());
        final int textPaddingSize = EditConfig.GetTextPaddingSize(width);
        final int minTextWidth = max / 3;
        mDestRect.set(textRect);
        // The shorter side grows to match the longer one, centred on the text. An odd difference
        // can leave the sides one pixel apart because of integer division.
        if (mDestRect.width() > mDestRect.height()) {
            mDestRect.inset(0, (mDestRect.height() - mDestRect.width()) / 2);
        } else {
            mDestRect.inset((mDestRect.width() - mDestRect.height()) / 2, 0);
        }
        // Padding is applied border times on every side: once for rectangles and twice for
        // circles.
        mDestRect.inset(-textPaddingSize * border, -textPaddingSize * border);
        // Squares narrower than a third of the longer canvas side grow evenly on both axes.
        // Squares wider than the canvas width minus one padding are replaced by the canvas inset
        // by the padding, which is not square when the canvas is not.
        if (mDestRect.width() < minTextWidth) {
            mDestRect.inset(-(minTextWidth - mDestRect.width()) / 2, -(minTextWidth - mDestRect.width()) / 2);
        } else if(mDestRect.width() > mCanvasRect.width() - textPaddingSize) {
            mDestRect.set(textPaddingSize, textPaddingSize, mCanvasRect.width() - textPaddingSize,
                    mCanvasRect.height() - textPaddingSize);
        }
    }

    /**
     * Returns the axis-aligned bounding box of the rect after turning it by the rotation in
     * degrees about its integer centre. A 200x100 rect turned 90 degrees gives a 100x200 box with
     * the same centre.
     */
    private RectF getRotateTextRect(Rect rect, int rotation) {
        RectF result = new RectF();
        RectF src = new RectF(rect);

        Matrix rotateMatrix = new Matrix();
        rotateMatrix.setRotate(rotation, rect.centerX(), rect.centerY());
        rotateMatrix.mapRect(result, src);
        return result;
    }

    /**
     * If text, image or another item is close to the center line of the canvas, "render" that center line.
     */
    private void drawCenterLine(Canvas canvas, Rect testRect, Rect canvasRect, Paint paint) {
        // If either rect is null, nothing is drawn.
        if (testRect != null && canvasRect != null) {
            // Centres within 10 pixels count as aligned. The lines are placed from mCanvasRect,
            // which is also what the callers pass as canvasRect.
            if (Math.abs(testRect.centerX() - canvasRect.centerX()) < 10) {
                // draw the vertical center line
                canvas.drawLine(mCanvasRect.centerX(), 0, mCanvasRect.centerX(), mCanvasRect.height(),
                        paint);
            }
            if (Math.abs(testRect.centerY() - canvasRect.centerY()) < 10) {
                // draw the horizontal center line
                canvas.drawLine(0, mCanvasRect.centerY(), mCanvasRect.width(), mCanvasRect.centerY(),
                        paint);
            }
        }
    }
}
