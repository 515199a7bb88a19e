/*
 * Opens ResumeReportLanguagesActivity against the test server and checks the first list and a
 * search that narrows it to one language. It then clicks that row and reads the row back from
 * LocalDatabase. lists scans the activity's items for an exact name match. The server runs for
 * each test, between setUp and tearDown.
 */
package com.ixlalin.resumes;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;

import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.lists.models.LanguageItem;
import com.ixlalin.resumes.activities.language.ResumeReportLanguagesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ReportLanguagesTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static boolean lists(ResumeReportLanguagesActivity screen, String name) {
        for (LanguageItem item : screen.items)
            if (name.equals(item.name)) return true;
        return false;
    }

    @Test
    public void theServersLanguagesAreSearchedAndARowIsKeptOnTheDevice() throws Exception {
        ResumeReportLanguagesActivity screen = Robolectric.buildActivity(ResumeReportLanguagesActivity.class).setup().get();
        TestServer.await(() -> lists(screen, "Deutsch"));
        // The first load from the server gives 10 languages.
        assertEquals(10, screen.items.size());

        SearchView search = (SearchView) ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        search.setQuery("fran", true);
        // The wait also requires Deutsch to be gone, so the assertion never reads the list from
        // before the search.
        TestServer.await(() -> lists(screen, "Français") && !lists(screen, "Deutsch"));
        assertEquals(1, screen.items.size());

        // Measuring and laying out the RecyclerView by hand creates the row views, so position 0
        // has a view holder to click.
        screen.recyclerView.measure(0, 0);
        screen.recyclerView.layout(0, 0, 1000, 2000);
        screen.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The clicked language is stored under id 3 together with its strings, full_name included.
        try (Cursor row = new LocalDatabase(screen).findById(3, "resume_report_languages")) {
            assertEquals(1, row.getCount());
            assertEquals("Nom complet", LanguageItem.fromCursor(row).strings.get("full_name"));
        }
    }
}
