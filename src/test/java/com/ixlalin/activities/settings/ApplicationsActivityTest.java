/*
 * Drives ApplicationsActivity under Robolectric against a server started for the test. The test
 * first saves project settings that point the API base at that server, then opens the screen and
 * checks the loaded rows, paging on scroll, a row click and an offline refresh. The count helper
 * reads the activity's items list directly and tallies rows of one view type. The server is
 * stopped in finally, so a failed assertion does not leave it running.
 */
package com.ixlalin.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.TestServer;
import com.ixlalin.h.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.time.Duration;

import javax.imageio.ImageIO;

import settings.SettingsStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApplicationsActivityTest {

    /**
     * Counts the rows whose viewType matches, which tells item rows apart from the other row types
     * mixed into the same list.
     */
    private static long count(ApplicationsActivity activity, int viewType) {
        return activity.items.stream().filter(item -> item.viewType == viewType).count();
    }

    @Test
    public void firstPageWithAdsThenTheNextOnScrollAndARowOpensTheStore() throws Exception {
        StubServer server = TestServer.start();
        try {
            // Saved before the activity is built, so the first load during setup already goes to
            // the test server's /api/ base.
            SettingsStore.getInstance(RuntimeEnvironment.getApplication())
                    .saveProjectSettings(server.url() + "/api/", "", "", "", "native-unit", "", 1, 8);
            ApplicationsActivity activity = Robolectric.buildActivity(ApplicationsActivity.class).setup().get();

            // After the first page there are 13 rows and 10 of them are item rows, so 3 rows are
            // of other types; the row at index 2 is one of those.
            TestServer.await(() -> activity.items.size() == 13);
            assertEquals(10, count(activity, ListItem.TYPE_ITEM));
            assertEquals(311987, activity.items.get(2).viewType);
            assertNotNull(ImageIO.read(new URL(activity.items.get(0).imgUrl)));

            RecyclerView list = activity.recyclerView;
            // Scrolling to the last row loads the next page. Item rows go from 10 to 12 and all
            // rows from 13 to 15, so that page adds no rows of other types.
            list.scrollToPosition(activity.items.size() - 1);
            TestServer.await(() -> count(activity, ListItem.TYPE_ITEM) == 12);
            assertEquals(15, activity.items.size());

            list.scrollToPosition(0);
            // Scrolling back makes the RecyclerView bind position 0 again, so a view holder exists
            // there to click.
            TestServer.await(() -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("market://details?id=com.example.app1",
                    shadowOf(activity).getNextStartedActivity().getDataString());

            // A refresh after paging, offline: the empty row alone, as its layout asks for no
            // later page.
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            activity.refresh();
            // Advancing the main looper's clock by a second runs the work that refresh posts
            // before the size is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(1, activity.items.size());
        } finally {
            server.stop();
        }
    }
}
