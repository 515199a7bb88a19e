/*
 * Lets the user pick an image from a content chooser, crop it with UCrop and store it as the
 * picture of the CV whose id arrives in the "id" extra. onCreate reads the id and calls pickImage,
 * which on Android 6 and later first asks for storage access and resumes through
 * onRequestPermissionsResult. onActivityResult hands the chosen image to UCrop and passes the crop
 * result to handleCropResult, which saves it and returns result code 343 with "state" set to
 * "done". A missing id, a denied permission or any step that does not end in RESULT_OK closes the
 * screen.
 */
package com.ixlalin.Create.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.ixlalin.R;
import com.ixlalin.util.AppUtils;
import com.ixlalin.util.BitmapUtils;
import com.ixlalin.util.CvDatabaseHelper;
import com.ixlalin.util.ImageCompressor;
import com.yalantis.ucrop.UCrop;

import java.io.File;

public class AddImageActivity extends AppCompatActivity {
    /**
     * Request code for the image chooser; the crop step is recognised in onActivityResult by
     * UCrop's own REQUEST_CROP code instead.
     */
    private static final int REQUEST_SELECT_PICTURE = 1;
    private static final int REQUEST_SELECT_PICTURE_PERMISSION = 123;
    /**
     * Custom result code sent back to the caller once the picture has been stored.
     */
    private static final int RESULT_EDIT_ALL_OK = 343;
    /**
     * Id of the CV being edited, read from the "id" extra; 0 means none was given, and onCreate
     * then closes the screen.
     */
    int cvId = 0;

    /**
     * The cropped image is compressed, converted and written for cvId before the screen closes;
     * an exception is shown as an error and closes the screen with no result.
     */
    private void handleCropResult(Intent result) {
        try{
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // The cropped file is passed through ImageCompressor and then BitmapUtils to get the
            // bytes that are stored for cvId.
            byte[] bytesArray = BitmapUtils.toPngBytesOrToast(ImageCompressor.compressUriToJpeg(this,resultUri),this);
           new CvDatabaseHelper(this).savePicture(1, 1, cvId, bytesArray,"YES");
            Toast.makeText(this, R.string.Save_Successful, Toast.LENGTH_SHORT).show();
            Intent resultIntent = new Intent();
            resultIntent.putExtra("state", "done");
            // setResult has to run before finish so the caller receives the code and the "state"
            // extra.
            setResult(RESULT_EDIT_ALL_OK, resultIntent);
            finish();
        } else {
            // A null output only shows a message and leaves the screen open, unlike the exception
            // path below, which also closes it.
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }}
        catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Shows UCrop's own error message when it supplies one, otherwise a generic one; it does not
     * close the screen, because onActivityResult has already called finish before calling this.
     */
    private void handleCropError(Intent result) {
        final Throwable cropError = UCrop.getError(result);
        Toast toast ;
        if (cropError != null) {
             toast =  Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG);
        } else {
             toast = Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    private void pickImage() {
        try{
            // Below Android 6 the check is skipped, since permissions there are granted at
            // install; from 6 on, if either read or write access is missing, both are requested
            // together.
            if (Build.VERSION.SDK_INT >=  Build.VERSION_CODES.M && (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                // جلب صلاحيات التخزين للنظام
                requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},REQUEST_SELECT_PICTURE_PERMISSION);
                // Returning here stops the chooser from opening; onRequestPermissionsResult calls
                // pickImage again once access is granted.
                return;
            }                        // اختيار صوره

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // CATEGORY_OPENABLE limits the chooser to items that can be opened as a stream.
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), REQUEST_SELECT_PICTURE); }
        catch (Exception e){
            e.printStackTrace();

        }
                      }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try{
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_PICTURE:
                    final Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        // The crop output always goes to the same file in the cache directory, so
                        // each crop overwrites the one before it.
                        String pictureTakenName = "SampleCropImage";
                        String pictureType = ".png";
                        String croppedFileName =pictureTakenName+pictureType;
                        UCrop uCrop = UCrop.of(selectedUri,
                                Uri.fromFile(new File(getCacheDir(), croppedFileName)));
                        uCrop.withOptions(AppUtils.createUCropOptions(this));
                        uCrop.start(this);
                    } else {finish();
                        Toast.makeText(this , R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();

                    }
                    break;
                // After uCrop.start(this), the cropped result comes back here under this request
                // code, with RESULT_OK when the user confirms the crop.
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;
            } }else {finish();
        }
        // UCrop reports a failure with RESULT_ERROR, which has already taken the finish branch
        // above; this adds the error message.
        if (resultCode == UCrop.RESULT_ERROR) {finish();
            handleCropError(data);
        }

    }
        catch (Exception e){
            e.printStackTrace();
        }}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            if ( getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }
            Bundle extras = getIntent().getExtras();
            // A missing or zero "id" ends the screen at once without showing anything.
            cvId = extras.getInt("id");
            if (cvId != 0) {
                pickImage();
            }
            else{finish();}
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SELECT_PICTURE_PERMISSION:
                // Only the first entry is checked; if it is denied, the screen closes with no
                // result.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                } else {finish();}
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
