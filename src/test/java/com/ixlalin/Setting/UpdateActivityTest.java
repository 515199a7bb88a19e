/*
 * Runs UpdateActivity against a stub server and waits, through TestServer.await, for the served
 * details to appear. It then clicks a button and checks the intent that follows. setUp saves an
 * app record with id 4 and state "old" into AppPreferences before any activity is built. With
 * state "old" only the store button is offered; with any other state the user can skip on to
 * MainActivity.
 */
package com.ixlalin.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.activities.MainActivity;
import com.ixlalin.util.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the stub server on a free port and points the app's settings at it. This must
        // happen before the activity is built; tearDown stops the server.
        server = TestServer.start();
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setDataLink(prefs.getDefaultDataLink());
        // The id 4 saved here is the same id as the app_data record that the first test edits on
        // the server.
        prefs.saveAppData(4, "", "", "", "", "", "", "old", 5);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void anOldStateShowsTheServedDetailsAndOnlyTheStoreButton() throws Exception {
        // The stub's record is changed in place before the activity is built, so the reply it
        // receives already carries state "old".
        server.find("app_data", "id", 4).put("state", "old");
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        TextView details = activity.findViewById(R.id.txt_details);
        View skip = activity.findViewById(R.id.liner_cancel);

        // Waits for both conditions: the served details text, which starts with the version line,
        // and the skip row being hidden. await idles the main looper between checks.
        TestServer.await(() -> details.getText().toString().startsWith("Version 2.15") && skip.getVisibility() == View.GONE);
        activity.findViewById(R.id.liner_ok).performClick();
        // The ok row opens the app's store page through a market: URI.
        assertEquals("market://details?id=com.ixlalin", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anyOtherStateLetsTheUserContinueToTheHub() throws Exception {
        // The stub's unedited record is served here, and its state lets the skip row be used.
        UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        TextView details = activity.findViewById(R.id.txt_details);

        // Any non-empty details text shows that the served reply has been applied.
        TestServer.await(() -> details.getText().length() > 0);
        activity.findViewById(R.id.liner_cancel).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The skip path also finishes the update screen, so it is not left in the back stack.
        assertTrue(activity.isFinishing());
    }
}
