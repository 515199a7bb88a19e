package com.ixlalin.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.ixlalin.R;
import com.yalantis.ucrop.UCrop;

/** Small helpers shared by the screens. */
public class Utils {

    /** True while the device has a connected network. */
    public static boolean isConnected(Context context) {
        // A missing connectivity service counts as no network, the same as having no active
        // network.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The crop screen in the app's colour, writing PNG files. */
    public static UCrop.Options cropOptions(Context context) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(context, R.color.colorPrimary));
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        return options;
    }

    /** Writes a line to the debug log. */
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Closes the soft keyboard whichever view has focus, since the decor view's token stands for
     * the whole window.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Opens the keyboard on the focused field; forced keeps it open until it is closed. */
    public static void showKeyboard(Activity activity, boolean forced) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is nothing to type into, so the keyboard stays closed.
        if (focus != null)
            manager.showSoftInput(focus, forced ? InputMethodManager.SHOW_FORCED : InputMethodManager.SHOW_IMPLICIT);
    }
}
