package obdelor.info.photopeshayri;

/**
 * Store links to this app's own listing: the web page and the market-scheme URI.
 */
public class Configure {
    public static final String APP_HTML_URL = "https://play.google.com/store/apps/details?id=obdelor.info.photopeshayri";
    public static final String APP_MARKET_URL = "market://details?id=obdelor.info.photopeshayri";
}
