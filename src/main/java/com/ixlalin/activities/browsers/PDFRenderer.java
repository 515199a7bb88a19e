/*
 * Shows a local PDF one page at a time with Android's PdfRenderer, which needs API 21, and pages
 * through it with next and previous buttons. launch starts the activity with the path in the
 * "fileStringUrl" extra, or on older versions passes the file to ImageStorage.openFile. Each
 * onStart opens the renderer and shows page 0, and each onStop closes the current page, the file
 * descriptor and the renderer. The menu opens the file in another app, shares it, toggles full
 * screen, or stores the view-type setting.
 */
package com.ixlalin.activities.browsers;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.helpers.AdsHelper;
import com.ixlalin.utils.ImageStorage;
import com.ixlalin.views.TouchImageView;

import java.io.File;
import java.io.IOException;

public class PDFRenderer extends BaseActivity {
    /**
     * Used as a plain file path, both here and by the ImageStorage file actions.
     */
    String fileUrl;
    private TextView nextButton;
    private TextView prevButton;
    private TouchImageView imageView;
    /**
     * Only one page is open at a time. showPage closes it before opening another, and onStop
     * closes it.
     */
    private PdfRenderer.Page currentPage;
    private PdfRenderer pdfRenderer;
    private ParcelFileDescriptor fileDescriptor;
    /**
     * Resets zoom before every page change. The null check covers clicks after onStop has released
     * the renderer. showPage disables each button at its end, so the index stays in range.
     */
    View.OnClickListener pageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            imageView.setZoom(1);

            if (pdfRenderer == null || currentPage == null) {
                return;
            }

            if (v == nextButton) {
                showPage(currentPage.getIndex() + 1);
            } else if (v == prevButton) {
                showPage(currentPage.getIndex() - 1);
            }
        }
    };

    /**
     * An empty url shows a retry message. A null url throws inside the try and is only printed.
     */
    public static void launch(Context context, String url) {

        try {
            if (!url.equals("")) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.startActivity(new Intent(context, PDFRenderer.class).putExtra("fileStringUrl", url));
                } else {
                    ImageStorage.openFile(context, url);
                }

            } else {
                Toast.makeText(context, R.string.please_try_again, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_pdf_renderer);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            if (getIntent().getExtras() != null) {
                fileUrl = getIntent().getStringExtra("fileStringUrl");
            } else {
                Toast.makeText(this, R.string.error_can_not_catch_this_file, Toast.LENGTH_SHORT).show();
                finish();
            }

            imageView = findViewById(R.id.imgPdf);
            nextButton = findViewById(R.id.btnNextPage);
            prevButton = findViewById(R.id.btnPrevPage);
            nextButton.setOnClickListener(pageClickListener);
            prevButton.setOnClickListener(pageClickListener);

            new AdsHelper(this, findViewById(R.id.main), true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pdf, menu);

        try {
            // The view-type item starts ticked according to the stored setting.
            menu.findItem(R.id.action_view_type).setChecked(prefs.isViewType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    return true;

                case R.id.action_load:
                    ImageStorage.openFile(this, fileUrl);
                    return true;

                case R.id.action_share:
                    ImageStorage.shareFile(this, fileUrl);
                    return true;

                case R.id.action_view_full_screen:
                    // The full-screen state is not stored, so it resets whenever the menu is
                    // recreated.
                    item.setChecked(!item.isChecked());
                    if (getSupportActionBar() != null) {
                        if (item.isChecked()) {
                            getSupportActionBar().hide();
                        } else
                            getSupportActionBar().show();
                    }
                    return true;

                case R.id.action_view_type:
                    item.setChecked(!item.isChecked());
                    // The setting is kept as ticked, for the next opening.
                    prefs.setViewType(item.isChecked());
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openRenderer() {

        try {
            // fileUrl is used as a plain file path. When it is missing, unreadable or no PDF,
            // pdfRenderer stays null, the user is told, and showPage fails inside its own catch.
            fileDescriptor = ParcelFileDescriptor.open(new File(fileUrl),
                    ParcelFileDescriptor.MODE_READ_ONLY);
            // PdfRenderer reads pages from this seekable, read-only descriptor. The descriptor
            // must stay open until onStop closes it.
            pdfRenderer = new PdfRenderer(fileDescriptor);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.error_can_not_catch_this_file, Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();

        try {
            // Runs on every onStart, so returning to the activity reopens the file (closed in
            // onStop) and shows page 0 again.
            openRenderer();
            showPage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {

        try {
            // Page, descriptor and renderer are released at every stop, as onStart opens them
            // again. An ordinary pause keeps them open.
            if (pdfRenderer != null) {
                if (currentPage != null) {
                    // The page is closed before its renderer, and the field is cleared so the next
                    // showPage does not close it a second time.
                    currentPage.close();
                    currentPage = null;
                }

                try {
                    fileDescriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                pdfRenderer.close();
                pdfRenderer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Resources are released before super.onStop runs.
        super.onStop();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showPage(int index) {
        try {
            if (currentPage != null) {
                // PdfRenderer allows only one open page, so the previous page must be closed
                // before openPage is called again.
                currentPage.close();
            }

            currentPage = pdfRenderer.openPage(index);
            // The page size in points is used as the pixel size. An A4 page of 595 × 842 points
            // gives a bitmap of 595 × 842 pixels, using about 2 MB at 4 bytes per pixel.
            Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(), Bitmap.Config.ARGB_8888);
            // The title shows a 1-based page number: index 0 of a 12-page file passes 1 and 12 to
            // the string.
            setTitle(getString(R.string.pdf_page, (index + 1), pdfRenderer.getPageCount()));
            // A null clip and a null transform render the whole page across the full bitmap.
            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            imageView.setImageBitmap(bitmap);
            prevButton.setEnabled(currentPage.getIndex() > 0);
            // With 3 pages and index 2, (2 + 1) < 3 is false, so next is disabled on the last
            // page.
            nextButton.setEnabled((currentPage.getIndex() + 1) < pdfRenderer.getPageCount());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
