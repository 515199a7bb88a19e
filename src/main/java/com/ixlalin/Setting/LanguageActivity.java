package com.ixlalin.Setting;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.e;
import android.view.View;
import android.widget.LinearLayout;

import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;

/**
 * Selecting a language saves it to preferences and then restarts the app so every screen picks up
 * the new locale.
 */
public class LanguageActivity extends e {

    @Override
    public boolean h() {

        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_language);
            setTitle(R.string.app_language);

            if (g() != null)
                g().a(true);
            // The locale is applied after the layout is inflated, so this screen's strings already
            // use the previous locale.
            AppUtils.setLocale(getBaseContext(), new AppPreferences(this).getLanguage());
            LinearLayout linear = (LinearLayout) findViewById(R.id.main);
            AppUtils.loadBanner(this, linear);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void Arabic(View view) {
        new AppPreferences(this).setLanguage("ar");
        restartApp();
    }

    public void English(View view) {
        new AppPreferences(this).setLanguage("en");
        restartApp();
    }

    /**
     * Relaunches the launcher activity in a fresh task; if any step throws, such as a null launch
     * intent, the process exits instead.
     */
    public void restartApp() {
        try {
            PackageManager packageManager = getBaseContext().getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(getBaseContext().getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            getBaseContext().startActivity(mainIntent);
        } catch (Exception e) {
            System.exit(0);
        }

    }
}
