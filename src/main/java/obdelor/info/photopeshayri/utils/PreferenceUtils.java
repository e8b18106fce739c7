/*
 * Stores and reads app settings, flags, counters and identifiers as key-value pairs in one private
 * SharedPreferences file on the device. Every method is static and opens that same file from the
 * given Context. Setters write through an Editor and then call commit(), so the value is on disk
 * before the method returns. Getters return a fixed default when a key was never written. The
 * stored keys are string literals, so a setter and its getter only match while both spell the key
 * the same way.
 */
package obdelor.info.photopeshayri.utils;

import android.content.Context;
import android.content.SharedPreferences;

import obdelor.info.photopeshayri.R;

public class PreferenceUtils {

    /**
     * Name of the single preferences file that every method here reads and writes; changing it
     * would make all previously saved values unreachable, and getters would fall back to their
     * defaults.
     */
    private static final String PREFERENCE_SHARE_KEY = "preference_key_gulgram";

    /**
     * perms agree
     */
    public static void setPermsAgree(Context con, boolean agree){
        // MODE_PRIVATE limits the file to this app; commit() below writes synchronously on the
        // calling thread and its boolean result is not returned to the caller.
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean("gulgram_perms_agree", agree);
        ed.commit();
    }
    public static boolean getPermsAgree(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Returns false until setPermsAgree has been called, so a fresh install reads as not
        // agreed.
        return  mPrefs.getBoolean("gulgram_perms_agree", false);
    }

    /**
     * IP Address
     */
    public static void setIPAddress(Context con, String ip){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("gulgram_ipaddress", ip);
        ed.commit();
    }
    public static String getIPAddress(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // The stored string is returned as given; with no saved value the caller receives the
        // literal "0,0,0,0", so callers should treat that value as unset.
        return mPrefs.getString("gulgram_ipaddress", "0,0,0,0");
    }

    /**
     *  Room DB Version
     */
    public static void setRoomDBVersion(Context con, int version){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt("gulgram_room_db_version", version);
        ed.commit();
    }
    public static int getRoomDBVersion(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // A version of 0 means nothing was stored yet; callers comparing against a newer number
        // will see any positive version as greater on first run.
        return  mPrefs.getInt("gulgram_room_db_version", 0);
    }
    /**
     *  Font Version
     */
    public static void setFontVersion(Context con, int version){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putInt("gulgram_font_version", version);
        ed.commit();
    }
    public static int getFontVersion(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Same default of 0 as the other version getters, kept under its own key so font and
        // database versions advance independently.
        return  mPrefs.getInt("gulgram_font_version", 0);
    }

    /**
     *  topic subcribe
     */
    public static boolean isUnSubOldscribeToday(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // False until unSubOldscribeToday runs; no method in this class writes false back to this
        // key, so once set it stays true unless the app data is cleared.
        return  mPrefs.getBoolean("gulgram_old_today_unsub", false);
    }
    /**
     * One-way switch: it takes no argument and always stores true under the key read by
     * isUnSubOldscribeToday.
     */
    public static void unSubOldscribeToday(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean("gulgram_old_today_unsub", true);
        ed.commit();
    }

    /**
     *  Notification Part
     */
    public static boolean isSubscribeToday(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Unlike most flags here this defaults to true, so a user who never changed the setting
        // counts as subscribed.
        return  mPrefs.getBoolean("gulgram_today_photo_subscribe", true);
    }
    public static void setSubscribeToday(Context con, boolean isSubscribe){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean("gulgram_today_photo_subscribe", isSubscribe);
        ed.commit();
    }
    public static void setSubscribeTopic(Context con, String topic){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("gulgram_today_subscribe_topic", topic);
        ed.commit();
    }
    public static String getSubscribeTopic(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Returns an empty string, not null, when no topic was saved.
        return mPrefs.getString("gulgram_today_subscribe_topic", "");
    }

    /**
     *  Nick Name Part
     */
    public static void setNickName(Context con, String name){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        // Passing null to putString removes the key, after which getNickName falls back to the
        // resource default.
        ed.putString("gulgram_today_nickname", name);
        ed.commit();
    }
    public static String getNickName(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // The fallback comes from a string resource, so an unset nickname reads in the device's
        // current locale; a stored value is returned unchanged.
        return mPrefs.getString("gulgram_today_nickname", con.getString(R.string.common_anonymous));
    }
    public static void setLanguage(Context con, String language){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("gulgram_language", language);
        ed.commit();
    }
    public static String getLanguage(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Empty string means no language was chosen and lets callers fall back to their own
        // default.
        return mPrefs.getString("gulgram_language", "");
    }

