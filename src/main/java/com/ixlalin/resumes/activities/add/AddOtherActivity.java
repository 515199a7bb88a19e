/*
 * Lets the user add or edit a free-form resume entry with a title, details, an active flag and an
 * optional image. It stores the entry locally, or sends it to the API first for an uploaded
 * resume. Images come from a chooser that mixes gallery and camera apps, opened after a run-time
 * permission check. The picked picture is cropped with UCrop and shown in imageView, which then
 * serves as the source for both the stored file and the uploaded image. imageChanged ties these
 * steps together: only when it is true is the bitmap written to storage in save and encoded into
 * the request in submitOther.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.ixlalin.R;
import com.ixlalin.activities.browsers.ImageActivity;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.models.OtherItem;
import com.ixlalin.data.models.Resume;
import com.ixlalin.network.ApiRequest;
import com.ixlalin.utils.Utils;
import com.ixlalin.utils.ImageStorage;
import com.ixlalin.utils.ImageUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddOtherActivity extends BaseActivity {

    /**
     * The entry being edited or created. When a request returns 200 it is replaced by the server's
     * parsed copy, and that copy's image value replaces the local path written in save.
     */
    private OtherItem other;
    private  boolean editing = false;
    private EditText nameInput;
    private EditText detailsInput;
    private CheckBox activeCheckBox;
    private Resume resume;
    private ImageView imageView;
    //Image Picker
    private static Uri cameraImageUri = null;
    /**
     * Static like cameraImageUri, so both are shared by every instance in the process and outlive
     * an activity recreated while another app is in front. It is set by openImagePicker and
     * cleared only in onBackPressed.
     */
    private static Boolean pickingImage = false;
    /**
     * Becomes true after a successful crop, or in loadOther when a stored image exists while a
     * pick is pending; it decides whether imageView's bitmap is stored and uploaded.
     */
    Boolean imageChanged = false;
    //Image Picker

    private void openImagePicker(){
        pickingImage = true;
        // Camera shots go into a Pictures folder under external storage, created here if missing;
        // if it can't be created, only the gallery is offered.
        File dataDir = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator);
        boolean isDirectoryCreated = dataDir.exists();
        if(!isDirectoryCreated) {
            isDirectoryCreated = dataDir.mkdir();
        }

        // The camera entries need the camera and, before Android 11, the storage write
        // permission; without them only the gallery is offered.
        if(isDirectoryCreated && canCapture()){
            // A timestamped name gives each capture its own file. The FileProvider URI under the
            // package's ".fileprovider" authority is where the camera app writes.
            String imageName="img_"+System.currentTimeMillis()+".jpg";
            cameraImageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(dataDir, imageName));
            final List<Intent> cameraIntents = new ArrayList<>();
            final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            final PackageManager packageManager = getPackageManager();
            // Each installed camera app gets its own explicit intent carrying the output URI and
            // read/write grants, so it can write into the provider file.
            final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
            for (ResolveInfo res : listCam) {
                final String packageName = res.activityInfo.packageName;
                final Intent intent = new Intent(captureIntent);
                intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                intent.setPackage(packageName);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraIntents.add(intent);
            }
            final Intent galleryIntent = new Intent();
            galleryIntent.setType("image/*");
            galleryIntent.setAction(Intent.ACTION_GET_CONTENT);
            galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // The gallery intent is the chooser's main target and the camera intents are added as
            // extra entries, so one dialog lists both. Request code 1 is matched in
            // onActivityResult.
            final Intent chooserIntent = Intent.createChooser(galleryIntent, getString(R.string.label_select_picture));
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[cameraIntents.size()]));
            startActivityForResult(chooserIntent, 1);
        }else {
            final Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), 1);
        }
    }

    private void checkPermissionsAndPickImage(){
        try {
            // From API 23 the storage and camera permissions are asked for at run time. The picker
            // then opens from onRequestPermissionsResult when the answer comes back.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){//permission checks
                // All three permissions are requested together whenever any one of them is
                // missing; code 123 is matched in onRequestPermissionsResult.
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
                    requestPermissions(new String[]{ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 123);
                }else{openImagePicker();/*open popup*/}
            }else{
                openImagePicker();/*open popup*/
            }
        }catch(Exception e){e.printStackTrace();}
    }

    private void loadOther(){
        try {
            if(getIntent().hasExtra("resumeOther")){
                other = (OtherItem) getIntent().getSerializableExtra("resumeOther");
                if(other != null){
                    editing = true;
                    nameInput.setText(other.title);
                    detailsInput.setText(other.details);
                    // With pickingImage still true from an earlier pick in this process, an entry
                    // that already has an image is treated as changed. The next save then stores
                    // and uploads whatever imageView shows.
                    if(!other.imageUrl.isEmpty() && pickingImage) imageChanged = true;//the image was set before
                    // A value starting with "http" in any case is fetched through ImageUtils;
                    // anything else is read as a local URI, such as the path that save stores.
                    if (other.imageUrl.toLowerCase().startsWith("http")) {
                        ImageUtils.loadImage(this, other.imageUrl, imageView);
                    } else {
                        imageView.setImageURI(Uri.parse(other.imageUrl));
                    }

                    activeCheckBox.setChecked(other.isActive == 1);
                    return;
                }
            }

            other = new OtherItem();
            editing = false;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation runs the overridden onBackPressed, so it also clears pickingImage.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    void saveOther(){
        if(editing){
            // Writes the entry under its id in resume_others whether adding or editing, then
            // reports the change, shows a toast and leaves.
            database.save(other.id, "resume_others", other.toValues());
        }else{
            database.save(other.id, "resume_others", other.toValues());
        }

        notifyDataChanged("resume_others", other.toValues().toString());
        showToast(R.string.save_successfully);
        onBackPressed();
    }

    void submitOther(){
        if(isOnline()){
            // Adding targets id 0; an edit targets the entry's own id.
            String url = apiUrls.othersUrl(editing ? other.id : 0);

            Map<String, String> params = new Hashtable<>();
            params.put("resume_id", String.valueOf(resume.id));
            params.put("title", other.title);
            params.put("details", other.details);
            params.put("is_active", String.valueOf(other.isActive));
            // The image is sent as an encoded bitmap only after a change. If imageView holds no
            // BitmapDrawable or encoding throws, the request goes out without img_url.
            try { if(imageChanged) params.put("img_url", ImageUtils.encodeBitmap(((BitmapDrawable)imageView.getDrawable()).getBitmap()));
            } catch (Exception e) { e.printStackTrace(); }

            // Kind 3 is passed for an edit and 2 for an add; the reply comes back to
            // handleResponse.
            new ApiRequest(this, requestHandler, editing ? 3 : 2, url, params, 100000);
        }else{
            // Offline, the entry is only written locally, with the image path set in save.
            saveOther();
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if(status == 200){
                other = OtherItem.fromJson(response.getJSONObject("other"));
                saveOther();
            }else if(status == 402){
                // A 402 carries a "message" object. A "name" entry marks the title field, a
                // "details" entry marks the details field, and anything else is shown as a general
                // message. Other statuses leave the form as it is.
                JSONObject message = response.getJSONObject("message");
                if(message.has("name")){
                    nameInput.setError(message.getString("name"));
                    nameInput.requestFocus();
                }else if(message.has("details")){
                    detailsInput.setError(message.getString("details"));
                    detailsInput.requestFocus();
                }else{
                    showMessage(message.toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 1) {
                    boolean isCamera;
                    // A missing result intent, or one whose action is image capture, means a
                    // camera app answered; the picture is then at cameraImageUri rather than in
                    // the intent's data.
                    if (data == null) {
                        isCamera = true;
                    } else {
                        String action = data.getAction();
                        isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE);
                    }
                    Uri imageUri;
                    if (isCamera) {
                        imageUri = cameraImageUri;
                    } else {
                        imageUri = data.getData();
                    }
                    if (imageUri != null) {
                        // Every pick is cropped into the same cache file, so each crop overwrites
                        // the last one. UCrop reports back with REQUEST_CROP.
                        String fname = "SampleCropImage" + ".png";
                            UCrop uCrop = UCrop.of(imageUri, Uri.fromFile(new File(getCacheDir(), fname)));
                            uCrop.withOptions(Utils.cropOptions(this)).start(this);
                    } else
                        Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    // Only a successful crop sets imageChanged and shows the resized bitmap, so an
                    // uncropped pick is never displayed.
                    Uri imageUri = UCrop.getOutput(data);
                    if (imageUri != null) {
                        imageChanged = true;
                        imageView.setImageBitmap(ImageUtils.resize(ImageUtils.getBitmap(this, imageUri)));
                    } else
                        Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
                }
            }
            // A crop failure arrives as RESULT_ERROR and shows UCrop's message or a generic toast.
            // A cancelled pick or crop falls through both checks and changes nothing.
            if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
                if (cropError != null) Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
                else Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Clearing pickingImage here ends the pending-pick state that loadOther checks.
     */
    @Override public void onBackPressed() { pickingImage = false; super.onBackPressed(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_other);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.resume_section_other_sections);

        // Closes without a "resume" extra, since save reads resume.id and resume.isUploaded.
        if(getIntent().hasExtra("resume")){
            resume = (Resume) getIntent().getSerializableExtra("resume");

            nameInput = findViewById(R.id.txt_name);
            detailsInput = findViewById(R.id.txt_details);

            imageView = findViewById(R.id.image);
            imageView.setOnClickListener(view -> ImageActivity.open(AddOtherActivity.this,getTitle().toString(), "", "", imageView));

            activeCheckBox = findViewById(R.id.checkbox_is_active);

            // Views are bound before loadOther because it fills them in edit mode.
            loadOther();

        }else{
            finish();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if(requestCode == 123){
            // The gallery needs no permission; openImagePicker offers the camera only when it may be used.
            if(grantResults.length > 0) openImagePicker();/*open popup*/
        }else{
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void save(View view) {
        String name = nameInput.getText().toString().trim();
        String details = detailsInput.getText().toString().trim();

        // Both fields are required after trimming; the first empty one gets the error and focus,
        // and nothing is stored.
        if(name.isEmpty()){
            nameInput.setError(getString(R.string.full_name));
            nameInput.requestFocus();
            return;
        }

        if(details.isEmpty()){
            detailsInput.setError(getString(R.string.details));
            detailsInput.requestFocus();
            return;
        }

        int active = activeCheckBox.isChecked() ? 1 : 0;
        // A new entry gets the next local row id, this resume's id and an empty image path. An
        // edit keeps its id and image unless imageChanged replaces the image below.
        if(!editing){
            other = new OtherItem();
            other.id = database.newRowId("resume_others");
            other.resumeId = resume.id;
            other.imageUrl = "";
        }

        other.title = name;
        other.details = details;

        // The changed bitmap is saved under a folder named for the resume id, and the returned
        // path becomes the local image. If it can't be written, nothing is saved and an error is
        // shown; if saving throws, the previous image value is kept.
        try {
            if(imageChanged){
                String imageUrl = ImageStorage.save(((BitmapDrawable)imageView.getDrawable()).getBitmap(), "Images", "" + resume.id);
                if(imageUrl.isEmpty()){ showToast(R.string.toast_unexpected_error); return; }
                other.imageUrl = imageUrl;
            }
        } catch (Exception e) { e.printStackTrace(); }
        // The active flag is applied only after the image step, so a failed image write returns
        // before anything is stored.
        other.isActive = active;

        // Uploaded resumes go through submitOther, whose 200 reply replaces the entry before it is
        // saved; other resumes are saved locally straight away.
        if(resume.isUploaded == 1){
            submitOther();
        }else{
            saveOther();
        }
    }

    public void selectImage(View view) {
        // Starts the permission check, which reaches openImagePicker either directly or after the
        // permission answer.
        checkPermissionsAndPickImage();
    }
}
