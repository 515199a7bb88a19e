/*
 * Drives a question-at-a-time resume editor over ten sections: contact and personal details,
 * network fields, then repeatable lists such as qualifications, skills and free-form sections.
 * Each show* step builds a view with createQuestionView, wires next and back to copy answerInput
 * into the in-memory model and open the neighbouring step, and animates it in through
 * showWithAnimation. A section's last step calls saveSection. For local resumes that writes to the
 * database at once; for uploaded ones it posts first, and handleResponse calls saveCurrentSection,
 * which stores the row and opens the next section. setupSection reloads each section's stored
 * rows, done markers and completion percentage.
 */
package com.ixlalin.resumes.activities.add;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.adapters.SectionAdapter;
import com.ixlalin.data.models.Network;
import com.ixlalin.data.models.OtherItem;
import com.ixlalin.data.models.Qualification;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeDetails;
import com.ixlalin.data.models.ResumeExperience;
import com.ixlalin.data.models.ResumeHobby;
import com.ixlalin.data.models.ResumeLanguage;
import com.ixlalin.data.models.ResumeListItem;
import com.ixlalin.data.models.Skill;
import com.ixlalin.data.models.Training;
import com.ixlalin.helpers.AdsHelper;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.network.ApiRequest;
import com.ixlalin.resumes.activities.export.PDFResumeActivity;
import com.ixlalin.utils.Utils;
import com.ixlalin.utils.DatePickerUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds one resume, plus the item currently being typed in each section, as fields, so next and
 * back steps can move freely and onBackPressed can write whatever is pending. All screens share
 * one container view, one answerInput and one summary list. Each of these is replaced whenever a
 * new step or section is shown, so no screen keeps state of its own beyond its button listeners.
 */
