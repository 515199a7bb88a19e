/*
 * Update prompt screen. On creation it sends two POST requests to the stored data link on one
 * shared Volley queue. One request fills the details text from the server's app record, and the
 * other shows the continue button unless that record's state is "old". The update button opens the
 * store listing and records the update as done, while continue moves to MainActivity and closes
 * this screen. Network failures and bad responses are ignored, which leaves the views unchanged.
 */
package com.ixlalin.Setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixlalin.R;
import com.ixlalin.activities.MainActivity;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class UpdateActivity extends AppCompatActivity {
    /**
     * Both requests read their parameters from it, so it must be set before either request is
     * queued.
     */
    AppPreferences session;
    /**
     * Assigned in onCreate before the state request is sent, because that request's response
     * handler toggles it.
     */
    LinearLayout continueLayout;
    // The screen's one request queue, made at its first request and stopped when it is destroyed
    RequestQueue requestQueue;

    /**
     * Fetches the app details: it posts the update id and, on a success message, puts
     * App.app_details into txt_details.
     */
    private void loadDetails(Context context) {
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    session.getDataLink(), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        // the JSON body may be preceded by other output
                        int index = response.indexOf("{");
                        // With no "{" in the body, indexOf gives -1 and substring throws; the
                        // catch below swallows that like any parse error.
                        JSONObject jObj = new JSONObject(response.substring(index));

                        // Any other msg leaves the text as it was; a missing key throws
                        // JSONException, which is caught.
                        if (jObj.getString("msg").equals("success")) {
                            JSONObject jsonObject = jObj.getJSONObject("App");

                            TextView textView = findViewById(R.id.txt_details);
                            textView.setText(jsonObject.getString("app_details"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                // Errors, including a timeout after the retries, are dropped, and the details view
                // keeps its current text.
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new Hashtable<String, String>();
                    // Sent as the form field id; this request uses the update id, while the state
                    // request uses the API id.
                    params.put("id", String.valueOf(session.getApiUpdateId()));

                    return params;
                }

            };
            // Whichever request comes first creates the queue, and the other request reuses it.
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            // Each attempt has a 20000 ms timeout, with Volley's default retry count and backoff
            // multiplier.
            DefaultRetryPolicy policy = new DefaultRetryPolicy(20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            requestQueue.add(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the update state with the API id and shows continueLayout for any state except
     * "old", which hides it.
     */
    private void loadUpdateState(Context context) {
        try {
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    session.getDataLink(), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try {
                        // the JSON body may be preceded by other output
                        int index = response.indexOf("{");
                        JSONObject jObj = new JSONObject(response.substring(index));

                        if (jObj.getString("msg").equals("success")) {
                            JSONObject jsonObject = jObj.getJSONObject("App");

                            if (!jsonObject.getString("state").equals("old"))
                                continueLayout.setVisibility(View.VISIBLE);
                            else
                                continueLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("id", String.valueOf(session.getApiID()));

                    return params;
                }

            };
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(context);
            DefaultRetryPolicy policy = new DefaultRetryPolicy(20000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            strReq.setRetryPolicy(policy);
            requestQueue.add(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_update);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null)
                actionBar.hide();
            // Created before the requests below because their parameters are read from it.
            session = new AppPreferences(this);
            AppUtils.setLocale(getBaseContext(), session.getLang());
            findViewById(R.id.liner_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the listing through the market scheme; the state is saved as done only
                    // if an app handles that intent.
                    final Uri uri = Uri.parse("market://details?id=com.ixlalin");
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    i.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(i);
                        session.setUpdateState("done");
                    } catch (ActivityNotFoundException e) {
                        // Without a store app, the web listing opens instead and the update state
                        // is not recorded.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://store-link.example/app")));
                    }
                }
            });
            continueLayout = findViewById(R.id.liner_cancel);
            continueLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Calling finish() after starting MainActivity keeps this screen off the back
                    // stack.
                    startActivity(new Intent(UpdateActivity.this, MainActivity.class));
                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                    finish();
                }
            });
            // Both requests run in parallel on the screen's one queue, and their responses may
            // arrive in either order.
            loadDetails(this);
            loadUpdateState(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatchers so no more queued work runs once the screen is gone.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

}
