/*
 * Turns a comment's creation time into a relative label in seconds, minutes, hours or days ago,
 * and shows a calendar date after a week. It also holds the Comment that subclasses render. The
 * suffix strings are read from resources in every constructor, so getTimeString is ready by the
 * time a subclass binds a comment. Subclasses override setPostComment to store the comment here
 * first and then redraw from it.
 */
package obdelor.info.photopeshayri.ui.commentview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.ui.model.Comment;

public class CommentBaseView extends LinearLayout {

    protected String SECONDS_AGO;
    protected String MINUTES_AGO;
    protected String HOURS_AGO;
    protected String DAYS_AGO;
    protected Comment mComment;

    public CommentBaseView(Context context) {
        super(context);
        init();
    }

    public CommentBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommentBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Private, so a subclass's own private init does not override it; each constructor loads these
     * suffixes before the subclass constructor inflates its layout.
     */
    private void init() {
        SECONDS_AGO = getResources().getString(R.string.seconds_ago);
        MINUTES_AGO = getResources().getString(R.string.minutes_ago);
        HOURS_AGO = getResources().getString(R.string.hours_ago);
        DAYS_AGO = getResources().getString(R.string.days_ago);
    }

    public String getTimeString(long now, long time) {
        String date;
        long elapsed = now - time;//date현재시간 - 작성시간
        long s = elapsed / 1000;
        // A creation time later than now gives zero seconds rather than a negative count.
        if (s < 0) s = 0;
        if (s < 60) { //60초 이하일때
            date = s + SECONDS_AGO;
        } else {
            // Each step uses integer division, so values truncate: an elapsed 90,000 ms gives s =
            // 90, then m = 1, and the label is 1 followed by MINUTES_AGO.
            long m = s / 60; //분단위
            if (m < 60) { //60분 이하일때
                date = m + MINUTES_AGO;
            } else {
                long h = m / 60; //시단위
                if (h < 24) { //24시간 이하일때
                    date = h + HOURS_AGO;
                } else {
                    long d = h / 24;//일단위
                    if (d < 7) { //일주일 이하일때
                        date = d + DAYS_AGO;
                    } else {
                        // Seven days or more shows the absolute date, formatted with the default
                        // locale.
                        date = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(time));
                    }
                }
            }
        }
        return date;
    }

    public void setPostComment(Comment comment) {
        mComment = comment;
    }

    public Comment getPostComment() {
        return mComment;
    }
}
