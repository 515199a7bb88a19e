/*
 * Runs JobFeedActivity against a StubServer whose app record points the API base at server.url() +
 * "/Apps/V3/". Feeds arrive over HTTP after setup returns, so each check first waits with
 * TestServer.await until the activity's items or the RecyclerView reach the expected state. The
 * first test switches site through the spinner and checks the listed job, its share intent and its
 * WebActivity link. The second makes the second site's feed answer late, leaves that site before
 * the answer comes, and checks the first site's list is not replaced.
 */
package com.ixlalin.Job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.Browsers.WebActivity;
import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class JobFeedActivityTest {

    /** The job feed on the stub server's app record, once its first site's three jobs are listed. */
    private static JobFeedActivity open(StubServer server) throws Exception {
        // The language and app record are written before the activity is built, which is when it
        // is expected to read them.
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
        prefs.setLang("en");
        prefs.saveAppData(4, server.url() + "/Apps/V3/", "", "cv-4f1c", "", "", "", "new", 5);
        JobFeedActivity activity = Robolectric.buildActivity(JobFeedActivity.class).setup().get();
        // The first site is expected to list three jobs. The null check keeps the wait from
        // reading items before the first response has set them.
        TestServer.await(() -> activity.items != null && activity.items.size() == 3);
        return activity;
    }

    @Test
    public void theSitesFillTheSpinnerAndTheChosenSiteFeedIsListedAndShared() throws Exception {
        StubServer server = TestServer.start();
        try {
            JobFeedActivity activity = open(server);
            Spinner spinner = activity.findViewById(R.id.spinner);
            // Two sites fill the spinner, and the first site's name becomes the title.
            assertEquals(2, spinner.getAdapter().getCount());
            assertEquals("Bayt.com - Gulf jobs", activity.getTitle().toString());

            // Choosing the second site starts a new fetch, and the list shrinks to that site's
            // single job.
            spinner.setSelection(1);
            TestServer.await(() -> activity.items.size() == 1);
            assertEquals("Civil engineer - Cairo", activity.items.get(0).title);

            RecyclerView list = activity.findViewById(R.id.recyclerView);
            // A view holder exists only after the changed adapter has been laid out, so that is
            // awaited too.
            TestServer.await(() -> list.findViewHolderForAdapterPosition(0) != null);
            list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.share).performClick();
            Intent share = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://jobs.example/eng/1"));

            // Tapping the row itself opens the job link in WebActivity.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            Intent web = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aSiteLeftWhileItsFeedIsOutDoesNotFillTheList() throws Exception {
        StubServer server = TestServer.start();
        try {
            // the second site's feed answers a second late; the wait lets the server answer others
            AtomicInteger asked = new AtomicInteger(), answered = new AtomicInteger();
            // asked rises when a request arrives and answered rises once its reply is built, so
            // equal counts mean every late request has been answered.
            server.route("POST", "/Apps/V3/Rss/getLateFeed", request -> {
                asked.incrementAndGet();
                server.wait(1000);
                answered.incrementAndGet();
                return StubServer.object("msg", "success", "data", List.of(StubServer.object("title", "Late",
                        "link", "https://jobs.example/late", "description", "", "posted_date", "")));
            });
            // The second rss_sites row's link is pointed at the late route, so choosing spinner
            // position 1 fetches from it.
            server.table("rss_sites").get(1).put("link", "Rss/getLateFeed?");
            JobFeedActivity activity = open(server);
            Spinner spinner = activity.findViewById(R.id.spinner);

            // Site 1 is chosen, and once its request reaches the server, site 0 is chosen again
            // while that request is still held.
            spinner.setSelection(1);
            TestServer.await(() -> asked.get() > 0);
            spinner.setSelection(0);
            TestServer.await(() -> answered.get() > 0 && answered.get() == asked.get());
            // After the late answer, the sleep and the idle give its delivery time to reach the
            // main thread, so a late write to the list would show before the asserts.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();

            // The title and the three items still belong to site 0, so the late feed's single item
            // never replaced them. trim allows for whitespace around the stored title.
            assertEquals("Bayt.com - Gulf jobs", activity.getTitle().toString());
            assertEquals(3, activity.items.size());
            assertEquals("Accountant - Dubai", activity.items.get(0).title.trim());
        } finally {
            server.stop();
        }
    }
}
