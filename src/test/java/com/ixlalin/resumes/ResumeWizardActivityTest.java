/*
 * Walks ResumeWizardActivity one question card at a time against the test server. open builds the
 * wizard with an is_uploaded extra, card returns the first child of the container, and question
 * reads that card's question text. answer types into the card, clicks a button and waits until a
 * new card replaces it. entry lays out the section list so its rows exist, then returns one
 * entry's text view. The tests cover a required step left empty, a years of experience that is not
 * a number, and an uploaded résumé whose fields and one skill reach both the server and
 * LocalDatabase.
 */
package com.ixlalin.resumes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.R;
import com.ixlalin.TestServer;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.resumes.activities.add.AddSkillActivity;
import com.ixlalin.resumes.activities.add.ResumeWizardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResumeWizardActivityTest {

    private StubServer server;
    private ResumeWizardActivity wizard;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(int isUploaded) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResumeWizardActivity.class).putExtra("is_uploaded", isUploaded);
        wizard = Robolectric.buildActivity(ResumeWizardActivity.class, intent).setup().get();
    }

    private View card() {
        return ((ViewGroup) wizard.findViewById(R.id.container)).getChildAt(0);
    }

    private String question() {
        return ((TextView) card().findViewById(R.id.txt_question)).getText().toString();
    }

    /** Answers the current question and goes on once the next card is shown. */
    private void answer(String text, int button) throws Exception {
        View card = card();
        ((EditText) card.findViewById(R.id.txt_answer)).setText(text);
        card.findViewById(button).performClick();
        // Compares by identity with the card captured before the click, so the wait ends only once
        // the container holds a different view.
        TestServer.await(() -> card() != card);
    }

    @Test
    public void aRequiredStepLeftEmptyIsRefused() {
        open(0);
        View card = card();

        // Clicking next on the empty first card sets an error on the answer field and leaves the
        // same card showing.
        card.findViewById(R.id.btn_next).performClick();

        assertEquals(card, card());
        assertEquals(wizard.getString(R.string.please_write_your_full_name),
                ((EditText) card.findViewById(R.id.txt_answer)).getError().toString());
    }

    @Test
    public void aYearsOfExperienceThatIsNoNumberKeepsItsStep() throws Exception {
        open(0);
        // Thirteen answers, two of them empty, bring the wizard to the years of experience
        // question; the empty answers are accepted at those steps.
        for (String text : new String[]{"Sara Ali", "0501234567", "", "sara@mail.example", "Design",
                "F", "", "Cairo", "Egyptian", "Egypt", "Cairo", "Nile Street", "Single"})
            answer(text, R.id.btn_next);
        assertEquals(wizard.getString(R.string.how_many_years_of_experience), question());
        View card = card();

        ((EditText) card.findViewById(R.id.txt_answer)).setText("-");
        // A dash is not a number, so next keeps this card; the back click that follows leaves the
        // same card showing too.
        card.findViewById(R.id.btn_next).performClick();
        card.findViewById(R.id.btn_back).performClick();

        assertEquals(card, card());
    }

    @Test
    public void anUploadedResumeIsStoredOnTheServerAndOnTheDevice() throws Exception {
        // With is_uploaded 1, the answers reach the server as well as the device.
        open(1);
        answer("Sara Ali", R.id.btn_next);
        answer("0501234567", R.id.btn_next);
        answer("", R.id.btn_next);
        answer("sara@mail2.example.com", R.id.btn_next);
        answer("Design", R.id.btn_next);

        // After the fifth answer, the server holds a résumé row with that name. Its id is also the
        // key of the device row, which has major_name Design and is_uploaded 1.
        Map<String, Object> stored = server.find("resumes", "name", "Sara Ali");
        assertEquals("sara@mail2.example.com", stored.get("email"));
        int id = ((Number) stored.get("id")).intValue();
        try (Cursor row = new LocalDatabase(wizard).findById(id, "resumes")) {
            assertEquals("Design", row.getString(row.getColumnIndexOrThrow("major_name")));
            assertEquals(1, row.getInt(row.getColumnIndexOrThrow("is_uploaded")));
        }
        assertEquals(wizard.getString(R.string.what_is_your_gender), question());

        // a list section: its entry goes to the server under the résumé's id, then to the device
        wizard.findViewById(R.id.image_skills).performClick();
        TestServer.await(() -> question().equals(wizard.getString(R.string.in_this_section_you_will_tell_us_about_your_personal_skills)));
        answer("", R.id.btn_next);
        answer("Drawing", R.id.btn_next);
        answer("Good", R.id.btn_next);
        Map<String, Object> skill = server.find("resume_skills", "name", "Drawing");
        // The server holds resume_id as a string, so the id is compared in that form. Entries join
        // name and level with a middle dot.
        assertEquals(String.valueOf(id), skill.get("resume_id"));
        assertEquals("Drawing · Good", entry(0).getText().toString());

        // the section list opens the entry's editor, and what it saves shows in the list
        entry(0).performClick();
        Intent edit = shadowOf(wizard).getNextStartedActivity();
        assertEquals(AddSkillActivity.class.getName(), edit.getComponent().getClassName());
        // The started intent is replayed to build AddSkillActivity, because Robolectric does not
        // start it by itself.
        AddSkillActivity editor = Robolectric.buildActivity(AddSkillActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.txt_level)).setText("Expert");
        editor.save(null);
        // skill is the map found earlier, so this wait relies on the server's update changing that
        // same map's level.
        TestServer.await(() -> "Expert".equals(skill.get("level")));
        TestServer.await(() -> entry(0).getText().toString().equals("Drawing · Expert"));
        // There is still one device row for the résumé, now with the new level, so the edit
        // replaced the entry instead of adding one.
        try (Cursor rows = new LocalDatabase(wizard).findByResumeId(id, "resume_skills")) {
            assertEquals(1, rows.getCount());
            assertEquals("Expert", rows.getString(rows.getColumnIndexOrThrow("level")));
        }
    }

    /** An entry of the list section shown under the question. */
    private TextView entry(int index) {
        RecyclerView list = wizard.findViewById(R.id.recyclerView);
        // Measuring and laying out create the children, without which getChildAt returns null.
        // Child 0 is the section row, and its linear_items holds the entries.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return (TextView) ((ViewGroup) list.getChildAt(0).findViewById(R.id.linear_items)).getChildAt(index);
    }
}
