/*
 * Seeds two résumés into LocalDatabase, opens MainActivity and checks the résumés tab. Its title
 * carries the stored count and the list shows the rows. A row click starts ResumeWizardActivity
 * with that résumé, and the floating button starts the wizard for a new one.
 */
package com.ixlalin.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ixlalin.R;
import com.ixlalin.activities.MainActivity;
import com.ixlalin.data.models.Resume;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.resumes.activities.add.ResumeWizardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ResumesFragmentTest {

    @Test
    public void theTabListsTheStoredResumesWithTheirCountAndOpensThem() {
        LocalDatabase database = new LocalDatabase(RuntimeEnvironment.getApplication());
        for (String name : new String[]{"Sara Ali", "Omar Said"}) {
            Resume resume = new Resume();
            // newRowId supplies the id that save then uses as the row key in the resumes table.
            resume.id = database.newRowId("resumes");
            resume.name = name;
            resume.majorName = "Design";
            database.save(resume.id, "resumes", resume.toValues());
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the tab title and the list finish loading from the database before they are
        // read.
        ShadowLooper.idleMainLooper();

        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals(main.getString(R.string.Resume2) + " (2)", tabs.getTabAt(0).getText().toString());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        // Child 1 shows the second name saved, so here the list keeps the order of insertion.
        assertEquals("Omar Said", ((TextView) list.getChildAt(1).findViewById(R.id.txt_title)).getText().toString());

        list.getChildAt(1).performClick();
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(ResumeWizardActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Omar Said", ((Resume) edit.getSerializableExtra("resume")).name);

        main.findViewById(R.id.fab).performClick();
        Intent create = shadowOf(main).getNextStartedActivity();
        // The create intent carries is_uploaded 0; a missing extra would give the default of -1
        // instead.
        assertEquals(0, create.getIntExtra("is_uploaded", -1));
    }
}
