/*
 * Seeds CV 3 with personal data and one experience, then runs ViewCVActivity and ViewCardActivity
 * on it. The report helper sets the app language, picks the second template, follows the started
 * PDFRenderer intent to the written file and returns page 1's text through iText. The Arabic test
 * passes that text through PdfText.logical before matching. Before each test external storage is
 * marked mounted and write permission is granted, since both the report and the card are written
 * under the external storage directory.
 */
package com.ixlalin.Reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.ixlalin.PdfText;
import com.ixlalin.Browsers.ImageActivity;
import com.ixlalin.Browsers.PDFRenderer;
import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.CvDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The older CV maker's report (a PDF in the chosen template, Arabic or English) and business card. */
@RunWith(RobolectricTestRunner.class)
public class CvReportTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void storage() {
        // Runs before every test, so each activity finds external storage mounted and writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private Intent cv(String name, String job) {
        // Uses row id 3 and the "id" and "name" extras that both report activities read. The job
        // parameter lets each test put text in its own language into the experience.
        CvDatabaseHelper db = new CvDatabaseHelper(app);
        db.saveCvData(1, 3, name, "5/3/1990", "Cairo", "Egyptian", "Giza", "Single", "Main Street",
                "0123456", "jane@mail.example", "Physics", "");
        db.saveExperience(1, null, 3, job, "Cairo", "2020", "");
        return new Intent().putExtra("id", 3).putExtra("name", name);
    }

    /** The text of the PDF that the report opens in the viewer, for template 2. */
    private String report(String lang, String name, String job) throws Exception {
        new AppPreferences(app).setLang(lang);
        ViewCVActivity activity = Robolectric.buildActivity(ViewCVActivity.class, cv(name, job)).setup().get();
        ((ListView) activity.findViewById(R.id.list_templates)).performItemClick(null, 1, 1);
        // Item position 1 picks the second template, which is why the file name is expected to end
        // in "Temp2.pdf".
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFRenderer.class.getName(), viewer.getComponent().getClassName());
        String path = viewer.getStringExtra("url");
        // The path is passed as the assertion message, so a mismatch shows where the file actually
        // went.
        assertTrue(path, path.endsWith("/CVEditor/cv/" + name + " Temp2.pdf"));
        PdfReader reader = new PdfReader(path);
        // Only page 1 is read, so every checked value must fit on the first page.
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return text;
    }

    @Test
    public void anEnglishCvIsWrittenLeftToRight() throws Exception {
        String text = report("en", "Jane Doe", "Web developer");
        assertTrue(text, text.contains("Jane Doe"));
        assertTrue(text, text.contains("Web developer"));
        // The stored date 5/3/1990 appears as 3/5/1990 in the English report: its first two parts
        // are swapped.
        assertTrue(text, text.contains("3/5/1990"));
    }

    @Test
    public void anArabicCvIsWrittenRightToLeft() throws Exception {
        // Arabic comes back in visual order, so it is turned back into typed order before
        // matching. Unlike the English report, the Arabic one keeps the stored 5/3/1990 order.
        String text = PdfText.logical(report("ar", "أحمد علي", "مهندس برمجيات"));
        assertTrue(text, text.contains("أحمد علي"));
        assertTrue(text, text.contains("مهندس برمجيات"));
        assertTrue(text, text.contains("0991/3/5")); // 5/3/1990, Latin reversed by logical
    }

    @Test
    public void theCardShowsTheNameAndContactsAndIsSharedAsAPicture() {
        ViewCardActivity activity = Robolectric.buildActivity(ViewCardActivity.class, cv("Jane Doe", "")).setup().get();
        assertEquals("Jane Doe", ((TextView) activity.findViewById(R.id.txt_name)).getText().toString());
        assertEquals("Physics", ((TextView) activity.findViewById(R.id.txt_major)).getText().toString());
        assertEquals("0123456", ((TextView) activity.findViewById(R.id.txt_phone)).getText().toString());
        assertEquals("jane@mail.example", ((TextView) activity.findViewById(R.id.txt_email)).getText().toString());
        // The address line joins the street and the city with one space.
        assertEquals("Main Street Giza", ((TextView) activity.findViewById(R.id.txt_address)).getText().toString());

        // Sharing writes the card as an image under CVEditor/Card and opens ImageActivity with the
        // file name as "url". The file is expected to be non-empty.
        activity.findViewById(R.id.btn_share).performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "CVEditor/Card/" + viewer.getStringExtra("url")).length() > 0);
    }
}
