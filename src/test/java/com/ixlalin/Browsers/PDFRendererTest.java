package com.ixlalin.Browsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PDFRendererTest.PdfiumShadow.class)
public class PDFRendererTest {

    /** Android's PDF engine (pdfium) is not in Robolectric: this one counts the pages and draws none. */
    @Implements(value = PdfProcessor.class, isInAndroidSdk = false)
    public static class PdfiumShadow {
        private int pages;

        @Implementation
        protected void __constructor__() {
        }

        @Implementation
        protected void create(ParcelFileDescriptor input, LoadParams params) throws Exception {
            try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
                Matcher page = Pattern.compile("/Type\\s*/Page\\b").matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                while (page.find()) pages++;
            }
        }

        @Implementation
        protected int getNumPages() {
            return pages;
        }

        @Implementation
        protected int getPageWidth(int page) {
            return 60;
        }

        @Implementation
        protected int getPageHeight(int page) {
            return 80;
        }

        @Implementation
        protected void renderPage(int page, Bitmap bitmap, Rect clip, Matrix transform, RenderParams params, boolean forms) {
        }

        @Implementation
        protected void retainPage(int page) {
        }

        @Implementation
        protected void releasePage(int page) {
        }

        @Implementation
        protected void ensurePdfDestroyed() {
        }
    }

    @Test
    public void theButtonsTurnThePagesWithinTheDocument() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv.pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        for (int i = 1; i <= 3; i++) {
            document.add(new Paragraph("Page " + i));
            document.newPage();
        }
        document.close();

        PDFRenderer activity = Robolectric.buildActivity(PDFRenderer.class,
                new Intent().putExtra("url", pdf.getPath())).setup().get();
        assertEquals(activity.getString(R.string.pdf_page, 1, 3), activity.getTitle().toString());
        assertFalse(activity.findViewById(R.id.btnPrevPage).isEnabled());

        activity.findViewById(R.id.btnNextPage).performClick();
        activity.findViewById(R.id.btnNextPage).performClick();
        assertEquals(activity.getString(R.string.pdf_page, 3, 3), activity.getTitle().toString());
        assertFalse(activity.findViewById(R.id.btnNextPage).isEnabled());

        activity.findViewById(R.id.btnPrevPage).performClick();
        assertEquals(activity.getString(R.string.pdf_page, 2, 3), activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.btnNextPage).isEnabled());

        RoboMenuItem horizontal = new RoboMenuItem(R.id.action_view_type);
        horizontal.setCheckable(true);
        activity.onOptionsItemSelected(horizontal);
        assertTrue(new AppPreferences(activity).isViewPDFHorizontal());
    }
}
