/*
 * Carries the same settings that Constant keeps in static fields: a versionname, the nbr_click
 * counter and its divisor div, three ad placement IDs, and a show flag for each of the
 * interstitial, banner and native formats. It is a plain bean: the no-argument constructor leaves
 * the strings null, the ints 0 and the flags false, and no setter checks its input.
 */
package com.britefen.dreamMeet.model;

public class Configs {

    private String versionname;
    /**
     * A plain stored int; nothing in this class increments it, unlike Constant.nbr_click, which
     * FacebookAds.ShowInter increments on each call while interstitials are enabled.
     */
    private int nbr_click;
    private int div;
    private String bannerFBAds;
    private  String nativeFBAds;
    private String interFBAds;
    private boolean showInter,showBanner,showNative;

    public Configs() {
    }

    /**
     * Arguments follow field order, with the three booleans last as showInter, showBanner,
     * showNative, so swapping any two of them still compiles.
     */
    public Configs(String versionname, int nbr_click, int div, String bannerFBAds, String nativeFBAds, String interFBAds, boolean showInter, boolean showBanner, boolean showNative) {
        this.versionname = versionname;
        this.nbr_click = nbr_click;
        this.div = div;
        this.bannerFBAds = bannerFBAds;
        this.nativeFBAds = nativeFBAds;
        this.interFBAds = interFBAds;
        this.showInter = showInter;
        this.showBanner = showBanner;
        this.showNative = showNative;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public int getNbr_click() {
        return nbr_click;
    }

    public void setNbr_click(int nbr_click) {
        this.nbr_click = nbr_click;
    }

    public int getDiv() {
        return div;
    }

    public void setDiv(int div) {
        this.div = div;
    }

    public String getBannerFBAds() {
        return bannerFBAds;
    }

    public void setBannerFBAds(String bannerFBAds) {
        this.bannerFBAds = bannerFBAds;
    }

    public String getNativeFBAds() {
        return nativeFBAds;
    }

    public void setNativeFBAds(String nativeFBAds) {
        this.nativeFBAds = nativeFBAds;
    }

    public String getInterFBAds() {
        return interFBAds;
    }

    public void setInterFBAds(String interFBAds) {
        this.interFBAds = interFBAds;
    }

    public boolean isShowInter() {
        return showInter;
    }

    public void setShowInter(boolean showInter) {
        this.showInter = showInter;
    }

    public boolean isShowBanner() {
        return showBanner;
    }

    public void setShowBanner(boolean showBanner) {
        this.showBanner = showBanner;
    }

    public boolean isShowNative() {
        return showNative;
    }

    public void setShowNative(boolean showNative) {
        this.showNative = showNative;
    }
}
