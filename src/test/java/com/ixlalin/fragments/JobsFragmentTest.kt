/*
 * Saves a country, opens MainActivity and selects tab 1, then waits through ComposeScreen until
 * the tab title shows the server's job count and a job title is on screen. The server starts and
 * the activity controller is built when the test instance is created. @After closes the
 * ComposeScreen for that controller before stopping the server.
 */
package com.ixlalin.fragments

import com.google.android.material.tabs.TabLayout
import com.ixlalin.R
import com.ixlalin.TestServer
import com.ixlalin.activities.MainActivity
import com.ixlalin.activities.jobs.CountryPreferences
import homeui.ComposeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class JobsFragmentTest {

    private val server = TestServer.start()

    private val controller = Robolectric.buildActivity(MainActivity::class.java)

    @After
    fun stop() {
        ComposeScreen.close(controller)
        server.stop()
    }

    @Test
    fun theTabListsTheSavedCountrysJobsFromTheServerWithTheirCountInItsTitle() {
        // Saved before setup, so the first jobs load is for this country; its English name then
        // appears in the activity title.
        CountryPreferences(RuntimeEnvironment.getApplication()).setCountry(1, "السعودية", "Saudi Arabia")
        val main = controller.setup().get()
        val tab = main.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!
        tab.select()

        val screen = ComposeScreen(main)
        screen.await { tab.text == "Jobs (12)" && screen.texts().contains("Accountant") }
        assertEquals("Jobs Saudi Arabia", main.title.toString())
    }
}
