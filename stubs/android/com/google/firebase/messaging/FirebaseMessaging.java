/*
 * Stand-in for Firebase Cloud Messaging, which is not rebuilt here: a subscribed topic is handed to
 * the stub server (stubs/server), at the app's server setting (the "api_url" key of its "settings"
 * preferences). Only the members that the app calls.
 */
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return send("POST", topic);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        return send("DELETE", topic);
    }

    private Task<Void> send(String method, String topic) {
        Task<Void> task = new Task<>();
        String server = ActivityThread.currentApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("api_url", null);
        if (server == null) return task;
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "topics/"
                        + URLEncoder.encode(topic, StandardCharsets.UTF_8.name())).openConnection();
                connection.setRequestMethod(method);
                if (connection.getResponseCode() == 200) task.succeed(null);
                else task.fail(new Exception("topic " + topic + ": HTTP " + connection.getResponseCode()));
                connection.disconnect();
            } catch (Exception e) {
                task.fail(e);
            }
        }).start();
        return task;
    }
}
