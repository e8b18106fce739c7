/*
 * Decoration for a staggered grid that adds spacing around items and fills those gaps with a solid
 * color. getItemOffsets gives every item right and bottom spacing, the first span left spacing,
 * and the first spanCount positions top spacing. onDrawOver paints the color into the left, right
 * and bottom gaps of each visible child. It reuses one drawable and resets its bounds before each
 * draw.
 */
package obdelor.info.photopeshayri.view;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * カスタムDecoration
 *
 */
public class SpacesStaggeredItemDecoration extends RecyclerView.ItemDecoration {
    private ColorDrawable colorDrawable;
    private int spacing;
    private int spanCount;

    public SpacesStaggeredItemDecoration(int spanCount, int spacing, int color) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        colorDrawable = new ColorDrawable(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State
            state) {
        // The cast requires the RecyclerView to use StaggeredGridLayoutManager.
        StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams)view.getLayoutParams();
        int spanIndex = lp.getSpanIndex();
        int position = parent.getChildAdapterPosition(view); // item position
        // Only span 0 gets a left inset. Because every item gets a right inset, each gap between
        // columns is one spacing wide, as are both outer edges.
        if (spanIndex == 0) {
            outRect.left = spacing;
        }
        // The first spanCount adapter positions are treated as the top row.
        if (position < spanCount) { // top edge
            outRect.top = spacing;
        }
        outRect.right = spacing;
        outRect.bottom = spacing;

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View v = parent.getChildAt(i);
            final StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) v
                    .getLayoutParams();
            final int top = v.getTop() - layoutParams.topMargin;
            final int bottom = v.getBottom() - layoutParams.bottomMargin;
            final int left = v.getLeft() - layoutParams.leftMargin;
            final int right = v.getRight() - layoutParams.rightMargin;

            int spanIndex = layoutParams.getSpanIndex();

            if (spanIndex == 0) {
                // The left strip is drawn only for span 0. It runs spacing past the bottom so it
                // joins the bottom strip.
                colorDrawable.setBounds(left - layoutParams.leftMargin - spacing, top, left -
                        layoutParams.leftMargin, bottom + spacing);
                colorDrawable.draw(c);
            }

            // The right strip also extends spacing below the child, which fills the corner next to
            // the bottom strip.
            colorDrawable.setBounds(right + layoutParams.rightMargin, top, right + layoutParams
                    .rightMargin + spacing, bottom + spacing);
            colorDrawable.draw(c);
            // The bottom strip covers only the child's own width; the side strips fill the
            // corners.
            colorDrawable.setBounds(left, bottom, right, bottom + spacing);
            colorDrawable.draw(c);
        }
    }
}
