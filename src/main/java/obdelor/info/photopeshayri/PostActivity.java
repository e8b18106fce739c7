/*
 * Shows one post inside a PostFragment, but only after two single-read lookups in the Firebase
 * database find that this device is neither banned nor blocked by the post's author.
 * onActionBarCreate builds the bar with a hidden report button. onContentCreate then reads the
 * intent extras, titles the bar with the post's creation time and starts checkBlock. A passing
 * check is posted as a message to CallbackHandler, and onCallbackCheckSuccess then adds the
 * fragment on the main thread. The fragment calls back into sharePost and deletePost, and the
 * downloaded image path is kept so later shares skip the download.
 */
package obdelor.info.photopeshayri;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import obdelor.info.photopeshayri.base.BaseCallBackHandler;
import obdelor.info.photopeshayri.base.BaseShareViewActivity;
import obdelor.info.photopeshayri.ui.post.PostFragment;
import obdelor.info.photopeshayri.utils.FirebaseUtil;
import obdelor.info.photopeshayri.view.DialogBase;

public class PostActivity extends BaseShareViewActivity implements PostFragment.OnFragmentListener {
    /**
     * Intent extra keys read here; the whole extras bundle is also handed unchanged to
     * PostFragment.newInstance.
     */
    public static final String EXTRA_KEY_CREATETIME = "createtime";
    public static final String EXTRA_KEY_POSTKEY = "post_key";
    public static final String EXTRA_KEY_POSTUUID = "post_uuid";
    public static final String EXTRA_KEY_POSTTAG = "post_tag";
    public static final String EXTRA_KEY_VISIBLE_VISIT = "visible_visit";
    public static final String EXTRA_KEY_VISIBLE_REPORT = "visible_report";
    public static final String EXTRA_KEY_VISIBLE_DELETE = "visible_delete";

    /**
     * Result code and extra key set by deletePost, so the launching activity receives the deleted
     * post's key.
     */
    public static final int RESULT_CODE_DELETE = 1001;
    public static final String RESULT_KEY_DELETE = "delete_key";

    private TextView mTitleView;
    private ImageButton mBackBtn;
    private Button mReportBtn;

    /**
     * Local path of the downloaded post image; null until onDownloaded runs, after which sharePost
     * reuses it.
     */
    private String mDownloadPath;
    private PostFragment mFragment;
    /**
     * Author UUID from the post_uuid extra, used as a path segment in the block lookup and
     * compared with mMyUUID for report visibility.
     */
    public String mUserUUID;
    public String mDeviceID;

    private String mMyUUID;

    public void onActionBarCreate(@NonNull ViewGroup container) {
        super.onActionBarCreate(container);
        View v = getLayoutInflater().inflate(R.layout.actionbar_post, container);
        mBackBtn = v.findViewById(R.id.actionbar_back);
        mBackBtn.setOnClickListener(e -> onBack());
        mTitleView = v.findViewById(R.id.actionbar_text);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        mReportBtn = v.findViewById(R.id.actionbar_report);
        // Report only asks for confirmation and delegates to the fragment; before the check passes
        // mFragment is null and the tap does nothing.
        mReportBtn.setOnClickListener(view -> {
            if (mFragment != null) {
                DialogBase dialog = new DialogBase(PostActivity.this);
                dialog.setBaseTitle(R.string.alert_report_post);
                dialog.setColorBtn(R.string.common_ok, ()-> mFragment.onReport());
                dialog.show();
            }
        });
        // Kept hidden until onCallbackCheckSuccess decides the viewer may report this post.
        mReportBtn.setVisibility(View.GONE);
    }

