/*
 * Lists the saved project JSON files from the project folder and shows each one's output image in
 * a list or grid. A background SearchThread scans the folder and returns the paths to the base
 * list through the data-load listener. On each bind, a row loads its ProjectData from the JSON and
 * sizes the image view from the image's decoded dimensions. List rows carry edit, share and delete
 * buttons, while grid rows open a DialogMyWorkMenu. Edit opens EditActivity for a result and
 * remembers the row so it can be refreshed afterward. Delete removes the images the JSON names and
 * then the JSON itself. Share is passed to the host, which must implement OnFragmentListener.
 */
package obdelor.info.photopeshayri.ui.mywork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import obdelor.info.photopeshayri.EditActivity;
import obdelor.info.photopeshayri.R;
import obdelor.info.photopeshayri.base.BaseListFragment;
import obdelor.info.photopeshayri.data.DataInstance;
import obdelor.info.photopeshayri.data.ProjectData;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.view.DialogBase;
import obdelor.info.photopeshayri.view.DynamicHeightImageView;

public class MyWorkFragment extends BaseListFragment {
    /**
     * Sent with startActivityForResult and matched in onActivityResult.
     */
    public static int REQUEST_CODE_EDIT = 9901;

    private OnFragmentListener mListener;
    private SearchThread mSearchThread;

    /**
     * Adapter position of the project handed to the editor. -1 means none, and it is checked
     * against the current item count before use.
     */
    private int mEditPosition = -1;
    /**
     * LAYOUT_LIST selects the list row layout (item_mywork); any other value uses the grid layout.
     */
    private int mLayoutType = LAYOUT_LIST;

    /**
     * Static, so it holds no implicit reference to the fragment and reaches it only through the
     * listener.
     */
    static class SearchThread extends Thread {
        private BaseListFragment.OnDataLoadListener mListener;
        private File projectDir;
        // True from creation, so an interrupt before run() starts still counts.
        private volatile boolean isRunning = true;

        SearchThread(File dir, BaseListFragment.OnDataLoadListener listener){
            projectDir = dir;
            mListener = listener;
        }
        /**
         * Clears the flag before interrupting. The scan does not check for interrupts, so it still
         * finishes, but run then drops the result instead of delivering it.
         */
        public void interrupt(){
            isRunning = false;
            super.interrupt();
        }
        @Override
        public void run() {
            super.run();

            // Project Folder에서 Project File을 읽어서 DataListener로 처리함.
            Object data;
            try {
                ArrayList<String> pathlist = new ArrayList<String>();
                // listFiles returns null when the folder is missing or unreadable. files.length
                // then throws, the catch sets data to null, and the listener receives null.
                File[] files = projectDir.listFiles();
                for(int i = 0; i < files.length; i++) {
                    // Keeps plain files whose names end in ".json", so a folder or a "x.json.bak"
                    // file is skipped.
                    if(files[i].isDirectory() == true) continue;
                    if(!files[i].getName().endsWith(".json")) continue;
                    pathlist.add(files[i].getPath());
                }
                // Reverse string order, not numeric order: ".../20.json" comes before
                // ".../19.json", but ".../9.json" also comes before ".../10.json" because '9'
                // sorts above '1'.
                Collections.sort(pathlist, Collections.reverseOrder());
                data = pathlist;
            }catch (Exception e){
                data = null;
            }
            // Checked after the scan, so a thread interrupted from onDestroyView never pushes data
            // into a destroyed view.
            if(!isRunning){
                LogUtils.d("Search Project Thread interrupted!");
                return;
            }
            if (mListener != null) {
                mListener.onDataLoaded(data);
            }
        }
    }

