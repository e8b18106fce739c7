/*
 * Gives each install two lasting random ids and hands out the database and storage locations the
 * app uses. regAuthor reads the user uuid from preferences, makes and saves one if it is empty,
 * and then writes a device id under userinfo/<uuid>. getDeviceID makes and saves the device id in
 * the same lazy way. The path getters return bare node names, and each ref getter builds a fresh
 * reference on every call.
 */
package obdelor.info.photopeshayri.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.util.UUID;

/**
 * The one entry to the community tree (Firebase Realtime Database) and to the font storage.
 * Every getXRef() is getBaseRef().child(its path), so refs and '/'-joined update paths agree.
 */
public class FirebaseUtil {

    /** "ko" or "other"; MainActivity sets it from the locale. */
    public static String LANGUAGE = "other";

    /**
     * Top-level node names; changing one moves where every reader and writer of that node looks.
     */
    private static final String PATH_FEED = "feed";
    private static final String PATH_BEST = "best";
    private static final String PATH_TAG = "tag";
    private static final String PATH_TODAYS = "todays";
    private static final String PATH_USER_LIKE = "userlike";
    private static final String PATH_POST_COMMENTS = "post-comments";
    private static final String PATH_POST_COMMENT_COUNT = "post-comment-count";
    private static final String PATH_COMMENTS = "comments";
    private static final String PATH_REPORT_COMMENT = "report-comment";
    private static final String PATH_REPORT_POST = "report-post";
    private static final String PATH_REPORT_USER = "report-user";

    /** This install's user uuid, made on first use; registers userinfo/<uuid> with the device id. */
    public static String regAuthor(Context context) {
        // Passing null makes the overload take the id from getDeviceID.
        return regAuthor(context, null);
    }

    /** As regAuthor(Context); a null deviceId means this install's own device id. */
    public static String regAuthor(Context context, String deviceId) {
        String uuid = PreferenceUtils.getUserUUID(context);
        // TextUtils.isEmpty catches both a missing and an empty stored value. Either gets a fresh
        // random uuid, saved before use so later calls return the same one.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceUtils.setUserUUID(context, uuid);
        }
        // Only null is replaced; an empty string passed in is written as it is.
        if (deviceId == null) {
            deviceId = getDeviceID(context);
        }
        // Written on every call, not only when the uuid is new. setValue completes asynchronously,
        // so the uuid is returned before the server has stored it.
        getBaseRef().child("userinfo").child(uuid).child("deviceid").setValue(deviceId);
        return uuid;
    }

    /** This install's device id, made on first use. */
    public static String getDeviceID(Context context) {
        // Same pattern as the user uuid: generated once and then read back from preferences.
        String id = PreferenceUtils.getDeviceUUID(context);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            PreferenceUtils.setDeviceUUID(context, id);
        }
        return id;
    }

    /**
     * Root of the default database instance, which every ref below starts from.
     */
    public static DatabaseReference getBaseRef() {
        return FirebaseDatabase.getInstance().getReference();
    }

    public static DatabaseReference getFeedRef() {
        return getBaseRef().child(PATH_FEED);
    }

    /**
     * Returns only the node name, for building '/'-joined keys such as best/<child> in multi-path
     * updates.
     */
    public static String getBestPath() {
        return PATH_BEST;
    }

    public static DatabaseReference getBestRef() {
        return getBaseRef().child(getBestPath());
    }

    public static String getTagPath() {
        return PATH_TAG;
    }

    public static DatabaseReference getTagRef() {
        return getBaseRef().child(getTagPath());
    }

    public static DatabaseReference getTodaysRef() {
        return getBaseRef().child(PATH_TODAYS);
    }

    public static String getUserLikePath() {
        return PATH_USER_LIKE;
    }

    public static DatabaseReference getUserLikeRef() {
        return getBaseRef().child(getUserLikePath());
    }

    public static String getPostCommentsPath() {
        return PATH_POST_COMMENTS;
    }

    public static DatabaseReference getPostCommentsRef() {
        return getBaseRef().child(getPostCommentsPath());
    }

    public static String getPostCommentCountPath() {
        return PATH_POST_COMMENT_COUNT;
    }

    public static DatabaseReference getPostCommentCountRef() {
        return getBaseRef().child(getPostCommentCountPath());
    }

    public static DatabaseReference getCommentRef() {
        return getBaseRef().child(PATH_COMMENTS);
    }

    public static String getReportCommentPath() {
        return PATH_REPORT_COMMENT;
    }

    public static DatabaseReference getReportPostRef() {
        return getBaseRef().child(PATH_REPORT_POST);
    }

    public static DatabaseReference getReportUserRef() {
        return getBaseRef().child(PATH_REPORT_USER);
    }

    /** Folder of the downloadable fonts in storage. */
    public static StorageReference getFontStorageRef() {
        // Root of the default storage bucket plus the font folder. Making the reference fetches
        // nothing.
        return FirebaseStorage.getInstance().getReference().child("font");
    }
}
