package com.ixlalin.activities.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixlalin.About.AboutUs;
import com.ixlalin.R;
import com.ixlalin.Setting.LanguageActivity;

import settings.SettingsStore;

/**
 * The about screen (About/AboutUs, with its contact links), and the drawer's rate, share and
 * language actions.
 */
public class AboutActivity extends AboutUs {

    /** Opens the app's store page. */
    public static void rateApp(Activity activity) {
        // This app's own package, so the page opened is this app's.
        openStorePage(activity, activity.getPackageName());
    }

    /** Opens an app's store page, in the store app or else on the web. */
    public static void openStorePage(Activity activity, String packageName) {
        try {
            // The market: link needs a store app. Without one, ActivityNotFoundException leads to
            // the web page.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n"
                        + activity.getString(R.string.linkAPP));
        // A chooser lets the user pick the sharing app every time.
        activity.startActivity(Intent.createChooser(share, activity.getString(R.string.share_app)));
    }

    /** Switches between English and Arabic, keeps the choice and restarts the app in it. */
    public static void changeLanguage(Activity activity, SettingsStore prefs) {
        // Only English switches to Arabic; any other language switches to English.
        prefs.setLanguage(prefs.isEnglish() ? "ar" : "en");
        // The restart makes the open screens take up the new language.
        LanguageActivity.restartApp(activity);
    }
}
