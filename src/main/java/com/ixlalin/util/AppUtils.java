package com.ixlalin.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.LinearLayout;

import com.ixlalin.helpers.AdsHelper;
import com.ixlalin.utils.Utils;
import com.yalantis.ucrop.UCrop;

import java.util.Locale;

/** Small helpers of the older screens: the language, the banner, the message dialog and the crop options. */
public class AppUtils {

    /** Shows the app's texts in the given language ("en" or "ar"); "" keeps the current one. */
    @SuppressWarnings("deprecation")
    public static void setLocale(Context context, String lang) {
        // null or "" returns before anything changes.
        if (lang == null || lang.isEmpty()) return;
        Locale locale = new Locale(lang);
        // This also changes the JVM-wide default that date and number formatting use.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        // A copy, so the live configuration of the resources is changed only through
        // updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // Only this context's resources change. Texts already on screen stay as they are until
        // they are read again.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /** The banner at the bottom of a screen, in the given container. */
    public static void loadBanner(Activity activity, LinearLayout container) {
        new AdsHelper(activity, container, true, true);
    }

    public static void showMessageDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The crop screen's options, the same as the newer screens'. */
    public static UCrop.Options createUCropOptions(Context context) {
        return Utils.cropOptions(context);
    }
}
