/*
 * Shows a paged list in a RecyclerView whose layout comes from getLayoutType: list, 3-column grid
 * or 2-column staggered grid, each with its own spacing decoration. Subclasses supply the adapter
 * and onLoadData, which is called once at start and again whenever scrolling reaches the last item
 * while more data is expected. Results come back through the listener from getDataLoadListener or
 * through postUpdateData and are posted to the main thread, where updateData appends them or, on
 * an empty or non-List result, ends paging. Closing the handler in onDestroyView drops results
 * that arrive later.
 */
package obdelor.info.photopeshayri.base;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.view.SpacesItemDecoration;
import obdelor.info.photopeshayri.view.SpacesStaggeredItemDecoration;

/**
 * 목록을 전시하는 Fragment 구현.
 * */
public abstract class BaseListFragment extends BaseFragment {
    /**
     * Allowed values for getLayoutType; source retention only, so it guides lint checks and is
     * gone at run time.
     */
    @IntDef({LAYOUT_LIST, LAYOUT_GRID, LAYOUT_STAGGERED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {}

    /**
     * Column counts per layout, read by setRecyclerType, getSpanCount and the size of mScrollDump.
     */
    public static final int SPANCOUNT_LIST = 1;
    public static final int SPANCOUNT_GRID = 3;
    public static final int SPANCOUNT_STAGGERED = 2;

    /**
     * These values are also the view type of every adapter item.
     */
    public static final int LAYOUT_LIST = 9981;
    public static final int LAYOUT_GRID = 9982;
    public static final int LAYOUT_STAGGERED = 9983;

    protected final int COUNT_OF_PAGE = 15;
    protected boolean mLastitemVisibleFlag;
    /**
     * Once set by setDataCompleted or an empty page, the scroll listener stops asking for data;
     * only onActivityCreated clears it.
     */
    protected boolean mListitemNoMore;
    protected int mLastLoadItemIndex;
    public TextView mEmptyTextView;
    public RecyclerView mRecyclerView;
    public LayoutTransAdapter mAdapter;
    public RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;
    private  LoadDataHandler mLoadDataHandler;
    /**
     * One last-visible position per staggered column, so it is sized for the two staggered spans.
     */
    public int[] mScrollDump = new int[SPANCOUNT_STAGGERED];

    public interface OnDataLoadListener{
        void onDataLoaded(Object object);
    }

    /**
     * Lets loader code on any thread hand in results: onDataLoaded posts the response and
     * handleMessage runs updateData on the main looper.
     */
    protected static class LoadDataHandler extends BaseCallBackHandler implements OnDataLoadListener{
        static final int MSG_UPDATE_DATA = 9995;

        private WeakReference<BaseListFragment> mRef;
        LoadDataHandler(BaseListFragment fragment){
            mRef = new WeakReference<BaseListFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(isClose())return;
            BaseListFragment fragment = mRef.get();
            if(fragment==null)return;

            switch (msg.what){
                case MSG_UPDATE_DATA:
                    fragment.updateData(msg.obj);
                    break;
            }
        }

        @Override
        public void onDataLoaded(Object response) {
            obtainMessage(MSG_UPDATE_DATA,response).sendToTarget();
        }
    }

    /**
     * Inner class, so each adapter reads its fragment's getLayoutType; items only grow by appended
     * pages or front inserts.
     */
    public abstract class LayoutTransAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<T> mItems = new ArrayList<>();

        protected LayoutTransAdapter(){
        }

        public void addItems(List<T> items){
            if(items!=null&&items.size()>0){
                mItems.addAll(items);
            }
        }

        public void addItem(T data){
            // Inserts at the front, unlike addItems which appends; the caller must notify the
            // adapter itself.
            mItems.add(0,data);
        }

        public T getItem(int position){
            // Out-of-range positions return null here, and removeItem ignores them.
            if(0<=position&&position<getItemCount()){
                return mItems.get(position);
            }
            return null;
        }

        public void removeItem(int position){
            if(0<=position&&position<getItemCount())
                mItems.remove(position);
        }

        @Override
        public int getItemCount() {
            if(mItems==null)return 0;
            return mItems.size();
        }

        @Override
        public int getItemViewType(int position) {
            // All items share one view type, the fragment's layout constant, so view holder
            // creation can choose the item layout from it.
            return getLayoutType();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler must exist before the first onLoadData, or getDataLoadListener would hand
        // out null.
        mLoadDataHandler = new LoadDataHandler(this);

        mAdapter = onCreateAdapter();
        // The layout manager has to be set before the scroll listener casts it.
        setRecyclerType();

        mLastLoadItemIndex = 0;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int totalItemCount = mAdapter.getItemCount();

                // The next page is asked for once the last item shows and more data is left.
                // onLoadData still has to skip a request while one is in flight.
                if(mLayoutManager instanceof StaggeredGridLayoutManager){
                    ((StaggeredGridLayoutManager)mLayoutManager).findLastVisibleItemPositions(mScrollDump);
                    // Highest last-visible position of the two columns; e.g. columns at 12 and 14
                    // with 15 items gives 14 = 15 - 1, so a load is requested.
                    int lastVisibleItem = Math.max(mScrollDump[0], mScrollDump[1]);

                    if(totalItemCount==0 || mListitemNoMore || lastVisibleItem<totalItemCount-1){
                        mLastitemVisibleFlag = false;
                        return;
                    }
                    LogUtils.d("");
                    mLastitemVisibleFlag = true;
                    onLoadData();
                    return;
                }
                // Covers list and grid alike, since GridLayoutManager extends LinearLayoutManager.
                int lastVisibleItem = ((LinearLayoutManager)mLayoutManager).findLastVisibleItemPosition();
                // E.g. 15 items with position 14 visible sets the flag and calls onLoadData, and
                // it is called again on each scroll event while this stays true.
                mLastitemVisibleFlag = totalItemCount>0 && !mListitemNoMore && lastVisibleItem>=totalItemCount-1;
                if(mLastitemVisibleFlag) onLoadData();
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // Flags are reset before the first load so a recreated view starts paging from scratch.
        mLastitemVisibleFlag = false;
        mListitemNoMore = false;
        onLoadData();
    }

    @Override
    public void onDestroyView() {
        if(mLoadDataHandler!=null) mLoadDataHandler.closeHandle();

        super.onDestroyView();
    }

    /**
     *  Setup View Object
     *  */
    @Override
    public void setupView(View view){
        super.setupView(view);
        mEmptyTextView = view.findViewById(R.id.fragment_empty_text);
        mRecyclerView = view.findViewById(R.id.fragment_recyclerview);
    }

    /**
     * 데이터 다 로드 완료 설정
     * */
    public void setDataCompleted() {
        mListitemNoMore = true;
    }

    public void setRecyclerType() {
        // The old decoration is removed first, so calling this again to switch layouts does not
        // stack spacing.
        if(mItemDecoration!=null)mRecyclerView.removeItemDecoration(mItemDecoration);
        mItemDecoration = null;
        switch (getLayoutType()){
            case LAYOUT_LIST:
                mLayoutManager = new LinearLayoutManager(getContext());
                mRecyclerView.setLayoutManager(mLayoutManager);
                mItemDecoration = new SpacesItemDecoration(SPANCOUNT_LIST,getResources().getDimensionPixelSize(R.dimen.item_list_inset_size),getResources().getDimensionPixelSize(R.dimen.card_view_elevation),0xFFFAFAFA,true);
                mRecyclerView.addItemDecoration(mItemDecoration);
                break;
            case LAYOUT_GRID:
                mLayoutManager = new GridLayoutManager(getContext(), SPANCOUNT_GRID);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mItemDecoration = new SpacesItemDecoration(SPANCOUNT_GRID,getResources().getDimensionPixelSize(R.dimen.item_inset_size),0,0xFFFAFAFA,false);
                mRecyclerView.addItemDecoration(mItemDecoration);
                break;
            case LAYOUT_STAGGERED:
                mLayoutManager = new StaggeredGridLayoutManager(SPANCOUNT_STAGGERED,StaggeredGridLayoutManager.VERTICAL);
                mRecyclerView.setLayoutManager(mLayoutManager);
                mItemDecoration = new SpacesStaggeredItemDecoration(SPANCOUNT_STAGGERED,getResources().getDimensionPixelSize(R.dimen.item_staggered_inset_size),0xFFFAFAFA);
                mRecyclerView.addItemDecoration(mItemDecoration);
                break;
        }

    }

    /**
     * 새로운 데이터를 보여주기 위하여 업데이트하기
     * @param object 항목 List
     * */
    public void updateData(Object object){
        dismissProgress();
        List<Object> items = null;

        // Unchecked cast: the elements are handed to the adapter as they are.
        if(object instanceof List)items = (List<Object>)object;

        // An empty or non-List result ends paging; the empty text replaces the list only when no
        // item was ever added.
        if(items==null||items.isEmpty()){
            setDataCompleted();
            if(mAdapter.getItemCount()==0){
                mRecyclerView.setVisibility(View.GONE);
                mEmptyTextView.setVisibility(View.VISIBLE);
            }
            return;
        }

        // Insertion starts at the old count: e.g. 15 items plus a page of 15 notifies positions 15
        // to 29.
        int locateIndex = mAdapter.getItemCount();
        int countItems =items.size();

        mAdapter.addItems(items);
        mAdapter.notifyItemRangeInserted(locateIndex,countItems);

        mEmptyTextView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * update Ui
     * @param object
     */
    public void postUpdateData(Object object){
        // Safe to call from a loader thread, but only after onActivityCreated has created the
        // handler.
        mLoadDataHandler.obtainMessage(LoadDataHandler.MSG_UPDATE_DATA,object).sendToTarget();
    }

    /**
     *  Adapter 만들기
     * */
    public abstract LayoutTransAdapter onCreateAdapter();

    /**
     * 데이터 Load 완료 Callback 리턴
     * */
    public OnDataLoadListener getDataLoadListener() {
        return mLoadDataHandler;
    }

    /**
     * 다음데이터 로드 처리
     * */
    public abstract void onLoadData();

    public int getSpanCount() {
        switch (getLayoutType()){
            case LAYOUT_LIST:
                return SPANCOUNT_LIST;
            case LAYOUT_GRID:
                return SPANCOUNT_GRID;
            case LAYOUT_STAGGERED:
                return SPANCOUNT_STAGGERED;
        }
        // A value outside the three layout constants falls back to one column.
        return SPANCOUNT_LIST;
    }

    public @LayoutType int getLayoutType() {
        return LAYOUT_LIST;
    }

    @Override
    public int getLayoutID() {
        return R.layout.fragment_baselist;
    }
}
