/*
 * Renders a full comment row with author name, message, relative time, a role icon and a more
 * button, and forwards taps on the row, the profile area and the more button to a
 * CommentItemListener along with the bound comment. The caller supplies the viewer's id, the post
 * author's id and the selected comment's id through setUUID, then binds a comment with
 * setPostComment, which redraws at once. update compares the comment's uuid with those three ids
 * to choose the icon, text colour, more-button visibility and highlight.
 */
package obdelor.info.photopeshayri.ui.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.ui.model.Comment;

public class CommentType2View extends CommentBaseView {
    ImageView mMyIcon;
    ImageView mWriterIcon;
    ImageView mUserIcon;
    ImageButton mMoreBtn;
    TextView mDate;
    TextView mMessage;
    TextView mName;

    private String mMyUUID;
    private String mPostUUID;
    private String mSelectedUUID;
    private CommentItemListener mListener;

    public CommentType2View(Context context) {
        super(context);
        init();
    }

    public CommentType2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentType2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.item_comment_type2, this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.listitem_2_height));
        setOrientation(LinearLayout.HORIZONTAL);
        // Each click handler reads mListener at tap time, so a listener set after construction is
        // used, and with no listener the tap is ignored; the comment passed is whatever was last
        // bound, which may be null.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//아이템을 터치한다.
                CommentItemListener listener = mListener;
                if (listener != null) listener.onClickItem(mComment);
            }
        });
        //변수들을 가져온다.
        mMyIcon = findViewById(R.id.comment_my);
        mWriterIcon = findViewById(R.id.comment_writer);
        mUserIcon = findViewById(R.id.comment_user);
        mMoreBtn = findViewById(R.id.comment_more);
        mDate = findViewById(R.id.comment_date);
        mMessage = findViewById(R.id.comment_str);
        mName = findViewById(R.id.comment_name);

        //이벤트 클릭 프로필, 보기
        findViewById(R.id.comment_profile).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//프로필을 터치한다.
                CommentItemListener listener = mListener;
                if (listener != null) listener.onUser(mComment);
            }
        });
        // The profile area and this more button have their own handlers, so taps on them fire
        // onUser or onMore instead of onClickItem.
        findViewById(R.id.comment_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {//more를 터치한다.
                CommentItemListener listener = mListener;
                if (listener != null) listener.onMore(mComment);
            }
        });
    }

    public interface CommentItemListener {
        void onUser(Comment comment);

        void onMore(Comment comment);

        void onClickItem(Comment comment);
    }

    /**
     * Redraws immediately, so setUUID must already have been called. updateMoreButton() dereferences the post
     * id, and the role checks compare against the stored ids.
     */
    @Override
    public void setPostComment(Comment comment) {
        super.setPostComment(comment);
        update();
    }

    public void setListener(CommentItemListener listener) {
        mListener = listener;
    }

    /**
     * Only stores the ids; nothing is redrawn until the next setPostComment, so call this first
     * when rebinding a row.
     */
    public void setUUID(String myUUID, String postUUID, String selectedUUID) {
        mMyUUID = myUUID;
        mPostUUID = postUUID;
        mSelectedUUID = selectedUUID;
    }

    private void update() {
        long now = System.currentTimeMillis();

        // Without a bound comment, the row keeps whatever it showed before.
        if (mComment != null) {
            mMessage.setText(mComment.getMessage());
            mDate.setText(getTimeString(now, mComment.getCreatetime()));

            String username = mComment.getName();
            // A null or empty name shows the anonymous label instead.
            if (username != null && !username.isEmpty()) {
                mName.setText(username);
            } else {
                mName.setText(R.string.common_anonymous);
            }
            // The post-author check comes first, so when the viewer wrote the post, their own
            // comments get the writer icon and primary colour, not the my icon. Exactly one of the
            // three icons is left visible in each branch.
            String uuid = mComment.getUuid();
            //사용자가 글쓴이일 경우
            if (uuid.equals(mPostUUID)) {
                mMyIcon.setVisibility(GONE);
                mUserIcon.setVisibility(GONE);
                mWriterIcon.setVisibility(VISIBLE);
                mMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryDark));
                //사용자가 댓글단 경우
            } else if (uuid.equals(mMyUUID)) {
                mMyIcon.setVisibility(VISIBLE);
                mUserIcon.setVisibility(GONE);
                mWriterIcon.setVisibility(GONE);
                mMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.primary_dark_text));
            } else {
                mMyIcon.setVisibility(GONE);
                mUserIcon.setVisibility(VISIBLE);
                mWriterIcon.setVisibility(GONE);
                mMessage.setTextColor(ContextCompat.getColor(getContext(), R.color.secondary_dark_text));
            }
            updateMoreButton(uuid);
            // Highlighting is independent of the role branch: a comment whose uuid equals the
            // selected id gets the tinted background, and every other comment is set to
            // transparent, so a reused row drops an old highlight.
            if (uuid.equals(mSelectedUUID)) {
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimaryblur));
            } else {
                setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
            }
        }
    }

    /**
     * When the viewer wrote the post, the more button shows on every comment; otherwise it shows
     * only on the viewer's own comments and is hidden on the author's and other users' comments.
     */
    private void updateMoreButton(String uuid) {
        if (mPostUUID.equals(mMyUUID)) {//사용자가 글쓴 경우
            if (uuid.equals(mMyUUID)) {
                mMoreBtn.setVisibility(VISIBLE);
            } else {
                mMoreBtn.setVisibility(VISIBLE);
            }
        } else {
            if (uuid.equals(mMyUUID)) {
                mMoreBtn.setVisibility(VISIBLE);
            } else if (uuid.equals(mPostUUID)) {//글쓴이가 댓글달은 경우
                mMoreBtn.setVisibility(GONE);
            } else {
                mMoreBtn.setVisibility(GONE);
            }
        }
    }
}
