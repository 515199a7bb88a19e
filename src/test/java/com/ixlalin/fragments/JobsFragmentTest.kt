package com.ixlalin.fragments

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.google.android.material.tabs.TabLayout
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
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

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

        await { tab.text == "Jobs (12)" && texts(main.window.decorView).contains("Accountant") }
        assertEquals("Jobs Saudi Arabia", main.title.toString())
    }

    /** The texts of the tab's Compose screen, laid out as a frame would. */
    private fun texts(view: View): List<String> {
        fun root(view: View): ViewRootForTest? = view as? ViewRootForTest
            ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { root(group.getChildAt(it)) } }
        fun walk(node: SemanticsNode): List<String> =
            (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) + node.children.flatMap { walk(it) }
        return root(view)?.let { it.measureAndLayoutForTest(); walk(it.semanticsOwner.unmergedRootSemanticsNode) } ?: emptyList()
    }

    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting")
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }
}
