package com.ixlalin.fragments

import android.view.View
import com.google.android.material.tabs.TabLayout
import com.ixlalin.ComposeTree
import com.ixlalin.R
import com.ixlalin.TestServer
import com.ixlalin.activities.MainActivity
import com.ixlalin.activities.jobs.CountryPreferences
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

    @After
    fun stop() = server.stop()

    @Test
    fun theTabListsTheSavedCountrysJobsFromTheServerWithTheirCountInItsTitle() {
        CountryPreferences(RuntimeEnvironment.getApplication()).setCountry(1, "السعودية", "Saudi Arabia")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = main.findViewById<TabLayout>(R.id.tab_layout)!!.getTabAt(1)!!
        tab.select()

        TestServer.awaitFrames { tab.text == "Jobs (12)" && texts(main.window.decorView).contains("Accountant") }
        assertEquals("Jobs Saudi Arabia", main.title.toString())
    }

    /** The texts of the tab's Compose screen, laid out as a frame would. */
    private fun texts(view: View): List<String> {
        ComposeTree.root(view)?.measureAndLayoutForTest()
        return ComposeTree.texts(view)
    }
}
