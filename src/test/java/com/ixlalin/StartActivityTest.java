/*
 * Drives StartActivity against a stub server. On a first run it shows a language picker. Once a
 * language is known it loads the served config into AppPreferences (API link, data link, state)
 * and then opens MainActivity. When the device is offline, or the reply lacks the app record, it
 * shows a retry dialog with the connection_filed message and opens no screen. Each test gets its
 * own server, and prefs reads the same shared preferences the activity writes.
 */
package com.ixlalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixlalin.activities.MainActivity;
import com.ixlalin.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StubServer server;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        prefs = new AppPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstRunChoosesArabicAndOpensTheHubWithTheServedConfig() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // No language is stored yet, so the language panel is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linerLanguage).getVisibility());

        // txt_lan3 is the choice that stores "ar", as the assertion below shows.
        activity.findViewById(R.id.txt_lan3).performClick();
        // Both links are non-empty only once the served config has been saved.
        TestServer.await(() -> !prefs.getApiLink().isEmpty() && !prefs.getDataLink().isEmpty());
        // Moves the fake clock one second ahead, so any work posted with a delay up to that length
        // runs before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals("ar", prefs.getLang());
        // Both links are built on the stub server's own URL: "/Apps/V3/" for the API and the
        // getAppData path with a trailing "?" for data.
        assertEquals(server.url() + "/Apps/V3/", prefs.getApiLink());
        assertEquals(server.url() + "/Apps/V3/AppData/getAppData?", prefs.getDataLink());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineStartAsksToRetryUntilTheConfigArrives() throws Exception {
        // A stored language skips the picker, so the config load starts during setup without a
        // click.
        prefs.setLang("en");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The real network info is kept so it can be restored before the retry.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the app see no connection, so the first attempt fails at
        // once.
        shadowOf(network).setActiveNetworkInfo(null);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.connection_filed),
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());

        // The network is restored before clicking retry, so the second attempt reaches the server.
        shadowOf(network).setActiveNetworkInfo(online);
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The state "new" is stored only when the served config has been saved.
        TestServer.await(() -> prefs.getState().equals("new"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aReplyWithoutTheAppRecordAsksToRetry() throws Exception {
        prefs.setLang("en");
        // Replaces the route with a reply that reports success but carries no app record.
        server.route("POST", "/Apps/V3/AppData/getAppDataPart", request -> StubServer.object("msg", "success"));
        // The default data link is pointed at that route before the activity is built. commit
        // writes it synchronously, so startup reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("default_data_link", server.url() + "/Apps/V3/AppData/getAppDataPart?").commit();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        // The request has finished once the latest dialog is no longer the progress dialog.
        TestServer.await(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.connection_filed),
                ((TextView) retry.findViewById(android.R.id.message)).getText().toString());
        // After the failed reply no screen has been started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