    //Review Alert....
    public static boolean isShowReviewAlert(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Starts false; setReviewAlert can only turn it to true, never back.
        return  mPrefs.getBoolean("gulgram_review_alert", false);
    }
    public static void setReviewAlert(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        // Like the other alert setters, always writes true; there is no parameter to reset the
        // flag.
        ed.putBoolean("gulgram_review_alert", true);
        ed.commit();
    }
    //Notice Alert
    public static boolean isShowNoticeAlert(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        return  mPrefs.getBoolean("gulgram_notice_alert", false);
    }
    public static void setNoticeAlert(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        // Marks the notice alert as handled under its own key, independent of the review and
        // add-photo flags.
        ed.putBoolean("gulgram_notice_alert", true);
        ed.commit();
    }
    //Add Photo Alert....
    public static boolean isShowAddPhotoAlert(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        return  mPrefs.getBoolean("gulgram_add_photo", false);
    }
    public static void setAddPhotoAlert(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        // Key name differs in style from the other alert keys, so it must be matched exactly by
        // isShowAddPhotoAlert.
        ed.putBoolean("gulgram_add_photo", true);
        ed.commit();
    }
    public static int getHomeStartCount(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Counts calls to addHomeStartCount; 0 until the first call.
        return mPrefs.getInt("gulgram_home_start", 0);
    }
    public static void addHomeStartCount(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        // Reads the current count before writing, defaulting to 0 when absent; for example a
        // stored 4 becomes 5, and a first call stores 1. At Integer.MAX_VALUE, Java int addition
        // wraps to a negative value.
        int count = mPrefs.getInt("gulgram_home_start", 0) ;
        ed.putInt("gulgram_home_start", count + 1);
        ed.commit();
    }

    /**
     *  Upload Part
     */
    public static boolean getUploadOpenSNS(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Defaults to false, so opening the SNS option is off until set.
        return mPrefs.getBoolean("gulgram_upload_open_sns", false);
    }
    public static void setUploadOpenSNS(Context con, boolean isOpen){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean("gulgram_upload_open_sns", isOpen);
        ed.commit();
    }
    public static String getUploadCategory(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Default category comes from a string resource rather than a literal, so it follows the
        // app's localized text.
        return mPrefs.getString("gulgram_upload_category", con.getString(R.string.upload_category_first));
    }
    public static void setUploadCategory(Context con, String category){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("gulgram_upload_category", category);
        ed.commit();
    }
    public static boolean getUploadAllowShare(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Defaults to true, so sharing counts as allowed until the user turns it off.
        return mPrefs.getBoolean("gulgram_upload_allow_share", true);
    }
    public static void setUploadAllowShare(Context con, boolean isAllow){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putBoolean("gulgram_upload_allow_share", isAllow);
        ed.commit();
    }
    public static void setUploadSNSType(Context con, String type){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("gulgram_upload_sns_type", type);
        ed.commit();
    }
    /**
     * The default is supplied by the caller instead of being fixed here, letting each call site
     * choose its own fallback type.
     */
    public static String getUploadSNSType(Context con, String def){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        return mPrefs.getString("gulgram_upload_sns_type", def);
    }
    public static void setUploadSNSId(Context con, String id){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("gulgram_upload_sns_id", id);
        ed.commit();
    }
    public static String getUploadSNSId(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Returns an empty string when no SNS id was saved.
        return mPrefs.getString("gulgram_upload_sns_id", "");
    }

    /**
     *  device uuid part
     */
    public static void setUserUUID(Context con, String uuid){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        ed.putString("gulgram_user_uuid", uuid);
        ed.commit();
    }
    public static String getUserUUID(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Empty string signals that no user UUID has been stored; this class never generates one
        // itself.
        return mPrefs.getString("gulgram_user_uuid", "");
    }

    public static void setDeviceUUID(Context con, String uuid){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        // Stored separately from the user UUID, so the two identifiers can be set and cleared
        // independently.
        ed.putString("gulgram_device_uuid", uuid);
        ed.commit();
    }
    public static String getDeviceUUID(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        return mPrefs.getString("gulgram_device_uuid", "");
    }

    //  photo db version
    public static void setPhotoDBVersion(Context con, int version){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = mPrefs.edit();
        // Uses a different key from the Room DB version, so the photo database version advances on
        // its own.
        ed.putInt("gulgram_photodbver", version);
        ed.commit();
    }
    public static int getPhotoDBVersion(Context con){
        SharedPreferences mPrefs = con.getSharedPreferences(PREFERENCE_SHARE_KEY,Context.MODE_PRIVATE);
        // Defaults to 0 like the other version getters, so any stored positive version compares as
        // newer than an unset one.
        return mPrefs.getInt("gulgram_photodbver", 0);
    }


}
