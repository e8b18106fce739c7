/*
 * Holds one comment as a plain bean. The empty constructor and the getter and setter pairs let
 * Firebase turn a database node into this object and back. The six-argument constructor builds a
 * filled comment in one call.
 */
package obdelor.info.photopeshayri.ui.model;

import com.google.firebase.database.IgnoreExtraProperties;

/**
 * Firebase model for one comment, stored under post-comments/<postkey>/<commentkey> and
 * comments/<commentkey>. createtime is in milliseconds.
 */
@IgnoreExtraProperties
public class Comment {
    /**
     * Stored keys follow the getter and setter names, so renaming an accessor changes which key is
     * read and written.
     */
    private String uuid;
    private String postkey;
    private String commentkey;
    /**
     * A long, because millisecond times are far beyond the int range.
     */
    private long createtime;
    private String message;
    private String name;

    /** Needed by Firebase to build the object before filling it through the setters. */
    public Comment() {
    }

    /**
     * Arguments are stored as given, with no null checks, so message or name may be null.
     */
    public Comment(String uuid, String postkey, String commentkey, long createtime, String message, String name) {
        this.uuid = uuid;
        this.postkey = postkey;
        this.commentkey = commentkey;
        this.createtime = createtime;
        this.message = message;
        this.name = name;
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

    public String getCommentkey() {
        return commentkey;
    }

    public void setCommentkey(String commentkey) {
        this.commentkey = commentkey;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
