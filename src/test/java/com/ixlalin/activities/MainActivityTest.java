/*
 * Checks two behaviours of MainActivity. The drawer header's jobs row flips
 * SettingsStore.isJobsVisible and rebuilds the tab strip, the pager and the row's label. With the
 * exit-dialog flag already set, the first back press only shows a toast and the second one
 * finishes the activity.
 */
package com.ixlalin.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixlalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void drawerToggleSavesTheFlagAndRebuildsTheTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsStore prefs = SettingsStore.getInstance(activity);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager2 pager = activity.findViewById(R.id.viewPager);
        View header = ((NavigationView) activity.findViewById(R.id.nav_view)).getHeaderView(0);
        // At start jobs are visible, so there are two tabs.
        assertEquals(2, tabs.getTabCount());

        // The first click hides jobs: the tab strip is gone, the pager has a single page, and the
        // label offers to show jobs again.
        header.findViewById(R.id.linear_jobs).performClick();

        assertFalse(prefs.isJobsVisible());
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(1, pager.getAdapter().getItemCount());
        assertEquals(activity.getString(R.string.show_jobs_screen),
                ((TextView) header.findViewById(R.id.txt_hide_jobs)).getText().toString());

        // The second click restores both tabs. After the rebuild the pager sits on its second
        // page, index 1.
        header.findViewById(R.id.linear_jobs).performClick();

        assertTrue(prefs.isJobsVisible());
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backTwiceClosesTheHub() {
        // The flag is written before the activity is built, so it is already set during the back
        // presses below.
        SettingsStore.getInstance(RuntimeEnvironment.getApplication()).setExitDialogShown(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.onBackPressed();

        // The first press only shows the press-again toast, and the activity keeps running.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.press_again_to_close), ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();

        // The second press comes with no looper time in between and finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
