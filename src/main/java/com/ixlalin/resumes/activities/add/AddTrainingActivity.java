/*
 * Lets the user add or edit one training-course entry of a resume and store it locally, or on the
 * server first when the resume has already been uploaded. onCreate wires the form and
 * loadTrainingFromIntent fills it when an existing training is passed in. The image flows from the
 * permission check through the chooser (camera or gallery), then the crop screen, into imageView,
 * and imageChanged records that a new one was chosen. save validates the fields, copies them into
 * training, stores any new image, and then either calls uploadTraining or saveTrainingLocally. On
 * a 200 reply, handleResponse replaces training with the server's copy and saves that locally.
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
import com.ixlalin.data.models.Training;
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

public class AddTrainingActivity extends BaseActivity {

    /**
     * File URI that the camera apps are asked to write into. It is set in openImageChooser and
     * read back in onActivityResult when the result comes from a camera. Being static, it is
     * shared by every instance of this activity.
     */
    private static Uri cameraImageUri;

    /**
     * Static and private, so only this class sets it: true from openImageChooser until
     * onBackPressed clears it. loadTrainingFromIntent reads it to decide imageChanged.
     */
    private static Boolean pickingImage = false;

    private ImageView imageView;
    private DatePicker fromDatePicker, toDatePicker;
    private EditText nameInput, placeInput, averageInput;
    private CheckBox activeCheckBox;

    private boolean isEditing = false;
    /**
     * True once a new cropped image is shown in imageView. It alone decides whether save stores a
     * new image file and uploadTraining sends the encoded bitmap.
     */
    Boolean imageChanged = false;
    private Resume resume;
    private Training training;


    private void openImageChooser() {
        pickingImage = true;
        //create directory to store images
        File root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator);
        // If the Pictures folder cannot be found or created, or the camera (or, before Android 11,
        // storage write) permission is missing, only the gallery chooser is offered, with no
        // camera option.
        boolean exists = (root.exists() || root.mkdir());

        if (exists && canCapture()) {
            // The name comes from the current time in milliseconds, so each capture gets its own
            // file under Pictures. The file itself is only written by the camera app.
            String imageFileName = "img_" + System.currentTimeMillis() + ".jpg";
            File file = new File(root, imageFileName);
            cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);

            final List<Intent> cameraIntents = new ArrayList<>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            // Builds one explicit intent per installed camera app, each carrying the output URI
            // and read/write grants so that app may write into this app's FileProvider URI.
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                cameraIntents.add(intent);
            }

            Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);

            Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.label_select_picture));
            // The camera intents are listed beside the gallery picker in the same chooser. Both
            // paths return under request code 1.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            startActivityForResult(chooserIntent, 1);
        } else {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1);
        }
    }

    private void ensurePermissionsAndPickImage() {
        try {
            // Before Android 6 (API 23) permissions are granted at install time, so the chooser
            // opens directly. Any exception is only logged and nothing opens.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            )) {
                // The request code 123 must match the check in onRequestPermissionsResult, which
                // opens the chooser on the answer.
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
            } else {
                openImageChooser();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches the activity into edit mode and fills the form when a Training arrives under
     * "resumeTraining". Otherwise it starts an empty Training with isEditing false. This must run
     * after the views are found in onCreate.
     */
    private void loadTrainingFromIntent() {
        try {
            if (getIntent().hasExtra("resumeTraining")) {
                training = (Training) getIntent().getSerializableExtra("resumeTraining");
                if (training != null) {
                    //Loading data from IntentExtra
                    isEditing = true;

                    nameInput.setText(training.name);
                    placeInput.setText(training.placeOfStudy);
                    DatePickerUtils.setDate(fromDatePicker, training.startAt, null);
                    DatePickerUtils.setDate(toDatePicker, training.endAt, null);
                    averageInput.setText(training.average);
                    if (!training.imageUrl.isEmpty() && pickingImage) {
                        imageChanged = true;
                    }
                    // A URL starting with "http" (any case) is loaded from the network. Any other
                    // value, such as a locally saved path, is parsed as a URI and shown directly.
                    if (training.imageUrl.toLowerCase().startsWith("http")) {
                        ImageUtils.loadImage(this, training.imageUrl, imageView);
                    } else {
                        imageView.setImageURI(Uri.parse(training.imageUrl));
                    }
                    activeCheckBox.setChecked(training.isActive == 1);
                    return;
                }
            }
            training = new Training();
            isEditing = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Routing Up through onBackPressed makes it also reset pickingImage.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    void saveTrainingLocally() {
        if (isEditing) {
            database.save(training.id, "resume_trainings", training.toValues());
        } else {
            database.save(training.id, "resume_trainings", training.toValues());
        }
        // Called both after a local-only save and after a successful server save. It then closes
        // the screen.
        notifyDataChanged("resume_trainings", training.toValues().toString());
        showToast(R.string.save_successfully);
        onBackPressed();
    }

    void uploadTraining() {
        if (isOnline()) {
            // A new training is posted with id 0. An edit targets the training's own id and uses
            // the other request code of the pair.
            String url = apiUrls.trainingsUrl(isEditing ? training.id : 0);
            Map<String, String> params = new Hashtable<>();
            params.put("resume_id", String.valueOf(resume.id));
            params.put("name", training.name);
            params.put("place_of_study", training.placeOfStudy);
            params.put("start_at", training.startAt);
            params.put("end_at", training.endAt);
            params.put("average", training.average);
            params.put("is_active", String.valueOf(training.isActive));
            try {
                // The image is sent only when a new one was picked. If encoding fails, the
                // exception is only logged and the request goes out without img_url.
                if (imageChanged) {
                    params.put("img_url", ImageUtils.encodeBitmap(((BitmapDrawable) imageView.getDrawable()).getBitmap()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            new ApiRequest(this, requestHandler, isEditing ? 3 : 2, url, params, 100000);
        } else {
            saveTrainingLocally();
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 200) {
                // The server's copy, including any id or image URL it assigned, replaces the local
                // object before it is saved, so the local row matches the server. Statuses other
                // than 200 and 402 are ignored.
                training = Training.fromJson(response.getJSONObject("training"));
                saveTrainingLocally();
            } else if (status == 402) {
                JSONObject messages = response.getJSONObject("message");
                // Only the first matching field error is shown, in this order: name,
                // place_of_study, average. Any other keys are shown as raw JSON.
                if (messages.has("name")) {
                    nameInput.setError(messages.getString("name"));
                    nameInput.requestFocus();
                } else if (messages.has("place_of_study")) {
                    placeInput.setError(messages.getString("place_of_study"));
                    placeInput.requestFocus();
                } else if (messages.has("average")) {
                    averageInput.setError(messages.getString("average"));
                    averageInput.requestFocus();
                } else {
                    showMessage(messages.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 1) {
                    // A camera writing to EXTRA_OUTPUT usually returns no data Intent, so a null
                    // result counts as camera. A result with data but no ACTION_IMAGE_CAPTURE
                    // action, as from the gallery, uses data.getData().
                    boolean isCamera = true;
                    if (data != null) {
                        String action = data.getAction();
                        isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                    Uri selectedImageUri = isCamera ? cameraImageUri : data.getData();
                    if (selectedImageUri != null) {
                        // Every crop writes to the same file in the cache directory, overwriting
                        // the previous crop.
                        String destinationFileName = "SampleCropImage" + ".png";
                        UCrop uCrop = UCrop.of(selectedImageUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));
                        uCrop.withOptions(Utils.cropOptions(this));
                        uCrop.start(this);
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    }

                } else if (requestCode == UCrop.REQUEST_CROP) {
                    Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        imageChanged = true;
                        // The cropped bitmap is shown after ImageUtils.resize, and this drawable
                        // is what save and uploadTraining later read back from imageView.
                        imageView.setImageBitmap(ImageUtils.resize(ImageUtils.getBitmap(this, resultUri)));
                    } else {
                        Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Checked outside the RESULT_OK block, because a failed crop returns this result code
            // instead of RESULT_OK.
            if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(data);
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
        pickingImage = false;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_training);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.resume_section_training_courses);
        // Without a "resume" extra the activity finishes at once, since save and uploadTraining
        // need resume.id. The views are found before loadTrainingFromIntent, which writes into
        // them.
        if (getIntent().hasExtra("resume")) {
            resume = (Resume) getIntent().getSerializableExtra("resume");

            nameInput = findViewById(R.id.txt_name);
            placeInput = findViewById(R.id.txt_where);
            fromDatePicker = findViewById(R.id.datePicker_from);
            toDatePicker = findViewById(R.id.datePicker_to);
            averageInput = findViewById(R.id.txt_average);

            imageView = findViewById(R.id.image);
            // Tapping the image opens it in ImageActivity. Picking a new image goes through
            // selectImage instead.
            imageView.setOnClickListener(view -> ImageActivity.open(AddTrainingActivity.this, getTitle().toString(), "", "", imageView));
            activeCheckBox = findViewById(R.id.checkbox_is_active);
            loadTrainingFromIntent();
        } else finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            // The gallery needs no permission; openImageChooser offers the camera only when it
            // may be used.
            if (grantResults.length > 0) {
                openImageChooser();
            }
        } else super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void save(View view) {
        // Only trimmed text is saved, and the average is also lower-cased. The first empty field,
        // checked as name, then place, then average, gets an error and focus, and nothing is
        // saved.
        String name = nameInput.getText().toString().trim();
        String where = placeInput.getText().toString().trim();
        String average = averageInput.getText().toString().trim().toLowerCase();
        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.courses_name));
            nameInput.requestFocus();
        } else if (where.isEmpty()) {
            placeInput.setError(getString(R.string.training_place));
            placeInput.requestFocus();
        } else if (average.isEmpty()) {
            averageInput.setError(getString(R.string.assessment));
            averageInput.requestFocus();
        } else {
            // DatePicker months are zero-based, hence the +1. Parts are not zero-padded: 5 March
            // 2021 gives "2021-3-5".
            String startAt = fromDatePicker.getYear() + "-" + (fromDatePicker.getMonth() + 1) + "-" + fromDatePicker.getDayOfMonth();
            String endAt = toDatePicker.getYear() + "-" + (toDatePicker.getMonth() + 1) + "-" + toDatePicker.getDayOfMonth();
            int isActive = activeCheckBox.isChecked() ? 1 : 0;
            // A new entry gets its id from the local table and belongs to the current resume. It
            // starts with an empty imageUrl so loadTrainingFromIntent can later call isEmpty on
            // it.
            if (!isEditing) {
                training = new Training();
                training.id = database.newRowId("resume_trainings");
                training.resumeId = resume.id;
                training.imageUrl = "";
            }
            training.name = name;
            training.placeOfStudy = where;
            training.startAt = startAt;
            training.endAt = endAt;
            training.average = average;
            try {
                // Overwrites imageUrl with the stored file's path only when a new image was
                // cropped. If it can't be stored, nothing is saved and an error is shown; if saving
                // throws (no new bitmap shown), the previous imageUrl is kept.
                if (imageChanged) {
                    String imageUrl = ImageStorage.save(((BitmapDrawable) imageView.getDrawable()).getBitmap(), "Images", resume.id + "");
                    if (imageUrl.isEmpty()) {
                        showToast(R.string.toast_unexpected_error);
                        return;
                    }
                    training.imageUrl = imageUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            training.isActive = isActive;
            // Only resumes already on the server (isUploaded == 1) send the training there first.
            // Otherwise it is stored only in the local database.
            if (resume.isUploaded == 1) {
                uploadTraining();
            } else {
                saveTrainingLocally();
            }
        }
    }

    public void selectImage(View view) {
        ensurePermissionsAndPickImage();
    }
}
