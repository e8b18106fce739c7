/*
 * Shows the posts under the today's-posts reference as a single-column list. Each card has a date,
 * a photo sized to its stored aspect ratio, and a detail button that opens PostActivity.
 * TodayAdapter builds TodayViewHolder items and hands each one the TodayListener created in
 * onCreateAdapter. A button press therefore travels from the holder, through the listener, to the
 * fragment, which looks up the post by adapter position. onActivityCreated fills the info text
 * that setupView looked up in the fragment_todaylist layout, so it relies on setupView having run
 * first.
 */
package obdelor.info.photopeshayri.ui.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;

import java.util.concurrent.TimeUnit;

import obdelor.info.photopeshayri.PostActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.ui.model.TodayPost;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.utils.GlideUtil;
import obdelor.info.photopeshayri.view.DynamicHeightImageView;

public class TodayFragment extends FeedFragment {

    protected TextView mInfoText;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mEmptyTextView.setText(R.string.no_posts_yet);
        mInfoText.setText(R.string.today_sub_title);
        // Passes thirty days in milliseconds to the superclass: 30 × 86,400,000 = 2,592,000,000.
        setLastTime(TimeUnit.DAYS.toMillis(30));
    }

    @Override
    public int getLayoutType() {
        return LAYOUT_LIST;
    }


    @Override
    public LayoutTransAdapter onCreateAdapter() {
        return new TodayAdapter(new TodayListener() {
            @Override
            public void onSelected(int position) {
                TodayPost todayPost = (TodayPost) mAdapter.getItem(position);
                Intent intent = new Intent(getContext(), PostActivity.class);
                intent.putExtra("post_key", todayPost.getPostkey());
                intent.putExtra("post_uuid", todayPost.getUuid());
                intent.putExtra("createtime", todayPost.getCreatetime());
                intent.putExtra("visible_delete", false);
                intent.putExtra("visible_report", false);
                intent.putExtra("visible_visit", true);
                // Started without a request code, so this fragment gets no result back from the
                // detail screen.
                startActivity(intent);
            }
        });
    }

    @Override
    public DatabaseReference getDatabase(){
        return FirebaseUtil.getTodaysRef();
    }

    @Override
    public void setupView(View rootView) {
        super.setupView(rootView);
        mInfoText = rootView.findViewById(R.id.fragment_info_text);
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_todaylist;
    }


    /**
     * Callback from a card's detail button to the fragment, carrying the adapter position of that
     * card.
     */
    interface TodayListener{
        void onSelected(int position);
    }

    private static class TodayViewHolder extends RecyclerView.ViewHolder {

        public TextView mDateText;
        public DynamicHeightImageView mPhotoView;
        public TodayListener mListener;
        private Button mDetailBtn;

        TodayViewHolder(View itemView, TodayListener listener) {
            super(itemView);
            mListener = listener;
            mPhotoView = itemView.findViewById(R.id.today_photo);
            mDateText = itemView.findViewById(R.id.today_date);
            mDetailBtn = itemView.findViewById(R.id.today_detail);
            mDetailBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        // getAdapterPosition is read at click time, so the position reflects any
                        // moves made after the holder was bound.
                        mListener.onSelected(getAdapterPosition());
                    }
                }
            });
        }
    }

    private class TodayAdapter extends FeedAdapter {

        TodayListener mListener;

        public TodayAdapter(TodayListener listener) {
            mListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.item_today,parent,false);
            return new TodayViewHolder(itemView,mListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TodayPost todaypost = getItem(position);
            TodayViewHolder viewHolder = ((TodayViewHolder) holder);
            viewHolder.mDateText.setText(todaypost.getPostdate());
            // A stored size is used only when both sides are positive and unequal. For example,
            // 1080 × 720 gives 1080 / 720 = 1.5, while a missing size or a square photo falls back
            // to 1.0.
            if (todaypost.getWidth()>0 && todaypost.getHeight()>0 && todaypost.getWidth() != todaypost.getHeight()) {
                viewHolder.mPhotoView.setAspectRatio((float) todaypost.getWidth() / todaypost.getHeight());
            } else {
                viewHolder.mPhotoView.setAspectRatio(1.0f);
            }
            GlideUtil.loadImage(todaypost.getFull_url(), viewHolder.mPhotoView);
        }
    }


}
