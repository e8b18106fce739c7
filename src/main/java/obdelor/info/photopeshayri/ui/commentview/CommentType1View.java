/*
 * Shows a compact comment row with only the message and its relative time, computed from the
 * current clock each time a comment is set.
 */
package obdelor.info.photopeshayri.ui.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.ui.model.Comment;

//댓글 리스트항목 형태 1 뷰
public class CommentType1View extends CommentBaseView {

    private TextView mDate;
    private TextView mMessage;

    public CommentType1View(Context context) {
        super(context);
        init();
    }

    public CommentType1View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentType1View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs after the base constructor has loaded the time suffixes; inflates the row into this
     * LinearLayout and caches the date and message views that setPostComment fills.
     */
    private void init() {
        inflate(getContext(), R.layout.item_comment_type1, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.listitem_1_dense_height));
        setOrientation(LinearLayout.HORIZONTAL);
        mDate = findViewById(R.id.comment_date);
        mMessage = findViewById(R.id.comment_str);
    }

    @Override
    public void setPostComment(Comment comment) {
        super.setPostComment(comment);
        // The clock is read once per bind, so the label changes only when setPostComment is called
        // again; comment must be non-null because its fields are read directly.
        long now = System.currentTimeMillis();
        mMessage.setText(comment.getMessage());
        mDate.setText(getTimeString(now, comment.getCreatetime()));
    }
}
