/*
 * Keeps the editing state for one photo and hands all of it to ViewProvider's shared draw call on
 * every onDraw. That state covers the sharp and blurred bitmaps, the style id, color and alpha,
 * the text bitmap with its placement rects, a rotation and a moved-line index. Setters only store
 * values and none calls invalidate, so callers must request a redraw themselves. An empty main
 * text rect makes onDraw derive a default placement from the text bitmap and the current style.
 */
package obdelor.info.photopeshayri.ui.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import obdelor.info.photopeshayri.R;

public class EditImageView extends View {

    private int mStyle;
    private Bitmap mImage;
    private Bitmap mImageBlur;
    private Bitmap mTextBitmap;

    private Rect mTextRect;
    private Rect mSignTextRect;
    private Rect mTimeTextRect;
    private Rect mStickerTextRect;

    private int mStyleColor;
    private int mStyleAlpha;

    private boolean mIsSampleView;
    private boolean mIsBlur;
    private int mMoveLine;
    /**
     * Size the text bitmap was rendered against; it stays -1 until setText supplies one.
     */
    private int mTextBackGroundCanvasSize;
    private int mTextDegree;

    public EditImageView(Context context) {
        super(context);
        init();
    }

    public EditImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec,heightMeasureSpec);
    }
    private void init(){
        this.mStyle = EditConfig.STYLE_CENTER_NONE;
        this.mStyleColor = EditConfig.DEFAULT_STYLE_COLOR;
        this.mStyleAlpha = EditConfig.DEFAULT_ALPHA;
        this.mImage = null;
        this.mImageBlur = null;
        this.mTextBitmap = null;
        this.mTextRect = new Rect();
        this.mIsSampleView = false;
        this.mIsBlur = false;
        this.mMoveLine = -1;
        this.mTextBackGroundCanvasSize = -1;
        this.mTextDegree = 0;

        this.mSignTextRect = new Rect();
        this.mTimeTextRect = new Rect();
        this.mStickerTextRect = new Rect();
    }

    public void setImageBitmap(Bitmap image, Bitmap imageBlur){
        this.mImage = image;
        this.mImageBlur= imageBlur;
    }

    public void setSampleView(boolean sample){
        this.mIsSampleView = sample;
    }
    /**
     * Does not touch the alpha or the text rect. Set alpha separately through setStyleAlpha; a
     * text position already computed stays where the previous style put it until setText empties
     * it.
     */
    public void setStyle(int style, int styleColor, boolean isBlur){
        this.mStyle = style;
        this.mStyleColor = styleColor;
        this.mIsBlur = isBlur;
    }

    /**
     * Emptying the rect makes the next onDraw recompute the placement for the new bitmap, which
     * drops any position set earlier through setTextArea.
     */
    public void setText(Bitmap text, int canvasSize){
        this.mTextBitmap = text;
        this.mTextBackGroundCanvasSize = canvasSize;
        this.mTextRect.setEmpty();
    }

    public void setTextArea(int left, int top, int right, int bottom){
        this.mTextRect.set(left, top, right, bottom);
    }
    public void setSignTextArea(int left, int top, int right, int bottom){this.mSignTextRect.set(left, top, right, bottom);}
    public void setTimeTextArea(int left, int top, int right, int bottom){this.mTimeTextRect.set(left, top, right, bottom);}
    public void setStickerTextArea(int left, int top, int right, int bottom){this.mStickerTextRect.set(left, top, right, bottom);}

    public void setTextDegree(int degree){
        this.mTextDegree = degree;
    }

    public int getTextDegree(){
        return this.mTextDegree;
    }

    public void setMoveLine(int line){
        if(this.mMoveLine != line){
            this.mMoveLine = line;
        }
    }

    public void setStyleAlpha(int alpha){
        this.mStyleAlpha = alpha;
    }

    public int getStyle(){
        return this.mStyle;
    }

    public int getStyleColor(){
        return this.mStyleColor;
    }

    public int getStyleAlpha(){ return this.mStyleAlpha;}

    public Bitmap getImage(){
       // With blur on, this returns the second bitmap given to setImageBitmap and never falls back
       // to the sharp one.
       return this.mIsBlur? mImageBlur : mImage;
    }

    @Override
    public void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Only the main text rect is computed here. The sign, time and sticker rects are passed
        // exactly as set, and stay empty unless their setters were called.
        if(mTextRect == null || mTextRect.isEmpty()) {
            mTextRect = computeTextRect(canvas, mTextBitmap, mTextBackGroundCanvasSize, mStyle);
        }
        ViewProvider.getInstance().draw(canvas, getImage(), this.mStyle, this.mStyleColor, this.mStyleAlpha,
                                       mTextBitmap, mTextRect, mTextDegree, null, mSignTextRect, null,
                                        mTimeTextRect, mStickerTextRect, mMoveLine, mIsSampleView,
                                        getContext().getResources().getDimensionPixelSize(R.dimen.edittext_padding)
                                        );
    }

    /**
     * Without a bitmap the box is a third of the canvas on each axis. Otherwise the bitmap size is
     * scaled by the canvas size over canvasSize: a 360 x 180 bitmap made for 720 on a 1080 x 1080
     * canvas gives 540 x 270. The box is then moved to GetTextPosition for that size and style.
     */
    private static Rect computeTextRect(Canvas canvas, Bitmap bmp, int canvasSize, int style){
        Rect rect = new Rect();
        if(bmp == null){
            rect.set(0,0,canvas.getWidth()/3, canvas.getHeight()/3);
        } else {
            float xscale = (float) bmp.getWidth() / canvasSize;
            float yscale = (float) bmp.getHeight() / canvasSize;
            rect.set(0,0,(int)(canvas.getWidth() * xscale), (int)(canvas.getHeight() *yscale));
        }
        Point p = EditConfig.GetTextPosition(style, rect.width(), rect.height(), canvas.getWidth(), canvas.getHeight());
        rect.offset(p.x, p. y);
        return rect;
    }
}
