/*
 * Base for activities that overlay a full-size ShareView, added last to the root frame so it draws
 * over the other frames. showShareView fills it with a stored file path and shows it. Back first
 * closes a visible share view, and only otherwise runs the parent's download cancel and finish
 * handling. The view is released in onDestroy.
 */
package obdelor.info.photopeshayri.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import obdelor.info.photopeshayri.view.ShareView;

/**
 * ShareView 추가 한 활성화기 Base 구현
 * */
public abstract class BaseShareViewActivity extends BaseDownableActivity{
    private ShareView mShareView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShareView = new ShareView(this);
        mRootFrame.addView(mShareView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mShareView!=null)mShareView.release();
    }

    @Override
    public void onBack() {
        // dismissShareView returns true only when it hid a visible view, which uses up this back
        // press.
        if(!dismissShareView()) super.onBack();
    }

    /**
     * ShareView 보여주기
     * @param path 저장소 위치경로
     * */
    public void showShareView(String path){
        mShareView.setData(path);
        mShareView.invisibleHomeBtn();

        mShareView.setVisibility(View.VISIBLE);
    }

    /**
     * ShareView 준비하기
     * */
    public void prepareShareView() {

    }

    /**
     * ShareView 닫기
     * */
    public boolean dismissShareView(){
        if(mShareView!=null&& mShareView.getVisibility()== View.VISIBLE){
            mShareView.setVisibility(View.GONE);
            return true;
        }

        return false;
    }
}
