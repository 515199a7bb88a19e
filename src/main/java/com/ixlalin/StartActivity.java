/*
 * Decides where the app starts and keeps its server settings current. onCreate begins a background
 * refresh: fetchAppConfig reads the data link from Firebase, posts to it and quietly stores the
 * returned settings. It then picks one path: language buttons when no language is stored, a
 * blocking load of settings when no API link is stored, or straight on. loadAppData posts to the
 * default data link behind a progress dialog, saves nine settings on success and calls
 * openNextScreen, while any failure ends in a retry dialog. openNextScreen waits half a second,
 * opens UpdateActivity or MainActivity by the stored state, and finishes; all requests share one
 * queue.
 */
package com.ixlalin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.ixlalin.Setting.UpdateActivity;
import com.ixlalin.activities.MainActivity;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;
import com.ixlalin.utils.Utils;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class StartActivity extends AppCompatActivity {
    /**
     * Stored settings that every step here reads and writes.
     */
    AppPreferences prefs;
    /**
     * Only one of the two layouts is visible at a time: the language choice or the start screen.
     */
    RelativeLayout languageLayout, startLayout;
    // The screen's one request queue, made at its first request and stopped when it is destroyed
    RequestQueue requestQueue;

    // Reads the data link from Firebase, then refreshes the stored app data from it
    private void fetchAppConfig(final Context context) {
        try {
            // addListenerForSingleValueEvent reads the "AppCVS" value once and then detaches, so
            // the stored data link is refreshed once per onCreate.
            FirebaseDatabase.getInstance()
                    .getReference("AppCVS")
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot snapshot) {
                            try {
                                // The node's value is read as a String and stored as the data link
                                // before the request below uses it.
                                prefs.setDataLink(snapshot.getValue(String.class));
                                StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getDataLink(), new Response.Listener<String>() {

                                    @Override
                                    public void onResponse(String response) {
                                        try {

                                            JSONObject obj = new JSONObject(response.substring(response.indexOf("{")));
                                            // On success the same nine settings as in loadAppData
                                            // are saved; any other reply, a network error or a
                                            // Firebase cancel changes nothing, and no UI reacts to
                                            // this request.
                                            if (obj.getString("msg").equals("success")) {
                                                JSONObject appObj = obj.getJSONObject("App");
                                                prefs.saveAppData(
                                                        appObj.getInt("id")
                                                        , appObj.getString("api_link")
                                                        , appObj.getString("img_link")
                                                        , appObj.getString("api_key")
                                                        , appObj.getString("banner_ads")
                                                        , appObj.getString("interstitial_ads")
                                                        , appObj.getString("native_ads")
                                                        , appObj.getString("state")
                                                        , appObj.getInt("update_id")
                                                );
                                            }


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse(VolleyError volleyError) {

                                    }
                                }) {
                                    @Override
                                    protected Map<String, String> getParams() {

                                        Map<String, String> params = new Hashtable<String, String>();
                                        // The body carries id 4, the same value loadAppData sends.
                                        params.put("id", String.valueOf(4));
                                        return params;
                                    }

                                };
                                if (requestQueue == null)
                                    requestQueue = Volley.newRequestQueue(context);
                                // Each attempt may wait 20000 ms before Volley's default retries
                                // and backoff apply.
                                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                                        20000,
                                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                                // Queued without a tag, so nothing here cancels it before the
                                // queue is stopped.
                                requestQueue.add(stringRequest);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupLanguageButtons() {
        try {
            // Stores ads type 5 whenever the language choice is shown.
            languageLayout.setVisibility(View.VISIBLE);
            startLayout.setVisibility(View.GONE);
            prefs.setAdsType(5);

            // txt_lan2 picks English and txt_lan3 Arabic; each stores and applies the choice, then
            // loads settings if no API link is stored yet, or goes straight on.
            findViewById(R.id.txt_lan2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.setLang("en");
                    AppUtils.setLocale(getBaseContext(),"en");
                    if (prefs.getApiLink().equals("")) {
                        loadAppData();
                    } else {
                        openNextScreen();
                    }
                }
            });

            findViewById(R.id.txt_lan3).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.setLang("ar");
                    AppUtils.setLocale(getBaseContext(),"ar");

                    if (prefs.getApiLink().equals("")) {
                        loadAppData();
                    } else {
                        openNextScreen();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openNextScreen() {
        try {
            // The stored language is applied again here, so every path into the next screen uses
            // it.
            AppUtils.setLocale(getBaseContext(),prefs.getLang());
            languageLayout.setVisibility(View.GONE);
            startLayout.setVisibility(View.VISIBLE);

            // The 1000 ms interval is longer than the 500 ms total, so the empty onTick plays no
            // part and the timer works as a single 500 ms delay before onFinish.
            new CountDownTimer(500, 1000) {
                // Created on the thread that calls openNextScreen, so its posts run on that
                // thread's looper.
                Handler handler = new Handler();

                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    handler.post(new Runnable() {
                        public void run() {
                            Intent nextScreenIntent;
                            // Any state other than "new", including an empty one, leads to
                            // UpdateActivity; only "new" goes to MainActivity.
                            if (!prefs.getState().equals("new")) {
                                nextScreenIntent = new Intent(StartActivity.this, UpdateActivity.class);
                            } else {
                                nextScreenIntent = new Intent(StartActivity.this, MainActivity.class);
                            }
                            startActivity(nextScreenIntent);
                            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            // finish() removes this screen from the back stack, so pressing back
                            // on the next screen does not return here.
                            finish();
                        }
                    });
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The connection-failed dialog; it cannot be cancelled, so the user can only retry.
    private void showRetryDialog() {
        new AlertDialog.Builder(this)
                .setTitle("")
                .setMessage(R.string.connection_filed)
                .setCancelable(false)
                .setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Retry runs the whole load again, including the connection check and a
                        // new progress dialog.
                        loadAppData();
                    }
                }).show();
    }

    private void loadAppData() {
        try {
            if (Utils.isConnected(this)) {
                // The progress dialog is not cancellable, so the user waits until a callback
                // dismisses it.
                final ProgressDialog progressDialog = ProgressDialog.show(this, "", getString(R.string.Loading), false, false);
                // The data link is overwritten with the default data link setting before the
                // request, replacing any value fetchAppConfig stored.
                prefs.setDataLink(prefs.getDefaultDataLink());
                StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getDataLink(), new Response.Listener<String>() {

                    // The progress dialog is dismissed before parsing, so a malformed body still
                    // clears it; the exception then shows the same retry dialog.
                    @Override
                    public void onResponse(String response) {
                        try {
                            progressDialog.dismiss();
                            // Anything before the first "{" is skipped so a prefixed body still
                            // parses; a body with no "{" makes indexOf return -1 and substring
                            // throw, which the catch turns into the retry dialog.
                            JSONObject obj = new JSONObject(response.substring(response.indexOf("{")));
                            // A reply whose msg is not success leaves the settings untouched and
                            // offers a retry instead of moving on.
                            if (obj.getString("msg").equals("success")) {
                                JSONObject appObj = obj.getJSONObject("App");
                                prefs.saveAppData(
                                        appObj.getInt("id")
                                        , appObj.getString("api_link")
                                        , appObj.getString("img_link")
                                        , appObj.getString("api_key")
                                        , appObj.getString("banner_ads")
                                        , appObj.getString("interstitial_ads")
                                        , appObj.getString("native_ads")
                                        , appObj.getString("state")
                                        , appObj.getInt("update_id")
                                );
                                openNextScreen();
                            } else {
                                showRetryDialog();
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            showRetryDialog();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network error or timeout also clears the dialog before offering a
                        // retry.
                        progressDialog.dismiss();
                        showRetryDialog();
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {

                        Map<String, String> params = new Hashtable<String, String>();
                        params.put("id", String.valueOf(4));
                        return params;
                    }

                };
                // Created once per activity, so a retry reuses it.
                if (requestQueue == null)
                    requestQueue = Volley.newRequestQueue(this);
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                requestQueue.add(stringRequest);

            } else {

                // Offline, no request is made and the retry dialog appears at once.
                showRetryDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // The no-title feature is requested after super.onCreate but before setContentView,
            // because Android requires window features to be set before content is added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_start);
            getSupportActionBar().hide();
            prefs = new AppPreferences(this);
            // Started before the layouts are read. It runs in the background and never touches the
            // UI, so its reply may arrive before or after loadAppData's; when both succeed, the
            // later saveAppData call decides the stored values.
            fetchAppConfig(this);

            languageLayout = findViewById(R.id.linerLanguage);
            startLayout = findViewById(R.id.linerStart);


            // For example, a first launch with no language shows the buttons, a relaunch with a
            // language but no API link loads settings, and with both stored the next screen opens
            // at once.
            if (prefs.getLang().equals("")) {
                setupLanguageButtons();

            } else {
                if (prefs.getApiLink().equals("")) {
                    loadAppData();
                } else {
                    openNextScreen();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers so no pending settings request runs after the
        // screen is gone.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
