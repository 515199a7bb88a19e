/*
 * Drives PDFResumeActivity and PdfBuilder under Robolectric. setUp mounts external storage, grants
 * storage permissions and writes one résumé with an active and an inactive qualification. The
 * activity reads these once open builds it and idles the main looper. saveLanguage adds report
 * languages that carry a full_name label, chooseLanguage picks a spinner entry through its
 * listener, and viewedPdf reads the file path from the intent that starts PDFRenderer. The last
 * test calls PdfBuilder directly with ReportSettings and inspects the pages with iText.
 */
package com.ixlalin.resumes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.ixlalin.PdfText;
import com.ixlalin.R;
import com.ixlalin.activities.browsers.PDFRenderer;
import com.ixlalin.core.models.ReportSettings;
import com.ixlalin.core.models.ReportStrings;
import com.ixlalin.core.pdf.PdfBuilder;
import com.ixlalin.data.models.Qualification;
import com.ixlalin.data.models.Resume;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.lists.models.LanguageItem;
import com.ixlalin.resumes.activities.export.PDFResumeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

import settings.SettingsStore;

/** The export screen: the résumé's PDF in the chosen report language, and the credits that paid templates take. */
@RunWith(RobolectricTestRunner.class)
public class ExportTest {

    /**
     * Shared by setUp, which saves it to the database, and by open, which passes it as the resume
     * extra.
     */
    private final Resume resume = new Resume();
    private ActivityController<PDFResumeActivity> controller;
    private PDFResumeActivity export;

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocalDatabase database = new LocalDatabase(RuntimeEnvironment.getApplication());
        resume.id = 1;
        resume.name = "Jane Doe";
        resume.email = "jane@mail.example";
        database.save(resume.id, "resumes", resume.toValues());
        Qualification qualification = new Qualification();
        qualification.resumeId = resume.id;
        qualification.name = "BSc Physics";
        database.save(1, "resume_qualifications", qualification.toValues());
        Qualification dropped = new Qualification();
        dropped.resumeId = resume.id;
        // isActive 0 keeps this qualification out of the report; the first test checks that its
        // name is absent.
        dropped.isActive = 0;
        dropped.name = "Left out";
        database.save(2, "resume_qualifications", dropped.toValues());
        database.close();
    }

    private static void saveLanguage(int id, String code, String name, String direction, String fullName) {
        LocalDatabase database = new LocalDatabase(RuntimeEnvironment.getApplication());
        LanguageItem language = new LanguageItem(0);
        language.id = id;
        language.code = code;
        language.name = name;
        language.direction = direction;
        // Only full_name is set, so the test can find that label next to the résumé's name in the
        // PDF.
        language.strings = new ReportStrings().put("full_name", fullName);
        database.save(id, "resume_report_languages", language.toContentValues());
        database.close();
    }

    private void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFResumeActivity.class).putExtra("resume", resume);
        controller = Robolectric.buildActivity(PDFResumeActivity.class, intent).setup();
        export = controller.get();
        // Idling runs the posted loading work, so the spinner and the template list are filled
        // before a test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseLanguage(String name) {
        Spinner spinner = export.findViewById(R.id.spinner_languages);
        // The listener is called directly, so the choice takes effect at once. If no entry equals
        // the name, nothing is selected; if several match, the listener fires for each one.
        for (int i = 0; i < spinner.getCount(); i++)
            if (spinner.getItemAtPosition(i).equals(name))
                spinner.getOnItemSelectedListener().onItemSelected(spinner, null, i, i);
    }

    private String viewedPdf() {
        Intent viewer = shadowOf(export).getNextStartedActivity();
        // Fails unless the next started activity is PDFRenderer; its fileStringUrl extra holds the
        // generated file's path.
        assertEquals(PDFRenderer.class.getName(), viewer.getComponent().getClassName());
        return viewer.getStringExtra("fileStringUrl");
    }

    @Test
    public void thePdfTakesTheChosenLanguagesLabelsAndDirection() throws Exception {
        open();
        // an empty table gets English and Arabic; languages kept meanwhile show on return
        saveLanguage(3, "FR", "Français", "LTR", "Nom complet");
        saveLanguage(4, "AR2", "عربي مختصر", "RTL", "الاسم الكامل");
        // Pausing and resuming makes the screen reload its languages, which picks up the two saved
        // after open.
        controller.pause().resume();
        Spinner languages = export.findViewById(R.id.spinner_languages);
        // Positions 0 and 1 are the two built-in languages, the saved languages follow them, and
        // the last entry is the languages label.
        assertEquals("English", languages.getItemAtPosition(0));
        assertEquals("عربي", languages.getItemAtPosition(1));
        assertEquals(export.getString(R.string.languages), languages.getItemAtPosition(languages.getCount() - 1));

        chooseLanguage("Français");
        export.viewResumeFile(null);
        String ltr = PdfText.of(viewedPdf());
        // The French full_name label comes before the name, and the inactive qualification is left
        // out.
        assertTrue(ltr, ltr.contains("Nom complet Jane Doe"));
        assertTrue(ltr, ltr.contains("Qualifications\n") && ltr.contains("BSc Physics"));
        assertTrue(ltr, !ltr.contains("Left out"));

        chooseLanguage("عربي مختصر");
        export.shareResumeFile(null);
        Intent chooser = shadowOf(export).getNextStartedActivity();
        // Sharing goes through a chooser whose EXTRA_INTENT carries the PDF Uri as EXTRA_STREAM.
        // For the RTL language, PdfText.logical puts the extracted text back into logical order
        // before the Arabic labels are searched.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String rtl = PdfText.of(shared.getPath());
        String logical = PdfText.logical(rtl);
        assertTrue(logical, logical.contains("الاسم الكامل"));
        assertTrue(logical, logical.contains("المؤهلات العلمية"));
        // The Latin qualification name can come out in either order, so both the raw and the
        // logical text are tried.
        assertTrue(rtl, rtl.contains("BSc Physics") || logical.contains("BSc Physics"));

        // the last entry opens the report languages screen
        languages.getOnItemSelectedListener().onItemSelected(languages, null, languages.getCount() - 1, 0);
        assertEquals("com.ixlalin.resumes.activities.language.ResumeReportLanguagesActivity",
                shadowOf(export).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPaidTemplateNeedsTheCreditsThatOnlyTheRewardedAdGives() throws Exception {
        // The rewarded ad key is committed to the settings preferences before open, so the screen
        // already sees it when it is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", 0).edit().putString("ad_video_key", "rewarded-unit").commit();
        open();
        RecyclerView templates = export.findViewById(R.id.recyclerView);
        // Clicking position 2 sets settings.template to 3, so here a template's id is its position
        // plus one.
        templates.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(3, export.settings.template);

        export.viewResumeFile(null);
        // With no credits, viewing is refused: a dialog shows and no viewer activity starts.
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(refused.isShowing());
        assertNull(shadowOf(export).getNextStartedActivity());

        refused.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Six seconds of looper time let the rewarded flow finish; after that the balance is 1 and
        // the balance text shows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, SettingsStore.getInstance(export).getPoints());
        assertEquals(export.getString(R.string.the_remaining_balance, 1), ((TextView) export.findViewById(R.id.txt_balance)).getText().toString());

        export.viewResumeFile(null);
        assertTrue(new java.io.File(viewedPdf()).isFile());
        // Viewing the paid template spends the single credit, which leaves 0.
        assertEquals(0, SettingsStore.getInstance(export).getPoints());
    }

    @Test
    public void theOptionsPutTheNameOnTopThePicturesAfterAndTheBackgroundUnder() throws Exception {
        // The settings are built by hand, not read from the database, so the report holds only
        // this qualification and its 30 by 20 image.
        ReportSettings settings = new ReportSettings();
        settings.resume = resume;
        Qualification qualification = new Qualification();
        qualification.name = "BSc Physics";
        qualification.image = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        settings.qualifications.add(qualification);
        settings.setShowTitle(true);
        settings.setShowAttachments(true);
        settings.setShowBackground(true);

        PdfReader pdf = new PdfReader(new PdfBuilder().build(RuntimeEnvironment.getApplication(), settings, null));
        // There are two pages: page 1 starts with the name as its title, page 2 holds only the
        // qualification text, and the background shows up as an XObject in page 1's resources.
        assertEquals(2, pdf.getNumberOfPages());
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).startsWith("Jane Doe\n"));
        assertEquals("BSc Physics", PdfTextExtractor.getTextFromPage(pdf, 2));
        assertNotNull(pdf.getPageN(1).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT));
        pdf.close();
    }
}
