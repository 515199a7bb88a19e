/*
 * Posts one notification per push message. Each call first makes sure the channel exists, takes an
 * id from the clock, and builds a MainActivity intent; the jobs tab and country extras are added
 * only for type "NewCVSCountryJob". The intent is wrapped in a PendingIntent whose request code is
 * that same id, so each notification keeps its own extras.
 */
package com.ixlalin.fcm_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.ixlalin.R;
import com.ixlalin.activities.MainActivity;

/**
 * Shows the push messages as notifications on the app's channel. A new jobs message
 * ("NewCVSCountryJob") opens the main screen on the jobs tab of its country; any other opens the
 * main screen.
 */
public class NotificationSender {

    /**
     * Shared by createChannel and the builder; on Android 8 and later a notification posted to a
     * channel id that was never created is not shown.
     */
    static final String CHANNEL = "messages";

    public NotificationSender() {
    }

    /** Makes the app's notification channel. */
    public NotificationSender(Context context) {
        createChannel(context);
    }

    public void showNotification(Context context, String title, String message, String type,
                                 int countryId, String arCountry, String enCountry) {
        // Creating a channel whose id already exists keeps its importance and only updates its
        // name, so repeating this on every message has no further effect.
        createChannel(context);
        // The cast keeps the low 32 bits of the millisecond clock, so the id may be negative; two
        // messages in the same millisecond share an id, and the second replaces the first.
        int id = (int) System.currentTimeMillis();
        // NEW_TASK lets the activity start from a context that is not an activity; CLEAR_TOP
        // brings an existing MainActivity forward instead of stacking another.
        Intent intent = new Intent(context, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // type must not be null here; any other type opens the main screen with no extras.
        if (type.equals("NewCVSCountryJob"))
            intent.putExtra("mainPage", 1).putExtra("country_id", countryId)
                    .putExtra("ar_country", arCountry).putExtra("en_country", enCountry);
        // A distinct request code per notification keeps FLAG_UPDATE_CURRENT from overwriting the
        // extras of earlier, still visible notifications; FLAG_IMMUTABLE is required from Android
        // 12.
        PendingIntent open = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(open)
                .build());
    }

    private static void createChannel(Context context) {
        // Notification channels exist only from API 26; on older versions the builder ignores the
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CHANNEL, context.getString(R.string.notifications_channel), NotificationManager.IMPORTANCE_DEFAULT));
    }
}
