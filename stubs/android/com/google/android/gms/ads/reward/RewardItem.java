/*
 * Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a rewarded video ad shows a
 * plain placeholder and rewards the user once it has played. Only the members that the app calls.
 */
package com.google.android.gms.ads.reward;

/** What a rewarded video ad gives when it has played: an amount of the app's credits. */
public class RewardItem {

    private final int amount;

    RewardItem(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return amount;
    }
}
