/*
 * Runs on its own thread to turn a search word into an English photo category, fill the local Room
 * database with matching Unsplash photos when none are stored yet, and report the outcome through
 * an UnsplashCallback message. Hangul words are looked up in the category table first and sent to
 * NaverPapago for translation only if that finds nothing; other words are used unchanged.
 * getSearchPhotos fetches one JSON page, getData parses it, and patchDB stores the usable photos
 * with category mappings. Message what 0 carrying the category string means success, and what 1
 * means failure.
 */
package obdelor.info.photopeshayri.ui.search;

import android.os.Message;

import com.alibaba.fastjson.JSON;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import obdelor.info.photopeshayri.Configure;
import obdelor.info.photopeshayri.base.BaseCallBackHandler;
import obdelor.info.photopeshayri.room.dao.MyDao;
import obdelor.info.photopeshayri.room.entity.Category;
import obdelor.info.photopeshayri.room.entity.Mapping;
import obdelor.info.photopeshayri.room.entity.Photo;
import obdelor.info.photopeshayri.unslpash.UnsplashData;
import obdelor.info.photopeshayri.utils.HttpRequestor;
import obdelor.info.photopeshayri.utils.LogUtils;
import obdelor.info.photopeshayri.utils.NaverPapago;
import obdelor.info.photopeshayri.utils.StreamUtils;

public class UnsplashThread extends Thread {
    String mWord;
    MyDao mRoomDao;
    /**
     * Receives the outcome messages; run uses it without a null check, so it must be non-null.
     */
    UnsplashCallback mCallback;

    public UnsplashThread(MyDao dao, String word, UnsplashCallback callback) {
        mWord = word;
        mRoomDao = dao;
        mCallback = callback;
    }