    public interface OnFragmentListener {
        void onShare(String srcpath);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time if the host cannot receive share requests, since shareProject
        // calls mListener without a null check.
        if (context instanceof OnFragmentListener) {
            mListener = (OnFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK return refreshes anything. A cancelled edit leaves the row as it was.
        if (requestCode == REQUEST_CODE_EDIT && resultCode == Activity.RESULT_OK) {
            //수정이후 아답터 notifyChanged.
            if (mAdapter == null) return;

            if (mEditPosition >= 0 && mEditPosition < mAdapter.getItemCount()) {
                // Rebinding calls setPost, which rereads the JSON from disk, so the edited project
                // is shown.
                mAdapter.notifyItemChanged(mEditPosition);
            }
        }
    }

    @Override
    public LayoutTransAdapter onCreateAdapter() {
        return new MyWorkAdapter();
    }

    @Override
    public void onDestroyView() {
        // Interrupting lets the thread discard its result rather than deliver it after the view is
        // gone.
        if (mSearchThread != null && mSearchThread.isAlive()) {
            mSearchThread.interrupt();
        }

        super.onDestroyView();
    }

    public int getLayoutType() {
        return mLayoutType;
    }

    public void setLayoutType(int type) {
        mLayoutType = type;

        setRecyclerType();
    }

    @Override
    public void onLoadData() {
        // Scrolling to the end calls this: skip while a scan runs or once all are loaded.
        if (mListitemNoMore || (mSearchThread != null && mSearchThread.isAlive())) return;
        showProgress();

        mSearchThread = new SearchThread(mFolderProvider.getProjectDir(), getDataLoadListener());
        mSearchThread.start();
    }

    @Override
    public void updateData(Object data) {
        super.updateData(data);

        // One scan returns every project file at once, so loading is marked completed as soon as
        // the data reaches the base list.
        setDataCompleted();
    }

    private void moveEditActivity(String projectpath) {
        Intent intent = new Intent(getContext(), EditActivity.class);
        // The editor receives the project JSON path under this extra key.
        intent.putExtra("extra_key_project_path", projectpath);
        startActivityForResult(intent, REQUEST_CODE_EDIT);
    }

    public void shareProject(String path) {
        mListener.onShare(path);
    }

    public void editProject(int position) {
        // The position can be -1 when a holder is mid-removal, and the range check ignores such
        // clicks.
        if (position >= 0 && position < mAdapter.getItemCount()) {
            mEditPosition = position;
            moveEditActivity((String) mAdapter.getItem(position));
        }
    }

    public void deleteProject(int position) {
        if (position >= 0 && position < mAdapter.getItemCount()) {
            new DialogBase(getContext())
                    .setBaseTitle(R.string.mywork_remove_message)
                    .setNormalBtn(R.string.common_ok, new DialogBase.OnListener() {
                        @Override
                        public void onClick() {
                            // Uses the position captured when delete was tapped, read again only
                            // when OK is pressed.
                            String path = (String) mAdapter.getItem(position);

                            // JSON에서 이미지 파일을 확인해서 모두 삭제
                            ProjectData projectData = DataInstance.LoadProjectData(new File(path));
                            if (projectData != null) {
                                String spath = projectData.getSrcpath();
                                if (spath != null) {
                                    File file = new File(spath);
                                    if (file.exists()) {
                                        file.delete();
                                        LogUtils.d("Delete src image / " + spath);
                                    }
                                }
                                spath = projectData.getDestpath();
                                if (spath != null) {
                                    File file = new File(spath);
                                    if (file.exists()) {
                                        file.delete();
                                        LogUtils.d("Delete out image / " + spath);
                                    }
                                }
                            }

                            if (path != null) {
                                File file = new File(path);
                                if (file.exists()) {
                                    // The result of delete is not checked, so the row is removed
                                    // from the list even if the file remains.
                                    file.delete();
                                    LogUtils.d("Delete project file / " + file);
                                }
                            }

                            //JSON 파일 삭제이후 처리
                            mAdapter.removeItem(position);
                            mAdapter.notifyItemRemoved(position);

                            // When the last project is gone, the list is swapped for the
                            // empty-state text.
                            if (mAdapter.getItemCount() == 0) {
                                mRecyclerView.setVisibility(View.GONE);
                                mEmptyTextView.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .show();
        }
    }

    class MyWorkAdapter extends LayoutTransAdapter<String> {

        MyWorkAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // LAYOUT_LIST inflates the row with buttons. Any other view type inflates the
            // image-only grid cell, whose actions go through the dialog.
            if (viewType == LAYOUT_LIST) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mywork, parent, false);
                return new MyWorkViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myworkgrid, parent, false);
                return new MyWorkGridViewHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Each item is the path of a project JSON file.
            String path = (String) getItem(position);

            if (getItemViewType(position) == LAYOUT_LIST) {
                MyWorkViewHolder viewholder = (MyWorkViewHolder) holder;
                viewholder.setPost(path);
            } else {
                MyWorkGridViewHolder viewholder = (MyWorkGridViewHolder) holder;
                viewholder.setPost(path);
            }
        }


        class MyWorkViewHolder extends RecyclerView.ViewHolder {
            private DynamicHeightImageView mPhotoView;
            private ImageView mDeleteBtn;
            private ImageButton mEditBtn;
            private ImageButton mShareBtn;
            private TextView mDate;

            /**
             * Kept from the last bind so the share button uses the project this holder currently
             * shows.
             */
            public ProjectData mData;


            MyWorkViewHolder(View itemView) {
                super(itemView);

                mPhotoView = itemView.findViewById(R.id.mywork_photo);
                mDeleteBtn = itemView.findViewById(R.id.mywork_delete);
                mEditBtn = itemView.findViewById(R.id.mywork_edit);
                mShareBtn = itemView.findViewById(R.id.mywork_share);
                mDate = itemView.findViewById(R.id.mywork_date);

                mDeleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, so earlier deletions that shifted
                        // the rows are accounted for.
                        deleteProject(MyWorkViewHolder.this.getAdapterPosition());
                    }
                });
                mEditBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        editProject(MyWorkViewHolder.this.getAdapterPosition());
                    }
                });
                mShareBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shares the rendered output image (destpath), not the JSON file.
                        if (mData != null) {
                            String path = mData.getDestpath();
                            if (path != null) {
                                shareProject(path);
                            }
                        }
                    }
                });
            }


            public void setPost(String path) {
                mData = DataInstance.LoadProjectData(new File(path));
                // If the JSON cannot be loaded, the method returns before any view is touched.
                if (mData == null) return;

                //null값 테스트.
                if (mGlideRequestManager == null) return;

                // 날짜 나타내기.
                if (mData.getKey() != null) {
                    // The project key is read as epoch milliseconds. A non-numeric key such as
                    // "abc" fails to parse, time stays 0, and the date text is cleared.
                    long time = 0;
                    try {
                        time = Long.parseLong(mData.getKey());
                    } catch (Exception e) {
                    }
                    if (time > 0) {
                        // Formatted in the device's default locale and time zone.
                        mDate.setText(new SimpleDateFormat("yyyy.MM.dd HH:mm").format(new Date(time)));
                    } else {
                        mDate.setText("");
                    }
                } else {
                    mDate.setText("");
                }

                // With no output file, the branch is left empty and no image is requested.
                if (mData.getDestpath() == null || new File(mData.getDestpath()).exists() == false) {
                    //이미지가 없을때는 로딩중인 그림등 다르게 표시할 수 있도록 함.
                } else {
                    //이미지의 사이즈(가로, 세로, 비율값).
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled in and
                    // no pixels are allocated.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mData.getDestpath(), options);
                    //이미지 비율 설정
                    if (options.outWidth > 0 && options.outHeight > 0 && options.outWidth != options.outHeight) {
                        mPhotoView.setAspectRatio(((float) options.outWidth) / ((float) options.outHeight));
                    } else {
                        mPhotoView.setAspectRatio(1.0f);
                    }

                    // Glide shows an 80%-size thumbnail while the full image loads.
                    mGlideRequestManager
                            .load(mData.getDestpath())
                            .thumbnail(0.8f)
                            .into(mPhotoView);
                }
            }
        }


        class MyWorkGridViewHolder extends RecyclerView.ViewHolder {
            private DynamicHeightImageView mPhotoView;

            public ProjectData mData;


            MyWorkGridViewHolder(View itemView) {
                super(itemView);

                mPhotoView = itemView.findViewById(R.id.mywork_photo);

                mPhotoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Captured once, so the dialog callbacks act on the position the row had
                        // when the menu opened.
                        final int position = MyWorkGridViewHolder.this.getAdapterPosition();
                        if (position < 0 || position >= getItemCount()) return;

                        DialogMyWorkMenu dialog = new DialogMyWorkMenu( MyWorkFragment.this.getContext() ) {
                            @Override
                            public void OnEdit() {
                                MyWorkFragment.this.editProject(position);
                            }

                            @Override
                            public void OnShare() {
                                // Reads this holder's mData when share is chosen, the same source
                                // the list row's share button uses.
                                if (mData != null) {
                                    String path = mData.getDestpath();
                                    if (path != null) {
                                        shareProject(path);
                                    }
                                }
                            }

                            @Override
                            public void OnDelete() {
                                MyWorkFragment.this.deleteProject(position);
                            }
                        };
                        dialog.show();
                    }
                });
            }


            public void setPost(String path) {
                mData = DataInstance.LoadProjectData(new File(path));
                if (mData == null) return;

                //null값 테스트.
                if (mGlideRequestManager == null) return;

                //이미지의 사이즈(가로, 세로, 비율값).
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Unlike the list row, there is no existence check here. A missing file leaves the
                // bounds unset, so the ratio falls back to 1.0.
                BitmapFactory.decodeFile(mData.getDestpath(), options);

                //이미지 비율 설정
                if (options.outWidth > 0 && options.outHeight > 0 && options.outWidth != options.outHeight) {
                    mPhotoView.setAspectRatio(((float) options.outWidth) / ((float) options.outHeight));
                } else {
                    mPhotoView.setAspectRatio(1.0f);
                }

                mGlideRequestManager
                        .load(mData.getDestpath())
                        .thumbnail(0.5f)
                        .into(mPhotoView);
            }
        }

    }
}
