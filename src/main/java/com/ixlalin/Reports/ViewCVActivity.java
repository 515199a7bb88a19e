/*
 * Lets the user pick one of eight templates for a stored CV and turns the CV into a PDF in it. A
 * tap passes a template number to showTemplate, which needs the storage write permission first.
 * When the permission is missing, it asks for it and stops. onRequestPermissionsResult then calls
 * it again with the template kept in the field. Once allowed, it reads the CV, works out the
 * colour and the photo flag, and hands them to the language's renderer.
 */
package com.ixlalin.Reports;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlalin.Browsers.PDFRenderer;
import com.ixlalin.R;
import com.ixlalin.Reports.model.ResumeData;
import com.ixlalin.Reports.pdf.ResumePdfGenerator;
import com.ixlalin.Reports.pdf.ResumePdfWriter;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;
import com.ixlalin.util.CvDatabaseHelper;

/**
 * The older CV maker's report: the CV given as "id" (titled "name") drawn as a PDF in the chosen
 * template, by ResumePdfGenerator in Arabic (right to left) or ResumePdfWriter in English, and
 * opened in the PDF viewer, which shows and shares it.
 */
public class ViewCVActivity extends AppCompatActivity {

    private static final String FONT = "fonts/el_messiri_semi_bold.ttf";
    /**
     * Request code of the storage prompt; onRequestPermissionsResult retries the draw only for
     * this code.
     */
    private static final int STORAGE_PERMISSION = 123;

    AppPreferences prefs;
    int cvId;
    /**
     * The last template tapped, 1 to 8, kept so that a granted permission redraws the same one.
     */
    int template = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_cv);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        prefs = new AppPreferences(this);
        AppUtils.setLocale(getBaseContext(), prefs.getLang());
        cvId = getIntent().getIntExtra("id", 0);
        setTitle(getIntent().getStringExtra("name"));

        String[] templates = new String[8];
        // The labels run from 1 to 8: i goes from 0 to 7 and the string gets i + 1.
        for (int i = 0; i < templates.length; i++) templates[i] = getString(R.string.cv_template, i + 1);
        ListView list = findViewById(R.id.list_templates);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, templates));
        // List positions start at 0 and templates at 1, so position 2 draws template 3.
        list.setOnItemClickListener((parent, view, position, id) -> showTemplate(position + 1));

        AppUtils.loadBanner(this, findViewById(R.id.main));
    }

    /** Draws the CV in the template (1 to 8) and opens it; the storage permission is asked first. */
    void showTemplate(int templateNo) {
        // Set before the permission check, because the retry after a grant reads it from here.
        template = templateNo;
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
            return;
        }
        // The flag is true only when the language is "ar", the same test that picks the renderer
        // below.
        ResumeData resume = new CvDatabaseHelper(this).readResume(cvId, prefs.getLang().equals("ar"));
        // Drops the alpha byte of the primary colour and writes the rest as six hex digits, so
        // 0xFF3F51B5 becomes "#3F51B5".
        String color = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, R.color.colorPrimary));
        boolean withPhoto = resume.photo != null;
        String path = prefs.getLang().equals("ar")
                ? new ResumePdfGenerator().createPdf(this, resume, templateNo, color, FONT, withPhoto)
                : new ResumePdfWriter().generatePdf(this, resume, templateNo, color, FONT, withPhoto);
        // the renderers answer "" when the file could not be written
        if (path.endsWith(".pdf"))
            startActivity(new Intent(this, PDFRenderer.class).putExtra("url", path));
        else
            Toast.makeText(this, R.string.cv_pdf_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A refusal, or an empty grantResults as on a cancelled prompt, leaves the screen as it is
        // without drawing.
        if (requestCode == STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            showTemplate(template);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