    @Override
    public void run() {
        super.run();

        try {

            // A null or empty word fails at once with message 1, before any database or network
            // work.
            if(mWord == null || mWord.isEmpty()){
                mCallback.sendEmptyMessage(1);
                LogUtils.d("-- Fail Search Word Empty ");
                return;
            }

            LogUtils.d("-- Search Category = " + mWord);

            String category = null;
            String keyword = null;

            // Korean text is resolved through the DB or translation, while any other input is
            // itself used as the English category.
            if(isHangeul(mWord)){
                // 한글이면 검색해야함
                keyword = mWord;
                List<Category> categoryList = mRoomDao.findCategory(keyword);
                // When several stored rows match the keyword, the first one wins.
                if (categoryList != null && categoryList.size() > 0) {
                    category = categoryList.get(0).getCategory();
                    LogUtils.d("-- Find DB Ko -> EN " + category);
                }else{
                    category = convertEn(mWord);
                    LogUtils.d("-- Find Web Ko -> EN " + category);
                }

            }else{
                keyword = mWord;
                category = mWord;
            }

            // 카테고리가 없는 경우 실패..
            if(category == null || category.isEmpty()){
                mCallback.sendEmptyMessage(1);
                LogUtils.d("-- Fail Serch Category");
                return;
            }

            LogUtils.d("-- Category name( "+category+") , ko ("+keyword+")");

            Category categoryRow = new Category();
            categoryRow.setCategory(category);
            categoryRow.setKo(keyword);
            // Saves the category with the word that was typed; for Hangul input this is the
            // keyword that findCategory is queried with on a later search.
            mRoomDao.insertCategory(categoryRow);

            // DB 에서 이미지 있는지 확인
            int count =  mRoomDao.getCategoryPhotoCount(category);
            // Photos already stored for the category are reused and no request is made; the
            // category string is sent as the success payload.
            if(count>0){
                // 있으면 보여줌
                LogUtils.d("-- Load From DB count = " + count);
                mCallback.obtainMessage(0, category).sendToTarget();
                return;
            }else{
                // 없으면 web 연결
                boolean result = false;
                int pageCount = 0;
                String json = getSearchPhotos(category, "1");
                if(json!=null){
                    pageCount = patchDB(json, category);
                    LogUtils.d("-- Load From Web Page 1 count = " + pageCount);
                    // Success needs at least one result on page 1; a null body or an empty result
                    // list reports failure.
                    if(pageCount>0){
                        result = true;
                    }
                }

                if(result){
                    // Success is signalled before page 2 is requested, so page 2 is stored after
                    // the listener has already been told.
                    mCallback.obtainMessage(0, category).sendToTarget();
                    // A full page of 30, the per_page value, means more results may exist, so page
                    // 2 is requested. The count is of raw results: 30 results with 5 smaller than
                    // 512 px still trigger page 2, though only 25 were stored.
                    if(pageCount == 30){
                        // 30개 최대치를 로드함..
                        String json2 = getSearchPhotos(category, "2");
                        if(json2!=null){
                            int pageCount2 = patchDB(json2, category);
                            LogUtils.d("-- Load From Web Page 2 count = " + pageCount2);
                        }
                    }

                }else{
                    LogUtils.d("-- Load Fail ");
                    mCallback.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            // Any exception ends the run after logging, and no message is sent in that case.
            LogUtils.e(e);
        }
    }

    private String convertEn(String word) {
        String rtnStr = null;

        try {
            String jsonData = NaverPapago.translate(word);
            // Every '@' is removed from the response before it is parsed into PapagoData.
            jsonData = jsonData.replaceAll("@","");
            NaverPapago.PapagoData papago = JSON.parseObject(jsonData, NaverPapago.PapagoData.class);
            if(papago!=null){
                // A missing message or result object throws here, and the catch turns that into a
                // null return.
                rtnStr = papago.getMessage().getResult().getTranslatedText();
                if(rtnStr!=null && !rtnStr.isEmpty()){
                    LogUtils.d("Find Papago word / "+word+" -> "+rtnStr);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return rtnStr;
    }

    private boolean isHangeul(String word) {
        // Returns true if at least one Hangul consonant, vowel or syllable appears anywhere in the
        // word, e.g. both '바다' and 'sea 바다'.
        return word.matches(".*[ㄱ-ㅎㅏ-ㅣ가-힣]+.*");
    }


    /**
     * Returns the number of results on the page, not the number stored, and 0 when parsing fails
     * or the list is empty.
     */
    private int patchDB(String json, String category){
        int count = 0;

        try {

            List<UnsplashData.Photos> list = getData(json);

            if(list!=null && list.size()>0){
                List<Photo> photos = new ArrayList<>();
                List<Mapping> mappings = new ArrayList<>();

                for(UnsplashData.Photos entity : list){
                    // Photos smaller than 512 px on either side, or missing any of the thumb,
                    // small or regular URLs, are skipped and not stored.
                    if(entity.getWidth() >= 512 && entity.getHeight() >=512){
                        if(entity.getUrls()!=null
                                && entity.getUrls().getThumb()!=null
                                && entity.getUrls().getSmall()!=null
                                && entity.getUrls().getRegular()!=null
                        ){
                            // A failure on one entry is logged and drops only that entry; the rest
                            // of the page is still inserted.
                            try {
                                Photo room = new Photo();
                                room.setPhotoId(entity.getId());

                                if(entity.getUser()!=null){
                                    room.setAuthorName(entity.getUser().getName());
                                    if(entity.getUser().getLinks()!=null){
                                        room.setAuthorUrl(entity.getUser().getLinks().getHtml());
                                    }
                                }

                                if(entity.getLinks()!=null){
                                    room.setTirggerUrl(entity.getLinks().getDownload_location());
                                }

                                room.setThumnailUrl(entity.getUrls().getThumb());
                                room.setSmallUrl(entity.getUrls().getSmall());
                                room.setDownloadUrl(entity.getUrls().getRegular());
                                room.setLikes(entity.getLikes());
                                room.setWidth(entity.getWidth());
                                room.setHeight(entity.getHeight());

                                String createTime = entity.getCreated_at();
                                // created_at falls back to updated_at when it is null or empty.
                                if(createTime==null || createTime.isEmpty()){
                                    createTime = entity.getUpdated_at();
                                }
                                room.setCreateTime(createTime);

                                // create mapping
                                Mapping mapping = new Mapping();
                                mapping.setCategory(category);
                                mapping.setPhotoId(entity.getId());

                                photos.add(room);
                                mappings.add(mapping);

                            } catch (Exception e) {
                                LogUtils.e(e);
                            }
                        }
                    }
                }

                // Photos are inserted before their mappings, each as a whole batch after the loop.
                mRoomDao.insertPhotos(photos);
                mRoomDao.insertMappings(mappings);
                count = list.size();
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }

        return count;
    }

    private List<UnsplashData.Photos> getData(String json){
        if(json == null) return null;
        try {
            UnsplashData.Search search = JSON.parseObject(json, UnsplashData.Search.class);
            if(search!=null){
                // Returns the results list, or null when the JSON is null, cannot be parsed, or
                // parses to nothing.
                return search.getResults();
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }

        return null;
    }

    /**
     * 전체 사진 조회
     * @param order 정렬기준
     * @param page 페이지
     */
    private String getAllPhotos(String order, String page){
        // Requests one page of 30 photos from the /photos endpoint in the given order and returns
        // the raw JSON body, or null on any non-200 status or exception.
        try {
            HttpRequestor request = new HttpRequestor(new URL(Configure.getPhotoApiUrl() + "/photos"));
            request.addParameter("client_id", "YOUR_UNSPLASH_CLIENT_ID");
            request.addParameter("page", page);
            request.addParameter("per_page",  "30");
            request.addParameter("order_by", order);
            HttpRequestor.Result result = request.sendGet();

            if (result != null && result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = result.getInputStream();
                String jsonData = StreamUtils.convertStreamToString(in);
                in.close();
                return jsonData;
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }

        return null;
    }


    /**
     * 사진 검색
     * @param query 검색어
     * @param page 페이지
     */
    private String getSearchPhotos(String query, String page){
        try {
            // Uses the same request shape as getAllPhotos, but against /search/photos with the
            // query and order_by popular; only an HTTP 200 response body is returned.
            HttpRequestor request = new HttpRequestor(new URL(Configure.getPhotoApiUrl() + "/search/photos"));
            request.addParameter("client_id", "YOUR_UNSPLASH_CLIENT_ID");
            request.addParameter("query", query);
            request.addParameter("page", page);
            request.addParameter("per_page",  "30");
            request.addParameter("order_by", "popular");
            HttpRequestor.Result result = request.sendGet();

            if (result != null && result.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream in = result.getInputStream();
                String jsonData = StreamUtils.convertStreamToString(in);
                in.close();
                return jsonData;
            }

        } catch (Exception e) {
            LogUtils.e(e);
        }

        return null;
    }

    public static abstract class UnsplashCallback extends BaseCallBackHandler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 0 with a String payload counts as success; what 1, or what 0 without a
            // String payload, calls onFail.
            if(msg.what == 0 && msg.obj instanceof String){
                onSuccess((String) msg.obj);
            }else{
                onFail();
            }
        }

        public abstract void onSuccess(String keyword);
        public abstract void onFail();
    }
}
