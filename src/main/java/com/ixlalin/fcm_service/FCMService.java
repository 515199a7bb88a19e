/*
 * Receives Firebase data messages and turns the two known "type" values into local notifications
 * in the language chosen in settings. onCreate sets up the notification sender, local database and
 * SettingsStore that the callbacks use. onMessageReceived reads the "type" key and picks the
 * Arabic or English fields, and onNewToken stores each refreshed token.
 */
package com.ixlalin.fcm_service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.utils.Utils;

import settings.SettingsStore;

public class FCMService extends FirebaseMessagingService {

    /**
     * Set in onCreate; read for the language choice and to save tokens.
     */
    SettingsStore settings;

    @Override
    public void onCreate() {
        try {
            super.onCreate();

            //init Notifications
            new NotificationSender(this);

            //Init database
            new LocalDatabase(this);

            //init settings
            settings = new SettingsStore(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            super.onMessageReceived(remoteMessage);

            Utils.log("FCM MSG", remoteMessage.getData().toString());

            // A message with no data or no "type" key is only logged, and a type other than the
            // two cases matches nothing in the switch.
            if (remoteMessage.getData().size() > 0 &&
                    remoteMessage.getData().containsKey("type")) {

                String noticeType = remoteMessage.getData().get("type");
                if (noticeType != null) {
                    switch (noticeType) {
                        case "support":

                            // Both language versions arrive in the payload; isEnglish picks one,
                            // and a missing key yields null for that text.
                            String arTitle = remoteMessage.getData().get("ar_title");
                            String enTitle = remoteMessage.getData().get("en_title");
                            String arMessage = remoteMessage.getData().get("ar_message");
                            String enMessage = remoteMessage.getData().get("en_message");

                            //Select title and message string with current language
                            String title = settings.isEnglish() ? enTitle : arTitle;
                            String message = settings.isEnglish() ? enMessage : arMessage;

                            // Support notices carry no id or country names, so 0 and empty strings
                            // are passed.
                            new NotificationSender().showNotification(
                                    getApplicationContext(),
                                    title,
                                    message,
                                    "support",
                                    0, "", "");

                            break;
                        case "NewCVSCountryJob":

                            String arJobsTitle = remoteMessage.getData().get("ar_title");
                            String enJobsTitle = remoteMessage.getData().get("en_title");
                            String countryId = remoteMessage.getData().get("country_id");

                            String countryAr = remoteMessage.getData().get("ar_country");
                            String countryEn = remoteMessage.getData().get("en_country");

                            String jobsTitle = settings.isEnglish() ? enJobsTitle : arJobsTitle;

                            // A non-numeric country_id makes parseInt throw, and the message is
                            // then dropped in the catch. Without the key, 0 and empty country
                            // names are sent. In both calls the localized title goes in the
                            // message slot and the title is empty.
                            if (countryId != null) {
                                new NotificationSender().showNotification(getApplicationContext(),
                                        "", jobsTitle,
                                        "NewCVSCountryJob",
                                        Integer.parseInt(countryId), countryAr, countryEn);
                            } else {
                                new NotificationSender().showNotification(getApplicationContext(),
                                        "", jobsTitle,
                                        "NewCVSCountryJob",
                                        0, "", "");
                            }

                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewToken(String token) {
        // Stores each new token through SettingsStore.
        super.onNewToken(token);
        //Save firebase token
        settings.saveFcmToken(token);
    }
}
