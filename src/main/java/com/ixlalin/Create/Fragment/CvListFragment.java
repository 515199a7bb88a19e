/*
 * Shows one section of a CV, picked by the type argument, as a list of database rows for the CV id
 * argument, and lets the user add, edit and delete those rows. onCreateView reads the arguments
 * and calls initSwipeRefresh, which posts loadList. loadList builds a fresh list and adapter and
 * runs the loader for the section, which reads the rows and stops the refresh indicator. The add
 * button and each row's edit button call showForm, whose save and cancel handlers close the form
 * and call initSwipeRefresh again, as does a confirmed delete. The type and CV id are set once in
 * onCreateView and read by every later step, including the adapter's binding.
 */
package com.ixlalin.Create.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import com.ixlalin.R;
import com.ixlalin.Create.EditActivity;
import com.ixlalin.model.CvItem;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.CvDatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists and edits one section of a CV, chosen by type, for the CV given by cvId. The list and an
 * inline add or edit form share one screen, and the form is shown in place of the add button.
 */
public class CvListFragment extends Fragment
{
    // initialization
    View rootView;
    /**
     * Section selector compared against the EditActivity type constants. onCreateView overwrites
     * it, so the 0 here only holds until the view is made.
     */
    int type = 0;
    /**
     * CV whose rows are listed. New rows are saved under this id, while edits and deletes use the
     * CV id stored on each row.
     */
    int cvId;
    RecyclerView recyclerView;
    /**
     * Rebuilt on every loadList call and handed to adapter, so rows the loaders append here are
     * the rows the adapter shows.
     */
    ArrayList<CvItem> items;
    /**
     * Replaced together with items by loadList. Being an inner class, it reads type and calls the
     * fragment's methods through the enclosing instance.
     */
    CvListAdapter adapter;
    SwipeRefreshLayout swipeRefresh;
    FloatingActionButton fab;
    /**
     * Inline add or edit form. It is visible exactly when fab is hidden, and every open and close
     * path switches both together.
     */
    ScrollView addPanel;
    CvDatabaseHelper database;
    /**
     * Read for the language setting that decides whether the layout is mirrored, here and in
     * onConfigurationChanged.
     */
    AppPreferences prefs;
    // set by highlightError, so that a refused form stays open with what was typed
    boolean formInvalid;

