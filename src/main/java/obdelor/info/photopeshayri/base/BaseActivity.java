package obdelor.info.photopeshayri.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.utils.FolderProvider;

/**
 * Activity interface
 * <ol>
 * <li>background </li>
 * <li>actionbar </li>
 * <li>content </li>
 * </ol>
 * */
public abstract class BaseActivity extends AppCompatActivity{
    protected FrameLayout   mRootFrame;

    protected FrameLayout   mBackgroundFrame;

    protected FrameLayout   mActionBarFrame;

    protected FrameLayout   mContentFrame;

    protected FolderProvider mFolderProvider;

    private ProgressBar mProgressBarCircle;

    public BaseCallBackHandler mBaseBackHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before setupView because the frames are looked up in the
        // inflated layout. Any layout from getLayoutID needs the activity_root,
        // activity_background, activity_actionbar and activity_content ids.
        setContentView(getLayoutID());
        setupView();

        mFolderProvider = FolderProvider.getInstance(this);
        // These hooks run after setupView and after mFolderProvider is set, so overrides can use
        // both.
        onActionBarCreate(mActionBarFrame);
        onContentCreate(mContentFrame,R.id.activity_content);
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    @Override
    public void onDestroy() {
        // Glide's memory cache is cleared and the back handler closed before teardown, so queued
        // callbacks are dropped.
        Glide.get(this).clearMemory();
        if(mBaseBackHandler!=null)mBaseBackHandler.closeHandle();
        super.onDestroy();
    }

    /**
     *  Setup View Object
     *  */
    public void setupView(){
        mRootFrame = findViewById(R.id.activity_root);
        mBackgroundFrame = findViewById(R.id.activity_background);
        mActionBarFrame = findViewById(R.id.activity_actionbar);
        mContentFrame = findViewById(R.id.activity_content);
    }

    /**
     *  Will be override.
     *  if you need additional callback, handle it first and than call super.onBack();
     * */
    public void onBack(){
        if(mBaseBackHandler!=null)mBaseBackHandler.closeHandle();
        // Clears the touch block set by showProgress in case back is pressed while progress is
        // showing.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

        finish();
    }

    /**
    *  ActionBar 생성시 Callback 처리
     *  @param parent ViewGroup
    * */
    public void onActionBarCreate(ViewGroup parent){
    }

    /**
    *  Content 생성시 Callback 처리
     *  @param parent Parent ViewGroup
     *  @param contentId Parent id
    * */
    public void onContentCreate(ViewGroup parent,int contentId){
    }

    /***
     *  Progress Circle 보여주기
     */
    public void showProgress(){
        // The progress circle is created once, centred on top of mRootFrame. Later calls only
        // toggle it, and a call while it is visible returns early.
        if(mProgressBarCircle==null){
            mProgressBarCircle = new ProgressBar(this,null,android.R.attr.progressBarStyle);
            mRootFrame.addView(mProgressBarCircle,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }else if(mProgressBarCircle.getVisibility()==View.VISIBLE)return;

        mProgressBarCircle.setVisibility(View.VISIBLE);
        // The whole window ignores touches until dismissProgress or onBack clears this flag.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);

    }

    /***
     *  Progress Circle 제거하기
     */
    public void dismissProgress(){
        if(mProgressBarCircle!=null&&mProgressBarCircle.getVisibility()==View.VISIBLE){
            mProgressBarCircle.setVisibility(View.GONE);
        }
        // The flag is cleared even if the circle was never created.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     *  Content 에 addView 가 필요할때 이용하는 content id 리턴.
     * */
    public int getContentResID(){
        return R.id.activity_content;
    }

    /**
     *  Return layout id
     */
    public int getLayoutID(){
        return R.layout.activity_base;
    }
}
