/*
 * Checks MainActivity's back handling. The first back press shows an exit dialog and records in
 * SettingsStore that it was shown, and the dialog's negative button finishes the activity. On a
 * later MainActivity, back shows the press-again toast instead of a new dialog.
 */
package com.ixlalin.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.ixlalin.R;
import com.ixlalin.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import settings.SettingsStore;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

    @Test
    public void backShowsTheDialogOnceAndItsExitClosesTheHub() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // Idling the main looper runs the work that onBackPressed posts, before the latest dialog
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(SettingsStore.getInstance(main).isExitDialogShown());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is still the first one, so no second dialog was created. The stored
        // shown flag carries over to the new activity.
        assertSame(dialog, (Dialog) ShadowDialog.getLatestDialog());
        assertEquals(again.getString(R.string.press_again_to_close), ShadowToast.getTextOfLatestToast());
    }
}
