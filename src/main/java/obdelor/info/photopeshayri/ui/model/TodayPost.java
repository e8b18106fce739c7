/*
 * Plain data model for a daily post, shaped for Firebase Realtime Database mapping: Firebase
 * builds it through the no-argument constructor and setters and reads it back through the getters.
 * The eight-argument constructor creates a post from one image URL. toMap produces the same fields
 * as a key-to-value map, using the keys the getter names map to. The counters, flag and reaction
 * maps start at zero or empty, so a freshly built object holds no null numbers or maps.
 */
package obdelor.info.photopeshayri.ui.model;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.Map;

/**
 * On read, database keys with no matching property are ignored instead of being reported as
 * warnings.
 */
@IgnoreExtraProperties
public class TodayPost {
    private String uuid;
    /**
     * Numeric defaults of 0 and an empty postdate stay in place when a stored record lacks those
     * keys.
     */
    private long createtime = 0;
    private long width = 0;
    private long height = 0;
    private long isbest = 0;
    private String postdate = "";
    private String postkey;
    private String todaykey;
    private String date;
    private String user_url;
    private String full_url;
    private String full_ref;
    private String large_url;
    private String thumb_url;

    private long starCount = 0;
    private long shareCount = 0;
    private long singoCount = 0;

    /**
     * Both reaction maps start empty so their getters do not return null unless null is passed to
     * the setter.
     */
    private Map<String, Boolean> stars = new HashMap<>();
    private Map<String, Boolean> singos = new HashMap<>();



    /**
     * Required by Firebase mapping, which creates the instance first and then fills it through the
     * setters.
     */
    public TodayPost(){

    }

    /**
     * Copies full_url into large_url and thumb_url, so all three URLs name the same image until
     * the setters replace them. postdate stays "", the counters and isbest stay 0, and user_url
     * and full_ref stay null.
     */
    public TodayPost(long createtime, String uuid, String date, String postkey, String todaykey, String full_url, long width, long height)
    {
        this.createtime = createtime;
        this.uuid = uuid;
        this.postkey = postkey;
        this.todaykey = todaykey;
        this.full_url = full_url;
        this.width = width;
        this.height = height;
        this.date = date;
        this.large_url = full_url;
        this.thumb_url = full_url;
    }
    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getPostdate() {
        return postdate;
    }

    public void setPostdate(String postdate) {
        this.postdate = postdate;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getPostkey() {
        return postkey;
    }

    public void setPostkey(String postkey) {
        this.postkey = postkey;
    }

    public String getTodaykey() {
        return todaykey;
    }

    public void setTodaykey(String todaykey) {
        this.todaykey = todaykey;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFull_url() {
        return full_url;
    }

    public void setFull_url(String full_url) {
        this.full_url = full_url;
    }

    public String getFull_ref() {
        return full_ref;
    }

    public void setFull_ref(String full_ref) {
        this.full_ref = full_ref;
    }

    public String getLarge_url() {
        return large_url;
    }

    public void setLarge_url(String large_url) {
        this.large_url = large_url;
    }

    public String getThumb_url() {
        return thumb_url;
    }

    public void setThumb_url(String thumb_url) {
        this.thumb_url = thumb_url;
    }

    public String getUser_url() {
        return user_url;
    }

    public void setUser_url(String user_url) {
        this.user_url = user_url;
    }

    public long getWidth() {
        return width;
    }

    public void setWidth(long width) {
        this.width = width;
    }

    public long getHeight() {
        return height;
    }

    public void setHeight(long height) {
        this.height = height;
    }

    public long getStarCount() {
        return starCount;
    }

    public void setStarCount(long starCount) {
        this.starCount = starCount;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public long getSingoCount() {
        return singoCount;
    }

    public void setSingoCount(long singoCount) {
        this.singoCount = singoCount;
    }

    public Map<String, Boolean> getStars() {
        return stars;
    }

    public void setStars(Map<String, Boolean> stars) {
        this.stars = stars;
    }

    public Map<String, Boolean> getSingos() {
        return singos;
    }

    public void setSingos(Map<String, Boolean> singos) {
        this.singos = singos;
    }

    public long getIsbest() {
        return isbest;
    }

    public void setIsbest(long isbest) {
        this.isbest = isbest;
    }

    @Exclude
    public Map<String, Object> toMap() {
        // Each call builds a new map. Keys match the names Firebase derives from the getters, for
        // example getFull_url becomes "full_url". Null fields such as a missing full_ref are
        // stored as null entries.
        HashMap<String, Object> result = new HashMap<>();
        result.put("createtime", createtime);
        result.put("postdate", postdate);
        result.put("uuid", uuid);
        result.put("postkey", postkey);
        result.put("todaykey", todaykey);
        result.put("date", date);
        result.put("full_url", full_url);
        result.put("full_ref", full_ref);
        result.put("large_url", large_url);
        result.put("thumb_url", thumb_url);
        result.put("user_url", user_url);
        result.put("width", width);
        result.put("height", height);
        result.put("starCount", starCount);
        result.put("shareCount", shareCount);
        result.put("singoCount", singoCount);
        // The reaction maps are put by reference, so changes made to them through the result also
        // change this post.
        result.put("stars", stars);
        result.put("singos", singos);
        result.put("isbest", isbest);

        return result;
    }
}
