/*
 * Follows a picture from the AddOtherActivity editor into ImageActivity. Clicking the editor's
 * image starts the viewer, which shows the very same Bitmap under the editor's section title. A
 * tap slides its app bar up, and the share action saves the picture under CVEditor/Images/Resumes.
 * Opening a remote address with no cached image gives an empty bitmap instead of the earlier
 * picture.
 */
package com.ixlalin.activities.browsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import com.ixlalin.R;
import com.ixlalin.data.models.Resume;
import com.ixlalin.resumes.activities.add.AddOtherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void theEditorsPictureOpensFullScreenTogglesItsBarsAndIsSaved() {
        // The editor needs a Resume extra, and an empty one is enough.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddOtherActivity.class).putExtra("resume", new Resume());
        AddOtherActivity editor = Robolectric.buildActivity(AddOtherActivity.class, intent).setup().get();
        // A 30 by 20 ARGB bitmap set straight on the view, so no loading is involved.
        Bitmap picture = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        ImageView image = editor.findViewById(R.id.image);
        image.setImageBitmap(picture);

        image.performClick();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), open.getComponent().getClassName());
        ImageActivity viewer = Robolectric.buildActivity(ImageActivity.class, open).setup().get();
        // assertSame proves the viewer shows the same Bitmap object, not a decoded or copied one.
        assertSame(picture, ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.imageView)).getDrawable()).getBitmap());
        assertEquals(editor.getString(R.string.resume_section_other_sections), viewer.getTitle().toString());

        viewer.findViewById(R.id.imageView).performClick();
        // One second on the main looper lets the bar's slide finish. A negative translationY means
        // it moved up.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(viewer.findViewById(R.id.appbar).getTranslationY() < 0);

        // Storage permissions are granted before the save, so the save goes ahead without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        viewer.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        assertEquals(viewer.getString(R.string.save_successfully), ShadowToast.getTextOfLatestToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "CVEditor/Images/Resumes").listFiles();
        // Exactly one file is in the folder after this single save.
        assertEquals(1, saved.length);

        // A remote picture that is not in the image cache does not show the picture opened before.
        ImageActivity.open(editor, "Card", "", "http://127.0.0.1:9/card.png", image);
        // The viewer is built from the intent that open started from the editor.
        ImageActivity remote = Robolectric.buildActivity(ImageActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The drawable holds a null bitmap rather than the 30 by 20 picture shown before.
        assertNull(((BitmapDrawable) ((ImageView) remote.findViewById(R.id.imageView)).getDrawable()).getBitmap());
    }
}
