/*
 * Opens the image viewer on a file in the app's folder and drives its menu. The rotation entries
 * add to the image's orientation. Once a crop returns, the later actions use the cropped copy.
 * Sharing waits for the write permission and then sends a newly saved file.
 */
package com.ixlalin.Browsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixlalin.R;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void theMenuTurnsTheImageRightLeftAndAround() {
        // Read permission is granted first, so the file can be opened at setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class,
                new Intent().setData(Uri.parse("file:///sdcard/CVEditor/img/card.png"))).setup().get();
        SubsamplingScaleImageView image = activity.findViewById(R.id.imageView);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_right_90));
        // Turns add up modulo 360: 90, then +180 gives 270, then +90 gives 0 and −90 gives 270
        // again.
        assertEquals(90, image.getOrientation());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_180));
        assertEquals(270, image.getOrientation());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_right_90));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_left_90));
        assertEquals(270, image.getOrientation());
        // The title is the file's last path segment.
        assertEquals("card.png", activity.getTitle().toString());
    }

    @Test
    public void theCropIsWhatLaterActionsUseAndAnEditIsSharedOnlyOnceSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class,
                new Intent().setData(Uri.parse("file:///sdcard/CVEditor/img/card.png"))).setup().get();

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        // The edit entry starts the crop screen, and UCrop.getOutput reads that crop's output
        // address from its intent.
        Intent crop = shadowOf(activity).getNextStartedActivity();
        Uri cropped = UCrop.getOutput(crop);
        // The crop intent itself comes back as the RESULT_OK data, so the activity finds the
        // output address in it.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, crop);
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_palette));
        // The palette opens on the cropped image, not on the original file.
        assertEquals(cropped, shadowOf(activity).getNextStartedActivity().getData());

        // Without the write permission the edit can't be saved yet: it is asked for, and nothing
        // is shared.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The write permission is requested under the activity's request code.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        // After the permission request nothing else was started, so no share chooser appeared.
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The app's folder on external storage is created, so the save has somewhere to write.
        new File(Environment.getExternalStorageDirectory(), "CVEditor").mkdirs();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // The chooser wraps the send intent, whose stream is a new saved file rather than the
        // crop's output.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri shared = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotEquals(cropped, shared);
        assertTrue(new File(shared.getPath()).exists());
    }
}
