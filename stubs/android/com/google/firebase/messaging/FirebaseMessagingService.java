/*
 * Stand-in for Firebase Cloud Messaging's service, which is not rebuilt here: the system starts it
 * with a message's intent (action com.google.firebase.MESSAGING_EVENT, the message's data as
 * extras) or a new token's (action com.google.firebase.messaging.NEW_TOKEN, extra "token"), and it
 * hands them to onMessageReceived and onNewToken. Only the members that the app calls.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction()))
            onNewToken(intent.getStringExtra("token"));
        else if (intent != null && intent.getExtras() != null)
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
