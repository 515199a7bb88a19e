/*
 * Opens the Reports tab of HomeActivity and drives its exports: PDFs built on the device from a
 * résumé in LocalDatabase, PDFs built by the stub server from a résumé in Room, business cards
 * shared as PNG, report languages and file uploads. Data is put in place before start(), which
 * mounts external storage, builds the activity and opens the tab. Results are checked through the
 * written PDF's text read with iText, the shared file's PNG header, or the Room file table. Config
 * fixes a tall screen and installs PdfiumShadow.
 */
package homeui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import com.itextpdf.text.pdf.PdfReader
import com.itextpdf.text.pdf.parser.PdfTextExtractor
import com.ixlalin.PdfiumShadow
import com.ixlalin.TestServer
import com.ixlalin.data.database.v2.AppDatabaseV2
import com.ixlalin.data.database.v2.tables.UserResumes
import com.ixlalin.data.model.resume.entity.ResumeField
import com.ixlalin.data.model.resume.entity.ResumeSection
import com.ixlalin.data.models.Qualification
import com.ixlalin.data.models.Resume
import com.ixlalin.i.e.LocalDatabase
import com.ixlalin.ui_compose.home.HomeActivity
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import repository.DbV2Repo
import java.io.File
import java.io.FileOutputStream

/** The report screens: the exports on the device and by the server, the card, the report languages, the files. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h900dp", shadows = [PdfiumShadow::class])
class ReportRoutesTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = TestServer.start()
    /**
     * The Room database opened through the provider; close() closes it after each test.
     */
    private val repository = DbV2Repo(AppDatabaseV2.provider.getDatabase(app))
    private lateinit var controller: org.robolectric.android.controller.ActivityController<HomeActivity>
    /**
     * The lambda reads controller lazily, so the screen can exist before start() assigns it.
     */
    private val screen = ComposeScreen { controller.get().window.decorView }

    @After
    fun close() {
        if (::controller.isInitialized) ComposeScreen.close(controller)
        repository.database().close()
        // The instance is reset so that the next test opens a new database.
        AppDatabaseV2.setInstance(null)
        server.stop()
    }

    private fun start() {
        // Storage is mounted before the activity is built, so the exports can write under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        screen.click("Reports")
    }

    /**
     * A 30 by 20 PNG in the cache directory, rewritten on each call; it serves as the
     * qualification's picture and as the picked upload.
     */
    private fun picture(): File = File(app.cacheDir, "photo.png").also { file ->
        FileOutputStream(file).use { Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Jane Doe kept by the androidx screens, with a qualification and its picture. */
    private fun keepLocalResume() = LocalDatabase(app).use { database ->
        database.save(1, "resumes", Resume().apply { id = 1; name = "Jane Doe" }.toValues())
        // The qualification belongs to résumé 1 through resumeId, and its picture path is the file
        // just written.
        database.save(1, "resume_qualifications", Qualification().apply { resumeId = 1; name = "BSc Physics"; imageUrl = picture().path }.toValues())
    }

    /** Omar Saleh, a résumé of template 1 made by the Compose screens. */
    private fun storeResume() = runBlocking {
        // Sections are saved as JSON in details; the name and job values are the text the server
        // PDF is checked for.
        val sections = listOf(
            ResumeSection("info", "Personal information", "object", listOf(ResumeField("name", "Full name", "Omar Saleh"), ResumeField("major_name", "Job", "Baker")))
        )
        // The null id leaves the key for Room to assign.
        repository.insert(UserResumes(null, title = "Omar Saleh", details = Json.encodeToString(sections)))
    }

    private fun text(file: File): String {
        val reader = PdfReader(file.path)
        // Joins the text of pages 1 to numberOfPages with newlines, then closes the reader.
        return (1..reader.numberOfPages).joinToString("\n") { PdfTextExtractor.getTextFromPage(reader, it) }.also { reader.close() }
    }

    private fun awaitRefusal() = screen.await {
        // A refusal is the no-credit string resource shown as a toast.
        ShadowToast.getTextOfLatestToast() == app.getString(com.ixlalin.R.string.you_don_t_have_credit_to_view_your_cv_you_can_earn_extra_credit_by_showing_ads)
    }

    @Test
    fun aLocalResumesPdfIsMadeInAFreeTemplateAndAPaidOneNeedsPoints() {
        keepLocalResume()
        start()
        screen.click("PDF on the device")
        // Template 8 costs 5 credits, so viewing it must be refused before the free template is
        // tried.
        screen.click("Template 8 · 5 credits")
        screen.click("View resume")
        awaitRefusal()

        screen.click("Template 1 · Free")
        // With pictures attached, the qualification's picture adds a second page, hence "Pages:
        // 2".
        screen.click("Attach the sections' pictures")
        screen.click("View resume")
        // the PDF browser: the résumé's page and the picture's
        screen.waitFor("Pages: 2")
        // The output name joins the résumé's name and the template number.
        val pdf = text(File(Environment.getExternalStorageDirectory(), "CVEditor/cv/Jane Doe Temp1.pdf"))
        assertTrue(pdf, pdf.contains("Full Name Jane Doe") && pdf.contains("BSc Physics"))
    }

    @Test
    fun aReportLanguageFoundOnTheServerIsKeptAndOfferedForTheExport() {
        keepLocalResume()
        start()
        screen.click("PDF on the device")
        screen.click("More")
        screen.waitFor("Search")
        // The search text goes into the first text field, and the test waits until the list shows
        // only the match.
        screen.type("fran")
        screen.await { "English" !in screen.texts() && "Français" in screen.texts() }
        screen.click("Save")
        // back on the export screen, the language is one of its choices
        screen.await { "Search" !in screen.texts() }
        screen.click("Français")
        // Saving the found language adds a row, for three in resume_report_languages.
        LocalDatabase(app).use { assertEquals(3, it.getAll("resume_report_languages").count) }
    }

    @Test
    fun aResumesTemplateIsFetchedAndAFormMadeIntoAPdfByTheServer() {
        storeResume()
        start()
        screen.click("PDF from the server")
        // The Compact template gives a one-page PDF, named after the résumé with its id.
        screen.click("Compact")
        screen.waitFor("Pages: 1")
        val pdf = text(File(Environment.getExternalStorageDirectory(), "CVEditor/cv/Omar_Saleh-1.pdf"))
        assertTrue(pdf, pdf.contains("Omar Saleh - Baker"))
    }

    @Test
    fun aCardIsSharedAsAPictureAndAPaidDesignNeedsCredits() {
        storeResume()
        start()
        screen.click("Business cards")
        screen.waitFor("Omar Saleh")
        screen.click("Share")
        // Sharing starts a chooser whose EXTRA_INTENT holds the real share intent, with the
        // picture's URI in EXTRA_STREAM.
        screen.await { shadowOf(controller.get()).peekNextStartedActivity() != null }
        val shared = shadowOf(controller.get()).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val png = File(shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!).readBytes()
        // Bytes 1 to 3 of any PNG file spell "PNG", per the PNG signature.
        assertEquals("PNG", String(png, 1, 3))

        // Design 3 costs one credit, so sharing it must be refused.
        screen.click("Design 3 · 1 credits")
        screen.click("Share")
        awaitRefusal()
    }

    @Test
    fun aPictureChosenOnTheDeviceIsUploadedAndListed() {
        start()
        screen.click("My files")
        screen.click("Choose a picture")
        val request = shadowOf(controller.get()).nextStartedActivityForResult
        // The pick request is answered with the picture's file URI as if the user had chosen it.
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture())))
        screen.click("Upload")
        screen.await { runBlocking { repository.database().fileManagerDao().getAll() }.isNotEmpty() }
        val file = runBlocking { repository.database().fileManagerDao().getAll() }.single()
        // The uploaded file's address lies under the stub server's files path, and the screen must
        // then list it.
        assertTrue(file.remote_url!!.startsWith(server.url() + "/api/files/resumes/"))
        screen.waitFor(file.remote_url!!)
    }
}
