/*
 * Grid view that, while its expanded flag is set, measures with a near-unbounded height so it
 * reports the full height of all its rows. Otherwise it measures like a plain GridView. The flag
 * comes from the layout attribute or from setExpanded, and it is read on each measure pass.
 */
package obdelor.info.photopeshayri.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.GridView;

import obdelor.info.photopeshayri.R;

public class ExpandableHeightGridView extends GridView
{

    boolean expanded = false;

    public ExpandableHeightGridView(Context context)
    {
        super(context);
        init(context, null);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if(attrs != null) {
            TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableHeightGridView);
            // It stays false when the attribute is unset, or when the view is built from code with
            // no attributes.
            expanded = attributes.getBoolean(R.styleable.ExpandableHeightGridView_expanded, false);
            attributes.recycle();
        }
    }

    public boolean isExpanded()
    {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(isExpanded()) {
            // largest size a measure spec can hold, so the grid reports its full content height
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, expandSpec);
            ViewGroup.LayoutParams params = getLayoutParams();
            // Storing the full height in the layout params makes the parent keep that height on
            // later layouts. This needs the view to already have layout params.
            params.height = getMeasuredHeight();
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * No layout is requested here, so a change shows only on the next measure pass.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
