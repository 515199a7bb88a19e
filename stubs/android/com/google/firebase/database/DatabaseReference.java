/*
 * Stand-in for the Firebase Realtime Database, which is not rebuilt here: a node is read from the
 * stub server (stubs/server), at the app's server setting (the "api_url" key of its "settings"
 * preferences). Only the members that the app calls.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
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
        String server = ActivityThread.currentApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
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
                main.post(() -> listener.onCancelled(new DatabaseError()));
            }
        }).start();
    }
}
