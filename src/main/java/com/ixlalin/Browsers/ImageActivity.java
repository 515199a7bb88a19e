/*
 * Shows one image in a zoomable SubsamplingScaleImageView and lets the user rotate, crop, save,
 * share or hand it to other apps. The image Uri comes from the launching intent's data, or from a
 * "url" extra naming a file in the CVEditor/Card folder, which also marks the image as a business
 * card. imageUri is the shared state: a crop replaces it with the cropped cache file, a save
 * replaces it with the new PNG, and every menu action reads it. Reading and writing storage each
 * go through a runtime permission check, and onRequestPermissionsResult matches the request code
 * to retry loadImage or saveImage.
 */
package com.ixlalin.Browsers;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.material.appbar.AppBarLayout;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;

public class ImageActivity extends AppCompatActivity
{
    Uri imageUri;
    SubsamplingScaleImageView imageView;
    Toolbar toolbar;
    AppBarLayout appBar;

    /**
     * Adds angleDegree to the view's current orientation and wraps the result into 0 to 359.
     * Turning left from 0 is special-cased to 270, because 0 - 90 gives -90 and Math.abs would
     * turn that into 90. Examples: 90 + 180 = 270; 270 + 90 = 360, which % 360 turns into 0; 180 -
     * 90 = 90.
     */
    public static void rotateImage(int angleDegree, SubsamplingScaleImageView imageView)
    {
        int angle = imageView.getOrientation();

        if (angleDegree == -90 && angle == 0)
        {
            angle = 270;
        }
        else
        {
            angle += angleDegree;
            angle = Math.abs(angle);
            angle %= 360;
        }

        imageView.setOrientation(angle);
    }

    //region Variables
    AppPreferences settings;
    /**
     * Tracks whether the app bar is slid into view; the image's click listener flips it on every
     * tap.
     */
    boolean toolbarVisible = true;
    /**
     * Set only when the image came from the "url" extra; it sends saves to the Card folder and
     * adds the card text when sharing.
     */
    boolean isBusinessCard = false;
    /**
     * Set by a rotation or an accepted crop; while true, the share action saves a new PNG before
     * sending.
     */
    boolean edited = false;
    //endregion

