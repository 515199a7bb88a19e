/*
 * Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a plain placeholder takes the
 * place of an ad, and a full-screen ad reports a load failure, as nothing can be shown. Only the
 * members that the app calls.
 */
package com.google.android.gms.ads;

public class AdSize {

    /** 320 x 50 dp; the placeholder keeps the height. */
    public static final AdSize BANNER = new AdSize(50);

    private final int height;

    private AdSize(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
