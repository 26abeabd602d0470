/*
 * Holds mutable static settings that FacebookAds reads directly: ad placement IDs, per-format show
 * flags, and the nbr_click counter that ShowInter tests against div and then increments.
 */
package com.britefen.dreamMeet.utils;

public class Constant {

    public static boolean NEW_VERSION = false;
    public static String versionname = "1.0.1";
    /**
     * Starting at 6 with div 6 means the first non-button ShowInter call already passes 6 % 6 == 0
     * and shows an ad.
     */
    public static int nbr_click = 6;
    public static int div = 6;
    public static String bannerFBAds = "YOUR_BANNER_PLACEMENT_ID";
    public static String nativeFBAds = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static String interFBAds = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    public static boolean showInter = true, showBanner = true, showNative = true;
    public static double getLatitude, getLongitude;
}
