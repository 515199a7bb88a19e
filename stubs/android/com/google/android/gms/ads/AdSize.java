/*
 * Stand-in for Google Mobile Ads (AdMob), which is not rebuilt here: a plain placeholder takes the
 * place of an ad, and a full-screen ad reports a load failure, as nothing can be shown. Only the
 * members that the app calls.
 */
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
