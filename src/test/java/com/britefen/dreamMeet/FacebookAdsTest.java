/*
 * Checks the ad helper's three kinds of ad, and the shared click counter, under Robolectric.
 * Constant's fields are static and would carry over from one test to the next, so each test first
 * sets them back to the same values. The ad objects the helper holds are read from its private
 * fields by name. After a load, the main looper is run for a second so that the SDK's callbacks
 * finish inside the test.
 */
package com.britefen.dreamMeet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.britefen.dreamMeet.utils.Constant;
import com.britefen.dreamMeet.utils.FacebookAds;
import com.facebook.ads.Ad;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeBannerAd;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The ad network can't be reached here, so each ad ends on the SDK's own error path. */
@RunWith(RobolectricTestRunner.class)
public class FacebookAdsTest {

    /**
     * A fresh helper per test, because JUnit creates a new instance of this class for each test
     * method.
     */
    FacebookAds ads = new FacebookAds(getApplication());

    @Before
    public void resetConstants() {
        Constant.nbr_click = 6;
        Constant.div = 6;
        Constant.bannerFBAds = "banner placement";
        Constant.nativeFBAds = "native placement";
        Constant.interFBAds = "interstitial placement";
        Constant.showInter = true;
        Constant.showBanner = true;
        Constant.showNative = true;
    }

    /**
     * Returns the named private field of ads, which is null when that kind of ad was never loaded.
     */
    Ad loaded(String field) {
        return ReflectionHelpers.getField(ads, field);
    }

    static void waitForTheSdk() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void openingAProfileCountsTheOpenAndLoadsTheNativeBanner() {
        FirebaseAuth.getInstance().signIn("viewer");
        UserProfileTest.member("shown");
        Intent intent = new Intent(getApplication(), UserProfile.class).putExtra("userid", "shown");
        UserProfile profile = Robolectric.buildActivity(UserProfile.class, intent).setup().get();
        // Opening the profile raised the counter from 6 to 7, one step for the one opening.
        assertEquals(7, Constant.nbr_click);
        waitForTheSdk();
        // With the load failing, the native banner adds no views to the profile's layout.
        assertEquals(0, profile.nativeAdLayout.getChildCount());
    }

    @Test
    public void interstitialLoadsOnAButtonOrEveryDivthClick() {
        // With div 3, the call at count 3 loads a new interstitial and the call at 4 keeps it. The
        // call at 5, with the button, loads a new one, and the call at 6 loads again. Each call
        // adds one to the count.
        Constant.div = 3;
        Constant.nbr_click = 3;
        ads.ShowInter(false);
        Ad first = loaded("interstitialAd");
        assertEquals(4, Constant.nbr_click);

        ads.ShowInter(false);
        // There is no button and 4 isn't a multiple of 3, so the same ad object stays.
        assertSame(first, loaded("interstitialAd"));
        assertEquals(5, Constant.nbr_click);

        ads.ShowInter(true);
        Ad pressed = loaded("interstitialAd");
        assertNotSame(first, pressed);
        assertEquals(6, Constant.nbr_click);

        ads.ShowInter(false);
        assertNotSame(pressed, loaded("interstitialAd"));
        assertEquals(7, Constant.nbr_click);
        waitForTheSdk();
    }

    @Test
    public void bannerAddsOneMoreAdViewEachCall() {
        LinearLayout layout = new LinearLayout(getApplication());
        ads.ShowBanner(layout);
        ads.ShowBanner(layout);
        assertEquals(2, layout.getChildCount());
        // Each call appends a new AdView instead of replacing the first one.
        assertTrue(layout.getChildAt(1) instanceof AdView);
        waitForTheSdk();
    }

    /** Keeps the placement that each native banner ad is built with; the SDK's constructor still runs. */
    @Implements(NativeBannerAd.class)
    public static class ShadowNativeBannerAd {
        /**
         * Robolectric hands in the real NativeBannerAd that this shadow belongs to.
         */
        @RealObject
        NativeBannerAd real;
        String placementId;

        @Implementation
        protected void __constructor__(Context context, String placementId) {
            this.placementId = placementId;
            Shadow.invokeConstructor(NativeBannerAd.class, real, ClassParameter.from(Context.class, context),
                    ClassParameter.from(String.class, placementId));
        }
    }

    @Test
    @Config(shadows = ShadowNativeBannerAd.class, instrumentedPackages = "com.facebook.ads")
    public void nativeBannerLoadsItsOwnPlacement() {
        NativeAdLayout layout = new NativeAdLayout(getApplication());
        ads.ShowNativeBanner(layout);
        ShadowNativeBannerAd shadow = Shadow.extract(loaded("nativeBannerAd"));
        // The native banner is built with the native placement, not the banner one.
        assertEquals("native placement", shadow.placementId);
        waitForTheSdk();
        assertEquals(0, layout.getChildCount());
    }

    @Test
    public void eachSwitchOffLoadsNothing() {
        Constant.showInter = false;
        Constant.showBanner = false;
        Constant.showNative = false;
        LinearLayout banner = new LinearLayout(getApplication());
        ads.ShowInter(true);
        ads.ShowBanner(banner);
        ads.ShowNativeBanner(new NativeAdLayout(getApplication()));
        // With every switch off nothing is built. The counter also stays at 6, so a switched-off
        // interstitial doesn't count the call.
        assertNull(loaded("interstitialAd"));
        assertEquals(6, Constant.nbr_click);
        assertEquals(0, banner.getChildCount());
        assertNull(loaded("nativeBannerAd"));
    }
}
