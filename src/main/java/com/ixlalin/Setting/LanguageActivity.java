/*
 * Settings screen that lets the user pick Arabic or English. Each choice is stored through
 * AppPreferences, and the app is then relaunched from its launcher activity, so the new locale
 * applies from a fresh start.
 */
package com.ixlalin.Setting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;

public class LanguageActivity extends AppCompatActivity {

    @Override
    public boolean onSupportNavigateUp() {

        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while building the screen is printed and leaves the screen partly set up.
        try {
            setContentView(R.layout.activity_language);
            setTitle(R.string.app_language);

            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            AppUtils.setLocale(getBaseContext(), new AppPreferences(this).getLang());
            LinearLayout linear = findViewById(R.id.main);
            AppUtils.loadBanner(this, linear);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Called from the layout by name; it stores "ar" before restarting so the relaunched app reads
     * it.
     */
    public void Arabic(View view) {
        new AppPreferences(this).setLang("ar");
        restartApp(this);
    }

    public void English(View view) {
        new AppPreferences(this).setLang("en");
        restartApp(this);
    }

    /**
     * makeRestartActivityTask clears the task and starts the launcher activity as its new root. If
     * there is no launch intent or starting fails, the process exits instead.
     */
    public static void restartApp(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            ComponentName componentName = intent.getComponent();
            Intent mainIntent = Intent.makeRestartActivityTask(componentName);
            context.startActivity(mainIntent);
        } catch (Exception e) {
            System.exit(0);
        }

    }
}
