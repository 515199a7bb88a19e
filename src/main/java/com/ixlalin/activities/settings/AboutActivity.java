package com.ixlalin.activities.settings;

import android.app.Activity;

import com.ixlalin.base.BaseActivity;

import settings.SettingsStore;

/** The about screen, and the drawer's rate, share and language actions. */
public class AboutActivity extends BaseActivity {

    public static void rateApp(Activity activity) {
    }

    public static void shareApp(Activity activity) {
    }

    public static void changeLanguage(Activity activity, SettingsStore prefs) {
    }
}
