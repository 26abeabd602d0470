/*
 * Loads and displays Facebook Audience Network ads in three formats, each gated by a flag in
 * Constant: ShowInter, ShowBanner and ShowNativeBanner check their flag and then call the matching
 * FB method. Interstitials show themselves from their load callback, banners are added to a given
 * LinearLayout, and native banners are inflated into a NativeAdLayout once loaded. The latest
 * interstitial and native ad are kept in fields so the next request can destroy them first, and
 * the static Constant.nbr_click counter paces interstitials across every instance.
 */
package com.britefen.dreamMeet.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.britefen.dreamMeet.R;

import java.util.ArrayList;
import java.util.List;

public class FacebookAds {

    /**
     * Used for every ad and inflater created here except in ShowInterFB, which takes its own
     * context; ShowInter passes this one in.
     */
    Context _context;
    private InterstitialAd interstitialAd;
    private AdView adView;
    private NativeAdLayout nativeAdLayout;
    private NativeBannerAd nativeBannerAd;

    public FacebookAds(Context _context) {
        this._context = _context;
    }

    /**
     * Each call destroys the earlier ad and replaces the interstitialAd field. The ad shows from
     * onAdLoaded once loading finishes, and onError shows nothing.
     */
    public void ShowInterFB(Context context){
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        interstitialAd = new InterstitialAd(context,Constant.interFBAds);
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        interstitialAd.loadAd();

    }
    public void ShowInter(boolean btn){
        if (Constant.showInter) {
            // A button press always shows the interstitial; otherwise only every div-th click
            if (btn){
                ShowInterFB(_context);
            }else if (Constant.nbr_click % Constant.div == 0){
                ShowInterFB(_context);
            }
            // Incremented on button presses too, so a button press shifts when the next automatic
            // ad falls; nothing changes while showInter is false.
            Constant.nbr_click++;
        }
    }

    public void ShowBannerFB(LinearLayout linearLayout){
        // Each call adds a further AdView to the layout; the field holds only the newest one.
        adView = new AdView(_context,Constant.bannerFBAds, AdSize.BANNER_HEIGHT_50);
        linearLayout.addView(adView);
        adView.loadAd();
    }

    public void ShowBanner(LinearLayout linearLayout){
        if (Constant.showBanner){
            ShowBannerFB(linearLayout);
        }
    }

    public void ShowNativeBannerFB(NativeAdLayout nativeAdLayout){

        // The previous native ad is detached and destroyed before the field is replaced, so only
        // the newest ad stays registered.
        if (nativeBannerAd != null) {
            nativeBannerAd.unregisterView();
            nativeBannerAd.destroy();
        }
        nativeBannerAd = new NativeBannerAd(_context, Constant.nativeFBAds);
        nativeBannerAd.setAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores a load callback from an ad that a later ShowNativeBannerFB call has
                // already replaced.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                inflateAd(nativeBannerAd, nativeAdLayout);

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    nativeBannerAd.loadAd();
    }

    private void inflateAd(NativeBannerAd nativeBannerAd, NativeAdLayout nativeAdLayout) {
        // Clears any earlier view binding before the new one is registered below.
        nativeBannerAd.unregisterView();

        // Add the Ad view into the ad container.
        LayoutInflater inflater = LayoutInflater.from(_context);
        // Inflate the Ad view.
        LinearLayout adView = (LinearLayout) inflater.inflate(R.layout.native_banner_ad_unit, nativeAdLayout, false);
        // Needed because inflate was called with attachToRoot false; the container is not cleared,
        // so each load appends another unit.
        nativeAdLayout.addView(adView);

        // Add the AdOptionsView
        RelativeLayout relativeLayout = adView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(_context, nativeBannerAd, nativeAdLayout);
        // Emptied first so the choices container holds exactly one AdOptionsView, placed at index
        // 0.
        relativeLayout.removeAllViews();
        relativeLayout.addView(adOptionsView, 0);


        // Set the Text.
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        AdIconView nativeAdIconView = adView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE, unlike GONE, keeps the button's space so the row layout does not shift.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeBannerAd.registerViewForInteraction(
                adView,
                nativeAdIconView,
                clickableViews);
    }

    public void ShowNativeBanner(NativeAdLayout nativeAdLayout){
        if (Constant.showNative){
                ShowNativeBannerFB(nativeAdLayout);
        }
    }
}
