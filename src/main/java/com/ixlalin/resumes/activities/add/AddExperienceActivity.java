/*
 * Form that adds or edits one work-experience entry of a resume, with an optional cropped image.
 * onCreate needs a "resume" extra and fills the fields from an optional "resumeExperience" extra.
 * selectImage runs permission checks, then a chooser; the chosen picture is cropped with UCrop and
 * shown in imageView. save checks the fields and writes a changed image to disk. It then posts to
 * the API if the resume is uploaded, or else writes to the local database; a successful API answer
 * is also stored through saveLocally. isEditing picks between create and update on both paths.
 */
package com.ixlalin.resumes.activities.add;

import android.Manifest;
import android.app.Activity;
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

import androidx.core.content.FileProvider;

import com.ixlalin.R;
import com.ixlalin.activities.browsers.ImageActivity;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeExperience;
import com.ixlalin.network.ApiRequest;
import com.ixlalin.utils.Utils;
import com.ixlalin.utils.DatePickerUtils;
import com.ixlalin.utils.ImageStorage;
import com.ixlalin.utils.ImageUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddExperienceActivity extends BaseActivity {

    private EditText nameInput;
    private EditText whereInput;
    private CheckBox isActiveCheckBox;
    private DatePicker fromDatePicker;
    private DatePicker toDatePicker;
    private EditText detailsInput;
    private ImageView imageView;

    /**
     * Static, so the camera's output target outlives this instance within the process, for example
     * if the activity is rebuilt while the camera app runs.
     */
    private static Uri cameraImageUri;
    /**
     * Set when the picker opens and cleared in onBackPressed. loadExperience marks imageChanged
     * when an edited entry already has an image and this flag is still set.
     */
    private static Boolean isPickerOpen = false;

    private ResumeExperience experience;
    private Resume resume;
    /**
     * True only when a non-null entry came in the intent; it selects the update path in save and
     * saveRemote.
     */
    private boolean isEditing = false;
    /**
     * Only when true is the image written to disk in save and encoded for upload in saveRemote.
     */
    Boolean imageChanged = false;

    private void openImagePicker() {
        isPickerOpen = true;

        // The camera writes to a timestamped file here, handed over as a content URI; if the
        // folder cannot be created, or the camera (or, before Android 11, storage write)
        // permission is missing, only the gallery picker is offered.
        File imagesDir = new File(Environment.getExternalStorageDirectory() +
                File.separator + "Pictures"
                + File.separator);
        boolean success = true;
        if (!imagesDir.exists()) {
            success = imagesDir.mkdir();
        }
        if (success && canCapture()) {
            String imageName = "img_" + System.currentTimeMillis() + ".jpg";
            // The authority is the package name plus ".fileprovider". getUriForFile throws if no
            // FileProvider with that authority covers this folder.
            cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagesDir, imageName));
            List<Intent> cameraIntents = new ArrayList<>();
            Intent captureIntent =
                    new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            PackageManager packageManager = getPackageManager();
            List<ResolveInfo> listCam =
                    packageManager.queryIntentActivities(captureIntent, 0);
            // One explicit intent per camera app, each told to write to cameraImageUri and granted
            // read and write on it, so they appear as extra choices next to the gallery.
            for (ResolveInfo res : listCam) {
                String packageName = res.activityInfo.packageName;
                Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(
                        packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntents.add(intent);
            }

            //file storage
            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

            Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.label_select_picture));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                    cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            // Both branches use request code 1, which onActivityResult treats as a picked image.
            startActivityForResult(chooserIntent, 1);

        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1);
        }
    }

    private void checkPermissionsAndPick() {
        try {
            // From API 23 storage and camera permissions are asked at runtime; the picker opens
            // from onRequestPermissionsResult once they are answered.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 123 is the request code matched in onRequestPermissionsResult.
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            123);
                } else {
                    openImagePicker();
                }
            } else {
                openImagePicker();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no extra or a null extra, a blank entry is used and isEditing is false.
     */
    private void loadExperience() {
        try {
            if (getIntent().hasExtra("resumeExperience")) {
                experience = (ResumeExperience) getIntent().getSerializableExtra("resumeExperience");
                if (experience != null) {
                    isEditing = true;
                    nameInput.setText(experience.name);
                    whereInput.setText(experience.placeOfWork);
                    DatePickerUtils.setDate(fromDatePicker, experience.startAt, null);
                    DatePickerUtils.setDate(toDatePicker, experience.endAt, null);
                    detailsInput.setText(experience.details);

                    //get image
                    if (!experience.imageUrl.isEmpty() && isPickerOpen) {
                        imageChanged = true;
                    }
                    // URLs starting with "http" in any case load remotely; any other value, such
                    // as a path stored by save, is parsed as a local URI.
                    if (experience.imageUrl.toLowerCase().startsWith("http")) {
                        ImageUtils.loadImage(this, experience.imageUrl, imageView);
                    } else {
                        imageView.setImageURI(Uri.parse(experience.imageUrl));
                    }
                    // Only isActive == 1 checks the box.
                    isActiveCheckBox.setChecked((experience.isActive == 1));
                    return;
                }
            }
            experience = new ResumeExperience();
            isEditing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through onBackPressed, so isPickerOpen is cleared just as with the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Writes the entry under experience.id. For a new entry save took that id from newRowId;
     * otherwise it came from the intent or the API response.
     */
    void saveLocally() {
        //update Items in the Database
        if (isEditing) {
            database.save(experience.id,
                    "resume_experiences",
                    experience.toValues());
        } else {
            database.save(experience.id,
                    "resume_experiences",
                    experience.toValues());
        }

        // Announces the change with the table name and the saved values, then shows a toast and
        // closes the form.
        notifyDataChanged("resume_experiences", experience.toValues().toString());

        showToast(R.string.save_successfully);
        onBackPressed();
    }

    /**
     * An edit posts to the entry's id with request kind 3, and a new entry posts to id 0 with kind
     * 2. When offline, the entry is saved only on the device.
     */
    void saveRemote() {
        if (isOnline()) {
            final String URL_ADDRESS = apiUrls.experiencesUrl(
                    (isEditing) ? experience.id : 0);

            Map<String, String> params = new Hashtable<>();
            params.put("resume_id", String.valueOf(resume.id));
            params.put("name", experience.name);
            params.put("place_of_work", experience.placeOfWork);
            params.put("start_at", experience.startAt);
            params.put("end_at", experience.endAt);
            params.put("details", experience.details);
            params.put("is_active", String.valueOf(experience.isActive));

            try {
                // The image is sent inline as an encoded bitmap only when it changed. If encoding
                // fails, the image is left out but the other fields are still sent.
                if (imageChanged) {
                    params.put("img_url", ImageUtils.encodeBitmap(
                            ((BitmapDrawable) imageView.getDrawable()).getBitmap()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            new ApiRequest(AddExperienceActivity.this, requestHandler,
                    (isEditing) ? 3 : 2,
                    URL_ADDRESS, params, 100000);

        } else {
            saveLocally();
        }
    }

    /**
     * Status 200 replaces the entry with the server's copy, id included, before saving it locally.
     * For 402 only the first field found among name, place_of_work and details gets an error, and
     * other keys are shown as a message. Other statuses do nothing.
     */
    @Override
    public void handleResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 200) {
                experience = ResumeExperience.fromJson(response.getJSONObject("experience"));
                saveLocally();
            } else if (status == 402) {
                JSONObject messages = response.getJSONObject("message");
                if (messages.has("name")) {
                    nameInput.setError(messages.getString("name"));
                    nameInput.requestFocus();
                } else if (messages.has("place_of_work")) {
                    whereInput.setError(messages.getString("place_of_work"));
                    whereInput.requestFocus();
                } else if (messages.has("details")) {
                    detailsInput.setError(messages.getString("details"));
                    detailsInput.requestFocus();
                } else {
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
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) {
                    Uri selectedImageUri;
                    // A null intent, or one whose action is ACTION_IMAGE_CAPTURE, means a camera
                    // app returned and the picture is in cameraImageUri. A non-null intent with no
                    // action is a gallery result carrying its URI in getData.
                    boolean isCamera = true;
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
                        selectedImageUri = cameraImageUri;
                    } else {
                        selectedImageUri = intent.getData();
                    }
                    if (selectedImageUri != null) {

                        // The fixed name in the cache folder means each crop overwrites the
                        // previous output.
                        String cropName = "SampleCropImage.png";
                        //Crop the selected image
                        UCrop ucrop =
                                UCrop.of(selectedImageUri,
                                        Uri.fromFile(new java.io.File(this.getCacheDir(), cropName)));
                        ucrop.withOptions(Utils.cropOptions(this));

                        ucrop.start(this);
                    } else {
                        Toast.makeText(this,
                                R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Crop results arrive under UCrop.REQUEST_CROP. The bitmap is resized, shown
                    // and marked changed, and save later reads it back from imageView's drawable.
                    if (requestCode == UCrop.REQUEST_CROP) {
                        Uri resultUri = UCrop.getOutput(intent);
                        if (resultUri != null) {
                            //setting the image in the cropped image result
                            imageChanged = true;
                            imageView.setImageBitmap(ImageUtils.resize(
                                    ImageUtils.getBitmap(this, resultUri))
                            );
                        } else {
                            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            // The crop error is checked outside the RESULT_OK branch.
            if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(intent);
                if (cropError != null) {
                    Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the static flag so a later form does not inherit it.
        isPickerOpen = false;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_experience);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.resume_section_experiences);

        //Read resume item
        if (getIntent().hasExtra("resume")) {
            resume = (Resume) getIntent().getSerializableExtra("resume");

            //Define Fields
            nameInput = findViewById(R.id.txt_name);
            whereInput = findViewById(R.id.txt_where);
            fromDatePicker = findViewById(R.id.datePicker_from);
            toDatePicker = findViewById(R.id.datePicker_to);
            detailsInput = findViewById(R.id.txt_details);

            //Image preview
            imageView = findViewById(R.id.image);
            // Tapping the preview opens it in the image viewer; a new image is chosen through
            // selectImage instead.
            imageView.setOnClickListener(v -> ImageActivity.open(this, getTitle().toString(), "", "", imageView));
            isActiveCheckBox = findViewById(R.id.checkbox_is_active);

            //Read instance item
            loadExperience();
        } else {
            // Without a "resume" extra the activity finishes at once and the fields are never
            // bound.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // The gallery needs no permission; openImagePicker offers the camera only when it
            // may be used.
            if (grantResults.length > 0) {
                openImagePicker();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void save(View view) {
        //getting the values of the fields
        String name = nameInput.getText().toString().trim();
        String where = whereInput.getText().toString().trim();
        // Details are trimmed and lowercased before checks and saving; name and place keep their
        // case.
        String details = detailsInput.getText().toString().trim().toLowerCase();
        // The checks stop at the first empty field, which gets an error and focus.
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.resume_section_experiences));
            nameInput.requestFocus();
            return;
        }
        if (where.isEmpty()) {
            whereInput.setError(getString(R.string.place_of_work));
            whereInput.requestFocus();
            return;
        }
        if (details.isEmpty()) {
            detailsInput.setError(getString(R.string.short_description));
            detailsInput.requestFocus();
            return;
        }
        //Date Handle
        String startAt = fromDatePicker.getYear() + "-" + (fromDatePicker.getMonth() + 1) + "-" + fromDatePicker.getDayOfMonth();
        // DatePicker months count from 0, hence the +1. There is no zero padding, so month index 0
        // and day 7 give "<year>-1-7".
        String endAt = toDatePicker.getYear() + "-" + (toDatePicker.getMonth() + 1) + "-" + toDatePicker.getDayOfMonth();
        //is Active
        int isActive = isActiveCheckBox.isChecked() ? 1 : 0;
        //create ResumeExperience object
        if (!isEditing) {
            // A new entry gets its id from newRowId on the local table before any upload, and
            // starts with an empty imageUrl.
            experience = new ResumeExperience();
            experience.id = database.newRowId("resume_experiences");
            experience.resumeId = resume.id;
            experience.imageUrl = ""; //empty image
        }
        experience.name = name;
        experience.placeOfWork = where;
        experience.startAt = startAt;
        experience.endAt = endAt;
        experience.details = details;
        try {
            if (imageChanged) {
                //save the image to disk; if it can't be written, nothing is saved
                String imageUrl = ImageStorage.save(
                        ((BitmapDrawable) imageView.getDrawable()).getBitmap(),
                        "Images", resume.id + ""
                );
                if (imageUrl.isEmpty()) {
                    showToast(R.string.toast_unexpected_error);
                    return;
                }
                experience.imageUrl = imageUrl;
            }
        } catch (Exception e) {
            // An exception here, such as a drawable that is not a BitmapDrawable, is printed, and
            // saving goes on with the previous imageUrl.
            e.printStackTrace();
        }
        // isUploaded 1 sends to the API; any other value saves only on the device.
        experience.isActive = isActive;

        //Save
        if (resume.isUploaded == 1) {
            //Update remote resume
            saveRemote();
        } else {
            //Update local resume
            saveLocally();
        }
    }

    /**
     * Starts the permission check, which leads to the picker.
     */
    public void selectImage(View view) {
        checkPermissionsAndPick();
    }
}
