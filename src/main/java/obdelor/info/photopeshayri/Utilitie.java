/*
 * Holds ad placement and unit identifier strings for interstitial, banner and native formats, as
 * public static non-final fields that can be reassigned.
 */
package obdelor.info.photopeshayri;

public class Utilitie {

    public static String fbinterstitial = "YOUR_FB_INTERSTITIAL_PLACEMENT_ID";
    public static String fb_banner = "YOUR_FB_BANNER_PLACEMENT_ID";

    public static String fb_native = "YOUR_FB_NATIVE_PLACEMENT_ID";

    public static String admobinterstitial = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    public static String admobbanner = "YOUR_ADMOB_BANNER_UNIT_ID";

    public static String admobnative = "YOUR_ADMOB_NATIVE_UNIT_ID";

}
