/*
 * Lets the user create or edit one qualification of a resume, optionally with a cropped picture,
 * and save it locally or to the server. onCreate binds the views and calls loadQualification,
 * which fills them from an existing qualification or starts a new one. Picking a picture goes from
 * selectImage through the permission check and openImagePicker to onActivityResult, which sends
 * the chosen image to UCrop and then shows the cropped bitmap. save validates the fields, writes a
 * changed picture to storage, then calls saveToServer for uploaded resumes or saveLocal otherwise,
 * and handleResponse handles the server reply. photoUri and cameraPending are static, so they are
 * shared by every instance in the process.
 */
package com.ixlalin.resumes.activities.add;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixlalin.R;
import com.ixlalin.activities.browsers.ImageActivity;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.Qualification;
import com.ixlalin.network.ApiRequest;
import com.ixlalin.utils.Utils;
import com.ixlalin.utils.DatePickerUtils;
import com.ixlalin.utils.ImageUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddQualificationActivity extends BaseActivity {
    /**
     * Being static, it outlives a recreated instance in the same process, so onActivityResult can
     * still read where the camera was told to write.
     */
    private static Uri photoUri;
    private boolean isEdit = false;
    private Resume resume;
    private Qualification qualification;
    private CheckBox isActiveCheckBox;
    private EditText nameInput, placeInput;
    private DatePicker datePicker;
    private EditText averageInput;
    /**
     * Set once a cropped picture is shown; it makes save write the picture to storage and
     * saveToServer send it encoded.
     */
    Boolean imageChanged = false;
    /**
     * Stays true from the first picker launch until onBackPressed clears it, even across new
     * instances of this activity.
     */
    private static Boolean cameraPending = false;

    private ImageView imageView;

    /**
     * Builds one chooser with the gallery as the main target and every installed camera app as an
     * extra entry, each told to write to photoUri (a content URI of the app's file provider). Falls
     * back to a gallery-only chooser when the Pictures folder can neither be found nor created, or
     * the camera (or, before Android 11, storage write) permission is missing.
     */
    private void openImagePicker() {
        // Set before either chooser opens, so it is true even when only the gallery is offered.
        cameraPending = true;
        boolean imagesFolder = true;
        // The Pictures folder at the external storage root; mkdir creates only this last level, so
        // it fails if the parent is missing.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator);
        Boolean folderHasBeenCreated = true;
        if (!folder.exists()) {
            folderHasBeenCreated = folder.mkdir();
        }
        if (!folderHasBeenCreated) {
            imagesFolder = false;
        }

        if (imagesFolder && canCapture()) {
            // The millisecond timestamp gives a different file name for each pick.
            String fileName = "img_" + System.currentTimeMillis() + ".jpg";// the image file name
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(folder, fileName));
            List<Intent> cameraIntents = new ArrayList<>();
            Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packageManager = getPackageManager();
            // Flag 0 lists each activity that can handle ACTION_IMAGE_CAPTURE, and each gets its
            // own explicit intent so it appears as a separate chooser entry.
            List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                String packageName = res.activityInfo.packageName;
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // The grant flags let the camera app write through the file provider URI, which it
                // could not open otherwise.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntents.add(intent);
            }
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.label_select_picture));
            // EXTRA_INITIAL_INTENTS places the camera entries in the same chooser as the gallery
            // targets.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            // Request code 1 is what onActivityResult matches to start cropping.
            startActivityForResult(chooserIntent, 1);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1);
        }
    }

    private void checkPermissionsAndPickImage()
    {
        try {
            // From Android 6 on, all three permissions are requested when any one is missing;
            // below it they are granted at install, so the picker opens at once. Code 123 is
            // matched in onRequestPermissionsResult.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) && (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
            } else {
                openImagePicker();
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void loadQualification() {
        try {
            // The cast and assignment happen inside the condition, so edit mode starts only when
            // the extra exists and is not null.
            if (getIntent().hasExtra("resumeQualification") && (qualification = (Qualification) getIntent().getSerializableExtra("resumeQualification")) != null) {
                isEdit = true;
                nameInput.setText(qualification.name);
                placeInput.setText(qualification.placeOfStudy);
                DatePickerUtils.setDate(datePicker, qualification.graduateAt, null);
                averageInput.setText(qualification.average);
                // With cameraPending still set from an earlier pick in this process, an edited
                // qualification that has a picture is treated as having a changed image.
                if(!qualification.imageUrl.isEmpty() && cameraPending) {
                    imageChanged = true;
                }

                // Only URLs starting with "http" (which covers https) are downloaded; anything
                // else is read as a local URI, such as the file path stored by save.
                if(qualification.imageUrl.toLowerCase().startsWith("http")) {
                    ImageUtils.loadImage(this, qualification.imageUrl, imageView);
                }
                else {
                    imageView.setImageURI(Uri.parse(qualification.imageUrl));
                }

                isActiveCheckBox.setChecked(qualification.isActive == 1);
            } else {
                isEdit = false;
                qualification = new Qualification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Goes through onBackPressed so cameraPending is cleared as well.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Writes the row under its id in resume_qualifications, announces the change with the row
     * values as text, then leaves via onBackPressed.
     */
    void saveLocal() {
        if (isEdit) {
            database.save(qualification.id, "resume_qualifications", qualification.toValues());
        } else {
            database.save(qualification.id, "resume_qualifications", qualification.toValues());
        }
        notifyDataChanged("resume_qualifications", qualification.toValues().toString());
        showToast(R.string.save_successfully);
        onBackPressed();
    }

    void saveToServer() {
        if (isOnline()) {
            // A new qualification uses id 0 in the URL; isEdit also picks the method code handed
            // to ApiRequest.
            String requestUrl = apiUrls.qualificationsUrl(isEdit ? qualification.id : 0);
            Map<String, String> params = new Hashtable<String, String>();
            params.put("resume_id", String.valueOf(resume.id));
            params.put("name", qualification.name);
            params.put("place_of_study", qualification.placeOfStudy);
            params.put("graduate_at", qualification.graduateAt);
            params.put("average", qualification.average);
            params.put("is_active", String.valueOf(qualification.isActive));
            try{
                // The picture is sent only when it changed; a failed cast or encoding is logged
                // and the request is sent without img_url.
                if(imageChanged) {
                    params.put("img_url", ImageUtils.encodeBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }

            // The reply comes back through handleResponse.
            new ApiRequest(this, requestHandler, isEdit ? 3 : 2, requestUrl, params, 100000);
        }
        else {
            // Offline, an uploaded resume's qualification is saved locally only.
            saveLocal();
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            // 200 replaces the local object with the server's copy before saving it. 402 marks
            // only the first field that has a message, checked in the order name, place_of_study,
            // average, and shows the whole message otherwise. Any other status is ignored.
            int status = response.getInt("status");
            if (status == 200) {
                qualification = Qualification.fromJson(response.getJSONObject("qualification"));
                saveLocal();
            } else if (status == 402) {
                JSONObject messages = response.getJSONObject("message");
                if (messages.has("name")) {
                    nameInput.setError(messages.getString("name"));
                    nameInput.requestFocus();
                } else if (messages.has("place_of_study")) {
                    placeInput.setError(messages.getString("place_of_study"));
                    placeInput.requestFocus();
                } else if (messages.has("average")) {
                    averageInput.setError(messages.getString("average"));
                    averageInput.requestFocus();
                }
                else
                {
                    showMessage(messages.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    Uri uri = null;
                    boolean isCamera = true;
                    // A camera app writes to EXTRA_OUTPUT and may return no intent, so a null
                    // intent means the camera. An intent without an action means the gallery, and
                    // any other intent counts as the camera only if its action is
                    // ACTION_IMAGE_CAPTURE.
                    if (intent == null) {
                        isCamera = true;
                    } else {
                        String action = intent.getAction();
                        if (action == null) {
                            isCamera = false;
                        } else {
                            isCamera = action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                        }
                    }
                    if (isCamera) {
                        uri = photoUri;
                    } else {
                        uri = intent.getData();
                    }
                    if (uri != null) {
                        String destinationFileName = "SampleCropImage.png";
                        // Every crop writes to the same file in the cache folder, replacing the
                        // previous one; UCrop answers with REQUEST_CROP.
                        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
                        uCrop.withOptions(Utils.cropOptions(this));
                        uCrop.start(this);
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    final Uri resultUri = UCrop.getOutput(intent);
                    if (resultUri != null) {
                        imageChanged = true;
                        imageView.setImageBitmap(ImageUtils.resize(ImageUtils.getBitmap(this, resultUri)));
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // cropping failed
            if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(intent);
                if (cropError != null) {
                    Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Clearing it keeps a later instance from treating a loaded picture as changed.
        cameraPending = false;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_qualification);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.resume_section_qualifications);
        // Without a resume the activity closes, since save and the server request need its id.
        if (getIntent().hasExtra("resume")) {
            resume = (Resume) getIntent().getSerializableExtra("resume");
            nameInput = findViewById(R.id.txt_name);
            placeInput = findViewById(R.id.txt_where);
            datePicker = findViewById(R.id.datePicker);
            averageInput = findViewById(R.id.txt_average);
            imageView = findViewById(R.id.image);
            // Tapping the picture opens a full view titled with this screen's title.
            imageView.setOnClickListener(v -> ImageActivity.open(this,this.getTitle().toString(), "", "",imageView));
            isActiveCheckBox = findViewById(R.id.checkbox_is_active);
            loadQualification();
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)  {
        if(requestCode == 123){ // READ_EXTERNAL_STORAGE + WRITE_EXTERNAL_STORAGE + CAMERA
            // The gallery needs no permission; openImagePicker offers the camera only when it may
            // be used.
            if(grantResults.length > 0){
                // The picker opens whether the permissions were granted or denied; only an empty
                // result, as from a cancelled request, skips it.
                openImagePicker();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Trimmed name, place and average are required in that order, and the first empty one gets an
     * error and focus; the average is also lower-cased.
     */
    public void save(View view) {
        final String name = nameInput.getText().toString().trim();
        final String place = placeInput.getText().toString().trim();
        final String average = averageInput.getText().toString().trim().toLowerCase();

        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.name_of_certificate));
            nameInput.requestFocus();
        } else if (place.isEmpty()) {
            placeInput.setError(getString(R.string.place_of_study));
            placeInput.requestFocus();
        } else if (average.isEmpty()) {
            averageInput.setError(getString(R.string.assessment));
            averageInput.requestFocus();
        } else {
            if (!isEdit) {
                qualification = new Qualification();
                // A new row id is taken from the local table, and imageUrl starts empty so
                // loadQualification can call isEmpty on it later.
                qualification.id = database.newRowId("resume_qualifications");
                qualification.resumeId = resume.id;
                qualification.imageUrl = "";
            }
            qualification.name = name;
            qualification.placeOfStudy = place;
            // DatePicker months count from 0, hence +1, and parts are not zero-padded: 5 March
            // 2020 becomes "2020-3-5".
            qualification.graduateAt =  datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
            qualification.average = average;
            try{
                if(imageChanged) {
                    // When the image changed, the stored imageUrl becomes the file written into
                    // "Images" under the resume id. If it can't be written, nothing is saved and
                    // an error is shown; a failure that throws is logged and the previous imageUrl
                    // is kept.
                    String imageUrl = com.ixlalin.utils.ImageStorage.save(
                            ((BitmapDrawable) imageView.getDrawable()).getBitmap(),
                            "Images",
                            "" + resume.id);
                    if (imageUrl.isEmpty()) {
                        showToast(R.string.toast_unexpected_error);
                        return;
                    }
                    qualification.imageUrl = imageUrl;
                }
            }
            catch (Exception ex){
                ex.printStackTrace();
            }
            qualification.isActive = isActiveCheckBox.isChecked() ? 1 : 0;
            // Only a resume marked uploaded (isUploaded == 1) goes to the server.
            if (resume.isUploaded == 1) {
                saveToServer();
            } else {
                saveLocal();
            }
        }
    }

    public void selectImage(View view) {
        checkPermissionsAndPickImage();
    }
}
