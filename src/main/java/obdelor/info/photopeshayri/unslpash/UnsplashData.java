/*
 * Mirrors the photo search answer as nested beans. Search holds the list of Photos, and each
 * Photos points to its Urls, its Links and its User, which has Links of its own. fastjson fills
 * them through the setters by matching JSON keys to property names, so underscore names such as
 * created_at and download_location must keep their spelling or they stay unset.
 */
package obdelor.info.photopeshayri.unslpash;

import java.util.List;

/**
 * Beans of the photo search response, read by fastjson; the property names are the JSON keys.
 */
public class UnsplashData {

    /** search/photos: the matching photos of one page. */
    public static class Search {
        /**
         * Null when the answer has no results key; an empty JSON array gives an empty list
         * instead.
         */
        private List<Photos> results;

        public List<Photos> getResults() {
            return results;
        }

        public void setResults(List<Photos> results) {
            this.results = results;
        }
    }

    /**
     * One search hit. Only the keys that have a property below are kept from each result object.
     */
    public static class Photos {
        private String id;
        /**
         * Both times are kept as the raw strings of the answer; nothing here parses them.
         */
        private String created_at;
        private String updated_at;
        /**
         * Pixel size of the original photo; width and height stay 0 when the keys are absent, as
         * likes does.
         */
        private int width;
        private int height;
        private int likes;
        /**
         * Null when the hit has no urls object, so check it before choosing an image size.
         */
        private Urls urls;
        /**
         * The photo's own links, where download_location is read; html here belongs to the photo,
         * not to the user.
         */
        private Links links;
        private User user;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public Urls getUrls() {
            return urls;
        }

        public void setUrls(Urls urls) {
            this.urls = urls;
        }

        public Links getLinks() {
            return links;
        }

        public void setLinks(Links links) {
            this.links = links;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }

    /** The image files of a photo, from the regular size down to the thumbnail. */
    public static class Urls {
        /**
         * Three sizes of the same image as plain URL strings; any of them is null when its key is
         * missing.
         */
        private String regular;
        private String small;
        private String thumb;

        public String getRegular() {
            return regular;
        }

        public void setRegular(String regular) {
            this.regular = regular;
        }

        public String getSmall() {
            return small;
        }

        public void setSmall(String small) {
            this.small = small;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }
    }

    /** Links of a photo (download_location) and of a user (html). */
    public static class Links {
        /**
         * One class serves both photo and user links, so any key the JSON lacks is simply left
         * null.
         */
        private String html;
        private String download_location;

        public String getHtml() {
            return html;
        }

        public void setHtml(String html) {
            this.html = html;
        }

        public String getDownload_location() {
            return download_location;
        }

        public void setDownload_location(String download_location) {
            this.download_location = download_location;
        }
    }

    /** The photographer. */
    public static class User {
        private String name;
        /**
         * The photographer's links, whose html is the profile page used for credit.
         */
        private Links links;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Links getLinks() {
            return links;
        }

        public void setLinks(Links links) {
            this.links = links;
        }
    }
}
