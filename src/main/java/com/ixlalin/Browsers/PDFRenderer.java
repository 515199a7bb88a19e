/*
 * Shows a PDF file, named by the "url" extra as a file path, one page at a time by rendering that
 * page into a bitmap for a zoomable TouchImageView. onStart opens a read-only file descriptor and
 * a PdfRenderer and shows page 0; onStop closes the page, the descriptor and the renderer. The
 * previous and next buttons share one listener that asks showPage for the neighbouring index, and
 * showPage keeps currentPage, the title and the buttons' enabled state in step. The menu shares
 * the file or opens it in another app, toggles full screen and stores a horizontal-view
 * preference.
 */
package com.ixlalin.Browsers;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlalin.R;
import com.ixlalin.views.TouchImageView;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;

import java.io.File;
import java.io.IOException;

public class PDFRenderer extends AppCompatActivity
{
    //region Variables
    AppPreferences settings;
    //endregion

    //region Classes & Components
    private PdfRenderer pdfRenderer;
    /**
     * The one open page; showPage closes it before opening another, because PdfRenderer allows
     * only a single open page at a time.
     */
    private PdfRenderer.Page currentPage;
    private ParcelFileDescriptor fileDescriptor;
    private TouchImageView imageView;
    private TextView nextButton;
    private TextView prevButton;
    //endregion

    //region Data Fetched
    String path;
    //endregion

    //region navigation buttons listener
    View.OnClickListener navListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View view)
        {
            // Zoom is reset to 1 before any page change, so the new page starts unzoomed.
            imageView.setZoom(1);
            if (pdfRenderer != null && currentPage != null)
            {
                int index;
                // The index is not range-checked here; showPage disables whichever button would
                // step past the first or last page.
                if (view == nextButton)
                    index = currentPage.getIndex() + 1;
                else if (view == prevButton)
                    index = currentPage.getIndex() - 1;
                else
                    return;
                showPage(index);
            }
        }
    };
    //endregion

    //region Methods
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void openRenderer()
    {
        try
        {
            // On an IOException the stack trace is printed and both fields keep whatever value
            // they had.
            fileDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
            pdfRenderer = new PdfRenderer(fileDescriptor);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showPage(int index)
    {
        try
        {
            if (currentPage != null)
            {
                currentPage.close();
            }

            currentPage = pdfRenderer.openPage(index);
            // The bitmap takes the page's width and height as the renderer reports them in points,
            // so the page is drawn at one pixel per point.
            Bitmap bitmap = Bitmap.createBitmap(currentPage.getWidth(), currentPage.getHeight(),
                    Bitmap.Config.ARGB_8888);

            // The title shows a 1-based page number and the total; for example, index 0 of a
            // 5-page file gives 1 and 5.
            setTitle(getString(R.string.pdf_page, (index + 1), pdfRenderer.getPageCount()));

            currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            imageView.setImageBitmap(bitmap);

            // With 3 pages, only next is enabled at index 0 and only prev at index 2.
            prevButton.setEnabled(currentPage.getIndex() > 0);
            nextButton.setEnabled(currentPage.getIndex() + 1 < pdfRenderer.getPageCount());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_pdf_renderer);

            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            settings = new AppPreferences(this);
            AppUtils.setLocale(getBaseContext(), new AppPreferences(this).getLang());

            if (getIntent().getExtras() != null)
            {
                path = getIntent().getExtras()
                        .getString("url");
            }
            else
            {
                Toast.makeText(this, R.string.Error_canot_catch_this_file, Toast.LENGTH_SHORT)
                        .show();
                finish();
            }

            imageView = findViewById(R.id.imgPdf);
            nextButton = findViewById(R.id.btnNextPage);
            prevButton = findViewById(R.id.btnPrevPage);

            nextButton.setOnClickListener(navListener);
            prevButton.setOnClickListener(navListener);

            LinearLayout main = findViewById(R.id.main);
            AppUtils.loadBanner(this, main);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // The renderer is opened on every onStart and closed on every onStop, so a stop and start
        // cycle opens it afresh at the first page.
        openRenderer();
        showPage(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pdf, menu);
        // The check state is restored from the stored preference each time the menu is built.
        menu.findItem(R.id.action_view_type)
                .setChecked(settings.isViewPDFHorizontal());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        try
        {
            int id = item.getItemId();

            switch (id)
            {
                case android.R.id.home:
                    finish();
                    return true;
                case R.id.action_share:
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.cv_share));
                    startActivity(Intent.createChooser(shareIntent, "Share file"));
                    return true;
                case R.id.action_view_full_screen:
                    // Checkable menu items do not toggle themselves, so the state is flipped here;
                    // checked hides the action bar.
                    item.setChecked(!item.isChecked());
                    if (getSupportActionBar() != null)
                    {
                        if (item.isChecked())
                            getSupportActionBar().hide();
                        else
                            getSupportActionBar().show();
                    }
                    return true;
                case R.id.action_load:
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(path)), "application/pdf");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(Intent.createChooser(intent, "View file"));
                    return true;
                case R.id.action_view_type:
                    item.setChecked(!item.isChecked());
                    // The new check state is saved to AppPreferences; this class reads it only to
                    // set the menu check.
                    settings.setViewPDFHorizontal(item.isChecked());
                    return true;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStop()
    {
        try
        {
            // Resources are released at every stop, finishing or not, as onStart opens them again;
            // the page is closed before the renderer, and each close is guarded so a failure still
            // lets super.onStop run.
            if (currentPage != null)
            {
                currentPage.close();
                // Nulled so that the first showPage after a restart does not close a page that is
                // already closed.
                currentPage = null;
            }
            try
            {
                fileDescriptor.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            pdfRenderer.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        super.onStop();
    }
    //endregion
}
