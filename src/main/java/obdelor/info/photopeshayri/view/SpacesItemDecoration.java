/*
 * Decoration for a grid RecyclerView that spaces items evenly across a fixed span count and paints
 * a band under every visible child. getItemOffsets splits the spacing between columns so every
 * column gets the same total horizontal inset. onDrawOver fills the strip below each child with
 * the border color, shrunk by border at its top and bottom.
 */
package obdelor.info.photopeshayri.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * カスタムDecoration
 *
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;
    private boolean includeEdge;
    private int border;
    private Paint paint = new Paint();

    public SpacesItemDecoration(int spanCount, int spacing, int border, int borderColor, boolean
            includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.border = border;
        this.includeEdge = includeEdge;
        paint.setColor( borderColor );
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        int position = parent.getChildAdapterPosition(view); // item position
        // Assumes items fill the columns one per cell in adapter order.
        int column = position % spanCount; // item column

        if (includeEdge) {
            // With spacing 12 and 3 spans, columns get left/right of 12/4, 8/8 and 4/12. Each gap
            // between neighbours is 12, the same as the outer edges.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column *
            // ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f /
            // spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With spacing 12 and 3 spans, columns get left/right of 0/8, 4/4 and 8/0. The inner
            // gaps are still 12, and the outer edges are 0.
            outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1)
            // * ((1f /    spanCount) * spacing)
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            final int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams
                    ()).bottomMargin;
            final int bottom = top + spacing;
            // The band starts at the child's bottom margin and is spacing tall minus border on
            // each side. Spacing 12 with border 2 gives an 8-pixel line, and border of half the
            // spacing or more leaves nothing visible.
            c.drawRect(left, top + border, right, bottom - border, paint);
        }
    }

}
