package obdelor.info.photopeshayri;

/**
 * Store links to this app's own listing: the web page and the market-scheme URI.
 */
public class Configure {
    public static final String APP_HTML_URL = "https://play.google.com/store/apps/details?id=obdelor.info.photopeshayri";
    public static final String APP_MARKET_URL = "market://details?id=obdelor.info.photopeshayri";

    /**
     * Base URL of the photo search and translation services. The system property photo.api.url
     * sets it; by default it is the stand-in server (stubs/photoapi) on this machine.
     */
    public static String getPhotoApiUrl() {
        return System.getProperty("photo.api.url", "http://localhost:8765");
    }
}
