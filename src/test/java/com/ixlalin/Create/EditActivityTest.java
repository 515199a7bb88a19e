/*
 * Drives EditActivity and its fragments on CV 7, written straight into CvDatabaseHelper, and
 * checks each change by reading the row back with readResume. The click and type helpers search
 * whatever view the page field holds, so a test points page at a fragment's or dialog's root
 * before using them. click also idles the main looper so posted work finishes before the next
 * assertion. The second test runs AddImageActivity through its permission, chooser and crop
 * results, then the signature dialog on the picture page.
 */
package com.ixlalin.Create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ixlalin.Create.Fragment.AddImageActivity;
import com.ixlalin.Create.Fragment.CvListFragment;
import com.ixlalin.Create.Fragment.PersonalInfoFragment;
import com.ixlalin.Create.Fragment.PictureFragment;
import com.ixlalin.R;
import com.ixlalin.Reports.ViewCVActivity;
import com.ixlalin.Reports.ViewCardActivity;
import com.ixlalin.dialogs.SignatureDialog;
import com.ixlalin.util.BitmapUtils;
import com.ixlalin.util.CvDatabaseHelper;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The older CV editor: a section's entries added, edited and deleted, personal data kept, the report
 * and card opened, the picture and the signature stored.
 */
@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /**
     * Root view searched by click and type. It is reassigned whenever the test moves to another
     * fragment or dialog.
     */
    private View page;

    /**
     * Runs pending main-looper tasks after the click, so saves, toasts and dialogs that are posted
     * rather than run at once have happened before anything is checked.
     */
    private void click(int id) {
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void type(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * Reads the first qualification of CV 7 fresh from the database on every call. readResume gets
     * false as its second argument everywhere in these tests.
     */
    private String qualification() {
        return db.readResume(7, false).qualifications.get(0).name;
    }

    /**
     * Built on the test application, so rows written here land in the same named database that the
     * screens open.
     */
    private final CvDatabaseHelper db = new CvDatabaseHelper(RuntimeEnvironment.getApplication());

    /**
     * Seeds CV 7 with personal data, then opens the editor for it through the "CV_id" and "name"
     * extras. Idling lets the pager's fragments attach before the tests look them up.
     */
    private ActivityController<EditActivity> openEditor() {
        db.saveCvData(1, 7, "Jane Doe", "5/3/1990", "Cairo", "Egyptian", "Giza", "Single", "Main Street",
                "0123456", "jane@mail.example", "Physics", "About me");
        ActivityController<EditActivity> controller = Robolectric.buildActivity(EditActivity.class,
                new Intent().putExtra("CV_id", 7).putExtra("name", "Jane Doe")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void sectionEntriesAreAddedEditedAndDeletedAndPersonalDataKept() {
        ActivityController<EditActivity> controller = openEditor();
        EditActivity editor = controller.get();
        Fragment personal = null, qualifications = null;
        // Fragments are found by type. The variable ends on the last CvListFragment in the
        // manager's list, and the test treats that one as the qualifications section.
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PersonalInfoFragment) personal = fragment;
            if (fragment instanceof CvListFragment) qualifications = fragment;
        }
        assertEquals("Jane Doe", ((TextView) personal.getView().findViewById(R.id.txt_item1)).getText().toString());

        page = qualifications.getView();
        // fab opens the entry form, linear_add. Saving with only the name filled in shows the
        // place-of-study toast and keeps the form visible.
        click(R.id.fab);
        type(R.id.txt_item1, "BSc Physics");
        click(R.id.btn_save);
        assertEquals(editor.getString(R.string.Please_enter_the_place_of_study), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_add).getVisibility());
        // Once the place and year are filled in, the save goes through and the entry is stored.
        type(R.id.txt_item2, "Cairo University");
        type(R.id.txt_item3, "2012");
        click(R.id.btn_save);
        assertEquals("BSc Physics", qualification());

        RecyclerView list = page.findViewById(R.id.recyclerView);
        // RecyclerView creates no child views until it is measured and laid out, so it is forced
        // to 1000×1000 before getChildAt(0) is read.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        assertEquals("BSc Physics", ((TextView) list.getChildAt(0).findViewById(R.id.text1)).getText().toString());
        // The edit icon fills the form again with the stored entry. Saving then replaces that
        // entry rather than adding one, which the later delete proves by leaving zero entries.
        list.getChildAt(0).findViewById(R.id.image_edit).performClick();
        assertEquals("Cairo University", ((TextView) page.findViewById(R.id.txt_item2)).getText().toString());
        type(R.id.txt_item1, "MSc Physics");
        click(R.id.btn_save);
        assertEquals("MSc Physics", qualification());

        // Layout is redone because the adapter changed after the edit.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        // Delete asks for confirmation first. The positive button of the latest AlertDialog
        // confirms it, and idling lets the removal finish before the count is read.
        list.getChildAt(0).findViewById(R.id.image_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.readResume(7, false).qualifications.size());

        ((EditText) personal.getView().findViewById(R.id.txt_item1)).setText("Jane Smith");
        // Personal data is saved when the activity pauses. The edited name is in the database
        // after pause, and the untouched email keeps its seeded value.
        controller.pause();
        assertEquals("Jane Smith", db.readResume(7, false).fullName);
        assertEquals("jane@mail.example", db.readResume(7, false).email);

        // The report and card menu items each start their own activity. The report receives the CV
        // id as the "id" extra.
        shadowOf(editor).clickMenuItem(R.id.action_cv);
        Intent report = shadowOf(editor).getNextStartedActivity();
        assertEquals(ViewCVActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(7, report.getIntExtra("id", 0));
        shadowOf(editor).clickMenuItem(R.id.action_card);
        assertEquals(ViewCardActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePictureGoesThroughTheCropScreenAndTheSignatureIsDrawn() throws Exception {
        // Refused the storage permission, the picture screen closes.
        AddImageActivity refused = Robolectric.buildActivity(AddImageActivity.class,
                new Intent().putExtra("id", 7)).setup().get();
        // The request code and permissions are copied from the last request the activity made, so
        // the callback matches that request. -1 is PackageManager.PERMISSION_DENIED for both
        // permissions.
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode,
                shadowOf(refused).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1});
        assertTrue(refused.isFinishing());

        // With both storage permissions granted beforehand, the next AddImageActivity goes
        // straight to the image chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The editor is opened first, so its picture page can later show what the picker stored.
        EditActivity editor = openEditor().get();
        File picked = new File(editor.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The image is 60×40, so a stored photo 60 pixels wide shows the picked image reached
            // the database at its own width.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AddImageActivity picker = Robolectric.buildActivity(AddImageActivity.class,
                new Intent().putExtra("id", 7)).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's result carries the picked file's URI, and the activity answers by starting
        // UCropActivity.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(picker).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        // UCropActivity does not actually run, so the test writes the crop output itself by
        // copying the picked PNG to the output URI named in the crop intent. That same intent is
        // then returned as the result, since it already carries the output URI.
        Files.copy(picked.toPath(), new File(UCrop.getOutput(crop).getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, crop);
        // The picker's own result code is expected to be 343.
        assertEquals(343, shadowOf(picker).getResultCode());
        assertEquals(60, BitmapUtils.decodeBytes(db.readResume(7, false).photo).getWidth());

        ((ViewPager) editor.findViewById(R.id.pager)).setCurrentItem(7, false);
        // After the pager jumps to item 7 without animation, idling lets the picture fragment
        // attach before the manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment pictures = editor.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof PictureFragment).findFirst().get();
        page = pictures.getView();
        click(R.id.image_add_signature);
        // SignatureDialog is registered with the platform fragment manager, not the support one,
        // so the search uses getFragmentManager.
        SignatureDialog dialog = (SignatureDialog) editor.getFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SignatureDialog).findFirst().get();
        page = dialog.getView();
        // Saving the dialog with nothing drawn still stores one Signature row for CV 7. The
        // picture page then shows it as a BitmapDrawable.
        click(R.id.btn_save);
        assertEquals(1, db.runQuery("select img from Signature where CV_id=7").getCount());
        page = pictures.getView();
        assertTrue(((ImageView) page.findViewById(R.id.image_signature)).getDrawable() instanceof BitmapDrawable);
    }
}
