/*
 * Builds a resume with one qualification, one experience and a photo, then renders it as a PDF.
 * English goes through ResumePdfWriter.generatePdf and Arabic through
 * ResumePdfGenerator.createPdf, and each file is read back with PdfText to check its text. Arabic
 * output is checked twice: once raw for shaped glyphs, and once after PdfText.logical puts it back
 * in reading order. mountStorage runs before each test, so every test starts with mounted external
 * storage. Only the failure test unmounts it, and only as its last step.
 */
package com.ixlalin.Reports.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.ixlalin.PdfText;
import com.ixlalin.R;
import com.ixlalin.Reports.model.ExperienceEntry;
import com.ixlalin.Reports.model.ReportItem;
import com.ixlalin.Reports.model.ResumeData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.InputStream;

/** The old generation's CV PDFs: English left to right, Arabic right to left, and the template choice. */
@RunWith(RobolectricTestRunner.class)
public class ResumePdfTest {

    /**
     * Font asset passed to both generators, so English and Arabic are rendered with the same font.
     */
    private static final String FONT = "fonts/el_messiri_semi_bold.ttf";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void mountStorage() {
        // Each test needs this, because both generators return "" when storage is not mounted, as
        // the last test shows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Only the name, certificate and job vary between calls. The photo is the raw bytes of a
     * drawable resource, so every PDF is built with a picture.
     */
    private ResumeData resume(String name, String certificate, String job) throws Exception {
        ResumeData data = new ResumeData();
        data.fullName = name;
        data.email = "jane@mail.example";
        data.qualifications.add(new ReportItem(certificate, "Uni", "2020", "A"));
        data.experiences.add(new ExperienceEntry(job, "Cairo", "2021", ""));
        // try-with-resources closes the resource stream even if readAllBytes throws.
        try (InputStream in = context.getResources().openRawResource(R.drawable.ic_person_blue_24px)) {
            data.photo = in.readAllBytes();
        }
        return data;
    }

    private String english(int template) throws Exception {
        // The English and Arabic helpers pass the same template, colour, font and flag, and differ
        // only in generator class and text.
        return new ResumePdfWriter().generatePdf(context, resume("Jane Doe", "BSc Physics", "Web developer"), template, "#1565C0", FONT, true);
    }

    private String arabic(int template) throws Exception {
        return new ResumePdfGenerator().createPdf(context, resume("أحمد علي", "بكالوريوس هندسة", "مهندس برمجيات"), template, "#1565C0", FONT, true);
    }

    @Test
    public void englishPdfHoldsTheCvText() throws Exception {
        String path = english(1);

        // The file is named after the full name plus " Temp" and the template number, under
        // CVEditor/cv. Template 1 ends in " Temp1.pdf".
        assertTrue(path, path.endsWith("/CVEditor/cv/Jane Doe Temp1.pdf"));
        String text = PdfText.of(path);
        // The label and its value come out of the extracted text next to each other, separated by
        // one space.
        assertTrue(text, text.contains("Full Name Jane Doe"));
        assertTrue(text, text.contains("BSc Physics"));
        assertTrue(text, text.contains("Web developer"));
    }

    @Test
    public void arabicPdfHoldsTheCvTextRightToLeft() throws Exception {
        String text = PdfText.of(arabic(1));

        // U+FE70 to U+FEFC is Unicode's Arabic Presentation Forms-B block. A character there means
        // the letters were written in contextual shaped forms rather than as base letters.
        assertTrue("shaped Arabic", text.chars().anyMatch(c -> c >= 0xFE70 && c <= 0xFEFC));
        // The raw text is in shaped glyph order, so it is converted back to logical order before
        // plain Arabic strings are matched. The label comes before the name here.
        String logical = PdfText.logical(text);
        assertTrue(logical, logical.contains("الاسم أحمد علي"));
        assertTrue(logical, logical.contains("بكالوريوس هندسة"));
        assertTrue(logical, logical.contains("مهندس برمجيات"));
    }

    /** Template 1 is the two tests above; the other seven and an unknown number here. */
    @Test
    public void templateNumberPicksOneOfEightLayouts() throws Exception {
        // Templates 2 to 8 are each checked in both languages for the name and the job.
        for (int template = 2; template <= 8; template++) {
            String en = english(template);
            assertTrue(en, en.endsWith(" Temp" + template + ".pdf"));
            String enText = PdfText.of(en);
            assertTrue(template + "", enText.contains("Jane Doe"));
            assertTrue(template + "", enText.contains("Web developer"));
            String ar = PdfText.logical(PdfText.of(arabic(template)));
            assertTrue(template + "", ar.contains("أحمد علي"));
            assertTrue(template + "", ar.contains("مهندس برمجيات"));
        }
        // An unknown template number, 9 here, gives a page whose whole text, once trimmed, is just
        // the title.
        assertEquals("Resume", PdfText.of(english(9)).trim());
        assertEquals("السيرة الذاتية", PdfText.logical(PdfText.of(arabic(9))).trim());
    }

    /** A file that can't be made (a name with a slash: no such folder) or no storage: no path. */
    @Test
    public void aPdfThatIsNotWrittenGivesNoPath() throws Exception {
        // A slash in the full name puts the file in a subfolder that doesn't exist, so the write
        // fails. Each generator then returns "" instead of throwing.
        assertEquals("", new ResumePdfWriter().generatePdf(context, resume("Jane/Doe", "BSc Physics", "Web developer"), 1, "#1565C0", FONT, true));
        assertEquals("", new ResumePdfGenerator().createPdf(context, resume("أحمد/علي", "بكالوريوس هندسة", "مهندس برمجيات"), 1, "#1565C0", FONT, true));

        // Unmounted storage also makes both generators return "".
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals("", english(1));
        assertEquals("", arabic(1));
    }
}
