package obdelor.info.photopeshayri.ui.model;

/**
 * One entry of the bundled feed/feed_category_index.json: its titles in Korean and English, a
 * thumbnail and the place in the list.
 */
public class FeedCategory {
    private int order;
    private String title_kr;
    private String title_en;
    private String thumnail_url;

    public FeedCategory() {
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle_kr() {
        return title_kr;
    }

    public void setTitle_kr(String title_kr) {
        this.title_kr = title_kr;
    }

    public String getTitle_en() {
        return title_en;
    }

    public void setTitle_en(String title_en) {
        this.title_en = title_en;
    }

    public String getThumnail_url() {
        return thumnail_url;
    }

    public void setThumnail_url(String thumnail_url) {
        this.thumnail_url = thumnail_url;
    }
}
