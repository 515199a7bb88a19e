/*
 * Works from MainActivity's drawer. nav_About opens AboutActivity, which shows the version text in
 * txt0. nav_language switches the stored language from "en" to "ar" and restarts at
 * LaunchActivity. Screens built after the switch, an AboutActivity and a new MainActivity, read
 * Arabic resources.
 */
package com.ixlalin.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.ixlalin.R;
import com.ixlalin.activities.LaunchActivity;
import com.ixlalin.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void theDrawerOpensAboutAndSwitchesTheLanguageForTheNextScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsStore prefs = SettingsStore.getInstance(main);
        // Forces "en" first, so the language switch starts from a known value.
        prefs.setLanguage("en");
        NavigationView drawer = main.findViewById(R.id.nav_view);

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_About));
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("1.11", ((TextView) screen.findViewById(R.id.txt0)).getText().toString());

        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_language));
        // From "en" the switch gives "ar".
        assertEquals("ar", prefs.getLanguage());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());
        // The same about intent is reused. This activity is built after the switch, so it shows
        // Arabic text.
        AboutActivity arabic = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        // The title is read as the second child of txt0's parent, so this depends on that layout's
        // order.
        TextView title = (TextView) ((ViewGroup) arabic.findViewById(R.id.txt0).getParent()).getChildAt(1);
        assertEquals("صانع السيرة الذاتية", title.getText().toString());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A MainActivity created after the switch resolves its strings in Arabic.
        assertEquals("الوظائف", again.getString(R.string.jobs));
    }
}
