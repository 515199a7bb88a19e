/*
 * Calls LanguageActivity's Arabic and English handlers directly. A choice is written both to
 * AppPreferences and to SettingsStore, and it starts LaunchActivity as a restart.
 */
package com.ixlalin.Setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixlalin.activities.LaunchActivity;
import com.ixlalin.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class LanguageActivityTest {

    @Test
    public void aChoiceIsWhatEveryScreenReadsAndRestartsTheApp() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();

        // The handlers are called with a null View, so they work without reading their argument.
        activity.Arabic(null);
        assertEquals("ar", new AppPreferences(activity).getLang());
        assertEquals("ar", SettingsStore.getInstance(activity).getLanguage());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), restart.getComponent().getClassName());

        // Switching back to English writes "en". Only SettingsStore is checked for this case.
        activity.English(null);
        assertEquals("en", SettingsStore.getInstance(activity).getLanguage());
    }
}
