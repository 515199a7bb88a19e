/*
 * Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a rewarded video ad shows a
 * plain placeholder and rewards the user once it has played. Only the members that the app calls.
 */
package com.google.android.gms.ads.reward;

/** The events of a rewarded video ad, from its load to its close. */
public interface RewardedVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoStarted();

    void onRewardedVideoAdClosed();

    void onRewarded(RewardItem reward);

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdFailedToLoad(int errorCode);

    void onRewardedVideoCompleted();
}