    /**
     * Writes to mTitleView, so onActionBarCreate must already have run.
     */
    public void onContentCreate(@NonNull ViewGroup container, int id) {
        super.onContentCreate(container, id);

        mDeviceID = FirebaseUtil.getDeviceID(this);
        mMyUUID = FirebaseUtil.regAuthor(this, mDeviceID);

        // The handler keeps only a weak reference, so a late database reply cannot keep a finished
        // activity alive.
        mBaseBackHandler = new CallbackHandler(this);

        // Defaults to now when no createtime extra is given; the extra is read as a millisecond
        // timestamp for Date.
        long createTime = System.currentTimeMillis();
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey(EXTRA_KEY_CREATETIME)) {
                    createTime = extras.getLong(EXTRA_KEY_CREATETIME);
                }
                if (extras.containsKey(EXTRA_KEY_POSTUUID)) {
                    mUserUUID = extras.getString(EXTRA_KEY_POSTUUID);
                }
            }
        }

        // Formatted in the device locale and time zone, e.g. a post made at 2:05 pm local time
        // reads as its date followed by 14:05.
        Date dt = new Date(createTime);
        mTitleView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(dt));

        // All three ids are needed by the lookups; if any is missing no check runs and no fragment
        // is ever added.
        if (mUserUUID != null && mMyUUID != null && mDeviceID != null) {
            checkBlock();
        }
    }

    @Override
    public void onDownloaded(String path) {
        // Caching the path lets a second sharePost go straight to showShareView.
        super.onDownloaded(path);
        mDownloadPath = path;
        showShareView(path);
    }

    /**
     * The first share starts doDownload and waits for onDownloaded; later shares reuse
     * mDownloadPath.
     */
    @Override
    public void sharePost(String url) {
        prepareShareView();
        if (mDownloadPath == null) {
            doDownload(url);
        } else {
            showShareView(mDownloadPath);
        }
    }

    /**
     * Reports the deletion to the caller through the activity result, then leaves the screen.
     */
    @Override
    public void deletePost(String postkey) {
        Intent data = new Intent();
        data.putExtra(RESULT_KEY_DELETE, postkey);
        setResult(RESULT_CODE_DELETE, data);
        onBack();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Detaches the click listeners, whose lambdas capture this activity.
        if (mBackBtn != null) {
            mBackBtn.setOnClickListener(null);
            mBackBtn = null;
        }
        if (mReportBtn != null) {
            mReportBtn.setOnClickListener(null);
            mReportBtn = null;
        }
    }

    /**
     * Reads ban/<deviceID> first and only then block/<authorUUID>/<deviceID>; success needs both
     * nodes to be absent. If either exists or a read is cancelled, nothing further happens.
     */
    private void checkBlock() {
        FirebaseUtil.getBaseRef().child("ban").child(mDeviceID).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (!dataSnapshot.exists()) {
                    FirebaseUtil.getBaseRef().child("block").child(mUserUUID).child(mDeviceID).addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (!dataSnapshot.exists()) {
                                if (mBaseBackHandler != null) {
                                    // Hands the result to the handler instead of touching the UI
                                    // here, so the destroyed-activity check in handleMessage runs
                                    // first.
                                    mBaseBackHandler.sendEmptyMessageDelayed(CallbackHandler.MSG_CHECK_SUCCESS, 1);
                                }
                            }
                        }
                        @Override public void onCancelled(DatabaseError databaseError) {}
                    });
                }
            }
            @Override
            public void onCancelled(DatabaseError databaseError) {}
        });
    }

    /**
     * Runs only after both lookups came back empty; without extras nothing is added and only the
     * action bar shows.
     */
    public void onCallbackCheckSuccess() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey(EXTRA_KEY_VISIBLE_REPORT) && extras.getBoolean(EXTRA_KEY_VISIBLE_REPORT)) {
                    // mMyUUID is non-null here because checkBlock starts only when it is; an
                    // author never sees the report button on their own post.
                    if (!mMyUUID.equals(mUserUUID)) {
                        mReportBtn.setVisibility(View.VISIBLE);
                    }
                }
                // Added under the tag "post" into the container given by getContentResID.
                mFragment = PostFragment.newInstance(extras);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.add(getContentResID(), mFragment, "post");
                ft.commit();
            }
        }
    }

    /**
     * Receives MSG_CHECK_SUCCESS from checkBlock and forwards it to the activity.
     */
    static class CallbackHandler extends BaseCallBackHandler {
        static final int MSG_CHECK_SUCCESS = 9911;

        private WeakReference<PostActivity> mRef;

        CallbackHandler(PostActivity activity) {
            mRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Drops the message when the base handler reports it closed, the activity was
            // collected, or it is already destroyed, so no fragment transaction runs on a dead
            // activity.
            if (!isClose()){
                PostActivity activity = mRef.get();
                if (activity == null || activity.isDestroyed())
                    return;
                switch (msg.what) {
                    case MSG_CHECK_SUCCESS:
                        activity.onCallbackCheckSuccess();
                        break;
                }
            }
        }
    }
}
