/*
 * Runs the app list screen against the stub server. The first test checks that apps arrive ten at
 * a time with icons, that each row's buttons follow its data, and that scrolling loads the next
 * page. The second test holds the icon requests open and refreshes while their answers are still
 * pending. It then checks that the refreshed list stays as loaded, and that closing the screen
 * ends the network dispatcher threads it started.
 */
package com.ixlalin.About;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.NetworkDispatcher;

import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProgramUsTest {

    @Test
    public void appsComeTenAtATimeWithIconsAndTheirButtons() throws Exception {
        StubServer server = TestServer.start();
        try {
            // Points the list's and the icons' base addresses at the stub server; the other values
            // are stored as given.
            new AppPreferences(RuntimeEnvironment.getApplication()).saveAppData(4, server.url() + "/Apps/V3/",
                    server.url() + "/Apps/V3/img/", "cv-4f1c", "", "", "", "new", 5);
            ProgramUs activity = Robolectric.buildActivity(ProgramUs.class).setup().get();

            // Polls until the first page of ten is in and the first icon has loaded.
            TestServer.await(() -> activity.items.size() == 10 && activity.items.get(0).iconLoaded);
            assertNotNull(activity.items.get(0).icon);

            RecyclerView list = activity.recyclerView;
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            // The first app shows its video button and the second hides it.
            assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.btn_playVideo).getVisibility());
            assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_playVideo).getVisibility());
            // The download button opens the app's store page through a market: address built from
            // its package.
            first.itemView.findViewById(R.id.btn_download).performClick();
            assertEquals("market://details?id=com.example.app1", shadowOf(activity).getNextStartedActivity().getDataString());

            // Scrolling to the last loaded row fetches the next page, which grows the list to
            // twelve; the twelfth item has type 1 and its package as link.
            list.scrollToPosition(9);
            TestServer.await(() -> activity.items.size() == 12 && activity.items.get(11).type == 1);
            assertEquals("com.example.app12", activity.items.get(11).link);
        } finally {
            server.stop();
        }
    }

    @Test
    public void aRefreshWhileIconsAreOutKeepsTheNewListAndLeavingStopsTheRequests() throws Exception {
        StubServer server = TestServer.start();
        // A one-element array lets the route lambda read a flag it couldn't reassign; it is
        // guarded by the server's monitor.
        boolean[] open = {false};
        try {
            // the icons are held until the test lets them go; the wait lets the server answer others
            AtomicInteger asked = new AtomicInteger(), answered = new AtomicInteger();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
            // asked counts icon requests that reached the handler, and answered counts those
            // released.
            server.route("GET", "/held/{name}", request -> {
                asked.incrementAndGet();
                while (!open[0]) server.wait();
                answered.incrementAndGet();
                return png.toByteArray();
            });
            // The live dispatcher count before the screen opens is the baseline the end of the
            // test must return to.
            int dispatchers = networkDispatchers();
            new AppPreferences(RuntimeEnvironment.getApplication()).saveAppData(4, server.url() + "/Apps/V3/",
                    server.url() + "/held/", "cv-4f1c", "", "", "", "new", 5);
            ActivityController<ProgramUs> controller = Robolectric.buildActivity(ProgramUs.class).setup();
            ProgramUs activity = controller.get();
            // Waits for the first page and at least one held icon, so the refresh comes while
            // icons are still out.
            TestServer.await(() -> activity.items.size() == 10 && asked.get() > 0);

            // the icons' answers reach the main thread, which runs them only after the refresh
            synchronized (server) {
                open[0] = true;
                server.notifyAll();
            }
            while (answered.get() == 0) Thread.sleep(20);
            Thread.sleep(300);
            // The refresh listener is read from SwipeRefreshLayout's private field and called
            // directly, as a pull gesture would.
            Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
            refresh.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) refresh.get(activity.swipeRefresh)).onRefresh();
            TestServer.await(() -> activity.items.size() >= 10);
            Thread.sleep(300);
            // Idling the main looper now runs the late icon answers after the new list is in.
            shadowOf(Looper.getMainLooper()).idle();
            // After the late answers run, the list still holds exactly ten rows in server order.
            assertEquals(10, activity.items.size());
            assertEquals("com.example.app1", activity.items.get(0).link);
            assertEquals("com.example.app10", activity.items.get(9).link);

            // Destroying the screen must stop its request dispatchers, so the live count falls
            // back to the baseline.
            controller.pause().stop().destroy();
            TestServer.await(() -> networkDispatchers() == dispatchers);
        } finally {
            // Releases any handler still waiting, so no server thread stays blocked when the
            // server stops.
            synchronized (server) {
                open[0] = true;
                server.notifyAll();
            }
            server.stop();
        }
    }

    /**
     * Counts the live Volley NetworkDispatcher threads among all threads in the JVM.
     */
    private static int networkDispatchers() {
        int count = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (thread instanceof NetworkDispatcher && thread.isAlive()) count++;
        return count;
    }
}
