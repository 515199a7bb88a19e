/*
 * Shows a business card built from one stored CV and saves it as a picture to share. onCreate
 * fills the card's views from the CV, and the share button calls shareCard. That method needs the
 * storage write permission: when it is missing, it asks and returns, and it runs again from
 * onRequestPermissionsResult once granted. The saved file is named after the CV id.
 */
package com.ixlalin.Reports;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixlalin.Browsers.ImageActivity;
import com.ixlalin.R;
import com.ixlalin.Reports.model.ResumeData;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;
import com.ixlalin.util.BitmapUtils;
import com.ixlalin.util.CvDatabaseHelper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The older CV maker's business card: the name, major, contact details and photo of the CV given
 * as "id", from the CV database. Share saves the card as a picture in CVEditor/Card and opens it
 * in the image viewer, which shares it as a business card.
 */
public class ViewCardActivity extends AppCompatActivity {

    /**
     * Request code of the storage prompt, checked before shareCard is retried.
     */
    private static final int STORAGE_PERMISSION = 123;

    int cvId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_card);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        AppUtils.setLocale(getBaseContext(), new AppPreferences(this).getLang());
        cvId = getIntent().getIntExtra("id", 0);
        setTitle(getIntent().getStringExtra("name"));

        // Read with the flag false, the value ViewCVActivity passes for any language but Arabic.
        ResumeData resume = new CvDatabaseHelper(this).readResume(cvId, false);
        ((TextView) findViewById(R.id.txt_name)).setText(resume.fullName);
        ((TextView) findViewById(R.id.txt_major)).setText(resume.major);
        ((TextView) findViewById(R.id.txt_phone)).setText(resume.phone);
        ((TextView) findViewById(R.id.txt_email)).setText(resume.email);
        ((TextView) findViewById(R.id.txt_address)).setText((resume.street + " " + resume.city).trim());
        // Without picture bytes, the image view keeps what the layout gives it.
        if (resume.photo != null)
            ((ImageView) findViewById(R.id.image_photo)).setImageBitmap(BitmapUtils.decodeBytes(resume.photo));
        findViewById(R.id.btn_share).setOnClickListener(v -> shareCard());

        AppUtils.loadBanner(this, findViewById(R.id.main));
    }

    /** Saves the card as CVEditor/Card/card_<id>.png and opens it in the image viewer. */
    void shareCard() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION);
            return;
        }
        View card = findViewById(R.id.card);
        // The bitmap takes the card's current size, so the card must already be laid out;
        // createBitmap refuses a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
        card.draw(new Canvas(bitmap));
        File folder = new File(Environment.getExternalStorageDirectory(), "CVEditor/Card");
        // The folder sits under the external storage root; mkdirs creates it and any missing
        // parent, and does nothing when it already exists.
        folder.mkdirs();
        // One file per CV: CV 7 gives card_7.png, and sharing it again overwrites that file.
        String fileName = "card_" + cvId + ".png";
        // Try-with-resources closes the stream even when writing fails.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            // PNG is lossless, so the quality 100 does not change the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // On a failed write the screen returns here and the viewer is not opened.
            Toast.makeText(this, R.string.Error_canot_catch_this_file, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the file name goes in url, not the folder path.
        startActivity(new Intent(this, ImageActivity.class).putExtra("url", fileName));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shares only when the first permission of this request was granted; a refusal, or an
        // empty result as on a cancelled prompt, does nothing.
        if (requestCode == STORAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            shareCard();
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
