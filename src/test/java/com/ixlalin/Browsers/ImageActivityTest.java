package com.ixlalin.Browsers;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.ixlalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ImageActivityTest {

    @Test
    public void theMenuTurnsTheImageRightLeftAndAround() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class,
                new Intent().setData(Uri.parse("file:///sdcard/CVEditor/img/card.png"))).setup().get();
        SubsamplingScaleImageView image = activity.findViewById(R.id.imageView);

        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_right_90));
        assertEquals(90, image.getOrientation());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_180));
        assertEquals(270, image.getOrientation());
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_right_90));
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.rotate_left_90));
        assertEquals(270, image.getOrientation());
        assertEquals("card.png", activity.getTitle().toString());
    }
}
