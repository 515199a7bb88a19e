/*
 * Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a rewarded video ad shows a
 * plain placeholder and rewards the user once it has played. Only the members that the app calls.
 */
package com.google.android.gms.ads.reward;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video ad: it loads when an ad unit is given; shown, it is a grey placeholder that
 * "plays" for PLAY_MILLIS, then rewards REWARD_AMOUNT credit; closing it (back) before that gives
 * nothing.
 */
public class RewardedVideoAd {

    private static final long PLAY_MILLIS = 5000;
    private static final int REWARD_AMOUNT = 1;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context) {
        this.context = context;
    }

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        handler.post(() -> {
            loaded = adUnitId != null && !adUnitId.isEmpty();
            if (listener == null) return;
            if (loaded) listener.onRewardedVideoAdLoaded();
            else listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        TextView video = new TextView(context);
        video.setText("Ad");
        video.setGravity(Gravity.CENTER);
        video.setBackgroundColor(Color.LTGRAY);
        video.setTextColor(Color.DKGRAY);
        Dialog dialog = new Dialog(context);
        dialog.setContentView(video);
        Runnable played = () -> {
            if (listener == null) return;
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem(REWARD_AMOUNT));
        };
        dialog.setOnDismissListener(d -> {
            handler.removeCallbacks(played);
            if (listener != null) listener.onRewardedVideoAdClosed();
        });
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (listener != null) {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
        handler.postDelayed(played, PLAY_MILLIS);
    }

    /**
     * Does nothing in this stub, so a shown ad keeps playing; the Mobile Ads instance pauses it.
     */
    public void pause(Context context) {
    }

    public void resume(Context context) {
    }

    public void destroy(Context context) {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
