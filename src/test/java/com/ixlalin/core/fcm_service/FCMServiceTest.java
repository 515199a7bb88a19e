/*
 * Feeds push message intents straight to FCMService through Robolectric's service controller, then
 * checks what the service posts and stores. message builds an Intent with the messaging event
 * action from flat key/value pairs, and lastNotification reads the first notification held by the
 * shadow NotificationManager. The tests cover a title and text chosen in the app's language, a job
 * message whose content intent opens MainActivity on its country's jobs, and a new push token
 * stored apart from the log-in token.
 */
package com.ixlalin.core.fcm_service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.viewpager2.widget.ViewPager2;

import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.activities.MainActivity;
import com.ixlalin.activities.jobs.CountryPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.SettingsStore;
import stubserver.StubServer;

/** Push messages as the system hands them to the declared messaging service. */
@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final SettingsStore prefs = SettingsStore.getInstance(app);

    private void deliver(Intent intent) {
        // create followed by startCommand runs the service's start path with the intent, using
        // start id 1.
        Robolectric.buildService(FCMService.class, intent).create().startCommand(0, 1);
    }

    private Intent message(String... keysAndValues) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments alternate key then value; an odd count would throw
        // ArrayIndexOutOfBoundsException when the last key is read.
        for (int i = 0; i < keysAndValues.length; i += 2) intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        return intent;
    }

    private Notification lastNotification() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Index 0 is the first notification posted; if none was posted, get throws
        // IndexOutOfBoundsException.
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void aSupportMessageIsNotifiedInTheAppsLanguage() {
        // With the language set to ar, the ar_ extras must be used over the en_ ones for both the
        // title and the text.
        prefs.setLanguage("ar");
        deliver(message("type", "support", "en_title", "Reply", "ar_title", "رد",
                "en_message", "We answered", "ar_message", "أجبنا"));

        Notification notification = lastNotification();
        assertEquals("رد", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("أجبنا", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aJobMessageOpensTheJobsTabOfItsCountry() throws Exception {
        StubServer server = TestServer.start();
        deliver(message("type", "NewCVSCountryJob", "en_title", "New jobs in Egypt", "ar_title", "وظائف جديدة",
                "country_id", "2", "ar_country", "مصر", "en_country", "Egypt"));

        Notification notification = lastNotification();
        // The notification text takes the en_title value. The intent saved inside the content
        // PendingIntent is then replayed to build MainActivity.
        assertEquals("New jobs in Egypt", notification.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        // Page 1 of the ViewPager2 is the jobs tab. The country_id 2 from the message is saved in
        // CountryPreferences, and its English name goes into the activity title.
        assertEquals(1, ((ViewPager2) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(2, new CountryPreferences(activity).getCountryId());
        assertEquals("Jobs Egypt", activity.getTitle().toString());
        server.stop();
    }

    @Test
    public void aNewTokenIsKeptApartFromTheLogInToken() {
        prefs.saveToken("log-in token");
        deliver(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push token"));

        // The NEW_TOKEN extra is stored only as fcmToken; getToken still returns the log-in token
        // that was saved first.
        assertEquals("push token", prefs.fcmToken());
        assertEquals("log-in token", prefs.getToken());
    }
}
