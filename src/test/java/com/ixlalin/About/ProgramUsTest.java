package com.ixlalin.About;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProgramUsTest {

    @Test
    public void appsComeTenAtATimeWithIconsAndTheirButtons() throws Exception {
        StubServer server = TestServer.start();
        try {
            new AppPreferences(RuntimeEnvironment.getApplication()).saveAppData(4, server.url() + "/Apps/V3/",
                    server.url() + "/Apps/V3/img/", "cv-4f1c", "", "", "", "new", 5);
            ProgramUs activity = Robolectric.buildActivity(ProgramUs.class).setup().get();

            TestServer.await(() -> activity.items.size() == 10 && activity.items.get(0).iconLoaded);
            assertNotNull(activity.items.get(0).icon);

            RecyclerView list = activity.recyclerView;
            RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
            assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.btn_playVideo).getVisibility());
            assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btn_playVideo).getVisibility());
            first.itemView.findViewById(R.id.btn_download).performClick();
            assertEquals("market://details?id=com.example.app1", shadowOf(activity).getNextStartedActivity().getDataString());

            list.scrollToPosition(9);
            TestServer.await(() -> activity.items.size() == 12 && activity.items.get(11).type == 1);
            assertEquals("com.example.app12", activity.items.get(11).link);
        } finally {
            server.stop();
        }
    }
}
