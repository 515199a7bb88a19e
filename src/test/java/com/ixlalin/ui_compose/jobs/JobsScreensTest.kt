package com.ixlalin.ui_compose.jobs

import android.app.Activity
import android.app.Dialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.ixlalin.ComposeTree
import com.ixlalin.TestServer
import com.ixlalin.activities.jobs.CountryPreferences
import com.ixlalin.ui_compose.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The Compose jobs screens, reached as a user reaches them from the home screen's jobs tab. */
@RunWith(RobolectricTestRunner::class)
class JobsScreensTest {

    private val server = TestServer.start()
    private val countries = CountryPreferences(RuntimeEnvironment.getApplication())

    @After
    fun stop() = server.stop()

    @Test
    fun theSavedCountrysJobsComePageByPageAndNarrowAsTheSearchChanges() {
        countries.setCountry(1, "السعودية", "Saudi Arabia")
        val screen = jobsTab()
        awaitTexts(screen, "Saudi Arabia", "Accountant")
        assert(!texts(screen).contains("Call center agent"))

        nodes(screen).first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action!!(11)
        awaitTexts(screen, "Cashier")

        setText(screen, "nurse")
        TestServer.awaitFrames { texts(screen).contains("Nurse") && !texts(screen).contains("Cashier") }
    }

    @Test
    fun aCountryChosenFromTheServersListIsKeptSubscribedUnsubscribedAndReset() {
        val screen = jobsTab()
        click(screen, "All countries")
        TestServer.awaitFrames { dialog() != null && texts(dialog()!!).contains("Egypt (4)") }
        click(dialog()!!, "Egypt (4)")
        awaitTexts(screen, "Egypt", "Call center agent")
        assertEquals("Egypt", countries.englishName)

        click(screen, "Notify me of new jobs")
        awaitTexts(screen, "Stop job notifications")
        assert(server.find("topics", "topic", "ResumesJobCountry2") != null)
        click(screen, "Stop job notifications")
        awaitTexts(screen, "Notify me of new jobs")
        assert(server.find("topics", "topic", "ResumesJobCountry2") == null)

        click(screen, "Reset")
        awaitTexts(screen, "All countries", "Accountant")
        assertEquals(0, countries.countryId)
    }

    @Test
    fun theJobWebSitesAreSearchedAsTheTextChanges() {
        val screen = jobsTab()
        click(screen, "Job web sites")
        awaitTexts(screen, "Search web sites", "Wuzzuf")
        setText(screen, "gulf")
        TestServer.awaitFrames { texts(screen).contains("Naukri Gulf") && !texts(screen).contains("Wuzzuf") }
    }

    private fun jobsTab(): Activity {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        click(activity, "Jobs")
        return activity
    }

    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && ComposeTree.root(it.window!!.decorView) != null }

    private fun nodes(screen: Any): List<SemanticsNode> {
        ShadowLooper.idleMainLooper()
        val view = if (screen is Activity) screen.window.decorView else (screen as Dialog).window!!.decorView
        ComposeTree.root(view)!!.measureAndLayoutForTest()
        return ComposeTree.nodes(view, false)
    }

    private fun texts(screen: Any) = ComposeTree.texts(nodes(screen).first())

    /** Clicks the innermost clickable node that shows the text. */
    private fun click(screen: Any, text: String) {
        nodes(screen).last { it.config.getOrNull(SemanticsActions.OnClick) != null && ComposeTree.texts(it).contains(text) }
            .config[SemanticsActions.OnClick].action!!()
    }

    private fun setText(screen: Any, text: String) {
        nodes(screen).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            .config[SemanticsActions.SetText].action!!(AnnotatedString(text))
    }

    private fun awaitTexts(screen: Any, vararg wanted: String) =
        TestServer.awaitFrames { texts(screen).containsAll(wanted.toList()) }
}
