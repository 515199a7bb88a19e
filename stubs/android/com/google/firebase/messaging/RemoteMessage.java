/*
 * Stand-in for Firebase Cloud Messaging's message, which is not rebuilt here: a data message made
 * from the text values of a bundle. Only the members that the app calls.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet())
            if (bundle.getString(key) != null) data.put(key, bundle.getString(key));
    }

    public Map<String, String> getData() {
        return data;
    }
}
