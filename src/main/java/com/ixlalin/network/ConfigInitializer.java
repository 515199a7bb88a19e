package com.ixlalin.network;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/** Starts the ads with the settings that the config has just stored. */
public class ConfigInitializer {

    public static void init(Context context) {
        // Only the SDK is started here; no ad unit id is passed.
        MobileAds.initialize(context);
    }
}
