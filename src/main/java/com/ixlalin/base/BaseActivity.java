package com.ixlalin.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.network.ApiRequest;
import com.ixlalin.network.ApiUrls;
import com.ixlalin.utils.Utils;

import org.json.JSONObject;

import java.util.Locale;

import settings.SettingsStore;

/**
 * Base of the app's screens: the preferences, the résumés kept on the device, the server's
 * addresses, the answers of the requests that a screen sends, and the screen's language.
 */
public class BaseActivity extends AppCompatActivity implements ApiRequest.Listener {

    /** The broadcast of notifyDataChanged, with the extras "table" and "data". */
    public static final String DATA_CHANGED = "com.ixlalin.DATA_CHANGED";

    protected SettingsStore prefs;
    protected LocalDatabase database;
    protected ApiUrls apiUrls;
    /** The listener that a screen hands to its requests; it calls the screen's handlers below. */
    protected ApiRequest.Listener requestHandler = this;
    /** What a screen's native ads are asked with; the loaded ones come to onNativeAdLoaded. */
    protected NativeAdOptions adOptions = new NativeAdOptions.Builder().build();
    protected AdListener adListener = new AdListener() {
    };

    /** Shows the screen in the stored language. */
    @Override
    protected void attachBaseContext(Context newBase) {
        // An empty language keeps the device's own locale.
        String language = SettingsStore.getInstance(newBase).getLanguage();
        if (!language.isEmpty()) {
            // A copy, so the base context's configuration is left as it was.
            Configuration configuration = new Configuration(newBase.getResources().getConfiguration());
            configuration.setLocale(new Locale(language));
            newBase = newBase.createConfigurationContext(configuration);
        }
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate, because the fragments that it restores may already
        // reach them.
        prefs = SettingsStore.getInstance(this);
        apiUrls = new ApiUrls(prefs);
        database = new LocalDatabase(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // The database opened in onCreate is closed with the screen.
        database.close();
        super.onDestroy();
    }

    /**
     * True when a camera app may be offered to take a picture: the camera permission and, before
     * Android 11, the storage write permission are granted.
     */
    protected boolean canCapture() {
        // From Android 11 (R) on, only the camera permission is needed.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    public boolean isOnline() {
        return Utils.isConnected(this);
    }

    /** True when a user has signed in (the androidx screens have no sign-in of their own). */
    public boolean isLoggedIn(boolean askToSignIn) {
        // User id 0 means nobody is signed in.
        return prefs.getUserId() != 0;
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void logDebug(String tag, String message) {
        Utils.log(tag, message);
    }

    /** Tells the open screens that a row of the table was saved; data is the saved row. */
    public void notifyDataChanged(String table, String data) {
        // setPackage keeps the broadcast inside this app, so only its own receivers get the saved
        // row.
        sendBroadcast(new Intent(DATA_CHANGED).setPackage(getPackageName()).putExtra("table", table).putExtra("data", data));
    }

    /**
     * Empty by default; a screen overrides only the handlers it needs.
     */
    @Override
    public void handleResponse(JSONObject response) {
    }

    @Override
    public void onError(String error) {
    }

    /**
     * Empty by default; only the screens that show native ads override it.
     */
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
    }
}