public class ResumeWizardActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Summary list of what is already stored for the current section; setupSection gives it a
     * fresh adapter and item list every time a section or done screen starts.
     */
    private RecyclerView recyclerView = null;
    private SectionAdapter adapter = null;
    /**
     * Backing list for adapter. addItem appends to it and notifies, and setupSection replaces it
     * with a new list rather than clearing the old one, so the adapter and list always belong
     * together.
     */
    private ArrayList<ResumeListItem> items = null;
    /**
     * Holds the question view on screen. showWithAnimation empties it before adding the next view,
     * so once an exit animation has finished it has at most one child.
     */
    private LinearLayout container = null;
    /**
     * The four slide animations are loaded in onCreate with directions chosen by language.
     * currentAnimation is the enter animation picked by the latest showWithAnimation call and is
     * only read when an exit animation ends.
     */
    private Animation enterNextAnimation = null, exitNextAnimation = null, enterBackAnimation = null, exitBackAnimation = null, currentAnimation = null;
    private HorizontalScrollView sectionScroll = null;
    /**
     * Section icons in the horizontal strip. highlightSection swaps each one between its primary
     * and gray drawable, and onClick routes taps on them to the first screen of the matching
     * section.
     */
    private ImageView contactIcon = null, personalIcon = null, socialIcon = null, qualificationsIcon = null, trainingIcon = null, experiencesIcon = null, languagesIcon = null, skillsIcon = null, interestsIcon = null, otherSectionsIcon = null;
    /**
     * Id of the highlighted section icon, set by highlightSection. onClick ignores a tap on this
     * id, and showFinished sets it to 0, which matches no icon.
     */
    private int currentViewId = 0;
    /**
     * Appended to questions built from user text, such as the skill level question. onCreate
     * switches it to the Arabic question mark when the app language is not English.
     */
    private String questionMark = "?";
    /**
     * resumeSaved gates icon navigation and the write on exit. It is false for a new resume until
     * its contact row is stored, and true from the start when an existing resume is opened.
     * editingExisting only changes the URL and request type used when the contact section is
     * uploaded.
     */
    private boolean resumeSaved = false, editingExisting = false;

    /**
     * The resume being edited. Its id ties every section row through resumeId, and its name is the
     * title shown on most question screens.
     */
    private Resume resume = null;
    /**
     * Single-row sections. loadSection fills details and networks from a stored row when one
     * exists, and the show methods create them only while they are still null, so one object is
     * reused across visits to the section.
     */
    private ResumeDetails details = null;
    private Network networks = null;
    /**
     * Multi-row sections. Each field holds only the entry being typed; the intro and done screens
     * replace it with a new object and a new row id whenever the user answers yes, so each saved
     * entry becomes its own row.
     */
    private Qualification qualification = null;
    private Training training = null;
    private ResumeExperience experience = null;
    private ResumeLanguage language = null;
    private Skill skill = null;
    private ResumeHobby hobby = null;
    private OtherItem otherSection = null;
    /**
     * Found lazily by setSectionTitle on first use, then reused.
     */
    TextView sectionTitle = null;
    /**
     * Input of the most recently built question view. Button listeners read this field when
     * clicked rather than capturing an input of their own, so they always read the input of
     * whichever view was built last.
     */
    private EditText answerInput = null;
    /**
     * Step caption such as (3-10), meaning question three of ten. Each show method sets it before
     * building its view, because createQuestionView copies the current value into the new view at
     * build time; setting it afterwards would show the previous step's caption.
     */
    private String questionCount = "";
    // table name of the section being saved
    private String currentSection =  "";

    /**
     * Opens the wizard for a new resume. isUploaded 1 sends each section to the server before the
     * local save.
     */
    public static void start(Activity activity, int isUploaded) {
        // Any failure to start the activity is printed and otherwise ignored, so the caller gets
        // no return value or error to react to.
        try {
            Intent intent = new Intent(activity, ResumeWizardActivity.class);
            // onCreate reads this only when no resume extra is present; it defaults to 0 when
            // absent.
            intent.putExtra("is_uploaded", isUploaded);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the wizard on an existing resume. onCreate treats the presence of this extra as
     * editing mode and marks the resume as saved, so every section icon can be used at once.
     */
    public static void openWithResume(Activity activity, Resume resume) {
        try {
            Intent intent = new Intent(activity, ResumeWizardActivity.class);
            intent.putExtra("resume", resume);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_resume_wizard);
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            setTitle("");
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            // A resume passed by openWithResume switches to editing mode. Otherwise a fresh Resume
            // gets its id from database.newRowId before any row exists, so every section row
            // created later can already reference it as resumeId.
            if (getIntent().hasExtra("resume"))
                resume = (Resume) getIntent().getSerializableExtra("resume");
            if (resume == null) {
                resume = new Resume();
                resume.id = database.newRowId("resumes");
                if (getIntent().hasExtra("is_uploaded"))
                    resume.isUploaded = getIntent().getIntExtra("is_uploaded", 0);
                // The owner id is attached only when the user is logged in; otherwise userId keeps
                // whatever value a new Resume starts with.
                if (isLoggedIn(false))
                    resume.userId = prefs.getUserId();
                resumeSaved = false;
            } else {
                resumeSaved = true;
                editingExisting = true;
            }
            questionMark = prefs.isEnglish() ? "?" : "؟";
            recyclerView = findViewById(R.id.recyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            // With no item animator, summary rows added through notifyItemInserted appear without
            // the default insert animation.
            recyclerView.setItemAnimator(null);

            container = findViewById(R.id.container);
            // For English, moving forward slides the old screen out to the left and the new one in
            // from the right, and moving back does the reverse. The other branch mirrors every
            // direction so the motion follows right-to-left reading.
            if (prefs.isEnglish()) {
                enterBackAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_left);
                enterBackAnimation.setStartOffset(0);
                enterNextAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right);
                enterNextAnimation.setStartOffset(0);
                exitNextAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_left);
                exitNextAnimation.setStartOffset(0);
                exitBackAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_right);
            } else {
                enterBackAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right);
                enterBackAnimation.setStartOffset(0);
                enterNextAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_left);
                enterNextAnimation.setStartOffset(0);
                exitNextAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_right);
                exitNextAnimation.setStartOffset(0);
                exitBackAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_left);
            }
            // Both branches load the exit-back animation without setting its offset, so it is set
            // once here for either language.
            exitBackAnimation.setStartOffset(0);

            sectionScroll = findViewById(R.id.linear_scroll);
            contactIcon = findViewById(R.id.image_contact_information);
            personalIcon = findViewById(R.id.image_personal_information);
            socialIcon = findViewById(R.id.image_social_media);
            qualificationsIcon = findViewById(R.id.image_qualifications);
            trainingIcon = findViewById(R.id.image_training_courses);
            experiencesIcon = findViewById(R.id.image_experiences);
            languagesIcon = findViewById(R.id.image_languages);
            skillsIcon = findViewById(R.id.image_skills);
            interestsIcon = findViewById(R.id.image_interests);
            otherSectionsIcon = findViewById(R.id.image_other_sections);

            // All ten icons share onClick; tapping one jumps straight to the first screen of that
            // section once resumeSaved allows it.
            contactIcon.setOnClickListener(this);
            personalIcon.setOnClickListener(this);
            socialIcon.setOnClickListener(this);
            qualificationsIcon.setOnClickListener(this);
            trainingIcon.setOnClickListener(this);
            experiencesIcon.setOnClickListener(this);
            languagesIcon.setOnClickListener(this);
            skillsIcon.setOnClickListener(this);
            interestsIcon.setOnClickListener(this);
            otherSectionsIcon.setOnClickListener(this);

            // The wizard always opens on the contact section. Its setupSection call reloads the
            // stored resume row for an existing resume, so the first question is pre-filled with
            // the saved name.
            showFullName(true);

            // The helper is built for its effect on the main layout; no reference to it is kept.
            new AdsHelper(this, findViewById(R.id.main), true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The send action serves as a percentage badge. Its title shows resume.completionPercent,
        // for example 30% after three sections have stored rows, and its icon is cleared.
        // loadSection calls invalidateOptionsMenu after each recount, so this method runs again
        // and the badge follows progress.
        getMenuInflater().inflate(R.menu.menu_send, menu);
        menu.findItem(R.id.action_send).setTitle(resume.completionPercent + "%");
        menu.findItem(R.id.action_send).setIcon(null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        try {
            // No section can be opened by icon until resumeSaved is true, which saveCurrentSection
            // sets after the contact row is written, or which is already true for an existing
            // resume.
            if (!resumeSaved) {
                showToast(R.string.please_complete_contact_information_first);
                return;
            }
            // Tapping the icon of the section already shown does nothing, so the question on
            // screen and its typed answer stay as they are.
            if (currentViewId == v.getId())
                return;
            switch (v.getId()) {
                case R.id.image_contact_information:
                    showFullName(true);
                    break;
                case R.id.image_personal_information:
                    showPersonalInformation(true);
                    break;
                case R.id.image_social_media:
                    showNetworks(true);
                    break;
                case R.id.image_qualifications:
                    showQualificationsIntro(true);
                    break;
                case R.id.image_training_courses:
                    showTrainingIntro(true);
                    break;
                case R.id.image_experiences:
                    showExperiencesIntro(true);
                    break;
                case R.id.image_languages:
                    showLanguagesIntro(true);
                    break;
                case R.id.image_skills:
                    showSkillsIntro(true);
                    sectionScroll.smoothScrollTo(0, 100);
                    break;
                case R.id.image_interests:
                    showHobbiesIntro(true);
                    sectionScroll.smoothScrollTo(0, 120);
                    break;
                case R.id.image_other_sections:
                    showOtherSectionsIntro(true);
                    sectionScroll.smoothScrollTo(0, 130);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks one section as current. Its icon takes the primary drawable and all nine others the
     * gray one, then the strip scrolls to the icon. Passing 0 grays every icon and skips the
     * scroll, which is how showFinished clears the highlight.
     */
    private void highlightSection(int id) {
        try {
            // Stored first so onClick can ignore repeated taps on the section now shown.
            currentViewId = id;
            if (currentViewId == R.id.image_contact_information)
                contactIcon.setImageResource(R.drawable.ic_resume_contact_primary_24dp);
            else
                contactIcon.setImageResource(R.drawable.ic_resume_contact_gray_24dp);
            if (id == R.id.image_personal_information)
                personalIcon.setImageResource(R.drawable.ic_resume_personal_data_primary_24dp);
            else
                personalIcon.setImageResource(R.drawable.ic_resume_personal_data_gray_24dp);
            if (id == R.id.image_social_media)
                socialIcon.setImageResource(R.drawable.ic_resume_networks_primary_24dp);
            else
                socialIcon.setImageResource(R.drawable.ic_resume_networks_gray_24dp);
            if (id == R.id.image_qualifications)
                qualificationsIcon.setImageResource(R.drawable.ic_resume_qualification_primary_24dp);
            else
                qualificationsIcon.setImageResource(R.drawable.ic_resume_qualification_gray_24dp);
            if (id == R.id.image_training_courses)
                trainingIcon.setImageResource(R.drawable.ic_resume_training_primary_24dp);
            else
                trainingIcon.setImageResource(R.drawable.ic_resume_training_gray_24dp);
            if (id == R.id.image_experiences)
                experiencesIcon.setImageResource(R.drawable.ic_resume_experience_primary_24dp);
            else
                experiencesIcon.setImageResource(R.drawable.ic_resume_experience_gray_24dp);
            if (id == R.id.image_languages)
                languagesIcon.setImageResource(R.drawable.ic_resume_language_primary_24dp);
            else
                languagesIcon.setImageResource(R.drawable.ic_resume_language_gray_24dp);
            if (id == R.id.image_skills)
                skillsIcon.setImageResource(R.drawable.ic_resume_skills_primary_24dp);
            else
                skillsIcon.setImageResource(R.drawable.ic_resume_skills_gray_24dp);
            if (id == R.id.image_interests)
                interestsIcon.setImageResource(R.drawable.ic_resume_hobbies_primary_24dp);
            else
                interestsIcon.setImageResource(R.drawable.ic_resume_interests_gray_24dp);
            if (id == R.id.image_other_sections)
                otherSectionsIcon.setImageResource(R.drawable.ic_resume_other_sections_primary_24dp);
            else
                otherSectionsIcon.setImageResource(R.drawable.ic_resume_other_sections_gray_24dp);
            // The scroll is posted so the offsets are read after the current layout pass. The
            // icon's parent RelativeLayout is used because its left and top give the position
            // within the strip.
            if (id != 0) {
                sectionScroll.post(() -> {
                    RelativeLayout rl = (RelativeLayout) findViewById(id).getParent();
                    sectionScroll.smoothScrollTo(rl.getLeft(), rl.getTop());
                    logDebug("linear_scroll", "viewId=" + id + " Left=" + rl.getLeft() + " Top=" + rl.getTop());
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves the string resources for question and hint, then delegates. Screens whose question
     * embeds user text, such as a skill name, call createQuestionView directly with a formatted
     * string.
     */
    private View createQuestion(String title, int question, int hint, String value, int inputType) {
        return createQuestionView(title, getString(question), getString(hint), value, inputType);
    }

    /**
     * Builds a fresh question view on each call and points answerInput at its input, which the
     * screen's next and back listeners then read. title fills the header (the resume name, a
     * greeting or a congratulation), questionCount becomes the step caption, and value pre-fills
     * the answer, so stepping back and forth shows earlier answers.
     */
    private View createQuestionView(String title, String question, String hint, String value, int inputType) {
        View questionView = View.inflate(this, R.layout.row_list_resume_wizard, null);
        TextView titleTxt = questionView.findViewById(R.id.txt_title);
        titleTxt.setText(title);

        TextView questionsCountCaption = questionView.findViewById(R.id.txt_questions_count);
        questionsCountCaption.setText(questionCount);

        TextView questionTxt = questionView.findViewById(R.id.txt_question);
        questionTxt.setText(question);

        TextInputLayout inputAnswerInputLayout = questionView.findViewById(R.id.txt_input_answer);
        inputAnswerInputLayout.setHint(hint);

        answerInput = questionView.findViewById(R.id.txt_answer);
        answerInput.setHint(hint);
        answerInput.setText(String.format("%s", value));
        // inputType codes: 2 gives a phone keypad up to 20 characters, 3 email text up to 191, 4 a
        // signed whole number up to 20, and 5 multi-line text up to 1000. Any other value gives
        // single-line name-style text up to 191. Intro and done screens pass 1 or 0 and hide the
        // field anyway.
        switch (inputType) {
            case 2:
                answerInput.setInputType(InputType.TYPE_CLASS_PHONE);
                answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                break;
            case 3:
                answerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(191)});
                break;
            case 4:
                try {
                    answerInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                    answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                } catch (Exception e) {
                    e.printStackTrace();
                    answerInput.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT);
                    answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                }
                break;
            case 5:
                answerInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
                break;
            default:
                answerInput.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME | InputType.TYPE_CLASS_TEXT);
                answerInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(191)});
                break;
        }

        // Focus goes to the new input even on screens that hide it afterwards in favour of a date
        // picker.
        answerInput.requestFocus();
        return questionView;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar up arrow goes through the same exit confirmation as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Leaving always asks for confirmation first. On exit, once the resume has been saved, the
        // resume and each section object that is not null are written with database.save, so
        // answers typed into an unfinished section are stored too. A new resume whose contact
        // section was never completed is closed without any write.
        Utils.hideKeyboard(this);
        new AlertDialog.Builder(this).setTitle(getString(R.string.are_you_sure)).setMessage(R.string.close_editing_screen).setCancelable(false).setPositiveButton(R.string.exit, (dialog, which) -> {
            if (resume != null && resumeSaved) {
                database.save(resume.id, "resumes", resume.toValues());
                if (details != null) {
                    database.save(details.id, "resume_details", details.toValues());
                }
                if (networks != null) {
                    database.save(networks.id, "resume_networks", networks.toValues());
                }
                if (qualification != null) {
                    database.save(qualification.id, "resume_qualifications", qualification.toValues());
                }
                if (training != null) {
                    database.save(training.id, "resume_trainings", training.toValues());
                }
                if (experience != null) {
                    database.save(experience.id, "resume_experiences", experience.toValues());
                }
                if (language != null) {
                    database.save(language.id, "resume_languages", language.toValues());
                }
                if (skill != null) {
                    database.save(skill.id, "resume_skills", skill.toValues());
                }
                if (hobby != null) {
                    database.save(hobby.id, "resume_hobbies", hobby.toValues());
                }
                if (otherSection != null) {
                    database.save(otherSection.id, "resume_others", otherSection.toValues());
                }
            }
            // The activity closes whether or not anything was written.
            finish();
        }).setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss()).show();

    }

    /**
     * First of ten personal-detail questions. setupSection runs before the null check, so a stored
     * details row loaded by loadSection is edited rather than a second one being created. Only
     * when none is stored does a new object get a fresh row id tied to this resume.
     */
    private void showPersonalInformation(boolean next) {
        try {
            questionCount = "(1-10)";
            highlightSection(R.id.image_personal_information);
            setupSection("resume_details");
            setSectionTitle(getString(R.string.resume_section_personal_information));
            if (details == null) {
                details = new ResumeDetails();
                details.id = database.newRowId("resume_details");
                details.resumeId = resume.id;
            }
            View view = createQuestion(resume.name, R.string.what_is_your_gender, R.string.gender, details.gender, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                // The answer must be non-empty before moving on. Back stores whatever was typed,
                // even an empty field, and returns to the first contact question.
                if (answerInput != null && validateNotEmpty(answerInput.getText().toString(), R.string.please_write_your_full_name)) {
                    details.gender = answerInput.getText().toString();
                    showBirthDate(true);
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.gender = answerInput.getText().toString();
                showFullName(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the container's content for view. With a view already present, the exit animation
     * plays on the whole container and the swap happens in its end callback, followed by the enter
     * animation on the new view. With an empty container, as on the first screen, the view is
     * added at once.
     */
    private void showWithAnimation(final View view, boolean next) {
        // next picks the forward pair and back the backward pair, so the slide direction matches
        // the button that was pressed.
        currentAnimation = next ? enterNextAnimation : enterBackAnimation;
        if (container.getChildCount() != 0) {
            Animation exitAnimation = next ? exitNextAnimation : exitBackAnimation;
            // Setting the listener replaces any earlier one on this shared animation object, so
            // when it ends, only the view from the latest call is added.
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    container.removeAllViews();
                    // currentAnimation is read here rather than captured, so the enter animation
                    // is the one chosen by the latest call.
                    view.startAnimation(currentAnimation);
                    container.addView(view);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            container.startAnimation(exitAnimation);
        } else {
            view.startAnimation(currentAnimation);
            container.removeAllViews();
            container.addView(view);
        }
    }

    /**
     * Step eight of ten; an empty answer is accepted. The text is copied into details before
     * moving either way, so a blank answer overwrites an earlier one.
     */
    private void showMaritalStatus(boolean next) {
        try {
            questionCount = "(8-10)";
            View view = createQuestion(resume.name, R.string.what_is_your_marital_status, R.string.marital_status, details.maritalStatus, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                details.maritalStatus = answerInput.getText().toString();
                showExperienceYears(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.maritalStatus = answerInput.getText().toString();
                showAddress(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step four; nationality is optional and stored on both next and back, so the value survives
     * navigation in either direction until the section is saved or the wizard exits.
     */
    private void showNationality(boolean next) {
        try {
            questionCount = "(4-10)";
            View view = createQuestion(resume.name, R.string.what_is_your_current_nationality, R.string.nationality, details.nationality, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                details.nationality = answerInput.getText().toString();
                showCurrentCountry(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.nationality = answerInput.getText().toString();
                showPlaceOfBirth(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step three; the answer is optional. Back returns to the date picker screen, which rebuilds
     * its picker from details.birthDate.
     */
    private void showPlaceOfBirth(boolean next) {
        try {
            questionCount = "(3-10)";
            View view = createQuestion(resume.name, R.string.where_was_you_born, R.string.place_of_birth, details.placeOfBirth, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                details.placeOfBirth = answerInput.getText().toString();
                showNationality(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.placeOfBirth = answerInput.getText().toString();
                showBirthDate(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step six. A city is required to move forward, and the error shown for an empty field is the
     * city label itself. Back stores the answer without that check.
     */
    private void showCurrentCity(boolean next) {
        try {
            questionCount = "(6-10)";
            View view = createQuestion(resume.name, R.string.what_is_your_current_city, R.string.current_city, details.currentCity, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.current_city)) {
                    details.currentCity = answerInput.getText().toString();
                    showAddress(true);
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.currentCity = answerInput.getText().toString();
                showCurrentCountry(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the in-memory object for currentSection and opens the next screen only when
     * database.save reports success. Contact leads to personal details, details to networks,
     * networks to the qualifications intro, and each list section to its done screen, which offers
     * another entry. A failed save leaves the current question on screen, and an empty or unknown
     * currentSection does nothing.
     */
    private void saveCurrentSection() {
        switch (currentSection) {
            case "resumes":
                if (database.save(resume.id, "resumes", resume.toValues())) {
                    // From here on, a new resume can use the section icons and gets its data
                    // written on exit.
                    resumeSaved = true;
                    showPersonalInformation(true);
                }
                break;
            case "resume_details":
                if (database.save(details.id, "resume_details", details.toValues()))
                    showNetworks(true);
                break;
            case "resume_networks":
                if (database.save(networks.id, "resume_networks", networks.toValues()))
                    showQualificationsIntro(true);
                break;
            case "resume_qualifications":
                if (database.save(qualification.id, "resume_qualifications", qualification.toValues()))
                    showQualificationsDone(true);
                break;
            case "resume_trainings":
                if (database.save(training.id, "resume_trainings", training.toValues()))
                    showTrainingsDone(true);
                break;
            case "resume_experiences":
                if (database.save(experience.id, "resume_experiences", experience.toValues()))
                    showExperienceDone(true);
                break;
            case "resume_languages":
                if (database.save(language.id, "resume_languages", language.toValues()))
                    showLanguageDone(true);
                break;
            case "resume_skills":
                if (database.save(skill.id, "resume_skills", skill.toValues()))
                    showSkillsDone(true);
                break;
            case "resume_hobbies":
                if (database.save(hobby.id, "resume_hobbies", hobby.toValues()))
                    showHobbyDone(true);
                break;
            case "resume_others":
                if (database.save(otherSection.id, "resume_others", otherSection.toValues()))
                    showOtherDone(true);
                break;
        }
    }

    /**
     * Step five; a country is required, like the city. onActivityResult can also fill country,
     * city, address and coordinates on details, and these screens then show those values
     * pre-filled when they are next built.
     */
    private void showCurrentCountry(boolean next) {
        try {
            questionCount = "(5-10)";
            View view = createQuestion(resume.name, R.string.what_is_your_current_country, R.string.current_country, details.currentCountry, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.current_country)) {
                    details.currentCountry = answerInput.getText().toString();
                    showCurrentCity(true);
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.currentCountry = answerInput.getText().toString();
                showNationality(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes one finished section to storage. Local resumes (isUploaded other than 1) are written
     * straight to the database. Uploaded ones are sent to the server first, and the local write
     * happens only in handleResponse. currentSection is set first because handleResponse reads it
     * to know which section the reply belongs to.
     */
    private void saveSection(String tableName) {
        currentSection = tableName;
        if (resume.isUploaded != 1) {
            saveCurrentSection();
            return;
        }
        // Offline, nothing is sent and nothing is stored by this method; the user stays on the
        // last question and can press next again.
        if (!isOnline())
            return;
        // Hashtable rejects null values, so each model field put below must be non-null when this
        // runs.
        Map<String, String> params = new Hashtable<>();
        String URL = "";
        switch (tableName) {
            case "resumes":
                // Only the contact section uses the resume id in its URL, and only when editing an
                // existing resume; new resumes and every other section pass 0.
                URL = apiUrls.resumeUrl(editingExisting ? resume.id : 0);
                params.put("type", String.valueOf(resume.type));
                params.put("name", resume.name);
                params.put("email", resume.email);
                params.put("phone", resume.phone);
                params.put("phone2", resume.phone2);
                params.put("major_name", resume.majorName);
                params.put("is_active", String.valueOf(resume.isActive));
                // an existing resume is sent with request type 3, a new one with 2
                new ApiRequest(this, requestHandler, editingExisting ? 3 : 2, URL, params);
                // Returns early because this request is already sent; the shared send at the end
                // of the method serves the other sections.
                return;
            case "resume_details":
                // Each child section sends resume.id as resume_id alongside its own fields.
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.detailsUrl(0);
                params.put("gender", details.gender);
                params.put("birth_date", details.birthDate);
                params.put("place_of_birth", details.placeOfBirth);
                params.put("marital_status", details.maritalStatus);
                params.put("nationality", details.nationality);
                params.put("current_country", details.currentCountry);
                params.put("current_city", details.currentCity);
                params.put("address", details.address);
                params.put("lat", details.lat);
                params.put("lng", details.lng);
                // Numeric and flag fields are sent as decimal strings, so an experienceYear of 4
                // goes out as the text 4.
                params.put("experience_year", String.valueOf(details.experienceYear));
                params.put("about", details.about);
                break;
            case "resume_networks":
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.networksUrl(0);
                params.put("facebook", networks.facebook);
                params.put("twitter", networks.twitter);
                params.put("instagram", networks.instagram);
                params.put("linkedin", networks.linkedin);
                params.put("snapchat", networks.snapchat);
                params.put("youtube", networks.youtube);
                params.put("whatsapp", networks.whatsapp);
                params.put("telegram", networks.telegram);
                break;
            case "resume_qualifications":
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.qualificationsUrl(0);
                params.put("name", qualification.name);
                params.put("place_of_study", qualification.placeOfStudy);
                params.put("graduate_at", qualification.graduateAt);
                params.put("average", qualification.average);
                params.put("is_active", String.valueOf(qualification.isActive));
                break;
            case "resume_trainings":
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.trainingsUrl(0);
                params.put("name", training.name);
                params.put("place_of_study", training.placeOfStudy);
                params.put("start_at", training.startAt);
                params.put("end_at", training.endAt);
                params.put("average", training.average);
                params.put("is_active", String.valueOf(training.isActive));
                break;
            case "resume_experiences":
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.experiencesUrl(0);
                params.put("name", experience.name);
                params.put("place_of_work", experience.placeOfWork);
                params.put("start_at", experience.startAt);
                params.put("end_at", experience.endAt);
                params.put("details", experience.details);
                params.put("is_active", String.valueOf(experience.isActive));
                break;
            case "resume_languages":
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.languagesUrl(0);
                params.put("name", language.name);
                params.put("level", language.level);
                params.put("is_active", String.valueOf(language.isActive));
                break;
            case "resume_skills":
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.skillsUrl(0);
                params.put("name", skill.name);
                params.put("level", skill.level);
                params.put("is_active", String.valueOf(skill.isActive));
                break;
            case "resume_hobbies":
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.hobbiesUrl(0);
                params.put("name", hobby.name);
                params.put("is_active", String.valueOf(hobby.isActive));
                break;
            case "resume_others":
                params.put("resume_id", String.valueOf(resume.id));
                URL = apiUrls.othersUrl(0);
                params.put("title", otherSection.title);
                params.put("details", otherSection.details);
                params.put("is_active", String.valueOf(otherSection.isActive));

                break;
        }
        // A table name with no case leaves URL empty, so no request goes out, while currentSection
        // has still been updated above.
        if (!URL.isEmpty())
            new ApiRequest(this, requestHandler, 2, URL, params);
    }

    /**
     * Intro screen for skills: the answer field is hidden and the buttons become yes and skip. Yes
     * starts a new Skill with a fresh row id tied to this resume. Skip moves on to the hobbies
     * intro without touching skill.
     */
    private void showSkillsIntro(boolean next) {
        try {
            questionCount = "";
            highlightSection(R.id.image_skills);
            setupSection("resume_skills");
            setSectionTitle(getString(R.string.resume_section_skills));
            View view = createQuestion(resume.name, R.string.in_this_section_you_will_tell_us_about_your_personal_skills, R.string.resume_section_skills, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                skill = new Skill();
                skill.id = database.newRowId("resume_skills");
                skill.resumeId = resume.id;
                showSkillName(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.skip);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showHobbiesIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of two. The back button is hidden, so from a new entry the only ways out are
     * forward or through the section icons.
     */
    private void showSkillName(boolean next) {
        try {
            questionCount = "(1-2)";
            View view = createQuestion(resume.name, R.string.what_personal_skill_do_you_know, R.string.name_of_personal_skill, skill.name, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_your_personal_skills)) {
                    skill.name = answerInput.getText().toString();
                    showSkillLevel(true);
                }
            });
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The question embeds the skill name: a name such as Drawing gives the translated prefix, a
     * space, Drawing, then questionMark. The level is free text and must not be empty; next sends
     * the whole skill through saveSection.
     */
    private void showSkillLevel(boolean next) {
        try {
            questionCount = "(2-2)";
            View view = createQuestionView(resume.name, String.format("%s %s%s", getString(R.string.how_well_do_you_know), skill.name, questionMark), getString(R.string.beginner_intermediate_expert), skill.level, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_the_level)) {
                    skill.level = answerInput.getText().toString();
                    saveSection("resume_skills");
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                skill.level = answerInput.getText().toString();
                showSkillName(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown by saveCurrentSection after a skill is stored. Its setupSection call reloads the
     * summary, so the new entry appears and the done marker turns on. Yes starts another Skill and
     * slides the name screen in as a backward move; no continues to the hobbies intro.
     */
    private void showSkillsDone(boolean next) {
        try {
            questionCount = "";
            setupSection("resume_skills");
            View view = createQuestion(congratulationsText(), R.string.you_have_completed_the_skill_data, R.string.resume_section_skills, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                skill = new Skill();
                skill.id = database.newRowId("resume_skills");
                skill.resumeId = resume.id;
                showSkillName(false);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.no);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showHobbiesIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intro for languages: yes starts a new ResumeLanguage with its own row id, and skip goes on
     * to the skills intro, which is also where the done screen's no leads.
     */
    private void showLanguagesIntro(boolean next) {
        try {
            questionCount = "";
            highlightSection(R.id.image_languages);
            setupSection("resume_languages");
            setSectionTitle(getString(R.string.resume_section_languages));
            View view = createQuestion(resume.name, R.string.resume_section_languages_details, R.string.resume_section_languages, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                language = new ResumeLanguage();
                language.id = database.newRowId("resume_languages");
                language.resumeId = resume.id;
                showLanguageName(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.skip);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showSkillsIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of two; the name is required and is used word for word inside the next question.
     */
    private void showLanguageName(boolean next) {
        try {
            questionCount = "(1-2)";
            View view = createQuestion(resume.name, R.string.what_language_do_you_speak, R.string.the_name_of_the_language, language.name, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_the_language_name)) {
                    language.name = answerInput.getText().toString();
                    showLanguageLevel(true);
                }
            });
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The level question is built from the language name, pre-filled from language.level on
     * revisits, and must be non-empty before next saves the language. Back stores the text even
     * when empty.
     */
    private void showLanguageLevel(boolean next) {
        try {
            questionCount = "(2-2)";
            View view = createQuestionView(resume.name, String.format("%s %s%s", getString(R.string.how_well_do_you_Know), language.name, questionMark), getString(R.string.beginner_intermediate_excellent), language.level, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_the_level)) {
                    language.level = answerInput.getText().toString();
                    saveSection("resume_languages");
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                language.level = answerInput.getText().toString();
                showLanguageName(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a language is stored, yes begins another entry with a new row id, and no continues to
     * the skills intro. The reloaded summary lists every stored language for this resume.
     */
    private void showLanguageDone(boolean next) {
        try {
            questionCount = "";
            setupSection("resume_languages");
            View view = createQuestion(congratulationsText(), R.string.you_have_completed_the_language_data, R.string.resume_section_languages, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                language = new ResumeLanguage();
                language.id = database.newRowId("resume_languages");
                language.resumeId = resume.id;
                showLanguageName(false);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.no);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> showSkillsIntro(true));
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intro for work experience: yes starts a new ResumeExperience with its own row id, and skip
     * goes to the languages intro.
     */
    private void showExperiencesIntro(boolean next) {
        try {
            questionCount = "";
            highlightSection(R.id.image_experiences);
            setupSection("resume_experiences");
            setSectionTitle(getString(R.string.resume_section_experiences));
            View view = createQuestion(resume.name, R.string.resume_section_experiences_details, R.string.resume_section_experiences, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                experience = new ResumeExperience();
                experience.id = database.newRowId("resume_experiences");
                experience.resumeId = resume.id;
                showJobName(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.skip);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showLanguagesIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of five; the question text itself doubles as the error for an empty field.
     */
    private void showJobName(boolean next) {
        try {
            questionCount = "(1-5)";
            View view = createQuestion(resume.name, R.string.what_field_of_work_did_you_work_in, R.string.job_name, experience.name, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.what_field_of_work_did_you_work_in)) {
                    experience.name = answerInput.getText().toString();
                    showExperienceCompany(true);
                }
            });
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The question embeds experience.name, and the company or institution must be non-empty. Back
     * stores the text unchecked and returns to the job name.
     */
    private void showExperienceCompany(boolean next) {
        try {
            questionCount = "(2-5)";
            View view = createQuestionView(resume.name, String.format("%s %s%s", getString(R.string.where_did_you_work_in_the_field_of), experience.name, questionMark), getString(R.string.company_name_institution_etc), experience.placeOfWork, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.company_name_institution_etc)) {
                    experience.placeOfWork = answerInput.getText().toString();
                    showExperienceStartDate(true);
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                experience.placeOfWork = answerInput.getText().toString();
                showJobName(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A date picker replaces the text field, and DatePickerUtils.setDate positions it from the
     * stored string. Both buttons store the picked date as year, one-based month and day joined by
     * dashes without zero padding: month index 2 and day 7 in year Y give Y-3-7.
     */
    private void showExperienceStartDate(boolean next) {
        try {
            questionCount = "(3-5)";
            View view = createQuestionView(resume.name, String.format("%s %s. %s%s", getString(R.string.what_time_did_you_work_in_the_field_of), experience.name, getString(R.string.period_from), questionMark), getString(R.string.period_from), experience.startAt, 1);
            Utils.hideKeyboard(this);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            DatePicker datePicker = view.findViewById(R.id.datePicker);
            datePicker.setVisibility(View.VISIBLE);
            DatePickerUtils.setDate(datePicker, experience.startAt, null);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                // DatePicker months count from 0, hence the +1 before the month is joined into the
                // string.
                experience.startAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showExperienceEndDate(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                experience.startAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showExperienceCompany(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same picker handling as the start date, with experience.startAt handed to
     * DatePickerUtils.setDate as its third argument. Both buttons store the picked date, so the
     * end date is kept when stepping back to change the start.
     */
    private void showExperienceEndDate(boolean next) {
        try {
            questionCount = "(4-5)";
            View view = createQuestionView(resume.name, String.format("%s %s. %s%s", getString(R.string.what_time_did_you_work_in_the_field_of), experience.name, getString(R.string.period_to), questionMark), getString(R.string.period_to), experience.endAt, 1);
            Utils.hideKeyboard(this);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            DatePicker datePicker = view.findViewById(R.id.datePicker);
            datePicker.setVisibility(View.VISIBLE);
            DatePickerUtils.setDate(datePicker, experience.endAt, experience.startAt);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                experience.endAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showExperienceDescription(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                experience.endAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showExperienceStartDate(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional description; next stores the experience through saveSection. Input type 1 gives a
     * single-line name-style field capped at 191 characters, unlike the 1000-character multi-line
     * field used for the about text and other details.
     */
    private void showExperienceDescription(boolean next) {
        try {
            questionCount = "(5-5)";
            View view = createQuestionView(resume.name, String.format("%s %s%s", getString(R.string.what_is_your_description_of_the_nature_of_your_work_in), experience.name, questionMark), getString(R.string.short_description), experience.details, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                experience.details = answerInput.getText().toString();
                saveSection("resume_experiences");
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                experience.details = answerInput.getText().toString();
                showExperienceEndDate(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After an experience is stored, yes starts another one with a new row id, and no moves on to
     * the languages intro.
     */
    private void showExperienceDone(boolean next) {
        try {
            questionCount = "";
            setupSection("resume_experiences");
            View view = createQuestion(congratulationsText(), R.string.you_have_completed_the_filling_out_of_experience_data, R.string.resume_section_experiences, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                experience = new ResumeExperience();
                experience.id = database.newRowId("resume_experiences");
                experience.resumeId = resume.id;
                showJobName(false);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.no);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showLanguagesIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intro for hobbies: yes starts a new ResumeHobby with its own row id, and skip goes to the
     * other sections intro.
     */
    private void showHobbiesIntro(boolean next) {
        try {
            questionCount = "";
            highlightSection(R.id.image_interests);
            setupSection("resume_hobbies");
            setSectionTitle(getString(R.string.resume_section_interests));
            View view = createQuestion(resume.name, R.string.resume_section_hobbies_details, R.string.resume_section_interests, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                hobby = new ResumeHobby();
                hobby.id = database.newRowId("resume_hobbies");
                hobby.resumeId = resume.id;
                showHobbyName(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.skip);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showOtherSectionsIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hobbies have a single question, so a non-empty name is saved at once through saveSection,
     * with no step in between.
     */
    private void showHobbyName(boolean next) {
        try {
            questionCount = "(1-1)";
            View view = createQuestion(resume.name, R.string.what_is_your_hobby, R.string.the_name_of_the_hobby, hobby.name, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_your_hobbies)) {
                    hobby.name = answerInput.getText().toString();
                    saveSection("resume_hobbies");
                }
            });
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a hobby is stored, yes starts another entry and no moves to the other sections intro.
     */
    private void showHobbyDone(boolean next) {
        try {
            questionCount = "";
            setupSection("resume_hobbies");
            View view = createQuestion(congratulationsText(), R.string.you_have_filled_out_hobbies_data, R.string.resume_section_interests, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                hobby = new ResumeHobby();
                hobby.id = database.newRowId("resume_hobbies");
                hobby.resumeId = resume.id;
                showHobbyName(false);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.no);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showOtherSectionsIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intro for free-form sections. Input type 0 falls into the default branch, but the field is
     * hidden anyway. Yes starts a new OtherItem; skip goes straight to the finish screen.
     */
    private void showOtherSectionsIntro(boolean next) {
        try {
            questionCount = "";
            highlightSection(R.id.image_other_sections);
            setupSection("resume_others");
            setSectionTitle(getString(R.string.resume_section_other_sections));
            View view = createQuestion(resume.name, R.string.resume_section_other_sections_details, R.string.resume_section_other_sections, "", 0);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                otherSection = new OtherItem();
                otherSection.id = database.newRowId("resume_others");
                otherSection.resumeId = resume.id;
                showOtherTitle(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.skip);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showFinished(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of two; a non-empty title is required, and the back button is hidden for a new
     * entry.
     */
    private void showOtherTitle(boolean next) {
        try {
            questionCount = "(1-2)";
            View view = createQuestion(resume.name, R.string.other_section_title, R.string.title, otherSection.title, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_section_title)) {
                    otherSection.title = answerInput.getText().toString();
                    showOtherDetails(true);
                }
            });
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses input type 5, a multi-line field of up to 1000 characters. Details are required before
     * next saves the section; back stores the text unchecked.
     */
    private void showOtherDetails(boolean next) {
        try {
            questionCount = "(2-2)";
            View view = createQuestion(resume.name, R.string.other_section_details, R.string.details, otherSection.details, 5);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_section_details)) {
                    otherSection.details = answerInput.getText().toString();
                    saveSection("resume_others");
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                otherSection.details = answerInput.getText().toString();
                showOtherTitle(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a free-form section is stored, yes starts another entry and no goes to the finish
     * screen.
     */
    private void showOtherDone(boolean next) {
        try {
            questionCount = "";
            setupSection("resume_others");
            View view = createQuestion(congratulationsText(), R.string.you_have_filled_out_other_sections_data, R.string.resume_section_other_sections, "", 0);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                otherSection = new OtherItem();
                otherSection.id = database.newRowId("resume_others");
                otherSection.resumeId = resume.id;
                showOtherTitle(false);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.no);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showFinished(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Final screen. highlightSection(0) grays all icons and resets currentViewId, and setupSection
     * with an empty name matches no table, so it only empties the summary and recomputes the
     * percentage. Show opens the PDF export for this resume and closes the wizard; exit just
     * closes it. Neither button goes through the write in onBackPressed.
     */
    private void showFinished(boolean next) {
        try {
            questionCount = "";
            highlightSection(0);
            setupSection("");
            setSectionTitle(getString(R.string.resume));
            View view = createQuestion(congratulationsText(), R.string.you_have_successfully_completed_your_resume, R.string.resume, "", 0);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.show);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                PDFResumeActivity.start(this, resume);
                finish();
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.exit);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                finish();
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * First of eight network fields, all optional. As with personal details, a stored networks row
     * loaded by setupSection is reused, and a new object is made only when none exists. Back
     * returns to the first personal question.
     */
    private void showNetworks(boolean next) {
        try {
            questionCount = "(1-8)";
            highlightSection(R.id.image_social_media);
            setupSection("resume_networks");
            setSectionTitle(getString(R.string.resume_section_social_media));
            if (networks == null) {
                networks = new Network();
                networks.id = database.newRowId("resume_networks");
                networks.resumeId = resume.id;
            }
            // Every network step reuses the same question text; only the hint names the network
            // being asked for.
            View view = createQuestion(resume.name, R.string.do_you_have_social_media_accounts, R.string.facebook, networks.facebook, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                networks.facebook = answerInput.getText().toString();
                showTwitter(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                networks.facebook = answerInput.getText().toString();
                showPersonalInformation(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step two. Each network step copies its text on next and on back, so partial answers stay in
     * networks until the section is saved or the wizard exits.
     */
    private void showTwitter(boolean next) {
        try {
            questionCount = "(2-8)";
            View view = createQuestion(resume.name, R.string.do_you_have_social_media_accounts, R.string.twitter, networks.twitter, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                networks.twitter = answerInput.getText().toString();
                showInstagram(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                networks.twitter = answerInput.getText().toString();
                showNetworks(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step three; it mirrors its neighbours, storing the answer before moving either way.
     */
    private void showInstagram(boolean next) {
        try {
            questionCount = "(3-8)";
            View view = createQuestion(resume.name, R.string.do_you_have_social_media_accounts, R.string.instagram, networks.instagram, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                networks.instagram = answerInput.getText().toString();
                showLinkedin(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                networks.instagram = answerInput.getText().toString();
                showTwitter(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step four; optional, default text input.
     */
    private void showLinkedin(boolean next) {
        try {
            questionCount = "(4-8)";
            View view = createQuestion(resume.name, R.string.do_you_have_social_media_accounts, R.string.linkedin, networks.linkedin, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                networks.linkedin = answerInput.getText().toString();
                showSnapchat(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                networks.linkedin = answerInput.getText().toString();
                showInstagram(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step five; optional, default text input.
     */
    private void showSnapchat(boolean next) {
        try {
            questionCount = "(5-8)";
            View view = createQuestion(resume.name, R.string.do_you_have_social_media_accounts, R.string.snapchat, networks.snapchat, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                networks.snapchat = answerInput.getText().toString();
                showYoutube(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                networks.snapchat = answerInput.getText().toString();
                showLinkedin(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step six; optional, default text input.
     */
    private void showYoutube(boolean next) {
        try {
            questionCount = "(6-8)";
            View view = createQuestion(resume.name, R.string.do_you_have_social_media_accounts, R.string.youtube, networks.youtube, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                networks.youtube = answerInput.getText().toString();
                showWhatsapp(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                networks.youtube = answerInput.getText().toString();
                showSnapchat(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step seven uses input type 2, a phone keypad limited to 20 characters, since this field
     * holds a number rather than a handle.
     */
    private void showWhatsapp(boolean next) {
        try {
            questionCount = "(7-8)";
            View view = createQuestion(resume.name, R.string.do_you_have_social_media_accounts, R.string.whatsapp, networks.whatsapp + "", 2);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                networks.whatsapp = answerInput.getText().toString();
                showTelegram(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                networks.whatsapp = answerInput.getText().toString();
                showYoutube(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last network step. Next sends the whole networks object through saveSection, after which
     * saveCurrentSection opens the qualifications intro.
     */
    private void showTelegram(boolean next) {
        try {
            questionCount = "(8-8)";
            View view = createQuestion(resume.name, R.string.do_you_have_social_media_accounts, R.string.telegram, networks.telegram, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                networks.telegram = answerInput.getText().toString();
                saveSection("resume_networks");
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                networks.telegram = answerInput.getText().toString();
                showWhatsapp(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intro for qualifications: yes starts a new Qualification with its own row id, and skip goes
     * to the trainings intro.
     */
    private void showQualificationsIntro(boolean next) {
        try {
            questionCount = "";
            highlightSection(R.id.image_qualifications);
            setupSection("resume_qualifications");
            setSectionTitle(getString(R.string.resume_section_qualifications));
            View view = createQuestion(resume.name, R.string.resume_section_qualifications_details, R.string.resume_section_qualifications, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                qualification = new Qualification();
                qualification.id = database.newRowId("resume_qualifications");
                qualification.resumeId = resume.id;
                showQualificationName(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.skip);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showTrainingIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of four; the certificate name is required, and the back button is hidden for a new
     * entry.
     */
    private void showQualificationName(boolean next) {
        try {
            questionCount = "(1-4)";
            View view = createQuestion(resume.name, R.string.what_is_the_name_of_the_academic_qualification, R.string.name_of_certificate, qualification.name, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_a_certificate_name)) {
                    qualification.name = answerInput.getText().toString();
                    showUniversity(true);
                }
            });
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step two; the place of study must be non-empty to move on, while back stores it unchecked.
     */
    private void showUniversity(boolean next) {
        try {
            questionCount = "(2-4)";
            View view = createQuestion(resume.name, R.string.where_did_you_get_the_qualification, R.string.university_Name, qualification.placeOfStudy, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_the_place_of_study)) {
                    qualification.placeOfStudy = answerInput.getText().toString();
                    showGraduationYear(true);
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                qualification.placeOfStudy = answerInput.getText().toString();
                showQualificationName(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The question embeds the qualification name. A full year-month-day string is stored from the
     * picker: month index 5 and day 30 in year Y give Y-6-30.
     */
    private void showGraduationYear(boolean next) {
        try {
            questionCount = "(3-4)";
            View view = createQuestionView(resume.name, String.format("%s %s%s", getString(R.string.what_is_your_graduation_year_from), qualification.name, questionMark), getString(R.string.graduation_date), qualification.graduateAt, 1);
            Utils.hideKeyboard(this);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            DatePicker datePicker = view.findViewById(R.id.datePicker);
            datePicker.setVisibility(View.VISIBLE);
            DatePickerUtils.setDate(datePicker, qualification.graduateAt, null);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                qualification.graduateAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showQualificationGrade(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                qualification.graduateAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showUniversity(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grade is optional free text; next saves the qualification through saveSection.
     */
    private void showQualificationGrade(boolean next) {
        try {
            questionCount = "(4-4)";
            View view = createQuestion(resume.name, R.string.what_is_your_assessment_during_graduation, R.string.good_very_good_excellent_etc, qualification.average, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                qualification.average = answerInput.getText().toString();
                saveSection("resume_qualifications");
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                qualification.average = answerInput.getText().toString();
                showGraduationYear(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a qualification is stored, yes starts another one, sliding in as a forward move, and
     * no continues to the trainings intro.
     */
    private void showQualificationsDone(boolean next) {
        try {
            questionCount = "";
            setupSection("resume_qualifications");
            View view = createQuestion(congratulationsText(), R.string.you_have_completed_a_full_list_of_qualifications, R.string.resume_section_qualifications, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                qualification = new Qualification();
                qualification.id = database.newRowId("resume_qualifications");
                qualification.resumeId = resume.id;
                showQualificationName(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.no);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showTrainingIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Intro for training courses: yes starts a new Training with its own row id, and skip goes to
     * the experiences intro.
     */
    private void showTrainingIntro(boolean next) {
        try {
            questionCount = "";
            highlightSection(R.id.image_training_courses);
            setupSection("resume_trainings");
            setSectionTitle(getString(R.string.resume_section_training_courses));
            View view = createQuestion(resume.name, R.string.resume_section_trainings_details, R.string.resume_section_training_courses, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                training = new Training();
                training.id = database.newRowId("resume_trainings");
                training.resumeId = resume.id;
                showTrainingName(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.skip);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showExperiencesIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step one of five; the course name is required, and the hint reuses the certificate-name
     * string from qualifications.
     */
    private void showTrainingName(boolean next) {
        try {
            questionCount = "(1-5)";
            View view = createQuestion(resume.name, R.string.what_is_your_training_course, R.string.name_of_certificate, training.name, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_the_name_of_the_course)) {
                    training.name = answerInput.getText().toString();
                    showTrainingPlace(true);
                }
            });
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The question embeds the course name; the training center must be non-empty to move forward.
     */
    private void showTrainingPlace(boolean next) {
        try {
            questionCount = "(2-5)";
            View view = createQuestionView(resume.name, String.format("%s %s%s", getString(R.string.where_you_studied_a_course), training.name, questionMark), getString(R.string.name_of_the_training_center), training.placeOfStudy, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_the_place_of_study)) {
                    training.placeOfStudy = answerInput.getText().toString();
                    showTrainingStartDate(true);
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                training.placeOfStudy = answerInput.getText().toString();
                showTrainingName(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The question joins the certificate-date text and the period-from label with a period before
     * questionMark. The picker is positioned from training.startAt, and both buttons store the
     * picked date in year-month-day form.
     */
    private void showTrainingStartDate(boolean next) {
        try {
            questionCount = "(3-5)";
            View view = createQuestionView(resume.name, String.format("%s. %s%s", getString(R.string.what_is_the_date_of_obtaining_the_course_certificate), getString(R.string.period_from), questionMark), getString(R.string.period_from), training.startAt, 1);
            Utils.hideKeyboard(this);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            DatePicker datePicker = view.findViewById(R.id.datePicker);
            datePicker.setVisibility(View.VISIBLE);
            DatePickerUtils.setDate(datePicker, training.startAt, null);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                training.startAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showTrainingEndDate(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                training.startAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showTrainingPlace(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the start date, with training.startAt handed to DatePickerUtils.setDate as its third
     * argument; both buttons store the picked end date.
     */
    private void showTrainingEndDate(boolean next) {
        try {
            questionCount = "(4-5)";
            View view = createQuestionView(resume.name, String.format("%s. %s%s", getString(R.string.what_is_the_date_of_obtaining_the_course_certificate), getString(R.string.period_to), questionMark), getString(R.string.period_to), training.endAt, 1);
            Utils.hideKeyboard(this);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            DatePicker datePicker = view.findViewById(R.id.datePicker);
            datePicker.setVisibility(View.VISIBLE);
            DatePickerUtils.setDate(datePicker, training.endAt, training.startAt);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                training.endAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showTrainingGrade(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                training.endAt = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showTrainingStartDate(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grade is optional and reuses the graduation assessment question; next saves the training
     * through saveSection.
     */
    private void showTrainingGrade(boolean next) {
        try {
            questionCount = "(5-5)";
            View view = createQuestion(resume.name, R.string.what_is_your_assessment_during_graduation, R.string.good_very_good_excellent_etc, training.average, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                training.average = answerInput.getText().toString();
                saveSection("resume_trainings");
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                training.average = answerInput.getText().toString();
                showTrainingEndDate(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After a training is stored, yes starts another one and no moves to the experiences intro.
     */
    private void showTrainingsDone(boolean next) {
        try {
            questionCount = "";
            setupSection("resume_trainings");
            View view = createQuestion(congratulationsText(), R.string.you_have_completed_the_course_data, R.string.resume_section_training_courses, "", 1);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            Utils.hideKeyboard(this);
            ((Button) view.findViewById(R.id.btn_next)).setText(R.string.yes);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                training = new Training();
                training.id = database.newRowId("resume_trainings");
                training.resumeId = resume.id;
                showTrainingName(true);
            });
            ((Button) view.findViewById(R.id.btn_back)).setText(R.string.no);
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                showExperiencesIntro(true);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point of the wizard and step one of five for contact details. setupSection("resumes")
     * reloads a stored resume row into resume, so an existing resume shows its saved name, while
     * for a new one nothing is stored yet and the in-memory object stays. A greeting replaces the
     * usual name title because no name is known yet.
     */
    private void showFullName(boolean next) {
        try {
            questionCount = "(1-5)";
            highlightSection(R.id.image_contact_information);
            setupSection("resumes");
            setSectionTitle(getString(R.string.resume_section_contact_information));
            View view = createQuestionView(getString(R.string.hello), getString(R.string.what_is_your_full_name), getString(R.string.full_name), resume.name, 1);
            Utils.showKeyboard(this, true);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (answerInput != null && validateNotEmpty(answerInput.getText().toString(), R.string.please_write_your_full_name)) {
                    resume.name = answerInput.getText().toString();
                    showPhone(true);
                }
            });
            view.findViewById(R.id.btn_back).setVisibility(View.GONE);
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The phone number is required; apart from the 20-character phone keypad, nothing checks its
     * format.
     */
    private void showPhone(boolean next) {
        try {
            questionCount = "(2-5)";
            View view = createQuestion(resume.name, R.string.what_is_your_phone_number, R.string.phone_number, resume.phone, 2);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (answerInput != null && validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_your_phone)) {
                    resume.phone = answerInput.getText().toString();
                    showAnotherPhone(true);
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                resume.phone = answerInput.getText().toString();
                showFullName(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Optional second number with the same phone keypad; an empty answer is stored as is.
     */
    private void showAnotherPhone(boolean next) {
        try {
            questionCount = "(3-5)";
            View view = createQuestion(resume.name, R.string.do_you_have_another_phone_number, R.string.phone_number, resume.phone2, 2);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                resume.phone2 = answerInput.getText().toString();
                showEmail(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                resume.phone2 = answerInput.getText().toString();
                showPhone(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEmail(boolean next) {
        try {
            questionCount = "(4-5)";
            View view = createQuestion(resume.name, R.string.what_is_your_Email_address, R.string.email_address, resume.email, 3);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.please_enter_your_email)) {
                    String regExpn = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+";
                    if (!answerInput.getText().toString().matches(regExpn)) {
                        answerInput.setError(getString(R.string.invalid_email));
                        answerInput.requestFocus();
                    } else {
                        resume.email = answerInput.getText().toString();
                        showMajor(true);
                    }
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                resume.email = answerInput.getText().toString();
                showAnotherPhone(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last contact step. A non-empty major triggers saveSection for the resume row, and the wizard
     * moves to personal details only after that save succeeds.
     */
    private void showMajor(boolean next) {
        try {
            questionCount = "(5-5)";
            View view = createQuestion(resume.name, R.string.what_is_your_current_major, R.string.major_name, resume.majorName, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.what_is_your_current_major)) {
                    resume.majorName = answerInput.getText().toString();
                    saveSection("resumes");
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                resume.majorName = answerInput.getText().toString();
                showEmail(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step two; a picker replaces the text field. Both buttons store the picked date, so visiting
     * this screen and pressing back records whatever the picker shows.
     */
    private void showBirthDate(boolean next) {
        try {
            questionCount = "(2-10)";
            View view = createQuestion(resume.name, R.string.what_is_your_birthday, R.string.date_of_birth, details.birthDate, 1);
            Utils.hideKeyboard(this);
            view.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            DatePicker datePicker = view.findViewById(R.id.datePicker);
            datePicker.setVisibility(View.VISIBLE);
            DatePickerUtils.setDate(datePicker, details.birthDate, null);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                details.birthDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showPlaceOfBirth(true);
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.birthDate = datePicker.getYear() + "-" + (datePicker.getMonth() + 1) + "-" + datePicker.getDayOfMonth();
                showPersonalInformation(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step nine. A negative stored count is shown as 0, and an empty field becomes 0 before
     * parsing, so pressing next on a blank answer stores 0. Back parses the same way before
     * returning to marital status.
     */
    private void showExperienceYears(boolean next) {
        try {
            questionCount = "(9-10)";
            logDebug("resumeDetails.experience", "" + details.experienceYear);
            if (details.experienceYear < 0)
                details.experienceYear = 0;
            View view = createQuestion(resume.name, R.string.how_many_years_of_experience, R.string.experience_year, String.valueOf(details.experienceYear), 4);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (answerInput.getText().toString().isEmpty())
                    answerInput.setText("0");
                // Input type 4 limits the field to signed digits. Text that does not parse (a lone
                // minus sign) throws here, the exception is caught, and the screen stays put.
                try {
                    details.experienceYear = Integer.parseInt(answerInput.getText().toString());
                    showAbout(true);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                if (answerInput.getText().toString().isEmpty())
                    answerInput.setText("0");
                try {
                    details.experienceYear = Integer.parseInt(answerInput.getText().toString());
                    showMaritalStatus(false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last personal step: an optional multi-line note of up to 1000 characters. Next saves
     * details, and on success saveCurrentSection opens the networks section.
     */
    private void showAbout(boolean next) {
        try {
            questionCount = "(10-10)";
            View view = createQuestion(resume.name, R.string.tell_us_a_short_note_about_you, R.string.about, details.about, 5);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                details.about = answerInput.getText().toString();
                saveSection("resume_details");
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.about = answerInput.getText().toString();
                showExperienceYears(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Step seven; the address must be non-empty to move on, with the question text as the error.
     * Back stores it unchecked and returns to the city.
     */
    private void showAddress(boolean next) {
        try {
            questionCount = "(7-10)";
            View view = createQuestion(resume.name, R.string.what_is_your_address, R.string.address, details.address, 1);
            Utils.showKeyboard(this, false);
            view.findViewById(R.id.btn_next).setOnClickListener(v -> {
                if (validateNotEmpty(answerInput.getText().toString(), R.string.what_is_your_address)) {
                    details.address = answerInput.getText().toString();
                    showMaritalStatus(true);
                }
            });
            view.findViewById(R.id.btn_back).setOnClickListener(v -> {
                details.address = answerInput.getText().toString();
                showCurrentCity(false);
            });
            showWithAnimation(view, next);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts with an empty summary list and a new adapter, then fills them from the database.
     * Because done screens call this too, entries saved a moment ago appear in the list.
     */
    private void setupSection(String tableName) {
        items = new ArrayList<>();
        adapter = new SectionAdapter(this, items, false);
        recyclerView.setAdapter(adapter);
        loadSection(tableName);
    }

    /**
     * Reads the stored rows of one table for this resume, adds one summary item when any exist,
     * and toggles that section's done marker. Single-row tables also replace the in-memory object
     * with the stored one. For any table, even an unmatched name, the completion percentage is
     * recomputed and the menu refreshed. A failure is printed, and the list keeps whatever was
     * added before it.
     */
    public void loadSection(String tableName) {
        try {
            switch (tableName) {
                case "resumes":
                    Cursor cursorResumes = database.findById(resume.id, "resumes");
                    if (cursorResumes.getCount() > 0) {
                        // This replaces the in-memory resume, so contact edits not yet written are
                        // dropped whenever the contact section is reopened.
                        resume = Resume.fromCursor(cursorResumes);
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_contact_information), "resumes", null, 0, 4));
                    }
                    findViewById(R.id.image_contact_information_done).setVisibility(cursorResumes.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumes.close();
                    break;
                case "resume_details":
                    Cursor cursorResumeDetails = database.findByResumeId(resume.id, "resume_details");
                    if (cursorResumeDetails.getCount() > 0) {
                        details = ResumeDetails.fromCursor(cursorResumeDetails);
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_personal_information), "resume_details", details, cursorResumeDetails.getCount(), 5));
                    }
                    findViewById(R.id.image_personal_information_done).setVisibility(cursorResumeDetails.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeDetails.close();
                    break;
                case "resume_networks":
                    Cursor cursorResumeNetworks = database.findByResumeId(resume.id, "resume_networks");
                    if (cursorResumeNetworks.getCount() > 0) {
                        networks = Network.fromCursor(cursorResumeNetworks);
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_social_media), "resume_networks", networks, 0, 4));
                    }
                    findViewById(R.id.image_social_media_done).setVisibility(cursorResumeNetworks.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeNetworks.close();
                    break;
                case "resume_qualifications":
                    Cursor cursorResumeQualifications = database.findByResumeId(resume.id, "resume_qualifications");
                    if (cursorResumeQualifications.getCount() > 0) {
                        List<Qualification> qualificationList = new ArrayList<>();
                        // The loop reads from the cursor's current position to the end, one model
                        // per row, so it expects the cursor to be on its first row when returned.
                        while (!cursorResumeQualifications.isAfterLast()) {
                            qualificationList.add(Qualification.fromCursor(cursorResumeQualifications));
                            cursorResumeQualifications.moveToNext();
                        }
                        // All rows go into one summary item together with the row count.
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_qualifications), "resume_qualifications", qualificationList, cursorResumeQualifications.getCount(), 911987));
                    }
                    findViewById(R.id.image_qualifications_done).setVisibility(cursorResumeQualifications.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeQualifications.close();
                    break;
                case "resume_trainings":
                    Cursor cursorResumeTrainings = database.findByResumeId(resume.id, "resume_trainings");
                    if (cursorResumeTrainings.getCount() > 0) {
                        List<Training> trainingList = new ArrayList<>();
                        while (!cursorResumeTrainings.isAfterLast()) {
                            trainingList.add(Training.fromCursor(cursorResumeTrainings));
                            cursorResumeTrainings.moveToNext();
                        }
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_training_courses), "resume_trainings", trainingList, cursorResumeTrainings.getCount(), 911987));
                    }
                    findViewById(R.id.image_training_courses_done).setVisibility(cursorResumeTrainings.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeTrainings.close();
                    break;
                case "resume_experiences":
                    Cursor cursorResumeExperiences = database.findByResumeId(resume.id, "resume_experiences");
                    if (cursorResumeExperiences.getCount() > 0) {
                        List<ResumeExperience> experienceList = new ArrayList<>();
                        while (!cursorResumeExperiences.isAfterLast()) {
                            experienceList.add(ResumeExperience.fromCursor(cursorResumeExperiences));
                            cursorResumeExperiences.moveToNext();
                        }
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_experiences), "resume_experiences", experienceList, cursorResumeExperiences.getCount(), 911987));
                    }
                    findViewById(R.id.image_experience_done).setVisibility(cursorResumeExperiences.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeExperiences.close();
                    break;
                case "resume_languages":
                    Cursor cursorResumeLanguages = database.findByResumeId(resume.id, "resume_languages");
                    if (cursorResumeLanguages.getCount() > 0) {
                        List<ResumeLanguage> languagesList = new ArrayList<>();
                        while (!cursorResumeLanguages.isAfterLast()) {
                            languagesList.add(ResumeLanguage.fromCursor(cursorResumeLanguages));
                            cursorResumeLanguages.moveToNext();
                        }
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_languages), "resume_languages", languagesList, cursorResumeLanguages.getCount(), 911987));
                    }
                    findViewById(R.id.image_languages_done).setVisibility(cursorResumeLanguages.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeLanguages.close();
                    break;
                case "resume_skills":
                    Cursor cursorResumeSkills = database.findByResumeId(resume.id, "resume_skills");
                    if (cursorResumeSkills.getCount() > 0) {
                        List<Skill> skillsList = new ArrayList<>();
                        while (!cursorResumeSkills.isAfterLast()) {
                            skillsList.add(Skill.fromCursor(cursorResumeSkills));
                            cursorResumeSkills.moveToNext();
                        }
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_skills), "resume_skills", skillsList, cursorResumeSkills.getCount(), 911987));
                    }
                    findViewById(R.id.image_personal_skills_done).setVisibility(cursorResumeSkills.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeSkills.close();
                    break;
                case "resume_hobbies":
                    Cursor cursorResumeHobbies = database.findByResumeId(resume.id, "resume_hobbies");
                    if (cursorResumeHobbies.getCount() > 0) {
                        List<ResumeHobby> hobbyList = new ArrayList<>();
                        while (!cursorResumeHobbies.isAfterLast()) {
                            hobbyList.add(ResumeHobby.fromCursor(cursorResumeHobbies));
                            cursorResumeHobbies.moveToNext();
                        }
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_interests), "resume_hobbies", hobbyList, cursorResumeHobbies.getCount(), 911987));
                    }
                    findViewById(R.id.image_interests_done).setVisibility(cursorResumeHobbies.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeHobbies.close();
                    break;
                case "resume_others":
                    Cursor cursorResumeOthers = database.findByResumeId(resume.id, "resume_others");
                    if (cursorResumeOthers.getCount() > 0) {
                        List<OtherItem> othersList = new ArrayList<>();
                        while (!cursorResumeOthers.isAfterLast()) {
                            othersList.add(OtherItem.fromCursor(cursorResumeOthers));
                            cursorResumeOthers.moveToNext();
                        }
                        addItem(new ResumeListItem(1, resume, getString(R.string.resume_section_other_sections), "resume_others", othersList, cursorResumeOthers.getCount(), 911987));
                    }
                    findViewById(R.id.image_other_sections_done).setVisibility(cursorResumeOthers.getCount() > 0 ? View.VISIBLE : View.GONE);
                    cursorResumeOthers.close();
                    break;
            }
            // Recomputed after every load, so storing the first entry in any section raises the
            // menu percentage by ten.
            resume.completionPercent = computeCompletion(resume.id);
            invalidateOptionsMenu();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends to the current list and notifies the adapter of that single position; the first item
     * added after setupSection is position 0.
     */
    private void addItem(ResumeListItem item) {
        items.add(item);
        adapter.notifyItemInserted(items.size() - 1);
    }

    /**
     * Completes an upload started by saveSection. On status 200, the in-memory object for
     * currentSection is rebuilt from the reply's JSON under a key that differs per section, and
     * saveCurrentSection then writes it locally and advances. Status 402 shows the server's
     * message. Any other status is ignored, and the user stays on the question.
     */
    @Override
    public void handleResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if (status == 200) {
                int currentOperation = 0;
                // currentSection is mapped to an index from 0 to 9 in wizard order. An unknown
                // name gives -1, which matches no case below, so no object is replaced.
                switch (currentSection) {
                    case "resumes":
                        currentOperation = 0;
                        break;
                    case "resume_details":
                        currentOperation = 1;
                        break;
                    case "resume_networks":
                        currentOperation = 2;
                        break;
                    case "resume_qualifications":
                        currentOperation = 3;
                        break;
                    case "resume_trainings":
                        currentOperation = 4;
                        break;
                    case "resume_experiences":
                        currentOperation = 5;
                        break;
                    case "resume_languages":
                        currentOperation = 6;
                        break;
                    case "resume_skills":
                        currentOperation = 7;
                        break;
                    case "resume_hobbies":
                        currentOperation = 8;
                        break;
                    case "resume_others":
                        currentOperation = 9;
                        break;
                    default:
                        currentOperation = -1;
                        break;
                }
                switch (currentOperation) {
                    case 0:
                        resume = Resume.fromJson(response.getJSONObject("resume"));
                        resumeSaved = true;
                        break;
                    case 1:
                        details = ResumeDetails.fromJson(response.getJSONObject("resumeDetail"));
                        break;
                    case 2:
                        networks = Network.fromJson(response.getJSONObject("resumeNetwork"));
                        break;
                    case 3:
                        qualification = Qualification.fromJson(response.getJSONObject("qualification"));
                        break;
                    case 4:
                        training = Training.fromJson(response.getJSONObject("training"));
                        break;
                    case 5:
                        experience = ResumeExperience.fromJson(response.getJSONObject("experience"));
                        break;
                    case 6:
                        language = ResumeLanguage.fromJson(response.getJSONObject("language"));
                        break;
                    case 7:
                        skill = Skill.fromJson(response.getJSONObject("skill"));
                        break;
                    case 8:
                        hobby = ResumeHobby.fromJson(response.getJSONObject("hobby"));
                        break;
                    case 9:
                        otherSection = OtherItem.fromJson(response.getJSONObject("other"));
                        break;
                }
                // The local write uses the object built from the reply, so the stored row holds
                // what the server sent back rather than what was typed.
                saveCurrentSection();
                return;
            }
            if (status == 402) {
                // If the message object has a resumes entry, its square brackets are stripped, so
                // [abc] becomes abc, and it is shown in a dialog that a tap outside cannot
                // dismiss. Otherwise the raw JSON text of the message object is shown.
                JSONObject jsonMessage = response.getJSONObject("message");
                if (jsonMessage.has("resumes")) {
                    String message = jsonMessage.getString("resumes").replace("[", "").replace("]", "");
                    new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.upgrade, (dialog, which) -> dialog.dismiss()).setNegativeButton(android.R.string.cancel, null).setCancelable(false).show();
                } else {
                    showMessage(jsonMessage.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds ten for each of the ten tables holding at least one row for this resume, giving 0 to
     * 100 in steps of ten. A stored contact row, a details row and two skills give 10 + 10 + 10 =
     * 30, because several rows in one table still count once. If an exception is thrown, the sum
     * reached so far is returned.
     */
    public int computeCompletion(int resumeId) {
        int completionPercent = 0;
        try {
            completionPercent += LocalDatabase.rowCount(database.findById(resumeId, "resumes")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_details")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_networks")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_qualifications")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_trainings")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_experiences")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_languages")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_skills")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_hobbies")) > 0 ? 10 : 0;
            completionPercent += LocalDatabase.rowCount(database.findByResumeId(resumeId, "resume_others")) > 0 ? 10 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return completionPercent;
    }

    /**
     * Rejects only the empty string, so a single space passes. On failure the error is shown on
     * answerInput, which is why every caller passes the text read from that same field.
     */
    private boolean validateNotEmpty(String text, int error) {
        if (text.isEmpty()) {
            answerInput.setError(getString(error));
            answerInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Header for done and finish screens: the congratulations string, a space, then the resume
     * name.
     */
    private String congratulationsText() {
        return String.format("%s %s", getString(R.string.congratulations), resume.name);
    }

    private void setSectionTitle(String title) {
        if (sectionTitle == null)
            sectionTitle = findViewById(R.id.txt_section);
        // The title view is looked up on the first call and reused afterwards.
        sectionTitle.setText(title);
    }

    /**
     * For request code 111, copies country, city, address and coordinates from the result extras
     * into details. A missing key sets its field to null. If data is null, getExtras throws and
     * the catch prints it; the same happens if details has not been created yet.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            try {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    details.currentCountry = extras.getString("Country");
                    details.currentCity = extras.getString("City");
                    details.address = extras.getString("Address");
                    details.lat = extras.getString("Latitude");
                    details.lng = extras.getString("Longitude");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
