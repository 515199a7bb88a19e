/*
 * Opens HomeActivity, switches to the Jobs tab and checks the job list, the country choice, the
 * topic subscriptions and the job web sites against the stub server. The chosen country and topics
 * live in CountryPreferences on the application, which the tests seed before building the screen
 * or read back afterwards. Each test builds its own activity through jobsTab(), so stop() closes
 * one only when it was built, then stops the server.
 */
package com.ixlalin.ui_compose.jobs

import android.app.AlertDialog
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.ixlalin.TestServer
import com.ixlalin.activities.jobs.CountryPreferences
import com.ixlalin.ui_compose.home.HomeActivity
import com.ixlalin.ui_compose.jobs.jobs.JobsViewModel
import homeui.AppServices
import homeui.ComposeScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The Compose jobs screens, reached as a user reaches them from the home screen's jobs tab. */
@RunWith(RobolectricTestRunner::class)
class JobsScreensTest {

    private val server = TestServer.start()
    private val countries = CountryPreferences(RuntimeEnvironment.getApplication())

    private lateinit var home: ActivityController<HomeActivity>

    @After
    fun stop() {
        // The unsubscribe test builds no activity, so home may still be uninitialised here.
        if (::home.isInitialized) ComposeScreen.close(home)
        server.stop()
    }

    @Test
    fun theSavedCountrysJobsComePageByPageAndNarrowAsTheSearchChanges() {
        // Seeding country id 1 before the screen opens makes the list show only that country's
        // jobs, so the other country's job must be absent.
        countries.setCountry(1, "السعودية", "Saudi Arabia")
        val screen = jobsTab()
        screen.waitFor("Saudi Arabia", "Accountant")
        assert(!screen.texts().contains("Call center agent"))

        // The lazy list is found by its ScrollToIndex action; scrolling to index 11 brings the
        // later items, such as "Cashier", into the list.
        screen.nodes().first { it.config.getOrNull(SemanticsActions.ScrollToIndex) != null }
            .config[SemanticsActions.ScrollToIndex].action!!(11)
        screen.waitFor("Cashier")

        // Without a label, type() writes into the first text field, the search box.
        screen.type("nurse")
        screen.await { screen.texts().contains("Nurse") && !screen.texts().contains("Cashier") }
    }

    @Test
    fun aCountryChosenFromTheServersListIsKeptSubscribedUnsubscribedAndReset() {
        val screen = jobsTab()
        screen.click("All countries")
        // The country list is a separate dialog that opens over the premium AlertDialog, so the
        // test waits for it before clicking in it.
        screen.await { dialog() != null }
        dialog()!!.click("Egypt (4)")
        screen.waitFor("Egypt", "Call center agent")
        assertEquals("Egypt", countries.englishName)

        screen.click("Notify me of new jobs")
        screen.waitFor("Stop job notifications")
        // A subscription shows up as a server topic row named with the chosen country's id, 2.
        assert(server.find("topics", "topic", "ResumesJobCountry2") != null)
        screen.click("Stop job notifications")
        screen.waitFor("Notify me of new jobs")
        assert(server.find("topics", "topic", "ResumesJobCountry2") == null)

        screen.type("nurse")
        screen.await { !screen.texts().contains("Call center agent") }
        screen.click("Reset")
        screen.waitFor("All countries", "Nurse")
        // Reset returns to all countries and stores country id 0.
        assertEquals(0, countries.countryId)
    }

    @Test
    fun unsubscribingFromAllClearsEveryStoredTopic() {
        countries.setTopics(setOf("ResumesJobCountry1", "ResumesJobCountry2"))
        val services = AppServices(RuntimeEnvironment.getApplication())
        // unsubscribeAll clears the stored topics asynchronously, hence the polling wait.
        JobsViewModel(services.jobsService, services.settings, countries).unsubscribeAll()
        TestServer.await { countries.topics.isEmpty() }
    }

    @Test
    fun theJobWebSitesAreSearchedAsTheTextChanges() {
        val screen = jobsTab()
        screen.click("Job web sites")
        screen.waitFor("Search web sites", "Wuzzuf")
        screen.type("gulf")
        screen.await { screen.texts().contains("Naukri Gulf") && !screen.texts().contains("Wuzzuf") }
    }

    private fun jobsTab(): ComposeScreen {
        // Assigns the field that stop() checks, so the activity built here is closed after the
        // test.
        home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val screen = ComposeScreen(home.get())
        screen.click("Jobs")
        return screen
    }

    /** The country list, once it shows (over the premium offer's AlertDialog). */
    private fun dialog() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it !is AlertDialog }
        ?.let { ComposeScreen { it.window!!.decorView } }
}
