/*
 * Stand-in for the Firebase Realtime Database, which is not rebuilt here: a node is read from the
 * stub server (stubs/server), at the app's server setting (the "api_url" key of its "settings"
 * preferences). Only the members that the app calls.
 */
package com.google.firebase.database;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** One node of the database, read from the stub server's /database/{path}. */
public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /** Reads the node once; the listener is told on the main thread. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        String server = application().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("api_url", null);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "database/" + path).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    Object value = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).opt("value");
                    DataSnapshot snapshot = new DataSnapshot(value == JSONObject.NULL ? null : value);
                    main.post(() -> listener.onDataChange(snapshot));
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                DatabaseError error = new DatabaseError(String.valueOf(e));
                main.post(() -> listener.onCancelled(error));
            }
        }).start();
    }

    /** The running app (the real SDK gets it from its content provider). */
    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
