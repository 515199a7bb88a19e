/*
 * Opens UpdateActivity with a project status that is written both into the stored project JSON and
 * into the project settings, then checks the forced and the optional update paths. Before each
 * test, setUp starts the server and fetches the settings singleton; after each test, tearDown
 * stops the server. open builds and sets up the activity, so it must run before any view lookup.
 */
package com.ixlalin.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.activities.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.SettingsStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private StubServer server;
    private SettingsStore prefs;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        prefs = SettingsStore.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UpdateActivity open(int status) {
        // The same status goes into the project JSON and into the seventh argument of
        // saveProjectSettings. In the tests below, 3 leads to the forced screen and 2 to the
        // optional one.
        prefs.setProject("{\"status\":" + status + "}");
        prefs.saveProjectSettings(server.url() + "/api/", "", "", "", "", "", status, 8);
        return Robolectric.buildActivity(UpdateActivity.class).setup().get();
    }

    @Test
    public void forcedUpdateShowsTheServedDetailsWithoutSkip() throws Exception {
        UpdateActivity activity = open(3);
        TextView details = activity.findViewById(R.id.txt_details);

        // The details text arrives from the server, so the test waits for it. With status 3 the
        // cancel row is GONE, which leaves no way to skip.
        TestServer.await(() -> details.getText().toString().contains("What is new"));
        assertEquals(View.GONE, activity.findViewById(R.id.liner_cancel).getVisibility());
    }

    @Test
    public void optionalUpdateOpensTheStoreOrSkipsToTheMainScreen() {
        UpdateActivity activity = open(2);

        activity.findViewById(R.id.liner_ok).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.ixlalin", store.getDataString());
        // The bit test passes as long as FLAG_ACTIVITY_NEW_TASK is set, whatever other flags the
        // store intent carries.
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // Cancel starts MainActivity and finishes this screen, so the update screen does not stay
        // behind it.
        activity.findViewById(R.id.liner_cancel).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
