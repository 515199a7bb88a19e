/*
 * Builds a three-page PDF with iText in the app's cache, opens it in PDFRenderer through the "url"
 * extra, and presses the previous and next buttons, checking the page counter in the title and
 * which button is enabled at each end. PdfiumShadow, named in @Config, lets the viewer count pages
 * with no native renderer. The test ends by selecting the view-type menu item and reading the
 * horizontal-view flag back from AppPreferences.
 */
package com.ixlalin.Browsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ixlalin.PdfiumShadow;
import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfiumShadow.class)
public class PDFRendererTest {

    @Test
    public void theButtonsTurnThePagesWithinTheDocument() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        // Each pass writes one paragraph and then calls newPage. After the third paragraph that
        // call leaves an empty page, which iText does not write, so the file has 3 pages and the
        // title reads "1 of 3".
        for (int i = 1; i <= 3; i++) {
            document.add(new Paragraph("Page " + i));
            document.newPage();
        }
        document.close();

        PDFRenderer activity = Robolectric.buildActivity(PDFRenderer.class,
                new Intent().putExtra("url", pdf.getPath())).setup().get();
        assertEquals(activity.getString(R.string.pdf_page, 1, 3), activity.getTitle().toString());
        // On the first page the previous button starts disabled.
        assertFalse(activity.findViewById(R.id.btnPrevPage).isEnabled());

        // Two clicks move from page 1 to page 3, the last page, where the next button turns off.
        activity.findViewById(R.id.btnNextPage).performClick();
        activity.findViewById(R.id.btnNextPage).performClick();
        assertEquals(activity.getString(R.string.pdf_page, 3, 3), activity.getTitle().toString());
        assertFalse(activity.findViewById(R.id.btnNextPage).isEnabled());

        // One step back, to page 2, enables the next button again.
        activity.findViewById(R.id.btnPrevPage).performClick();
        assertEquals(activity.getString(R.string.pdf_page, 2, 3), activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.btnNextPage).isEnabled());

        // A checkable RoboMenuItem with the view-type id is passed straight to
        // onOptionsItemSelected, so no menu has to be inflated. The result is checked only through
        // the stored preference.
        RoboMenuItem horizontal = new RoboMenuItem(R.id.action_view_type);
        horizontal.setCheckable(true);
        activity.onOptionsItemSelected(horizontal);
        assertTrue(new AppPreferences(activity).isViewPDFHorizontal());
    }
}
