/*
 * Sends requests through one Volley queue held in static fields, rebuilt whenever a call comes
 * from an Activity whose Application is not the one that built it. Every constructor ends in send,
 * which turns the 1–3 method code into Volley's 0–2 codes, supplies params as the form body, sets
 * caching and a one-attempt retry policy, and queues the request. The reply is parsed as JSON on
 * its way to handleResponse; a parse failure and a network failure both reach onError as text.
 */
package com.ixlalin.network;

import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * One request to the app's server, sent as soon as it is made. Methods: 1 GET, 2 POST (create),
 * 3 PUT (update); params go as a form. The JSON answer goes to the listener's handleResponse, a
 * failure to its onError.
 */
public class ApiRequest {

    public interface Listener {
        void handleResponse(JSONObject response);

        void onError(String error);
    }

    private static RequestQueue queue;
    private static Object queueOwner;

    public ApiRequest(Activity activity, Listener listener, int method, String url,
                      Map<String, String> params) {
        this(activity, listener, method, url, params, true);
    }

    public ApiRequest(Activity activity, Listener listener, int method, String url,
                      Map<String, String> params, int timeoutMs) {
        send(activity, listener, method, url, params, true, timeoutMs);
    }

    public ApiRequest(Activity activity, Listener listener, int method, String url,
                      Map<String, String> params, boolean shouldCache) {
        send(activity, listener, method, url, params, shouldCache,
                DefaultRetryPolicy.DEFAULT_TIMEOUT_MS);
    }

    private static void send(Activity activity, Listener listener, int method, String url,
                             Map<String, String> params, boolean shouldCache, int timeoutMs) {
        // Compared by identity; the first call finds null and builds the queue.
        if (queueOwner != activity.getApplication()) {
            queueOwner = activity.getApplication();
            // built by hand: Volley.newRequestQueue also links the removed Apache HTTP client
            queue = new RequestQueue(new DiskBasedCache(activity.getCacheDir()), new BasicNetwork(new HurlStack()));
            queue.start();
        }
        // Volley numbers GET, POST and PUT 0, 1 and 2, so code 2 becomes 1, a POST.
        StringRequest request = new StringRequest(method - 1, url, response -> {
            try {
                listener.handleResponse(new JSONObject(response));
            } catch (Exception e) {
                // The catch also covers handleResponse, so an exception thrown inside the listener
                // arrives at its own onError.
                listener.onError(e.toString());
            }
        }, error -> listener.onError(String.valueOf(error))) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setShouldCache(shouldCache);
        // Zero retries and a multiplier of 1: the request is tried once, and timeoutMs alone
        // bounds the wait.
        request.setRetryPolicy(new DefaultRetryPolicy(timeoutMs, 0, 1f));
        queue.add(request);
    }
}