    // initialize the pull to refresh and reload the list
    private void initSwipeRefresh(final SwipeRefreshLayout layout)
    {
        // Each call rearms the pull gesture and also queues one reload. Save, cancel and delete
        // call it again after changing data, so that the list reflects the database.
        try
        {
            // The spinner colors come from an integer array resource and are cycled while
            // refreshing.
            layout.setColorSchemeColors(getResources().getIntArray(R.array.androidcolors));
            // setOnRefreshListener replaces any listener from an earlier call, so repeated calls
            // leave exactly one pull handler.
            layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadList();
                }});

            // post defers loadList to the view's message queue, so setRefreshing(true) below runs
            // first. The loader's setRefreshing(false) at its end is the last word on the spinner.
            layout.post(new Runnable() {
                @Override
                public void run() {
                    loadList();
                }});
            layout.setRefreshing(true);
        }
        catch (Exception ex)
        {
            // A failure during setup turns the indicator off so it is not left spinning.
            layout.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    /**
     * Refuses the open form and points the user at one field. The save handler checks formInvalid
     * after its checks and returns before clearing, so the typed values stay. messageId is a
     * string resource shown in a short toast.
     */
    private void highlightError(final EditText edit, int messageId)
    {
        // display the error message
        formInvalid = true;
        showToast(getString(messageId));

        // highlight the edit text with red color
        edit.requestFocus();
        // mutate gives this field its own drawable state, so the red filter does not spread to
        // other views that share the same background drawable.
        edit.getBackground().mutate().setColorFilter(ContextCompat.getColor(getActivity(), R.color.red), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Appends one view type 1 item per CVQualifications row of cvId, or a single view type 2 item
     * when there are none, then stops the refresh indicator. It relies on loadList having just
     * created items and adapter. For example, two stored rows give record items at positions 0 and
     * 1, each announced as it is added. Zero rows give one no-data item at position 0.
     */
    private void loadQualifications()
    {
        try
        {
            // cvId is concatenated into the SQL as an int, so it is always a plain number in the
            // query text.
            Cursor cv = database.runQuery("select * from CVQualifications where CV_id=" + cvId);
            // The count check decides between record rows and the single no-data row, so the list
            // is never shown empty after a load.
            if(cv.getCount() > 0)
            {
                cv.moveToFirst();
                while(!cv.isAfterLast())
                {
                    // Columns are found by name with getColumnIndex, so their order in the table
                    // does not matter here.
                    int id = cv.getInt(cv.getColumnIndex("id"));
                    int CV_id = cv.getInt(cv.getColumnIndex("CV_id"));
                    String QualificationsName = cv.getString(cv.getColumnIndex("QualificationsName"));
                    String QualificationsPlace = cv.getString(cv.getColumnIndex("PlaceOfStudy"));
                    String QualificationsDate = cv.getString(cv.getColumnIndex("DateOfGraduate"));
                    String QualificationsAvg = cv.getString(cv.getColumnIndex("GeneralAverage"));
                    // The four column values are passed in the order the edit form later reads
                    // back into its four fields. The fifth text is empty, and view type 1 selects
                    // the record layout.
                    items.add(new CvItem(CV_id, id, QualificationsName, QualificationsPlace, QualificationsDate, QualificationsAvg, "", 1));
                    // Each insert is announced at the new last index, items.size()-1, right after
                    // the add, so the adapter's count matches the list at every step.
                    adapter.notifyItemInserted(items.size()-1);
                    cv.moveToNext();
                }
            }
            else
            {
                // Both ids are 0 and all texts are empty. View type 2 selects the no-data layout,
                // which shows a fixed message and has no edit or delete buttons.
                items.add(new CvItem(0, 0, "", "", "", "", "", 2));
                adapter.notifyItemInserted(items.size()-1);
            }
            // The cursor is closed after the loop, and the indicator is stopped only once every
            // row is in the list.
            cv.close();
            swipeRefresh.setRefreshing(false);
        }
        catch (Exception ex)
        {
            // On a failure the rows added so far stay in the list and the indicator is stopped.
            swipeRefresh.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as loadQualifications for CVTrainingCourses, filling only a name and a place.
     * The two empty texts line up with the fields showForm hides for this type.
     */
    private void loadTrainingCourses()
    {
        try
        {
            Cursor cv = database.runQuery("select * from CVTrainingCourses where CV_id=" + cvId);
            if(cv.getCount() > 0)
            {
                cv.moveToFirst();
                while(!cv.isAfterLast())
                {
                    int id = cv.getInt(cv.getColumnIndex("id"));
                    int CV_id = cv.getInt(cv.getColumnIndex("CV_id"));
                    String TrainingCoursesName = cv.getString(cv.getColumnIndex("TrainingCourseName"));
                    String TrainingCoursesPlace = cv.getString(cv.getColumnIndex("PlaceOfStudy"));
                    items.add(new CvItem(CV_id, id, TrainingCoursesName, TrainingCoursesPlace, "", "", "", 1));
                    adapter.notifyItemInserted(items.size()-1);
                    cv.moveToNext();
                }
            }
            else
            {
                items.add(new CvItem(0, 0, "", "", "", "", "", 2));
                adapter.notifyItemInserted(items.size()-1);
            }
            cv.close();
            swipeRefresh.setRefreshing(false);
        }
        catch (Exception ex)
        {
            swipeRefresh.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern for CVExperience, with four texts: name, place, the from-to period text and the
     * description.
     */
    private void loadExperience()
    {
        try
        {
            Cursor cv = database.runQuery("select * from CVExperience where CV_id=" + cvId);
            if(cv.getCount() > 0)
            {
                cv.moveToFirst();
                while(!cv.isAfterLast())
                {
                    int id = cv.getInt(cv.getColumnIndex("id"));
                    int CV_id = cv.getInt(cv.getColumnIndex("CV_id"));
                    String name = cv.getString(cv.getColumnIndex("ExperienceName"));
                    String place = cv.getString(cv.getColumnIndex("PlaceOfExperience"));
                    String date = cv.getString(cv.getColumnIndex("ExperienceDate"));
                    String desc = cv.getString(cv.getColumnIndex("ExperienceDesc"));
                    items.add(new CvItem(CV_id, id, name, place, date, desc, "", 1));
                    adapter.notifyItemInserted(items.size()-1);
                    cv.moveToNext();
                }
            }
            else
            {
                items.add(new CvItem(0, 0, "", "", "", "", "", 2));
                adapter.notifyItemInserted(items.size()-1);
            }
            cv.close();
            swipeRefresh.setRefreshing(false);
        }
        catch (Exception ex)
        {
            swipeRefresh.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern for CVLanguages with a name and a level. The row binding later shows both
     * joined on one line.
     */
    private void loadLanguages()
    {
        try
        {
            Cursor cv = database.runQuery("select * from CVLanguages where CV_id=" + cvId);
            if(cv.getCount() > 0)
            {
                cv.moveToFirst();
                while(!cv.isAfterLast())
                {
                    int id = cv.getInt(cv.getColumnIndex("id"));
                    int CV_id = cv.getInt(cv.getColumnIndex("CV_id"));
                    String LanguagesName = cv.getString(cv.getColumnIndex("LanguagesName"));
                    String LanguagesLevel = cv.getString(cv.getColumnIndex("LanguagesLevel"));
                    items.add(new CvItem(CV_id, id, LanguagesName, LanguagesLevel, "", "", "", 1));
                    adapter.notifyItemInserted(items.size()-1);
                    cv.moveToNext();
                }
            }
            else
            {
                items.add(new CvItem(0, 0, "", "", "", "", "", 2));
                adapter.notifyItemInserted(items.size()-1);
            }
            cv.close();
            swipeRefresh.setRefreshing(false);
        }
        catch (Exception ex)
        {
            swipeRefresh.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern for CVSkills with a name and a level. The level may be empty, because the form
     * does not require it.
     */
    private void loadSkills()
    {
        try
        {
            Cursor cv = database.runQuery("select * from CVSkills where CV_id=" + cvId);
            if(cv.getCount() > 0)
            {
                cv.moveToFirst();
                while(!cv.isAfterLast())
                {
                    int id = cv.getInt(cv.getColumnIndex("id"));
                    int CV_id = cv.getInt(cv.getColumnIndex("CV_id"));
                    String SkillsName = cv.getString(cv.getColumnIndex("SkillsName"));
                    String SkillsLevel = cv.getString(cv.getColumnIndex("SkillsLevel"));
                    items.add(new CvItem(CV_id, id, SkillsName, SkillsLevel, "", "", "", 1));
                    adapter.notifyItemInserted(items.size()-1);
                    cv.moveToNext();
                }
            }
            else
            {
                items.add(new CvItem(0, 0, "", "", "", "", "", 2));
                adapter.notifyItemInserted(items.size()-1);
            }
            cv.close();
            swipeRefresh.setRefreshing(false);
        }
        catch (Exception ex)
        {
            swipeRefresh.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern for CVHobbies, with only the name text set.
     */
    private void loadHobbies()
    {
        try
        {
            Cursor cv = database.runQuery("select * from CVHobbies where CV_id=" + cvId);
            if(cv.getCount() > 0)
            {
                cv.moveToFirst();
                while(!cv.isAfterLast())
                {
                    int id = cv.getInt(cv.getColumnIndex("id"));
                    int CV_id = cv.getInt(cv.getColumnIndex("CV_id"));
                    String HobbiesName = cv.getString(cv.getColumnIndex("HobbiesName"));
                    items.add(new CvItem(CV_id, id, HobbiesName, "", "", "", "", 1));
                    adapter.notifyItemInserted(items.size()-1);
                    cv.moveToNext();
                }
            }
            else
            {
                items.add(new CvItem(0, 0, "", "", "", "", "", 2));
                adapter.notifyItemInserted(items.size()-1);
            }
            cv.close();
            swipeRefresh.setRefreshing(false);
        }
        catch (Exception ex)
        {
            swipeRefresh.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the list from scratch. A new items list and a new adapter are attached before the
     * loader runs, so rows from an earlier load are dropped rather than doubled. If type matches
     * none of the six constants, no loader runs and the list stays empty.
     */
    private void loadList()
    {
        try
        {
            items = new ArrayList<CvItem>();
            adapter = new CvListAdapter(items);
            // Setting a new adapter makes the RecyclerView discard its old rows and read from the
            // new, still empty list.
            recyclerView.setAdapter(adapter);

            // Exactly one branch runs for a known type, and each loader ends by stopping the
            // refresh indicator.
            if (type == EditActivity.TYPE_QUALIFICATIONS)
                loadQualifications();
            else if (type == EditActivity.TYPE_TRAINING)
                loadTrainingCourses();
            else if(type == EditActivity.TYPE_EXPERIENCE)
                loadExperience();
            else if(type == EditActivity.TYPE_LANGUAGES)
                loadLanguages();
            else if(type == EditActivity.TYPE_SKILLS)
                loadSkills();
            else if(type == EditActivity.TYPE_HOBBIES)
                loadHobbies();
        }
        catch (Exception ex)
        {
            swipeRefresh.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates the screen, reads the arguments and starts the first load. Errors after
        // inflation are printed, and the inflated view is still returned.
        rootView = inflater.inflate(R.layout.screen2, container, false);
        try
        {
            prefs = new AppPreferences(getActivity());
            // For Arabic, rotating the container 180 degrees around the Y axis mirrors the layout
            // left to right. onConfigurationChanged applies the same rotation again.
            if(prefs.getLang().equals("ar"))
                rootView.findViewById(R.id.liner).setRotationY(180f);

            database = new CvDatabaseHelper(getActivity());

            // load the arguments
            cvId = (getArguments() != null) ? getArguments().getInt("user_id") : 0;
            // Without arguments, the CV id falls back to 0 and the type to 1. With arguments but a
            // missing key, Bundle.getInt returns 0 for that value.
            type = (getArguments() != null) ? getArguments().getInt("type") : 1;

            // configure the recycler view
            recyclerView = rootView.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // With no item animator, the notifyItemInserted calls made during each rebuild show
            // the rows at once, without insert animations.
            recyclerView.setItemAnimator(null);

            // initialize pull to refresh
            swipeRefresh = rootView.findViewById(R.id.swipeRefreshLayout);
            // This queues the first loadList, so the list is filled after the view is attached
            // rather than inside this method.
            initSwipeRefresh(swipeRefresh);

            // handling tap the adding button
            fab = rootView.findViewById(R.id.fab);
            // The 0 only fills the parameter. showForm reads position only when isNew is false.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showForm(true, 0);
                }});
            fab.setVisibility(View.VISIBLE);
            addPanel = rootView.findViewById(R.id.linear_add);
            // The form starts hidden and the add button shown. Every save and cancel path returns
            // to this state.
            addPanel.setVisibility(View.GONE);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        return rootView;
    }

    /**
     * Opens the inline form for a new row when isNew is true, or for the row at position in items
     * when it is false. It sets hints and hides unused fields by type, then installs save and
     * cancel handlers that capture isNew, position and the four fields. Because setOnClickListener
     * replaces the previous listener, each opening binds both buttons to the current row.
     */
    public void showForm(final boolean isNew, final int position) {
        try
        {
            // show the form and hide the adding button
            addPanel.setVisibility(View.VISIBLE);
            fab.setVisibility(View.GONE);

            // set the hints of the texts
            if(EditActivity.TYPE_QUALIFICATIONS == type)
            {
                ((TextInputLayout) rootView.findViewById(R.id.txt_item1_title)).setHint(getString(R.string.qualification_name));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item2_title)).setHint(getString(R.string.qualification_where));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item3_title)).setHint(getString(R.string.Graduation_Year));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item4_title)).setHint(getString(R.string.assessment));
            }
            else if(EditActivity.TYPE_TRAINING == type)
            {
                ((TextInputLayout) rootView.findViewById(R.id.txt_item1_title)).setHint(getString(R.string.training_courses_name));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item2_title)).setHint(getString(R.string.training_courses_where));
                // Fields this type does not use are hidden. type is fixed after onCreateView, so
                // the same fields are hidden each time the form opens, and none has to be shown
                // again.
                rootView.findViewById(R.id.txt_item3_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.txt_item4_title).setVisibility(View.GONE);
            }
            else if(EditActivity.TYPE_EXPERIENCE == type)
            {
                ((TextInputLayout) rootView.findViewById(R.id.txt_item1_title)).setHint(getString(R.string.job_name));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item2_title)).setHint(getString(R.string.PlaceOfWork));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item3_title)).setHint(getString(R.string.from_to));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item4_title)).setHint(getString(R.string.Short_description));
            }
            else if(EditActivity.TYPE_LANGUAGES == type)
            {
                ((TextInputLayout) rootView.findViewById(R.id.txt_item1_title)).setHint(getString(R.string.language_name));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item2_title)).setHint(getString(R.string.language_level));
                rootView.findViewById(R.id.txt_item3_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.txt_item4_title).setVisibility(View.GONE);
            }
            else if(EditActivity.TYPE_SKILLS == type)
            {
                ((TextInputLayout) rootView.findViewById(R.id.txt_item1_title)).setHint(getString(R.string.Skill_name));
                ((TextInputLayout) rootView.findViewById(R.id.txt_item2_title)).setHint(getString(R.string.Skill_level));
                rootView.findViewById(R.id.txt_item3_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.txt_item4_title).setVisibility(View.GONE);
            }
            else if(EditActivity.TYPE_HOBBIES == type)
            {
                ((TextInputLayout) rootView.findViewById(R.id.txt_item1_title)).setHint(getString(R.string.write_hobbies));
                // Hobbies use only the first field, so the other three are hidden.
                rootView.findViewById(R.id.txt_item2_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.txt_item3_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.txt_item4_title).setVisibility(View.GONE);
            }

            // fill the given text if update the data
            final EditText edit1 = rootView.findViewById(R.id.txt_item1);
            final EditText edit2 = rootView.findViewById(R.id.txt_item2);
            final EditText edit3 = rootView.findViewById(R.id.txt_item3);
            final EditText edit4 = rootView.findViewById(R.id.txt_item4);
            // On edit, the fields are filled from the row at position. For types with hidden
            // fields, the loaders stored empty texts there. On a new row nothing is set, and the
            // form is empty because save and cancel clear all four fields when closing.
            if(!isNew)
            {
                edit1.setText(items.get(position).primary);
                edit2.setText(items.get(position).secondary);
                edit3.setText(items.get(position).third);
                edit4.setText(items.get(position).fourth);
            }
            // Focus goes to the first field, and the keyboard is raised for its window.
            edit1.requestFocus();
            showKeyboard(edit1.getRootView());

            // saving the data
            rootView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        // The flag is reset on each tap so a refusal from an earlier tap does not
                        // block this one. highlightError sets it again if a check fails.
                        formInvalid = false;
                        String txt1 = edit1.getText().toString();
                        String txt2 = edit2.getText().toString();
                        String txt3 = edit3.getText().toString();
                        String txt4 = edit4.getText().toString();

                        // qualifications
                        if(EditActivity.TYPE_QUALIFICATIONS == type)
                        {
                            // Checks run in field order and stop at the first empty field, so one
                            // message shows per tap. The fourth field may be empty. A field
                            // holding only spaces is not equal to the empty string and passes.
                            if(txt1.equals(""))
                                highlightError(edit1, R.string.Please_enter_a_certificate_name);
                            else if(txt2.equals(""))
                                highlightError(edit2, R.string.Please_enter_the_place_of_study);
                            else if(txt3.equals(""))
                                highlightError(edit3, R.string.Please_enter_graduation_date);
                            else
                            {
                                // The first argument picks the operation. 1 inserts with a null
                                // record id under cvId, 2 updates the selected row's record
                                // using its own cvId, and 3, used by delete, passes null fields.
                                if(isNew)
                                    database.saveQualification(1, null, cvId, txt1, txt2, txt3, txt4);
                                else
                                    database.saveQualification(2, items.get(position).recordId, items.get(position).cvId, txt1, txt2, txt3, txt4);
                            }
                        }
                        // training courses
                        else if (EditActivity.TYPE_TRAINING == type)
                        {
                            // Training requires a name and a place, and only these two texts are
                            // saved.
                            if(txt1.equals(""))
                                highlightError(edit1, R.string.Please_enter_the_name_of_the_course);
                            else if(txt2.equals(""))
                                highlightError(edit2, R.string.Please_enter_the_place_of_study);
                            else
                            {
                                // On update, the record id and CV id come from the row being
                                // edited, read from items at the position captured when the form
                                // opened.
                                if(isNew)
                                    database.saveTrainingCourse(1, null, cvId, txt1, txt2);
                                else
                                    database.saveTrainingCourse(2, items.get(position).recordId, items.get(position).cvId, txt1, txt2);
                            }
                        }
                        // experience
                        else if(EditActivity.TYPE_EXPERIENCE == type)
                        {
                            // Experience requires name, place and period, while the description
                            // may be empty. The place check reuses the PlaceOfWork string as its
                            // message.
                            if(txt1.equals(""))
                                highlightError(edit1, R.string.What_field_of_work_did_you_work_in);
                            else if(txt2.equals(""))
                                highlightError(edit2, R.string.PlaceOfWork);
                            else if(txt3.equals(""))
                                highlightError(edit3, R.string.from_to2);
                            else
                            {
                                if(isNew)
                                    database.saveExperience(1, null, cvId, txt1, txt2, txt3, txt4);
                                else
                                    database.saveExperience(2, items.get(position).recordId, items.get(position).cvId, txt1, txt2, txt3, txt4);
                            }
                        }
                        // languages
                        else if(EditActivity.TYPE_LANGUAGES == type)
                        {
                            // Languages require both a name and a level.
                            if(txt1.equals(""))
                                highlightError(edit1, R.string.Please_enter_a_language_name);
                            else if(txt2.equals(""))
                                highlightError(edit2, R.string.Please_enter_a_level);
                            else
                            {
                                if(isNew)
                                    database.saveLanguage(1, null, cvId, txt1, txt2);
                                else
                                    database.saveLanguage(2, items.get(position).recordId, items.get(position).cvId, txt1, txt2);
                            }
                        }
                        // skills
                        else if (EditActivity.TYPE_SKILLS == type)
                        {
                            // Skills require only a name, and an empty level is saved as empty
                            // text. For example, Java with no level saves and closes the form.
                            if(txt1.equals(""))
                                highlightError(edit1, R.string.Please_enter_your_personal_skills);
                            else
                            {
                                if(isNew)
                                    database.saveSkill(1, null, cvId, txt1, txt2);
                                else
                                    database.saveSkill(2, items.get(position).recordId, items.get(position).cvId, txt1, txt2);
                            }
                        }
                        // hobbies
                        else if (EditActivity.TYPE_HOBBIES == type)
                        {
                            // Hobbies require only the first field.
                            if(txt1.equals(""))
                                highlightError(edit1, R.string.Please_enter_your_hobbies);
                            else
                            {
                                if(isNew)
                                    database.saveHobby(1, null, cvId, txt1);
                                else
                                    database.saveHobby(2, items.get(position).recordId, items.get(position).cvId, txt1);
                            }
                        }

                        // After a refusal the form stays open with the typed text. If type matches
                        // no branch, no check runs, formInvalid stays false, and the form closes
                        // without saving.
                        if (formInvalid) return;
                        // reset and hide the form, show the add button and reload the list
                        edit1.setText("");
                        edit2.setText("");
                        edit3.setText("");
                        edit4.setText("");
                        // Closing restores the state from onCreateView: panel hidden and add
                        // button shown.
                        addPanel.setVisibility(View.GONE);
                        fab.setVisibility(View.VISIBLE);
                        hideKeyboard(view);
                        // Reloads through the posted loadList so the saved row appears in the
                        // rebuilt list.
                        initSwipeRefresh(swipeRefresh);
                    }
                    catch (Exception e)
                    {
                        // If saving throws, the closing steps after the failing call are skipped,
                        // and the form stays open.
                        e.printStackTrace();
                    }
                }
            });

            // cancel the changes
            rootView.findViewById(R.id.image_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // reset and hide the form, show the add button and reload the list
                    addPanel.setVisibility(View.GONE);
                    fab.setVisibility(View.VISIBLE);
                    // Clearing here keeps the next new-row form empty, since showForm fills fields
                    // only when editing. The reload below runs even though nothing was saved.
                    edit1.setText("");
                    edit2.setText("");
                    edit3.setText("");
                    edit4.setText("");
                    hideKeyboard(view);
                    initSwipeRefresh(swipeRefresh);
                }
            });
        }
        catch (Exception e)
        {
            // Any error while opening the form is shown to the user as a toast with the exception
            // text.
            showToast(e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Asks the input method service to toggle the soft keyboard for the window of the given view.
     * SHOW_FORCED marks it as opened by the user, and hideKeyboard closes it when the form is
     * saved or cancelled. getSystemService can return null, so the call is guarded.
     */
    public void showKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.toggleSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * Short toast on the host activity. It is used for validation messages, errors while opening
     * the form and the delete confirmation.
     */
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Hides the keyboard using the window token of the tapped button. Flags 0 do not restrict the
     * hide to implicitly shown keyboards, so the forced keyboard is also closed.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Reapplies the Arabic mirroring when the fragment is told of a configuration change, using
     * the same rootView and container as onCreateView.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(prefs.getLang().equals("ar"))
            rootView.findViewById(R.id.liner).setRotationY(180f);
    }

    // adapter with a view type per row
    public class CvListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Rows are chosen by CvItem.viewType. 1 is a record with edit and delete buttons, 2 is
         * the "no data" message, and 3 is a loading row.
         */
        private List<CvItem> items;

        /**
         * Looks up the record row's views once per holder, so binding only sets texts, labels and
         * visibility. row1 to row5 are the containers whose visibility onBindViewHolder sets for
         * each type.
         */
        class ItemHolder extends RecyclerView.ViewHolder {
            TextView primaryText, secondaryText, thirdText, fourthText, fifthText;
            TextView label2, label3, label4, label5;
            ImageView editButton, deleteButton;
            LinearLayout row1, row2, row3, row4, row5;

            ItemHolder(View v) {
                super(v);
                try
                {
                    primaryText = v.findViewById(R.id.text1);
                    secondaryText = v.findViewById(R.id.text2);
                    thirdText = v.findViewById(R.id.text3);
                    fourthText = v.findViewById(R.id.text4);
                    fifthText = v.findViewById(R.id.text5);
                    label2 = v.findViewById(R.id.txt2);
                    label3 = v.findViewById(R.id.txt3);
                    label4 = v.findViewById(R.id.txt4);
                    label5 = v.findViewById(R.id.txt5);
                    editButton = v.findViewById(R.id.image_edit);
                    deleteButton = v.findViewById(R.id.image_delete);
                    row1 = v.findViewById(R.id.linear1);
                    row2 = v.findViewById(R.id.linear2);
                    row3 = v.findViewById(R.id.linear3);
                    row4 = v.findViewById(R.id.linear4);
                    row5 = v.findViewById(R.id.linear5);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
        /**
         * Holder for the no-data row. Its message is set when it is bound.
         */
        class EmptyHolder extends RecyclerView.ViewHolder {
            TextView messageView;
            EmptyHolder(View v) {
                super(v);
                try
                {
                    messageView = v.findViewById(R.id.txt);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Holder for view type 3. It has no views to fill, so binding does nothing for it.
         */
        class LoadingHolder extends RecyclerView.ViewHolder {
            LoadingHolder(View v) {
                super(v);
            }
        }

        /**
         * Keeps the list it is given rather than a copy. As a result, loaders appending to the
         * fragment's items change what this adapter reports, and notifyItemInserted keeps the view
         * in step.
         */
        CvListAdapter(List<CvItem> items) {
            this.items = items;}
        @Override public int getItemCount() {
            return items.size();}
        /**
         * Each item carries its own view type, so records and the no-data row can share one list.
         */
        @Override public int getItemViewType(int position) {
            return items.get(position).viewType;}

        // binding the layout each view type
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try
            {
                // Any view type other than 1, 2 or 3, or a failed inflation, falls through to
                // return null.
                if (viewType == 1)
                    return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_4text, parent, false));
                else if (viewType == 2)
                    return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_not_found, parent, false));
                else if (viewType == 3)
                    return new LoadingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.load, parent, false));
            }catch (Exception e){e.printStackTrace();}
            return null;
        }

        // filling the data in the layout each view type
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            try
            {
                // The type checks below read the enclosing fragment's type, so one adapter class
                // binds rows for whichever section is open.
                final CvItem item = items.get(position);

                if (item.viewType == 1)
                {
                    final ItemHolder itemHolder = (ItemHolder) holder;
                    itemHolder.primaryText.setText(item.primary);
                    itemHolder.secondaryText.setText(item.secondary);
                    itemHolder.thirdText.setText(item.third);
                    itemHolder.fourthText.setText(item.fourth);
                    itemHolder.fifthText.setText(item.fifth);

                    // set the labels and the visible rows
                    if(type == EditActivity.TYPE_QUALIFICATIONS)
                    {
                        // All five rows get a visibility on every bind, because holders are reused
                        // across positions and must not keep an earlier state.
                        itemHolder.row1.setVisibility(View.VISIBLE);
                        itemHolder.row2.setVisibility(View.VISIBLE);
                        itemHolder.row3.setVisibility(View.VISIBLE);
                        itemHolder.row4.setVisibility(View.VISIBLE);
                        itemHolder.row5.setVisibility(View.GONE);
                        itemHolder.label2.setText(getString(R.string.qualification_where));
                        itemHolder.label3.setText(getString(R.string.Graduation_Year));
                        itemHolder.label4.setText(getString(R.string.assessment));
                    }
                    else if(type == EditActivity.TYPE_TRAINING)
                    {
                        itemHolder.row1.setVisibility(View.VISIBLE);
                        itemHolder.row2.setVisibility(View.VISIBLE);
                        itemHolder.row3.setVisibility(View.GONE);
                        itemHolder.row4.setVisibility(View.GONE);
                        itemHolder.row5.setVisibility(View.GONE);
                        // Labels 3 and 4 are set, but rows 3 and 4 are hidden for training, so
                        // only the place label is visible.
                        itemHolder.label2.setText(getString(R.string.training_courses_where));
                        itemHolder.label3.setText(getString(R.string.training_courses_when));
                        itemHolder.label4.setText(getString(R.string.assessment));
                    }
                    else if(type == EditActivity.TYPE_EXPERIENCE)
                    {
                        itemHolder.row1.setVisibility(View.VISIBLE);
                        itemHolder.row2.setVisibility(View.VISIBLE);
                        itemHolder.row3.setVisibility(View.VISIBLE);
                        itemHolder.row4.setVisibility(View.VISIBLE);
                        itemHolder.row5.setVisibility(View.GONE);
                        itemHolder.label2.setText(getString(R.string.PlaceOfWork));
                        itemHolder.label3.setText(getString(R.string.from_to2));
                        itemHolder.label4.setText(getString(R.string.Short_description));
                    }
                    else if(type == EditActivity.TYPE_LANGUAGES)
                    {
                        itemHolder.row1.setVisibility(View.VISIBLE);
                        itemHolder.row2.setVisibility(View.GONE);
                        itemHolder.row3.setVisibility(View.GONE);
                        itemHolder.row4.setVisibility(View.GONE);
                        itemHolder.row5.setVisibility(View.GONE);
                        // Languages show one line with name and level joined by a spaced hyphen,
                        // for example English - Fluent. This replaces the first text set above.
                        itemHolder.primaryText.setText(item.primary + " - " + item.secondary);
                    }
                    else if(type == EditActivity.TYPE_SKILLS)
                    {
                        itemHolder.row1.setVisibility(View.VISIBLE);
                        itemHolder.row2.setVisibility(View.GONE);
                        itemHolder.row3.setVisibility(View.GONE);
                        itemHolder.row4.setVisibility(View.GONE);
                        itemHolder.row5.setVisibility(View.GONE);
                        // Skills use the same joined line, for example Java - Expert. The level
                        // row itself stays hidden.
                        itemHolder.primaryText.setText(item.primary + " - " + item.secondary);
                    }
                    else if(type == EditActivity.TYPE_HOBBIES)
                    {
                        itemHolder.row1.setVisibility(View.VISIBLE);
                        itemHolder.row2.setVisibility(View.GONE);
                        itemHolder.row3.setVisibility(View.GONE);
                        itemHolder.row4.setVisibility(View.GONE);
                        itemHolder.row5.setVisibility(View.GONE);
                    }

                    // editing data handling tap the edit button
                    itemHolder.editButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the form for this row using the position captured when the
                            // holder was bound.
                            showForm(false, position);
                        }
                    });

                    // deleting data handling tap the delete button
                    itemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog cannot be dismissed by tapping outside or pressing back,
                            // so the user must choose yes or cancel.
                            new AlertDialog.Builder(CvListFragment.this.getActivity())
                                    .setMessage(R.string.Delete)
                                    .setCancelable(false)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Operation 3 with null texts is the delete form of
                                            // each save call. It is keyed by this row's own record
                                            // id and CV id, not by the fragment's cvId.
                                            if(type == EditActivity.TYPE_QUALIFICATIONS)
                                                database.saveQualification(3, item.recordId, item.cvId, null, null, null, null);
                                            if(type == EditActivity.TYPE_TRAINING)
                                                database.saveTrainingCourse(3, item.recordId, item.cvId, null, null);
                                            if(type == EditActivity.TYPE_EXPERIENCE)
                                                database.saveExperience(3, item.recordId, item.cvId, null, null, null, null);
                                            if(type == EditActivity.TYPE_LANGUAGES)
                                                database.saveLanguage(3, item.recordId, item.cvId, null, null);
                                            if(type == EditActivity.TYPE_SKILLS)
                                                database.saveSkill(3, item.recordId, item.cvId, null, null);
                                            if(type == EditActivity.TYPE_HOBBIES)
                                                database.saveHobby(3, item.recordId, item.cvId, null);
                                            // After the call returns, the toast is shown and
                                            // loadList is posted, so the rebuilt list no longer
                                            // holds the deleted row. It falls back to the no-data
                                            // row if that was the last one.
                                            showToast(getString(R.string.Delete_Successful));
                                            initSwipeRefresh(swipeRefresh);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                    });
                }
                else if (item.viewType == 2) {
                    EmptyHolder emptyHolder = (EmptyHolder) holder;
                    // The no-data row needs only its fixed message. View type 3 has nothing to
                    // bind and is skipped.
                    emptyHolder.messageView.setText(R.string.There_is_no_data);
                }
            }
            catch (Exception e){e.printStackTrace();}
        }
    }
}
