/*
 * Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a plain placeholder takes the
 * place of an ad, and a full-screen ad reports a load failure, as nothing can be shown. Only the
 * members that the app calls.
 */
package com.google.android.gms.ads.formats;

/** A native ad: the placeholder's headline is "Ad". */
public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "";
    }
}
