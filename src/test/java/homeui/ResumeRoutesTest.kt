/*
 * Drives HomeActivity under Robolectric through its Compose screen and checks what the résumé
 * screens write to the local database, with a TestServer answering template fetches. JUnit builds
 * a new instance for each test, so each test starts its own server and repository, and close()
 * stops and releases them afterwards. Tests that need a stored résumé call storeResume() before
 * start(), so the rows exist when the activity opens. The template test uses only the repository
 * and the service and never starts the activity.
 */
package homeui

import com.ixlalin.TestServer
import com.ixlalin.data.database.v2.AppDatabaseV2
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.general.response.isSuccess
import com.ixlalin.data.model.resume.entity.ResumeField
import com.ixlalin.data.model.resume.entity.ResumeSection
import com.ixlalin.ui_compose.home.HomeActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import mappers.languageOf
import mappers.resumeSectionsOf
import mappers.templateSectionsOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import repository.DbV2Repo
import service.ApiClient
import service.ResumeService
import settings.SettingsStore

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp")
class ResumeRoutesTest {

    private val server = TestServer.start()
    private val repository = DbV2Repo(AppDatabaseV2.provider.getDatabase(RuntimeEnvironment.getApplication()))
    private lateinit var controller: org.robolectric.android.controller.ActivityController<HomeActivity>
    /**
     * The lambda reads controller only when the screen is used, so start() must run first; before
     * that the lateinit property throws.
     */
    private val screen = ComposeScreen { controller.get().window.decorView }

    @After
    fun close() {
        // The guard is needed because the template test never calls start(), and reading an unset
        // lateinit would throw.
        if (::controller.isInitialized) ComposeScreen.close(controller)
        repository.database().close()
        // The database is closed first, and only then is the instance held by AppDatabaseV2 set to
        // null.
        AppDatabaseV2.setInstance(null)
        server.stop()
    }

    private fun start() {
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
    }

    /** Stores template 1 as the server sends it and a résumé with two experiences. */
    private fun storeResume(): Int = runBlocking {
        val service = ResumeService(ApiClient(SettingsStore.getInstance(RuntimeEnvironment.getApplication())))
        // The fetched template's data is stored without a success check, under the id given as the
        // second argument.
        repository.saveTemplate(service.fetchTemplate(1, 1, 1, 1, 1).data, 1)
        val sections = listOf(
            ResumeSection("info", "Personal information", "object", listOf(ResumeField("name", "Full name", "Omar Saleh"))),
            ResumeSection("experiences", "Experiences", "array", null,
                mutableListOf(listOf(ResumeField("name", "Job", "Driver")), listOf(ResumeField("name", "Job", "Cook"))))
        )
        // The sections are stored as their JSON text in details; the row id comes back from insert
        // and is narrowed to Int for later lookups.
        repository.insert(UserResumes(null, title = "Omar Saleh", details = Json.encodeToString(sections))).toInt()
    }

    /**
     * Takes the first value of the flow; the !! fails the test when no row has this id.
     */
    private fun stored(id: Int) = runBlocking { repository.database().userResumeDao().getUserResume(id).first()!! }

    /**
     * Yields the value of the first field of each item in the experiences section, so a fresh
     * storeResume() gives ["Driver", "Cook"].
     */
    private fun experiences(id: Int) =
        resumeSectionsOf(stored(id))!!.first { it.name == "experiences" }.list!!.map { it.first().value }

    @Test
    fun aResumeMadeInATemplatesLanguageIsAnsweredSavedAndFoundBySearch() {
        start()
        screen.click("New resume")
        screen.click("English")
        screen.click("Edit")
        screen.waitFor("1 - 4")
        screen.type("Nadia Haddad")
        // Each Next must reach page n of 4 before the next click; the name goes on page 1 and the
        // job on page 4.
        for (n in 2..4) {
            screen.click("Next")
            screen.waitFor("$n - 4")
        }
        screen.type("Architect")
        screen.click("Finish")
        screen.waitFor("Nadia Haddad · Architect")

        controller.get().onBackPressedDispatcher.onBackPressed()
        screen.waitFor("Search")
        screen.type("Nadia")
        // After Copy the list holds two Nadia Haddad entries, and a search for Omar must then hide
        // both of them.
        screen.click("Copy")
        screen.await { screen.texts().count { it == "Nadia Haddad" } == 2 }
        screen.type("Omar")
        screen.await { "Nadia Haddad" !in screen.texts() }
    }

    @Test
    fun aTemplateFetchedAgainReplacesItsStoredQuestions() = runBlocking {
        val service = ResumeService(ApiClient(SettingsStore.getInstance(RuntimeEnvironment.getApplication())))
        val arabic = service.fetchTemplate(2, 2, 1, 1, 1).data
        repository.saveTemplate(arabic, 2)
        // The second save keeps only the first section, so finding just info proves that the
        // stored questions are replaced, not merged.
        repository.saveTemplate(arabic.copy(sections = arabic.sections!!.take(1)), 2)
        val stored = repository.getTemplateQuestions(2, 2)!!
        assertEquals(listOf("info"), templateSectionsOf(stored)!!.map { it.name })
        assertEquals("rtl", languageOf(stored)!!.direction)
        // a language that the template is not written in
        assertFalse(service.fetchTemplate(2, 3, 1, 1, 1).isSuccess())
    }

    @Test
    fun anItemRemovedInTheProfileLeavesTheSection() {
        val id = storeResume()
        start()
        screen.click("Omar Saleh")
        screen.waitFor("Cook")
        // Deleting drops the first item, Driver, and the stored list must then hold Cook alone.
        screen.click("Delete")
        screen.await { "Driver" !in screen.texts() }
        assertEquals(listOf("Cook"), experiences(id))
    }

    @Test
    fun theQuickEditGoesThroughTheSectionsAndInsertsAnItem() {
        val id = storeResume()
        start()
        screen.click("Omar Saleh")
        screen.click("Quick edit")
        screen.waitFor("Your name and how to reach you")
        screen.waitFor("Omar Saleh")
        screen.click("Next")
        screen.waitFor("Driver")
        // Add opens a three-page form, and the new item is appended after the stored ones, so the
        // list becomes Driver, Cook, Baker.
        screen.click("Add")
        screen.waitFor("1 - 3")
        screen.type("Baker")
        screen.click("Next")
        screen.waitFor("2 - 3")
        screen.type("Old Town Bakery")
        screen.click("Next")
        screen.click("Finish")
        screen.waitFor("Baker · Old Town Bakery")
        assertEquals(listOf("Driver", "Cook", "Baker"), experiences(id))
    }
}
