/*
 * Base fragment that inflates getLayoutID, finds the root frame in setupView, and lazily adds two
 * progress indicators to that frame: a small circle near the top and a horizontal bar at the
 * bottom for loading more. The folder provider is set in onCreate and the Glide request manager
 * only in onActivityCreated, so subclasses can use each only after that callback. dismissProgress
 * hides both indicators; they stay attached to the frame and are reused by the next show call.
 */
package obdelor.info.photopeshayri.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.utils.FolderProvider;

/**
 * Fragment interface
 * */
public class BaseFragment extends Fragment {
    protected FrameLayout mRootFrame;
    protected FolderProvider mFolderProvider;

    /**
     * Bitmap Image Manager
     * */
    public RequestManager mGlideRequestManager;

    private ProgressBar  mProgressbar;
    private ProgressBar  mProgressbarMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mFolderProvider = FolderProvider.getInstance(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutID(),container,false);
        // setupView runs before the view is returned, so mRootFrame is ready for the progress
        // views; subclasses overriding it should call super.
        setupView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mGlideRequestManager = Glide.with(this);
    }

    /**
     *  Setup View Object
     *  */
    public void setupView(View view){
        mRootFrame = view.findViewById(R.id.fragment_root);
    }

    /***
     *  진행 Circle 보여주기
     */
    public void showProgress(){
        // Created once on the first call, sized from dimension resources and pinned to the top
        // center with a top margin; later calls only make it visible again.
        if(mProgressbar ==null){
            int topMargin = getResources().getDimensionPixelSize(R.dimen.fragment_deco_top_margin);
            int size = getResources().getDimensionPixelSize(R.dimen.image_size_24dp);
            mProgressbar = (ProgressBar)getLayoutInflater().inflate(R.layout.view_progress_circle_small,null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size,size, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            params.setMargins(0,topMargin,0,0);
            mRootFrame.addView(mProgressbar,params);
        }
        if(mProgressbar !=null) mProgressbar.setVisibility(View.VISIBLE);
    }

    /***
     * 다음 데이터 기다릴때 진행Circle보여주기
     */
    public void showProgressMore(){
        // Created once, full width at the bottom of the root frame, so it can show under the list
        // while the next page loads.
        if(mProgressbarMore ==null){
            mProgressbarMore = (ProgressBar)getLayoutInflater().inflate(R.layout.view_horizontal_progress,null);
            mRootFrame.addView(mProgressbarMore,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM));
        }

        if(mProgressbarMore !=null) mProgressbarMore.setVisibility(View.VISIBLE);
    }

    /***
     *  Progress Circle 제거하기
     */
    public void dismissProgress(){
        if(mProgressbar !=null){
            mProgressbar.setVisibility(View.GONE);
        }

        if(mProgressbarMore !=null){
            mProgressbarMore.setVisibility(View.GONE);
        }

    }

    public int getLayoutID() {
        return R.layout.fragment_base;
    }
}