    private void loadImage(Uri uri)
    {
        // Below Marshmallow permissions are granted at install, so the check is skipped.
        int permissionCheck;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            permissionCheck = PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            permissionCheck = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        // When access is granted, the image is shown and its display name becomes the title;
        // otherwise read access is requested, and the 42042 result handler calls loadImage again
        // after a grant.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            imageView.setImage(ImageSource.uri(uri));
            String name = getFileName(uri);

            setTitle(name);
        }
        else
        {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 42042);
        }
    }

    /**
     * Writes what the view currently draws to a PNG named after the current time in milliseconds,
     * for example 123.png, under CVEditor/img, or under CVEditor/Card for a business card. On
     * success imageUri points to the new file, so later shares and other actions use the saved
     * copy; on any failure imageUri keeps its old value and an error toast is shown.
     */
    private void saveImage()
    {
        try
        {
            long name = System.currentTimeMillis();

            String fileN = name + ".png";
            String folderName = Environment.getExternalStorageDirectory() + "/CVEditor/img";
            if (isBusinessCard)
            {
                folderName = Environment.getExternalStorageDirectory() + "/CVEditor/Card";
            }

            File directory = new File(folderName);
            // True only when the folder does not exist and mkdir could not create it; mkdir
            // creates only that last folder level, not missing parents.
            boolean folderMissing = (!directory.exists() && !directory.mkdir());
            if (!folderMissing)
            {
                String filename = directory + "/" + fileN;

                FileOutputStream out = new FileOutputStream(filename);

                // The software layer and drawing cache capture the view as it is rendered, so the
                // displayed orientation and the current zoom and pan end up in the PNG rather than
                // the source file's pixels.
                imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                imageView.setDrawingCacheEnabled(true);
                imageView.buildDrawingCache();
                imageView.getDrawingCache()
                        .compress(Bitmap.CompressFormat.PNG, 100, out);

                out.flush();
                out.close();
                // A new Uri object is assigned only after a successful write; the share action
                // compares references against the old one to tell that the save happened.
                imageUri = Uri.parse("file://" + folderName + "/" + fileN);
                setTitle(getFileName(imageUri));
                Toast.makeText(this, R.string.Save_Successful, Toast.LENGTH_SHORT)
                        .show();
            }
            else
            {
                Toast.makeText(this, R.string.Error_canot_catch_this_file, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, R.string.Error_canot_catch_this_file, Toast.LENGTH_SHORT)
                    .show();
            e.printStackTrace();
        }
    }

    public String getFileName(Uri uri)
    {
        String result = null;
        if (uri.getScheme()
                .equals("content"))
        {
            Cursor cursor = this.getContentResolver()
                    .query(uri, null, null, null, null);
            try
            {
                if (cursor != null && cursor.moveToFirst())
                {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            }
            finally
            {
                // The cursor is closed in finally, so it is released even if reading the column
                // throws.
                if (cursor != null)
                {
                    cursor.close();
                }
            }
        }
        if (result == null)
        {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Same shape as loadImage but for write access; request code 123 makes
     * onRequestPermissionsResult call saveImage after a grant. When a request is made, the method
     * returns without saving, so the caller sees imageUri unchanged.
     */
    void saveImageWithPermission()
    {
        int permissionCheck;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            permissionCheck = PackageManager.PERMISSION_GRANTED;
        }
        else
        {
            permissionCheck = ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
            saveImage();
        }
        else
        {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Cancelled results and results without data are dropped before any request code is
        // checked.
        if (data == null || resultCode != Activity.RESULT_OK)
            return;
        try
        {
            switch (requestCode)
            {
                case UCrop.REQUEST_CROP:
                    Uri imageUri = UCrop.getOutput(data);
                    // Only a file Uri is accepted; the crop output is the croppedImage.png cache
                    // file chosen in onOptionsItemSelected.
                    if (imageUri == null || !imageUri.getScheme()
                            .equals("file"))
                        return;
                    imageView.setImage(ImageSource.uri(imageUri));
                    // Share, palette, open-with and a second crop then work on the cropped file.
                    this.imageUri = imageUri;
                    edited = true;
                    break;
                default:
                    // Request codes other than the crop go to the superclass.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            setContentView(R.layout.activity_image_viewer);

            toolbar = findViewById(R.id.toolbar);
            appBar = findViewById(R.id.appbar);


            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            settings = new AppPreferences(this);
            // Applies the language stored in the preferences to the base context.
            AppUtils.setLocale(getBaseContext(), settings.getLang());

            // Intent data takes precedence over the "url" extra.
            if (getIntent().getData() != null)
            {
                imageUri = getIntent().getData();
            }
            else if (getIntent().getExtras() != null)
            {
                // The extra holds a file name inside CVEditor/Card; for example, "card.png"
                // becomes a file Uri for CVEditor/Card/card.png under external storage.
                imageUri = Uri.parse(
                        "file://" + Environment.getExternalStorageDirectory()
                                + "/CVEditor/Card/" + getIntent().getExtras()
                                .getString("url"));
                isBusinessCard = true;
            }
            else
            {
                Toast.makeText(this, R.string.Error_canot_catch_this_file, Toast.LENGTH_SHORT)
                        .show();
                this.finish();
            }

            imageView = findViewById(R.id.imageView);

            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ViewPropertyAnimator animator;
                    BaseInterpolator interpolator;

                    // When visible, the bar slides up by its height plus 150 px while
                    // accelerating; when hidden, it slides back to 0 while decelerating. With a
                    // 168 px bar the hidden position is -318.
                    if (toolbarVisible)
                    {
                        animator = appBar.animate()
                                .translationY(-appBar.getHeight() - 150);
                        interpolator = new AccelerateInterpolator(2);
                    }
                    else
                    {
                        animator = appBar.animate()
                                .translationY(0);
                        interpolator = new DecelerateInterpolator(2);
                    }

                    animator.setInterpolator(interpolator)
                            .start();

                    toolbarVisible = !toolbarVisible;
                }
            });
            // imageView must be assigned before this call, since loadImage sets the image on it.
            loadImage(imageUri);
            LinearLayout main = findViewById(R.id.main);
            AppUtils.loadBanner(this, main);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_view_pager, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        try
        {
            switch (item.getItemId())
            {
                case android.R.id.home:
                {
                    this.finish();
                    return true;
                }
                case R.id.action_edit:
                {
                    // Every crop writes to the same cache file, overwriting the previous crop; the
                    // result comes back through onActivityResult with UCrop.REQUEST_CROP.
                    Uri out = Uri.fromFile(new File(getCacheDir(), "croppedImage.png"));
                    UCrop uCrop = UCrop.of(imageUri, out);
                    uCrop.withOptions(AppUtils.createUCropOptions(this));
                    uCrop.start(this);
                    break;
                }
                case R.id.action_palette:
                {
                    // The palette screen receives the current imageUri as its intent data, with
                    // read permission granted to the receiver.
                    Intent palette = new Intent(getApplicationContext(), PaletteActivity.class);
                    palette.setData(imageUri);
                    palette.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(palette);
                    break;
                }
                case R.id.action_save:
                    saveImageWithPermission();
                    break;
                case R.id.action_share:
                {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    // Edited images are first saved to a new file so the shared URI holds the
                    // changes; otherwise the original imageUri is sent. While the save waits for
                    // the write permission, or fails, nothing is shared, not the unedited image.
                    if (edited)
                    {
                        Uri unsaved = imageUri;
                        saveImageWithPermission();
                        // saveImage assigns a new Uri only after writing, so an unchanged
                        // reference means the save did not happen.
                        if (imageUri == unsaved)
                            return true;
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    if (isBusinessCard)
                    {
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.business_card_share));
                    }
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
                    return true;
                }
                case R.id.action_use_as:
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.use_as)));
                    return true;
                }
                case R.id.action_edit_with:
                {
                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.edit_with)));
                    break;
                }
                case R.id.action_open_with:
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
                    break;
                }
                case R.id.rotate_right_90:
                {
                    // Rotation only changes how the view draws the image; setting edited makes the
                    // next share save the rotated view first.
                    rotateImage(90, imageView);
                    edited = true;
                    break;
                }
                case R.id.rotate_180:
                {
                    rotateImage(180, imageView);
                    edited = true;
                    break;
                }
                case R.id.rotate_left_90:
                {
                    rotateImage(-90, imageView);
                    edited = true;
                    break;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Actions that break instead of returning also reach the superclass, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults)
    {
        // Denied or empty results do nothing; a grant retries the action that asked for it: 42042
        // reloads the image and 123 saves it.
        if (requestCode == 42042)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                loadImage(imageUri);
            }
        }
        else if (requestCode == 123)
        {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                saveImage();
            }
        }
    }
}
