/*
 * Robolectric shadow for PdfProcessor, named in PDFRendererTest's @Config, that handles the
 * engine's calls in Java. create reads the whole file and counts page objects, and getNumPages
 * returns that count. Every page reports a fixed size, and rendering and page-lifetime calls do
 * nothing. isInAndroidSdk is false because PdfProcessor is not a public SDK class.
 */
package com.ixlalin;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Android's PDF engine (pdfium) is not in Robolectric: this one counts the pages and draws none. */
@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class PdfiumShadow {
    /**
     * Number of page objects found by create. It starts at 0 for each instance and is only ever
     * added to.
     */
    private int pages;

    /**
     * Shadowing the constructor with an empty body keeps the real constructor from running.
     */
    @Implementation
    protected void __constructor__() {
    }

    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams params) throws Exception {
        // The bytes are decoded as ISO-8859-1 so each byte becomes exactly one char, and binary
        // streams cannot break the text the regex scans.
        try (FileInputStream in = new FileInputStream(input.getFileDescriptor())) {
            // The word boundary after Page matches page objects but not "/Type /Pages", since \b
            // does not hold between "Page" and "s". In PDFRendererTest's file the one Pages entry
            // is skipped and the three page entries give 3.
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
        // Every page reports 60×80, whatever its index.
        return 60;
    }

    @Implementation
    protected int getPageHeight(int page) {
        return 80;
    }

    /**
     * Leaves the bitmap untouched.
     */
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
