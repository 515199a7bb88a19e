/*
 * Checks PDFRenderer and LocalImageActivity, with @Config installing PdfiumShadow for the PDF
 * viewer under Robolectric. A two-page PDF written with iText into the cache folder is opened
 * through PDFRenderer.launch, paged forward, then left and resumed. The view-type menu item is
 * toggled, and a missing file is opened. A 40 by 20 PNG is then rotated in LocalImageActivity,
 * saved, and checked as the stream of the share intent that follows.
 */
package com.ixlalin.activities.browsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.itextpdf.text.Document;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.ixlalin.PdfiumShadow;
import com.ixlalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import settings.SettingsStore;

/** The PDF viewer and the local image viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfiumShadow.class)
public class ViewersTest {

    @Test
    public void thePdfViewerTurnsThePagesAndKeepsTheViewType() throws Exception {
        File pdf = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cv.pdf");
        Document document = new Document();
        // getInstance binds a writer to the document and its stream. It must come before open, or
        // nothing is written.
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        // newPage after each paragraph makes two pages. iText ignores the final newPage on an
        // empty page, so the count stays two.
        for (int i = 1; i <= 2; i++) {
            document.add(new Paragraph("Page " + i));
            document.newPage();
        }
        // close finishes the PDF and closes the file stream.
        document.close();

        // A plain Activity serves as caller. launch's intent is read back from its shadow and used
        // to build the viewer.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PDFRenderer.launch(caller, pdf.getPath());
        Intent open = shadowOf(caller).getNextStartedActivity();
        ActivityController<PDFRenderer> controller = Robolectric.buildActivity(PDFRenderer.class, open).setup();
        PDFRenderer viewer = controller.get();
        // pdf_page is filled with the current page and the page count, here 1 and 2.
        assertEquals(viewer.getString(R.string.pdf_page, 1, 2), viewer.getTitle().toString());
        viewer.findViewById(R.id.btnNextPage).performClick();
        assertEquals(viewer.getString(R.string.pdf_page, 2, 2), viewer.getTitle().toString());
        // On the last page the next button is disabled.
        assertFalse(viewer.findViewById(R.id.btnNextPage).isEnabled());

        // Left and come back to: the file opened first is closed, and the viewer starts again at
        // page one.
        Field descriptor = PDFRenderer.class.getDeclaredField("fileDescriptor");
        // fileDescriptor is private, so it is read by reflection. It is read before the lifecycle
        // cycle so the first descriptor can be checked afterwards.
        descriptor.setAccessible(true);
        ParcelFileDescriptor first = (ParcelFileDescriptor) descriptor.get(viewer);
        controller.pause().stop().restart().start().resume();
        assertThrows(IllegalStateException.class, first::getFd);
        assertEquals(viewer.getString(R.string.pdf_page, 1, 2), viewer.getTitle().toString());

        // The viewer sets the checked state on the item it is given, and also stores it in
        // SettingsStore.
        RoboMenuItem viewType = new RoboMenuItem(R.id.action_view_type);
        viewer.onOptionsItemSelected(viewType);
        assertTrue(viewType.isChecked());
        assertTrue(SettingsStore.getInstance(viewer).isViewType());

        // A file that isn't there is told of.
        Robolectric.buildActivity(PDFRenderer.class,
                new Intent(open).putExtra("fileStringUrl", new File(pdf.getParent(), "none.pdf").getPath())).setup();
        // The toast comes from the newly built viewer. The copied intent keeps the other extras
        // and replaces only fileStringUrl.
        assertEquals(viewer.getString(R.string.error_can_not_catch_this_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theImageViewerRotatesAndTheSavedImageIsWhatItSharesNext() throws Exception {
        // Storage permissions are granted before the share action, which saves the image.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalImageActivity.class).setData(Uri.fromFile(picture));
        LocalImageActivity viewer = Robolectric.buildActivity(LocalImageActivity.class, intent).setup().get();
        // The title is the file name taken from the Uri.
        assertEquals("card.png", viewer.getTitle().toString());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_left_90));
        // Rotating 90 degrees left from 0 wraps to 270.
        assertEquals(270, viewer.imageView.getOrientation());
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_180));
        // A further 180 gives 270 + 180 = 450, which wraps to 90.
        assertEquals(SubsamplingScaleImageView.ORIENTATION_90, viewer.imageView.getOrientation());

        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(viewer.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CVEditor/Images/Resumes").listFiles();
        assertEquals(1, saved.length);
        // The started activity is a chooser that wraps the share intent in EXTRA_INTENT. Its
        // stream must be the file just saved.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(saved[0]), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
