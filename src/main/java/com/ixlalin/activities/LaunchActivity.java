/*
 * Shows a three-second launch splash, applies remotely configured branding and project settings,
 * then opens the main page or an update screen. onCreate applies whatever project JSON is already
 * cached in prefs, asks the server for a fresh copy when online, and starts the timer.
 * handleResponse stores a received project and applies it again. When the timer ends, the stored
 * status chooses the next screen and the splash finishes itself.
 */
package com.ixlalin.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixlalin.R;
import com.ixlalin.activities.settings.UpdateActivity;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.network.ApiRequest;
import com.ixlalin.network.ConfigInitializer;

import org.json.JSONObject;

public class LaunchActivity extends BaseActivity {

    /** The splash timer, cancelled when the splash is destroyed before it ends. */
    private CountDownTimer splashTimer;

    /**
     * Does nothing while no project is cached. Every key except WebResumeLink is read with
     * getString or getInt, so one missing key throws, the catch swallows it, and every later step
     * is skipped. For example, a project without fcm_topic still gets its image and logo set, but
     * its settings are never saved and ConfigInitializer never runs.
     */
    private void applyConfig() {
        try {
            if (!prefs.getProject().isEmpty()) {
                JSONObject jsonObject = new JSONObject(prefs.getProject());
                String backUrl = jsonObject.getString("back_url");
                int showBack = jsonObject.getInt("show_back");
                SimpleDraweeView splash;
                splash = findViewById(R.id.image);
                // The background image shows only when show_back is 1 and back_url is non-empty;
                // otherwise it is removed from the layout.
                if (showBack == 1 && !backUrl.equals("")) {
                    splash.setVisibility(View.VISIBLE);
                    splash.setImageURI(Uri.parse(backUrl));

                } else
                    splash.setVisibility(View.GONE);

                int showLogo = jsonObject.getInt("show_logo");
                // The logo hides only when a background is enabled and show_logo is 0; INVISIBLE
                // keeps its space in the layout.
                if (showBack == 1 && showLogo == 0) {
                    findViewById(R.id.linear_logo).setVisibility(View.INVISIBLE);
                } else
                    findViewById(R.id.linear_logo).setVisibility(View.VISIBLE);

                FirebaseMessaging.getInstance().subscribeToTopic(jsonObject.getString("fcm_topic"));

                prefs.saveProjectSettings(jsonObject.getString("api_url"),
                        jsonObject.getString("ad_project_key"),
                        jsonObject.getString("ad_banner_key"),
                        jsonObject.getString("ad_interstitial_key"),
                        jsonObject.getString("ad_native_key"),
                        jsonObject.getString("ad_video_key"),
                        jsonObject.getInt("status"),
                        jsonObject.getInt("updated_id"));


                // WebResumeLink is optional, so it is checked first and the stored value is left
                // unchanged when it is absent.
                if (jsonObject.has("WebResumeLink"))
                    prefs.setWebResumeLink(jsonObject.getString("WebResumeLink"));

                ConfigInitializer.init(this);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startSplashTimer() {
        splashTimer = new CountDownTimer(3000, 500) {
            Handler handler = new Handler();

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // The Handler was created with the timer during onCreate, so the navigation is
                // posted to that thread's looper.
                handler.post(LaunchActivity.this::openNextScreen);

            }


        }.start();

    }

    /**
     * A stored status of 1 opens the main page on its first page; any other value opens
     * UpdateActivity with the stored update URL. finish removes the splash so Back cannot return
     * to it.
     */
    private void openNextScreen() {
        if (prefs.getStatus() == 1)
            MainActivity.startMainPage(LaunchActivity.this, 0);
        else
            startActivity(new Intent(LaunchActivity.this, UpdateActivity.class)
                    .putExtra("url", prefs.getUpdateUrl()));

        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();

    }

    void sendStartupRequest() {
        // Offline, nothing is requested and the splash relies on the cached project alone.
        if (isOnline()) {
            String service = apiUrls.project(8);
            new ApiRequest(this, requestHandler, 1, service, null, false);
        }
    }

    @Override
    public void handleResponse(JSONObject jsonObject) {
        try {
            if (jsonObject.has("project")) {
                prefs.setProject((jsonObject.getString("project")));
                applyConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            } else
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // The layout must be set before applyConfig, which looks up the splash image and logo
            // views.
            setContentView(R.layout.activity_launch);


            applyConfig();
            sendStartupRequest();

            // Seeds the language from the resource default only when none is stored.
            if (prefs.getLanguage().equals(""))
                prefs.setLanguage(getString(R.string.lang));


            startSplashTimer();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from opening a screen and finishing an activity that is
        // already gone, for instance when the user leaves during the splash.
        if (splashTimer != null)
            splashTimer.cancel();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


}
