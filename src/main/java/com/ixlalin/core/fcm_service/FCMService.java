/*
 * Handles Firebase Cloud Messaging callbacks. When the service is created it builds a local
 * database and a settings store. Each refreshed token is saved in the settings, and data messages
 * become notifications. A message is handled only when its data map has a "type" key: "support"
 * and "NewCVSCountryJob" each pick Arabic or English text by the language setting and pass it to
 * NotificationSender, and any other type is ignored. The settings field must be filled in onCreate
 * before the other two callbacks read it.
 */
package com.ixlalin.core.fcm_service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlalin.fcm_service.NotificationSender;
import com.ixlalin.i.e.LocalDatabase;

import settings.SettingsStore;

public class FCMService extends FirebaseMessagingService {

    LocalDatabase database;
    SettingsStore settings;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            super.onMessageReceived(remoteMessage);
            // Messages with an empty data map, and data messages without a "type" key, fall
            // through and show nothing.
            if (remoteMessage.getData().size() > 0 && remoteMessage.getData().containsKey("type")) {
                String type = remoteMessage.getData().get("type");
                if (type == null) return;
                switch (type) {

                    case "support":
                        String arTitle = remoteMessage.getData().get("ar_title");
                        String enTitle = remoteMessage.getData().get("en_title");
                        String arMessage = remoteMessage.getData().get("ar_message");
                        String enMessage = remoteMessage.getData().get("en_message");
                        // Pick the text matching the app language
                        String title = settings.isEnglish() ? enTitle : arTitle;
                        String message = settings.isEnglish() ? enMessage : arMessage;
                        // Support notifications use the "support" type with id 0 and empty country
                        // names.
                        new NotificationSender().showNotification(
                                getApplicationContext(),
                                title,
                                message,
                                "support", 0,
                                "",
                                "");
                        break;


                    case "NewCVSCountryJob":
                        arTitle = remoteMessage.getData().get("ar_title");
                        enTitle = remoteMessage.getData().get("en_title");
                        String countryId = remoteMessage.getData().get("country_id");
                        String arCountry = remoteMessage.getData().get("ar_country");
                        String enCountry = remoteMessage.getData().get("en_country");

                        // enTitle now holds the title in the chosen language and is shown as the
                        // message body, with an empty title argument.
                        enTitle = settings.isEnglish() ? enTitle : arTitle;
                        if (countryId != null) {
                            // The country id must be a decimal integer string: "12" gives 12,
                            // while "abc" throws NumberFormatException, which the catch below
                            // prints, so no notification appears.
                            new NotificationSender().showNotification(
                                    this.getApplicationContext(),
                                    "",
                                    enTitle,
                                    "NewCVSCountryJob", Integer.parseInt(countryId),
                                    arCountry,
                                    enCountry);
                        } else {
                            new NotificationSender().showNotification(
                                    this.getApplicationContext(),
                                    "",
                                    enTitle,
                                    "NewCVSCountryJob", 0,
                                    "",
                                    "");
                        }
                        break;

                }
            }
        } catch (Exception e) {
            // Any exception from reading the payload, parsing or showing the notification is
            // printed and the message is dropped, so it does not leave this callback.
            e.printStackTrace();
        }

    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Keeps the new token in the settings store so it can be read from there later.
        settings.saveFcmToken(token);
    }

    @Override
    public void onCreate() {
        // A failure in creating the components is only printed, leaving database and settings
        // null for the later callbacks.
        try {
            super.onCreate();
            database = new LocalDatabase(this);
            settings = new SettingsStore(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
