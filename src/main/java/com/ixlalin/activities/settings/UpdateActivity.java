/*
 * Full-screen screen that shows release details for this app's project and sends the user either
 * to the store listing or, if skipping is allowed, back to the main page. onCreate wires both
 * buttons, starts the details request, and hides the skip button when the stored project JSON has
 * status 3. handleResponse renders the fetched HTML details into the text view.
 */
package com.ixlalin.activities.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlalin.R;
import com.ixlalin.activities.MainActivity;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.network.ApiRequest;

import org.json.JSONObject;

public class UpdateActivity extends BaseActivity {


    private TextView detailsView;

    /**
     * Nothing is requested when offline, so the details text stays as laid out.
     */
    void loadDetails() {
        if (isOnline()) {
            final String URL_ADDRESS = apiUrls.project(
                    prefs.getProjectId());

            new ApiRequest(this, requestHandler, 1,
                    URL_ADDRESS, null, false);
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            // A response without "project" leaves the details text empty; response being null falls
            // into the catch.
            if (response.has("project")) {
                JSONObject project = response.getJSONObject("project");
                // From Android N the compact HTML mode is passed; older versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    detailsView.setText(Html.fromHtml(project.getString("details"),
                            Html.FROM_HTML_MODE_COMPACT));
                } else {
                    detailsView.setText(Html.fromHtml(project.getString("details")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // From KitKat the window draws under the system bars with a translucent status bar;
            // older versions get plain fullscreen instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }


            setContentView(R.layout.activity_update);

            // Opens this package's page in a store app. The opened flag is saved only when that
            // launch succeeds; without a store app a web page opens instead and nothing is saved.
            findViewById(R.id.liner_ok).setOnClickListener(v -> {
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(android.content.Intent.ACTION_VIEW, uri);
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                    prefs.setUpdateOpened(true);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://link.example/app")));
                }
            });

            LinearLayout linerSkip = findViewById(R.id.liner_cancel);
            // Skip opens the main page with argument 0, fades, and finishes, so this screen is not
            // left on the back stack.
            linerSkip.setOnClickListener(v -> {
                MainActivity.startMainPage(this, 0);
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            });

            //Details view
            detailsView = findViewById(R.id.txt_details);

            //load update
            loadDetails();

            //check if update is forced or optional
            if (new JSONObject(prefs.getProject()).getInt("status") == 3) {
                //Force update
                linerSkip.setVisibility(View.GONE);
            } else {
                //Optional update
                linerSkip.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A missing or malformed stored project JSON lands here after the buttons and the
            // details request are already set up, and the skip button keeps its layout visibility.
            e.printStackTrace();
        }
    }

}
