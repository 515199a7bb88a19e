/*
 * Handles one of two kinds of ad per instance. The first constructor builds a banner AdView and
 * may attach and load it; the second builds a native AdLoader that passes each loaded ad to the
 * activity's onNativeAdLoaded. loadAd loads whichever of the two was built.
 */
package com.ixlalin.helpers;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.ixlalin.base.BaseActivity;

import settings.SettingsStore;

/**
 * The ads of a screen: the banner at the bottom of its layout, or one native ad handed to the
 * screen's onNativeAdLoaded.
 */
public class AdsHelper {

    private AdView adView;
    private AdLoader adLoader;

    /**
     * container must be a ViewGroup when showBanner is true; with loadNow false, nothing loads
     * until loadAd is called.
     */
    public AdsHelper(Activity activity, View container, boolean showBanner, boolean loadNow) {
        adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(SettingsStore.getInstance(activity).getAdBannerKey());
        if (showBanner)
            ((ViewGroup) container).addView(adView);
        if (loadNow)
            loadAd();
    }

    /**
     * adView stays null here, and that null is how loadAd decides to use adLoader.
     */
    public AdsHelper(BaseActivity activity, NativeAdOptions adOptions, AdListener adListener) {
        adLoader = new AdLoader.Builder(activity, SettingsStore.getInstance(activity).getAdNativeKey())
                .forUnifiedNativeAd(activity::onNativeAdLoaded)
                .withAdListener(adListener)
                .withNativeAdOptions(adOptions)
                .build();
    }

    /**
     * Each call sends a fresh AdRequest, so calling it again requests a new ad.
     */
    public void loadAd() {
        if (adView != null)
            adView.loadAd(new AdRequest.Builder().build());
        else
            adLoader.loadAd(new AdRequest.Builder().build());
    }
}
