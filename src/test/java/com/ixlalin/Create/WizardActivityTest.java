/*
 * Walks WizardActivity's question-by-question flow, where each step is one view inside container
 * with a question, an answer field and next and back buttons. The helpers always act on the
 * container's first child. After every press the main looper's clock moves forward 300 ms, so
 * delayed tasks run before the next step is read. One test answers every question and checks the
 * resulting CV row and report intent. The other leaves after one answer and checks that confirming
 * the dialog deletes the draft.
 */
package com.ixlalin.Create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlalin.R;
import com.ixlalin.Reports.ViewCVActivity;
import com.ixlalin.Reports.model.ResumeData;
import com.ixlalin.util.CvDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The older CV wizard: a CV made step by step lands in the CV database; leaving midway deletes it. */
@RunWith(RobolectricTestRunner.class)
public class WizardActivityTest {

    private WizardActivity wizard;

    /**
     * The step on show is taken to be the container's first child.
     */
    private View step() {
        return ((ViewGroup) wizard.findViewById(R.id.container)).getChildAt(0);
    }

    private void press(int button) {
        step().findViewById(button).performClick();
        // Advances the main looper's clock by 300 ms, so tasks posted with a delay up to that long
        // run before the next step is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void answer(String text) {
        ((EditText) step().findViewById(R.id.txt_answer)).setText(text);
        press(R.id.btn_next);
    }

    @Test
    public void aCvMadeStepByStepIsSavedAndShown() {
        wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();

        // An empty name is refused with a toast, and the name question stays on screen.
        answer("");
        assertEquals(wizard.getString(R.string.Please_write_your_full_name), ShadowToast.getTextOfLatestToast());
        assertEquals(wizard.getString(R.string.What_is_your_full_name), ((TextView) step().findViewById(R.id.txt_question)).getText().toString());

        // Each answer fills the question on show and moves on. The order of these calls must match
        // the wizard's steps, or answers land in the wrong fields.
        answer("Jane Doe");
        answer("0123456");
        answer("jane.doe@mail-2.cv.example"); // a subdomain, a digit and a hyphen
        answer("Main Street");
        answer("Physics");
        // Steps with no typed answer are passed with next alone.
        press(R.id.btn_next); // birthday
        answer("Cairo");
        answer("Egyptian");
        answer("Giza");
        answer("Single");
        answer("About me");
        press(R.id.btn_next); // add qualifications: yes
        answer("BSc Physics");
        answer("Cairo University");
        press(R.id.btn_next); // graduation date
        answer("Very good");
        press(R.id.btn_back); // no other qualification
        // The count of six must equal the number of remaining sections, or the final next lands on
        // a question instead of the show step.
        for (int section = 0; section < 6; section++) press(R.id.btn_back); // skip the other sections
        press(R.id.btn_next); // show

        // The wizard's CV is expected to be id 1, the first row in a fresh database. The report is
        // then opened with that id and the typed name.
        ResumeData cv = new CvDatabaseHelper(wizard).readResume(1, false);
        assertEquals("Jane Doe", cv.fullName);
        assertEquals("jane.doe@mail-2.cv.example", cv.email);
        assertEquals("Giza", cv.city);
        assertEquals("BSc Physics", cv.qualifications.get(0).name);
        assertEquals("Very good", cv.qualifications.get(0).average);
        Intent report = shadowOf(wizard).getNextStartedActivity();
        assertEquals(ViewCVActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(1, report.getIntExtra("id", 0));
        assertEquals("Jane Doe", report.getStringExtra("name"));
    }

    @Test
    public void leavingMidwayAsksThenDeletesTheDraft() {
        wizard = Robolectric.buildActivity(WizardActivity.class).setup().get();
        answer("Jane Doe");
        // The draft row exists from the first answer onward, before the wizard is finished.
        assertEquals(1, new CvDatabaseHelper(wizard).runQuery("select * from CVData").getCount());

        // Up navigation asks before leaving. Confirming closes the wizard and deletes the CVData
        // row, leaving the table empty.
        wizard.onSupportNavigateUp();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(wizard.isFinishing());
        assertEquals(0, new CvDatabaseHelper(wizard).runQuery("select * from CVData").getCount());
    }
}
