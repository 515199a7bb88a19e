/*
 * Shows an image from a URI in a zoomable view. The menu lets the user share the image, use it as,
 * edit it in another app, open it with another app, save it, crop it with uCrop, or rotate it. The
 * URI comes from the intent data or from the "url" extra, and the extra also decides the save
 * folder. Rotations only change the view's orientation and set edited. Every action that hands the
 * image to another app first saves a snapshot of the view while edited is set, and that save
 * points imageUri at the new file. Loading asks for read permission under code 42042 and saving
 * asks for write permission under code 123; onRequestPermissionsResult resumes whichever was
 * waiting.
 */
package com.ixlalin.activities.browsers;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.OpenableColumns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.utils.ImageStorage;
import com.ixlalin.utils.ImageUtils;
import com.ixlalin.utils.Utils;
import com.ixlalin.resumes.activities.export.CardActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class LocalImageActivity extends BaseActivity {
    SubsamplingScaleImageView imageView;
    Uri imageUri;
    AppBarLayout appBar;
    boolean toolbarVisible = true;
    /**
     * Set whenever the URI came from the "url" extra, whatever its scheme. saveImage then writes
     * to the card folder instead of "Images".
     */
    boolean isRemoteUrl = false;
    /**
     * Rotations and an accepted crop set this. A successful save clears it.
     */
    boolean edited = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

            setContentView(R.layout.activity_image_local);

            Toolbar toolbar = findViewById(R.id.toolbar);
            appBar = findViewById(R.id.appbar);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            // Intent data takes priority over the "url" extra.
            if (getIntent().getData() != null) {
                imageUri = getIntent().getData();

            } else if (getIntent().getExtras() != null) {
                imageUri = ImageUtils.parseUri(getIntent().getStringExtra("url"));
                isRemoteUrl = true;
            } else {
                Toast.makeText(this, R.string.error_can_not_catch_this_file, Toast.LENGTH_SHORT).show();
                finish();
            }

            if (imageUri != null)
                Utils.log("File uri", imageUri.toString());

            imageView = findViewById(R.id.imageView);

            // Only the toolbar toggles here. It slides up by its height plus 150 pixels and back
            // to 0.
            imageView.setOnClickListener(view -> {
                if (toolbarVisible) {
                    appBar.animate().translationY(-appBar.getHeight() - 150).setInterpolator(new AccelerateInterpolator(2)).start();
                } else {
                    appBar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
                }

                toolbarVisible = !toolbarVisible;
            });

            loadImage(imageUri);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Without read permission on API 23 and up, this returns before loading anything. The 42042
     * branch of onRequestPermissionsResult then loads imageUri, which is the value onCreate passes
     * here.
     */
    private void loadImage(Uri source) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 42042);
                return;
            }
        }

        imageView.setImage(ImageSource.uri(source));
        setTitle(getFileName(source));
    }

    /**
     * Turns the view by angle from its current orientation, mod 360. A left turn from 0 would give
     * -90, so it is forced to 270. A left turn from 180 gives 90, a right turn from 270 gives 360
     * % 360 = 0, and a half turn from 270 gives 450 % 360 = 90.
     */
    public static void rotateImage(int angle, SubsamplingScaleImageView imageView) {
        // -90 means rotate left
        // 90 means rotate right
        // 180 rotates by half a turn
        int forcedAngle = -1;
        if (angle == -90) {
            if (imageView.getOrientation() == SubsamplingScaleImageView.ORIENTATION_0) {
                forcedAngle = SubsamplingScaleImageView.ORIENTATION_270;
            }
        }

        angle = angle + imageView.getOrientation();
        if (forcedAngle != -1) {
            angle = forcedAngle;
        }

        // For the values traced above, the sum is never negative once the forced case is applied.
        angle = Math.abs(angle);
        imageView.setOrientation(angle % 360);

    }

    /**
     * Items that break instead of returning fall through to the super call at the end, which
     * supplies the result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {

            switch (item.getItemId()) {
                case R.id.action_share:
                    if (edited)
                        saveImage();
                    // If a save ran just before, imageUri now points at the saved file, so the
                    // shared image includes the edits.
                    ImageStorage.share(this, imageUri);
                    return true;
                case R.id.action_use_as:
                    if (edited)
                        saveImage();

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    // Lets the chosen app read the URI without holding storage permission itself.
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.use_as)));
                    return true;

                case R.id.action_edit_with:
                    if (edited)
                        saveImage();

                    Intent editIntent = new Intent(Intent.ACTION_EDIT);
                    editIntent.setDataAndType(imageUri, "image/*");
                    editIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(editIntent, getString(R.string.edit_with)));
                    break;

                case R.id.action_save:
                    checkPermissionsAndSave();
                    break;

                case R.id.action_open_with:
                    if (edited)
                        saveImage();
                    ImageStorage.openWith(this, imageUri);
                    break;

                case R.id.action_edit:
                    // The crop output always goes to the same file in the cache directory,
                    // replacing the previous crop. Its file URI passes the scheme check in
                    // onActivityResult.
                    Uri destinationUri = Uri.fromFile(new File(getCacheDir(), "croppedImage.png"));
                    // uCrop reads imageUri, so a rotation not yet saved is not part of the crop
                    // input.
                    UCrop uCrop = UCrop.of(imageUri, destinationUri);
                    uCrop.withOptions(Utils.cropOptions(this));
                    uCrop.start(this);
                    break;

                case R.id.rotate_right_90:
                    rotateImage(90, imageView);
                    edited = true;
                    break;

                case R.id.rotate_left_90:
                    rotateImage(-90, imageView);
                    edited = true;
                    break;

                case R.id.rotate_180:
                    rotateImage(180, imageView);
                    edited = true;
                    break;

                case android.R.id.home:
                    finish();
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image, menu);

        return true;
    }

    /**
     * Only write permission is checked, under code 123, which onRequestPermissionsResult sends
     * back to saveImage.
     */
    void checkPermissionsAndSave() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                return;
            }
        }
        saveImage();
    }

    private void saveImage() {
        try {
            // The software layer and drawing cache capture the view as drawn. The saved bitmap
            // therefore has the view's size with its current rotation, zoom and pan, not the
            // source file's pixels.
            imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            imageView.setDrawingCacheEnabled(true);
            imageView.buildDrawingCache();

            // A non-empty path from ImageStorage.save means success; the actions then act on the
            // saved image.
            String path = ImageStorage.save(imageView.getDrawingCache(), isRemoteUrl ? CardActivity.CARD_FOLDER : "Images", "Resumes");
            if (path.length() > 0) {
                // Later share, use-as, edit-with and open-with actions use this saved file, and
                // edited is cleared so they do not save it again.
                imageUri = Uri.fromFile(new File(path));
                edited = false;
                showMessage(getString(R.string.save_successfully));
            } else {
                Toast.makeText(this, R.string.error_can_not_catch_this_file, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Denying read permission leaves the view empty, with no message.
        if (requestCode == 42042) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                imageView.setImage(ImageSource.uri(imageUri));
                setTitle(getFileName(imageUri));
            }
        } else if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                saveImage();
            }
        }
    }

    /**
     * For content URIs the provider's display name is used. For other schemes, or when the query
     * gives nothing, the last path segment is used, which is null for a URI without a path.
     */
    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or empty result is ignored and is not passed to super.
        if (data != null && resultCode == RESULT_OK) {

            try {
                if (requestCode == UCrop.REQUEST_CROP) {
                    final Uri resultUri = UCrop.getOutput(data);

                    if (resultUri != null)
                        if (resultUri.getScheme() != null && resultUri.getScheme().equals("file")) {
                            imageView.setImage(ImageSource.uri(resultUri));
                            imageUri = resultUri;
                            // Setting edited makes the next hand-out action save a snapshot first.
                            edited = true;
                        }

                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
