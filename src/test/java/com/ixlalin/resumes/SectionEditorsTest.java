/*
 * Runs the seven résumé section editors against LocalDatabase and the test server. EDITORS drives
 * the first test: each row gives an editor activity, its table, the extra that carries an entry to
 * edit, the entry class with a static fromCursor, and the fields that must be filled. open builds
 * an editor with a resume extra and an optional entry. save fills the fields and then calls the
 * editor's public save(View) by reflection, because the editors are handled here only as Activity.
 * Other tests cover a save the server refuses, a picked picture that is cropped and uploaded, and
 * a camera option that depends on which permissions are granted.
 */
package com.ixlalin.resumes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.data.models.OtherItem;
import com.ixlalin.data.models.Qualification;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeExperience;
import com.ixlalin.data.models.ResumeHobby;
import com.ixlalin.data.models.ResumeLanguage;
import com.ixlalin.data.models.Skill;
import com.ixlalin.data.models.Training;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.resumes.activities.add.AddExperienceActivity;
import com.ixlalin.resumes.activities.add.AddHobbyActivity;
import com.ixlalin.resumes.activities.add.AddLanguageActivity;
import com.ixlalin.resumes.activities.add.AddOtherActivity;
import com.ixlalin.resumes.activities.add.AddQualificationActivity;
import com.ixlalin.resumes.activities.add.AddSkillActivity;
import com.ixlalin.resumes.activities.add.AddTrainingActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SectionEditorsTest {

    /** Each editor, its table, the extra of the entry that it edits, the entry's class and its required fields. */
    private static final Object[][] EDITORS = {
            {AddQualificationActivity.class, "resume_qualifications", "resumeQualification", Qualification.class, new int[]{R.id.txt_name, R.id.txt_where, R.id.txt_average}},
            {AddTrainingActivity.class, "resume_trainings", "resumeTraining", Training.class, new int[]{R.id.txt_name, R.id.txt_where, R.id.txt_average}},
            {AddExperienceActivity.class, "resume_experiences", "resumeExperience", ResumeExperience.class, new int[]{R.id.txt_name, R.id.txt_where, R.id.txt_details}},
            {AddLanguageActivity.class, "resume_languages", "resumeLanguage", ResumeLanguage.class, new int[]{R.id.txt_name, R.id.txt_level}},
            {AddSkillActivity.class, "resume_skills", "resumeSkill", Skill.class, new int[]{R.id.txt_name, R.id.txt_level}},
            {AddHobbyActivity.class, "resume_hobbies", "resumeHobby", ResumeHobby.class, new int[]{R.id.txt_name}},
            {AddOtherActivity.class, "resume_others", "resumeOther", OtherItem.class, new int[]{R.id.txt_name, R.id.txt_details}}};

    private StubServer server;
    /**
     * A single LocalDatabase is opened when the test instance is created, and every test reads its
     * rows through it.
     */
    private final LocalDatabase database = new LocalDatabase(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * isUploaded 1 is used where a test expects the server to receive the entry, and 0 where only
     * device rows are checked.
     */
    private static Resume resume(int id, int isUploaded) {
        Resume resume = new Resume();
        resume.id = id;
        resume.isUploaded = isUploaded;
        return resume;
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Class<?> editor, Resume resume, String extra, Object entry) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editor).putExtra("resume", resume);
        // With no entry, the editor opens to add a new one, and extra is ignored and may be null.
        if (entry != null)
            intent.putExtra(extra, (Serializable) entry);
        // The unchecked cast lets one helper build any editor class listed in EDITORS.
        return Robolectric.buildActivity((Class<Activity>) editor, intent).setup().get();
    }

    private static void save(Activity editor, int[] fields, String name) throws Exception {
        for (int field : fields)
            ((EditText) editor.findViewById(field)).setText(field == R.id.txt_name ? name : "good");
        // Called by reflection with a null View; an exception thrown inside save comes back
        // wrapped in InvocationTargetException.
        editor.getClass().getMethod("save", View.class).invoke(editor, (View) null);
    }

    @Test
    public void eachEditorAddsAnEntryAndEditsIt() throws Exception {
        for (Object[] editor : EDITORS) {
            String table = (String) editor[1];
            // resume_others keeps the entry's text in a title column, while the other tables use
            // name.
            String name = table.equals("resume_others") ? "title" : "name";
            // A first save with no entry must add a row and finish the editor.
            Activity add = open((Class<?>) editor[0], resume(7, 0), null, null);
            save(add, (int[]) editor[4], "First");
            assertTrue(table, add.isFinishing());

            Object entry;
            try (Cursor rows = database.findByResumeId(7, table)) {
                assertEquals(table, "First", rows.getString(rows.getColumnIndexOrThrow(name)));
                // fromCursor is static, hence the null target. It turns the row under the cursor
                // back into the entry that will be edited.
                entry = ((Class<?>) editor[3]).getMethod("fromCursor", Cursor.class).invoke(null, rows);
            }
            // Reopening with that entry and saving Second must replace the row, leaving one row
            // with the new name.
            save(open((Class<?>) editor[0], resume(7, 0), (String) editor[2], entry), (int[]) editor[4], "Second");
            try (Cursor rows = database.findByResumeId(7, table)) {
                assertEquals(table, 1, rows.getCount());
                assertEquals(table, "Second", rows.getString(rows.getColumnIndexOrThrow(name)));
            }
        }
    }

    @Test
    public void anEntryThatTheServerRefusesStaysOnItsEditor() throws Exception {
        // With résumé id 999 and isUploaded 1, the server refuses the entry, and its error toast
        // names resume_id.
        Activity editor = open(AddHobbyActivity.class, resume(999, 1), null, null);

        save(editor, new int[]{R.id.txt_name}, "Chess");

        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("resume_id"));
        // On refusal, the editor stays open and no row is written to the device.
        assertFalse(editor.isFinishing());
        try (Cursor rows = database.findByResumeId(999, "resume_hobbies")) {
            assertEquals(0, rows.getCount());
        }
    }

    @Test
    public void aPickedPictureIsCroppedAndSentWithItsEntry() throws Exception {
        // A résumés row with id 3 is added to the server first, because the entry below is sent
        // under that résumé id.
        server.table("resumes").add(StubServer.object("id", 3L, "name", "Sara"));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 60 by 40 PNG is written to the cache directory for the pick result to point at.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddQualificationActivity editor = (AddQualificationActivity) open(AddQualificationActivity.class, resume(3, 1), null, null);

        // Request code 1 with the file Uri is handled as a picked picture and leads to the crop
        // activity being started for a result.
        editor.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The second child of the crop screen's nested first container confirms the crop; its
        // result is then passed back to the editor by hand.
        buttons.getChildAt(1).performClick();
        editor.onActivityResult(crop.requestCode, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.image)).getDrawable()).getBitmap();
        // The image shown is 40 by 40, a square crop of the 60 by 40 picture.
        assertEquals(40, shown.getWidth());
        assertEquals(40, shown.getHeight());

        save(editor, new int[]{R.id.txt_name, R.id.txt_where, R.id.txt_average}, "Bachelor");
        TestServer.await(editor::isFinishing);
        Map<String, Object> stored = server.find("resume_qualifications", "name", "Bachelor");
        // The stored img_url points under the server's /api/images/ path, and the device row keeps
        // the same URL.
        assertTrue(String.valueOf(stored.get("img_url")).startsWith(server.url() + "/api/images/"));
        try (Cursor row = database.findById(((Number) stored.get("id")).intValue(), "resume_qualifications")) {
            assertEquals(stored.get("img_url"), row.getString(row.getColumnIndexOrThrow("img_url")));
        }
    }

    @Test
    public void theCameraIsOfferedWithItsPermissionAndWritesThroughTheAppsProvider() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        // Registers an activity for ACTION_IMAGE_CAPTURE, so a camera can be resolved on the
        // device.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The order matches the result arrays below: storage read, storage write, then camera.
        String[] asked = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        // Each of these four editors goes through the same permission and capture flow.
        for (Class<?> type : new Class<?>[]{AddQualificationActivity.class, AddTrainingActivity.class, AddExperienceActivity.class, AddOtherActivity.class}) {
            Activity editor = open(type, resume(5, 0), null, null);

            // storage granted, camera refused: the gallery alone
            app.denyPermissions(Manifest.permission.CAMERA);
            editor.onRequestPermissionsResult(123, asked, new int[]{granted, granted, denied});
            // No EXTRA_INITIAL_INTENTS on the chooser means no camera option was added.
            assertNull(type.getName(), shadowOf(editor).getNextStartedActivityForResult().intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS));

            // camera granted, storage refused (as it always is on a current Android): the camera too,
            // writing through the app's provider
            app.grantPermissions(Manifest.permission.CAMERA);
            editor.onRequestPermissionsResult(123, asked, new int[]{denied, denied, granted});
            Intent chooser = shadowOf(editor).getNextStartedActivityForResult().intent;
            // The first initial intent is the capture intent. Its output must be a content Uri and
            // carry the write grant, so the camera app can write there.
            Intent capture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals(type.getName(), "content", output.getScheme());
            assertTrue(type.getName(), (capture.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
            // Writing a PNG through the content resolver proves the Uri is writable and puts a
            // picture in it.
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Delivers RESULT_OK for the chooser with null data; the editor then starts the crop
            // activity.
            shadowOf(editor).receiveResult(chooser, Activity.RESULT_OK, null);
            UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, shadowOf(editor).getNextStartedActivityForResult().intent).setup().get();
            ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) cropper.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
            buttons.getChildAt(1).performClick();
            // The crop ends with RESULT_OK, so the picture written through the provider was read
            // and cropped.
            assertEquals(type.getName(), Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        }
    }
}
