/*
 * Runs LaunchActivity, the splash screen, against a stub server. It fetches a project config and
 * caches it in SettingsStore. After three seconds it opens MainActivity, or UpdateActivity with a
 * url extra when the served status has been changed. The run also makes a cv_maker row appear in
 * the server's topics table. nextScreen holds the shared run-and-wait steps. A splash destroyed
 * before the three seconds pass opens nothing.
 */
package com.ixlalin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ixlalin.TestServer;
import com.ixlalin.activities.settings.UpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import settings.SettingsStore;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the splash until the served config is cached and its three seconds are over. */
    private Intent nextScreen() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        SettingsStore prefs = SettingsStore.getInstance(activity);
        // A non-empty project name means the served config has been cached.
        TestServer.await(() -> !prefs.getProject().isEmpty());
        // Three seconds of fake time let the splash's timer elapse before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void servedConfigIsAppliedAndTheMainScreenOpens() throws Exception {
        Intent next = nextScreen();

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // -1 is the fallback, so a result of 0 proves the mainPage extra is present.
        assertEquals(0, next.getIntExtra("mainPage", -1));
        SettingsStore prefs = SettingsStore.getInstance(org.robolectric.RuntimeEnvironment.getApplication());
        assertEquals(server.url() + "/api/", prefs.getApiUrl());
        assertEquals("ca-app-pub-0000000000000000/1000000001", prefs.getAdBannerKey());
        assertEquals("http://127.0.0.1/cv/", prefs.getWebResumeLink());
        assertEquals("en", prefs.getLanguage());
        // The topics row is awaited on its own after navigation, so its request may finish later
        // than the screen change.
        TestServer.await(() -> server.find("topics", "topic", "cv_maker") != null);
    }

    @Test
    public void aSplashLeftBeforeItsTimeOpensNoScreen() {
        // The whole lifecycle is run to destroy before any fake time passes, so the timer has not
        // fired yet.
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup()
                .pause().stop().destroy().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The three seconds elapse after destroy, and still no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void anotherStatusOpensTheUpdateScreen() throws Exception {
        // The stub's project 8 gets status 2 before the splash starts, so the served status
        // differs from the stub's own value. It is stored as a Long.
        server.find("projects", "id", 8).put("status", 2L);

        Intent next = nextScreen();

        assertEquals(UpdateActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getStringExtra("url"));
    }
}
