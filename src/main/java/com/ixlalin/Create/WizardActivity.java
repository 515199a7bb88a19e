/*
 * Runs a step-by-step questionnaire that builds one CV record, showing one question card at a time
 * in a shared container and sliding between cards. Each show method inflates the same card layout,
 * fills it from activity fields, and wires Next and Back buttons that copy the typed answer back
 * into those fields before calling the neighbouring step, so the fields carry answers across cards
 * and back-navigation. Sections follow a fixed chain from personal data through qualifications,
 * courses, experience, languages, skills and hobbies to the photo and a finish card, and each list
 * section loops to add more entries. onCreate reserves the next CV id and writes a first row, each
 * entry is saved through CvDatabaseHelper when it is confirmed, and the icon bar jumps straight to
 * a section.
 */
package com.ixlalin.Create;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ixlalin.R;
import com.ixlalin.Reports.ViewCVActivity;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;
import com.ixlalin.util.BitmapUtils;
import com.ixlalin.util.CvDatabaseHelper;
import com.ixlalin.util.ImageCompressor;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The activity is its own click and long-click listener, so all eight section icons share the
 * single switch in onClick and the single switch in onLongClick.
 */
public class WizardActivity extends AppCompatActivity implements OnClickListener, OnLongClickListener {
    //    section icons and step container
    ImageView personalInfoIcon, qualificationIcon, trainingIcon, experienceIcon, languageIcon, skillsIcon, hobbiesIcon, pictureIcon;
    /**
     * Holds the card currently on screen; showView clears it before each add, so it never holds
     * more than one card once a transition completes.
     */
    LinearLayout container;

    /**
     * Built with the activity as its context when the instance is constructed, before onCreate
     * runs; every read and save in the wizard goes through this one helper.
     */
    CvDatabaseHelper dbHelper = new CvDatabaseHelper(this);
    /**
     * Id of the CV being built. It stays 0 until onCreate computes the next free id, and every
     * save call passes it so all entries attach to the same CV.
     */
    int cvId = 0;

    /**
     * Read for its language code: "ar" switches the question mark appended to built questions and
     * mirrors which side the slide animations come from.
     */
    AppPreferences preferences;

    //    animations
    Animation slideInForwardAnimation;
    /**
     * The four slide animations are loaded once in onCreate and reused for every transition
     * instead of being loaded per card.
     */
    Animation slideOutForwardAnimation;
    Animation slideInBackAnimation;
    Animation slideOutBackAnimation;
    /**
     * enterAnimation and exitAnimation hold whichever pair showView picked last; the exit listener
     * reads enterAnimation when it fires, not when it was set.
     */
    Animation enterAnimation;
    Animation exitAnimation;

    /**
     * Set in onCreate; every step inflates a fresh card from it, so a card view is never reused
     * between steps.
     */
    LayoutInflater inflater;

    //    exiting flag
    boolean confirmOnExit = true;

    //    Personal info
    String fullName = "";
    /**
     * Kept as day/month/year without zero padding, e.g. "5/3/1990", as written by the birthday
     * card and parsed back when the user returns to it.
     */
    String birthDate = "";
    String birthPlace = "";
    /**
     * The personal fields start as empty strings, so the first saveCvData call in onCreate writes
     * blanks for all of them rather than nulls.
     */
    String nationality = "";
    String currentPlace = "";
    String maritalStatus = "";
    String address = "";
    String phone = "";
    String email = "";
    String major = "";
    String about = "";
    //    qualifications
    String certificateName;
    /**
     * Qualification, course, experience, language, skill and hobby fields hold only the entry
     * being typed. Each is null until a section opener or loop card resets it to empty, and is
     * overwritten for every new entry once the previous one has been saved.
     */
    String university;
    /**
     * Uses the same unpadded day/month/year text as birthDate, written by the graduation date
     * card.
     */
    String graduationDate;
    String assessment;
    //    training course info
    String trainingCenter;
    String courseName;
    //    experiences info
    String company, jobField, jobPeriod, jobDescription;
    //    language info
    String languageName, languageLevel;
    //    skills info
    String skillName, skillLevel;
    //    hobbies info
    String hobbyName;
    //    picture info
    Bitmap photo;

    /**
     * Last card of an experience entry. It asks for a free-text description and, on Next, saves
     * field, company, period and description together in one call.
     */
    private void showWorkDescriptionStep(boolean left2Right) {

        try {
            // Every card inflates the same row_list_wizard layout and then hides or shows its
            // title, question, answer box, image and date picker as that card needs.
            final View workDescriptionStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) workDescriptionStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) workDescriptionStep.findViewById(R.id.txt_question)).setText(getString(R.string.What_is_your_description_of_the_nature_of_your_work_in) + " " + jobField + (preferences.getLang().equals("ar") ? "؟" : "?"));
            final EditText answer = workDescriptionStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Short_description);
            // Prefilled from the field so that going Back from the following card and then
            // returning shows the earlier answer again.
            answer.setText(jobDescription);
            // No input type is set here, unlike the short-answer cards, so the layout's own input
            // type applies; the filter caps the description at 1000 characters.
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            answer.requestFocus();
            // false only sets the window's soft-input mode to visible; the first card of each
            // section passes true instead to force the keyboard open.
            toggleKeyboard(false);

            workDescriptionStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An empty description is accepted; only the field, company and period cards
                    // reject blank input.
                    jobDescription = answer.getText().toString();

                    // The experience row is written only here, after all four answers are in, so
                    // backing out of any earlier experience card stores nothing for that entry.
                    dbHelper.saveExperience(1, 0, cvId, jobField, company, jobPeriod, jobDescription);

                    showExperienceCompleted(true);
                }
            });
            workDescriptionStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Keeping the typed text before leaving means it reappears if the user moves
                    // forward to this card again.
                    jobDescription = answer.getText().toString();
                    showJobPeriodStep(false);
                }
            });

            // Each step ends by handing its finished card to showView; the boolean only selects
            // the slide direction.
            showView(workDescriptionStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loop card shown after each saved experience: Yes begins another entry, No moves on to the
     * languages section.
     */
    private void showExperienceCompleted(boolean left2Right) {

        try {

            final View experienceCompletedStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) experienceCompletedStep.findViewById(R.id.txt_title)).setText(getString(R.string.Congratulations) + " " + fullName);
            ((TextView) experienceCompletedStep.findViewById(R.id.txt_question)).setText(R.string.You_have_completed_the_filling_out_of_experience_data);
            // Announcement cards hide the answer box and the keyboard since there is nothing to
            // type.
            experienceCompletedStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) experienceCompletedStep.findViewById(R.id.btn_next)).setText(R.string.Yes);
            experienceCompletedStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing the four fields makes the next pass start blank; without it the
                    // cards would be prefilled with the entry just saved.
                    jobField = "";
                    company = "";
                    jobPeriod = "";
                    jobDescription = "";

                    // false slides the first question in with the backward animation, visually
                    // returning to the start of the section for the new entry.
                    showJobFieldStep(false);
                }
            });
            ((Button) experienceCompletedStep.findViewById(R.id.btn_back)).setText(R.string.No);
            experienceCompletedStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLanguagesIntro(true);
                }
            });

            showView(experienceCompletedStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the languages section; it is reached from the experience cards or from the language
     * icon, and Skip jumps to personal skills without saving anything.
     */
    private void showLanguagesIntro(boolean left2Right) {

        try {

            // Section openers are the only cards that change the activity title, so every inner
            // card keeps showing its section's name.
            setTitle(getString(R.string.Languages));
            final View languageIntro = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) languageIntro.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) languageIntro.findViewById(R.id.txt_question)).setText(R.string.In_this_section_you_will_tell_us_about_the_languages);
            languageIntro.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) languageIntro.findViewById(R.id.btn_next)).setText(R.string.Yes);
            languageIntro.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reset here as well because the icon bar can land on this opener while the
                    // fields still hold values from an earlier entry.
                    languageName = "";
                    languageLevel = "";
                    showLanguageNameStep(true);
                }
            });
            ((Button) languageIntro.findViewById(R.id.btn_back)).setText(R.string.Skip);
            languageIntro.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPersonalSkillsIntro(true);
                }
            });

            showView(languageIntro, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * First card of a language entry. Its Back button is hidden because there is no earlier card
     * within the entry.
     */
    private void showLanguageNameStep(boolean left2Right) {

        try {

            final View languageNameStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) languageNameStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) languageNameStep.findViewById(R.id.txt_question)).setText(R.string.What_language_do_you_speak);
            final EditText answer = languageNameStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.The_name_of_the_language);
            answer.setText(languageName);
            // Text class with the person-name variation, the same input type used by most
            // short-answer cards.
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            // true toggles the keyboard through InputMethodManager; the opener before this card
            // had just hidden it.
            toggleKeyboard(true);

            languageNameStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    languageName = answer.getText().toString();
                    // Blank input keeps the user on this card: a toast, focus back on the box and
                    // a red tint, then return before any navigation.
                    if (languageName.equals("")) {
                        showToast(getString(R.string.Please_enter_a_language_name));
                        answer.requestFocus();
                        // mutate() gives this box its own drawable state, so the red filter does
                        // not spread to other views sharing the same background drawable.
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showLanguageLevelStep(true);
                }
            });
            languageNameStep.findViewById(R.id.btn_back).setVisibility(View.GONE);

            showView(languageNameStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Asks how well the language just named is known, building the question from languageName, and
     * saves the name and level together on Next.
     */
    private void showLanguageLevelStep(boolean left2Right) {

        try {

            final View languageLevelStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) languageLevelStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) languageLevelStep.findViewById(R.id.txt_question)).setText(getString(R.string.How_well_do_you_Know) + " " + languageName + (preferences.getLang().equals("ar") ? "؟" : "?"));
            final EditText answer = languageLevelStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Beginner_average_seasoned);
            answer.setText(languageLevel);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            // false because the keyboard is already up from the name card.
            toggleKeyboard(false);

            languageLevelStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    languageLevel = answer.getText().toString();
                    if (languageLevel.equals("")) {
                        showToast(getString(R.string.Please_enter_a_level));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    // Both answers are written together only after the level passes its empty
                    // check.
                    dbHelper.saveLanguage(1, 0, cvId, languageName, languageLevel);

                    showLanguagesCompleted(true);
                }
            });
            languageLevelStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back keeps the typed level so it is prefilled on return; the name card
                    // reloads languageName itself.
                    languageLevel = answer.getText().toString();
                    showLanguageNameStep(false);
                }
            });

            showView(languageLevelStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loop point after each saved language: Yes clears both fields and asks for another, No moves
     * on to personal skills.
     */
    private void showLanguagesCompleted(boolean left2Right) {

        try {

            final View languagesCompletedStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) languagesCompletedStep.findViewById(R.id.txt_title)).setText(getString(R.string.Congratulations) + " " + fullName);
            ((TextView) languagesCompletedStep.findViewById(R.id.txt_question)).setText(R.string.You_have_completed_the_language_data);
            languagesCompletedStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) languagesCompletedStep.findViewById(R.id.btn_next)).setText(R.string.Yes);
            languagesCompletedStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    languageName = "";
                    languageLevel = "";
                    // Same backward-slide restart as the other loop cards.
                    showLanguageNameStep(false);
                }
            });
            ((Button) languagesCompletedStep.findViewById(R.id.btn_back)).setText(R.string.No);
            languagesCompletedStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPersonalSkillsIntro(true);
                }
            });

            showView(languagesCompletedStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the personal-skills section; Skip continues to hobbies without saving anything.
     */
    private void showPersonalSkillsIntro(boolean left2Right) {

        try {

            setTitle(getString(R.string.Personal_Skills));
            final View personalSkillsIntro = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalSkillsIntro.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalSkillsIntro.findViewById(R.id.txt_question)).setText(R.string.In_this_section_you_will_tell_us_about_your_personal_skills);
            personalSkillsIntro.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) personalSkillsIntro.findViewById(R.id.btn_next)).setText(R.string.Yes);
            personalSkillsIntro.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    skillName = "";
                    skillLevel = "";
                    // Both skill fields are reset before the first card so nothing from a previous
                    // entry is prefilled.
                    showSkillNameStep(true);
                }
            });
            ((Button) personalSkillsIntro.findViewById(R.id.btn_back)).setText(R.string.Skip);
            personalSkillsIntro.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showHobbiesIntro(true);
                }
            });

            showView(personalSkillsIntro, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * First card of a skill entry, limited to 200 characters, with Back hidden since it starts the
     * entry.
     */
    private void showSkillNameStep(boolean left2Right) {

        try {

            final View personalSkillsNameStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalSkillsNameStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalSkillsNameStep.findViewById(R.id.txt_question)).setText(R.string.What_personal_skills_do_you_know);
            final EditText answer = personalSkillsNameStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Name_of_personal_skill);
            answer.setText(skillName);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(true);

            personalSkillsNameStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    skillName = answer.getText().toString();
                    // Only the skill name is required; the level card that follows accepts a blank
                    // answer.
                    if (skillName.equals("")) {
                        showToast(getString(R.string.Please_enter_your_personal_skills));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showSkillLevelStep(true);
                }
            });
            personalSkillsNameStep.findViewById(R.id.btn_back).setVisibility(View.GONE);

            showView(personalSkillsNameStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Second and last card of a skill entry; the level is saved with the name as soon as Next is
     * pressed.
     */
    private void showSkillLevelStep(boolean left2Right) {

        try {

            final View personalSkillsLevelStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalSkillsLevelStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalSkillsLevelStep.findViewById(R.id.txt_question)).setText(getString(R.string.How_well_do_you_know) + " " + skillName + (preferences.getLang().equals("ar") ? "؟" : "?"));
            final EditText answer = personalSkillsLevelStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Beginner_average_seasoned);
            answer.setText(skillLevel);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalSkillsLevelStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No empty check here, so a skill is stored with an empty level when the box
                    // is left blank.
                    skillLevel = answer.getText().toString();

                    // The leading 1 and 0 are the same values the other list sections pass to
                    // their save calls.
                    dbHelper.saveSkill(1, 0, cvId, skillName, skillLevel);

                    showSkillsCompleted(true);
                }
            });
            personalSkillsLevelStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back keeps the typed level for a later return to this card.
                    skillLevel = answer.getText().toString();
                    showSkillNameStep(false);
                }
            });

            showView(personalSkillsLevelStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loop card after each saved skill: Yes clears the fields and restarts at the skill name, No
     * proceeds to hobbies.
     */
    private void showSkillsCompleted(boolean left2Right) {

        try {

            final View skillsCompletedStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) skillsCompletedStep.findViewById(R.id.txt_title)).setText(getString(R.string.Congratulations) + " " + fullName);
            ((TextView) skillsCompletedStep.findViewById(R.id.txt_question)).setText(R.string.You_have_completed_the_skill_data);
            skillsCompletedStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) skillsCompletedStep.findViewById(R.id.btn_next)).setText(R.string.Yes);
            skillsCompletedStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    skillName = "";
                    skillLevel = "";
                    showSkillNameStep(false);
                }
            });
            ((Button) skillsCompletedStep.findViewById(R.id.btn_back)).setText(R.string.No);
            skillsCompletedStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showHobbiesIntro(true);
                }
            });

            showView(skillsCompletedStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the hobbies section. A hobby entry has a single question, and Skip goes to the photo
     * section.
     */
    private void showHobbiesIntro(boolean left2Right) {

        try {

            setTitle(getString(R.string.Hobbies));
            final View hoobiesIntro = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) hoobiesIntro.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) hoobiesIntro.findViewById(R.id.txt_question)).setText(R.string.In_this_section_you_will_tell_us_about_your_hobbies);
            hoobiesIntro.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) hoobiesIntro.findViewById(R.id.btn_next)).setText(R.string.Yes);
            hoobiesIntro.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hobbyName = "";
                    // Only one field needs resetting because a hobby has no second answer.
                    showHobbyNameStep(true);
                }
            });
            ((Button) hoobiesIntro.findViewById(R.id.btn_back)).setText(R.string.Skip);
            hoobiesIntro.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPictureIntro(true);
                }
            });

            showView(hoobiesIntro, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only card of a hobby entry: Next validates, saves and moves to the loop card in a single
     * click, and Back is hidden.
     */
    private void showHobbyNameStep(boolean left2Right) {

        try {

            final View hobbyNameStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) hobbyNameStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) hobbyNameStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_Hoppy);
            final EditText answer = hobbyNameStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.The_name_of_the_hobby);
            answer.setText(hobbyName);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(true);

            hobbyNameStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hobbyName = answer.getText().toString();
                    if (hobbyName.equals("")) {
                        showToast(getString(R.string.Please_enter_your_hobbies));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    // Saved immediately because no further question follows for a hobby.
                    dbHelper.saveHobby(1, 0, cvId, hobbyName);

                    showHobbiesCompleted(true);
                }
            });
            hobbyNameStep.findViewById(R.id.btn_back).setVisibility(View.GONE);

            showView(hobbyNameStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loop card after each saved hobby: Yes asks for another, No continues to the photo section.
     */
    private void showHobbiesCompleted(boolean left2Right) {

        try {

            final View hobbiesCompleted = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) hobbiesCompleted.findViewById(R.id.txt_title)).setText(getString(R.string.Congratulations) + " " + fullName);
            ((TextView) hobbiesCompleted.findViewById(R.id.txt_question)).setText(R.string.You_have_filled_out_hobbies_data);
            hobbiesCompleted.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) hobbiesCompleted.findViewById(R.id.btn_next)).setText(R.string.Yes);
            hobbiesCompleted.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    hobbyName = "";
                    showHobbyNameStep(false);
                }
            });
            ((Button) hobbiesCompleted.findViewById(R.id.btn_back)).setText(R.string.No);
            hobbiesCompleted.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showPictureIntro(true);
                }
            });

            showView(hobbiesCompleted, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the photo section. Yes starts image selection, which may first ask for storage
     * permissions; the next card appears only after a successful crop, from handleCropResult. Skip
     * goes straight to the finish card with no picture saved.
     */
    private void showPictureIntro(boolean left2Right) {

        try {

            setTitle(getString(R.string.Personal_Picture));
            final View pictureIntro = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) pictureIntro.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) pictureIntro.findViewById(R.id.txt_question)).setText(R.string.This_section_contains_your_personal_photo);
            pictureIntro.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) pictureIntro.findViewById(R.id.btn_next)).setText(R.string.Yes);
            pictureIntro.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No card is shown here; the flow resumes in onActivityResult, or in
                    // onRequestPermissionsResult when permissions were requested first.
                    pickImage();
                }
            });
            ((Button) pictureIntro.findViewById(R.id.btn_back)).setText(R.string.Skip);
            pictureIntro.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showResumeFinished(true);
                }
            });

            showView(pictureIntro, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Previews the cropped photo. Next stores it and finishes, while the Back button, relabelled,
     * picks a different image instead of going back.
     */
    private void showPictureStep(boolean left2Right) {

        try {

            final View pictureStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) pictureStep.findViewById(R.id.txt_title)).setText(fullName);
            // Question and answer views are hidden so the card shows only the name and the image.
            pictureStep.findViewById(R.id.txt_question).setVisibility(View.GONE);
            pictureStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ImageView image = ((ImageView) pictureStep.findViewById(R.id.image));
            image.setVisibility(View.VISIBLE);
            // photo was set by handleCropResult just before this card was requested.
            image.setImageBitmap(photo);
            pictureStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Encodes the bitmap through BitmapUtils into a byte array, which is passed to
                    // savePicture as returned.
                    byte[] pictureArr = BitmapUtils.toPngBytesOrToast(photo, WizardActivity.this);
                    // Unlike the list sections this passes 1 and 1 as the leading values, plus the
                    // "YES" string after the bytes.
                    dbHelper.savePicture(1, 1, cvId, pictureArr, "YES");
                    showResumeFinished(true);
                }
            });
            ((Button) pictureStep.findViewById(R.id.btn_back)).setText(R.string.upload);
            pictureStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Choosing again replaces photo after a new crop, and handleCropResult shows a
                    // fresh copy of this card.
                    pickImage();
                }
            });

            showView(pictureStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Final card, reached from the photo preview or by skipping the photo. Show opens the finished
     * CV in ViewCVActivity, exit just closes the wizard.
     */
    private void showResumeFinished(boolean left2Right) {

        try {

            // The title changes once more so the finish card is not labelled with the photo
            // section.
            setTitle(getString(R.string.Resume));
            final View resumeFinishedStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) resumeFinishedStep.findViewById(R.id.txt_title)).setText(getString(R.string.Congratulations) + " " + fullName);
            ((TextView) resumeFinishedStep.findViewById(R.id.txt_question)).setText(R.string.You_have_successfully_completed_your_CV);
            resumeFinishedStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            // The image view is hidden so the finish card never shows a photo.
            resumeFinishedStep.findViewById(R.id.image).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) resumeFinishedStep.findViewById(R.id.btn_next)).setText(R.string.Show);
            resumeFinishedStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // finish() only schedules this activity's close, so the startActivity below
                    // still runs from it and the wizard is not left behind on the back stack.
                    finish();
                    Bundle b = new Bundle();
                    // ViewCVActivity receives the CV id under "id" and the person's name under
                    // "name".
                    b.putInt("id", cvId);
                    b.putString("name", fullName);
                    startActivity(new Intent(WizardActivity.this, ViewCVActivity.class).putExtras(b));
                }
            });
            ((Button) resumeFinishedStep.findViewById(R.id.btn_back)).setText(R.string.exit);
            resumeFinishedStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Closes without the confirmation dialog, since this button calls finish()
                    // directly rather than going through onBackPressed.
                    finish();
                }
            });

            showView(resumeFinishedStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Replaces the card in the container with a slide. isAnimationToForward picks the forward
     * pair, used when moving on, or the backward pair; onCreate decides which physical side each
     * pair uses, mirrored for Arabic.
     */
    private void showView(View view, boolean isAnimationToForward) {

        // Chosen before the branch because both paths play it on the incoming card.
        enterAnimation = isAnimationToForward ? slideInForwardAnimation : slideInBackAnimation;

        // A non-empty container means there is an old card to slide out first; on the very first
        // card the else branch adds the view at once.
        if (!(container.getChildCount() == 0)) {
            exitAnimation = isAnimationToForward ? slideOutForwardAnimation : slideOutBackAnimation;
            // The same Animation object is reused across calls, so setting the listener replaces
            // the one left from the previous transition.
            exitAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The old card is removed only after it has slid out; removing it earlier
                    // would cut the exit animation short.
                    container.removeAllViews();
                    // Reads the field when the exit ends: if showView is called again before then,
                    // the newer enter animation is the one played.
                    view.startAnimation(enterAnimation);
                    container.addView(view);
                }
            });
            // The exit animation runs on the container itself, carrying the old card out with it.
            container.startAnimation(exitAnimation);
        } else {
            view.startAnimation(enterAnimation);
            container.removeAllViews();
            container.addView(view);
        }
    }

    /**
     * Shows the icon with the given view id in its primary drawable and the other seven in gray,
     * so one section appears selected. An id matching none of the eight icons changes nothing.
     * Only onClick calls it, so moving through cards with Next does not move the highlight.
     */
    private void highlightTab(int viewId) {

        switch (viewId) {
            case R.id.image_personal_information: {
                personalInfoIcon.setImageResource(R.drawable.ic_personal_data_primary_24dp);
                qualificationIcon.setImageResource(R.drawable.ic_qualification_gray_24dp);
                trainingIcon.setImageResource(R.drawable.ic_training_gray_24dp);
                experienceIcon.setImageResource(R.drawable.ic_experience_gray_24dp);
                languageIcon.setImageResource(R.drawable.ic_language_gray_24dp);
                skillsIcon.setImageResource(R.drawable.ic_skills_gray_24dp);
                hobbiesIcon.setImageResource(R.drawable.ic_hoppies_gray_24dp);
                pictureIcon.setImageResource(R.drawable.ic_person_outline_gray_24dp);
            }
            break;
            case R.id.image_qualifications: {
                personalInfoIcon.setImageResource(R.drawable.ic_personal_data_gray_24dp);
                qualificationIcon.setImageResource(R.drawable.ic_qualification_primary_24dp);
                trainingIcon.setImageResource(R.drawable.ic_training_gray_24dp);
                experienceIcon.setImageResource(R.drawable.ic_experience_gray_24dp);
                languageIcon.setImageResource(R.drawable.ic_language_gray_24dp);
                skillsIcon.setImageResource(R.drawable.ic_skills_gray_24dp);
                hobbiesIcon.setImageResource(R.drawable.ic_hoppies_gray_24dp);
                pictureIcon.setImageResource(R.drawable.ic_person_outline_gray_24dp);
            }
            break;
            case R.id.image_training_courses: {
                personalInfoIcon.setImageResource(R.drawable.ic_personal_data_gray_24dp);
                qualificationIcon.setImageResource(R.drawable.ic_qualification_gray_24dp);
                trainingIcon.setImageResource(R.drawable.ic_training_primary_24dp);
                experienceIcon.setImageResource(R.drawable.ic_experience_gray_24dp);
                languageIcon.setImageResource(R.drawable.ic_language_gray_24dp);
                skillsIcon.setImageResource(R.drawable.ic_skills_gray_24dp);
                hobbiesIcon.setImageResource(R.drawable.ic_hoppies_gray_24dp);
                pictureIcon.setImageResource(R.drawable.ic_person_outline_gray_24dp);
            }
            break;
            case R.id.image_experience: {
                personalInfoIcon.setImageResource(R.drawable.ic_personal_data_gray_24dp);
                qualificationIcon.setImageResource(R.drawable.ic_qualification_gray_24dp);
                trainingIcon.setImageResource(R.drawable.ic_training_gray_24dp);
                experienceIcon.setImageResource(R.drawable.ic_experience_primary_24dp);
                languageIcon.setImageResource(R.drawable.ic_language_gray_24dp);
                skillsIcon.setImageResource(R.drawable.ic_skills_gray_24dp);
                hobbiesIcon.setImageResource(R.drawable.ic_hoppies_gray_24dp);
                pictureIcon.setImageResource(R.drawable.ic_person_outline_gray_24dp);
            }
            break;
            case R.id.image_languages: {
                personalInfoIcon.setImageResource(R.drawable.ic_personal_data_gray_24dp);
                qualificationIcon.setImageResource(R.drawable.ic_qualification_gray_24dp);
                trainingIcon.setImageResource(R.drawable.ic_training_gray_24dp);
                experienceIcon.setImageResource(R.drawable.ic_experience_gray_24dp);
                languageIcon.setImageResource(R.drawable.ic_language_primary_24dp);
                skillsIcon.setImageResource(R.drawable.ic_skills_gray_24dp);
                hobbiesIcon.setImageResource(R.drawable.ic_hoppies_gray_24dp);
                pictureIcon.setImageResource(R.drawable.ic_person_outline_gray_24dp);
            }
            break;
            case R.id.image_personal_skills: {
                personalInfoIcon.setImageResource(R.drawable.ic_personal_data_gray_24dp);
                qualificationIcon.setImageResource(R.drawable.ic_qualification_gray_24dp);
                trainingIcon.setImageResource(R.drawable.ic_training_gray_24dp);
                experienceIcon.setImageResource(R.drawable.ic_experience_gray_24dp);
                languageIcon.setImageResource(R.drawable.ic_language_gray_24dp);
                skillsIcon.setImageResource(R.drawable.ic_skills_primary_24dp);
                hobbiesIcon.setImageResource(R.drawable.ic_hoppies_gray_24dp);
                pictureIcon.setImageResource(R.drawable.ic_person_outline_gray_24dp);
            }
            break;
            case R.id.image_hobbies: {
                personalInfoIcon.setImageResource(R.drawable.ic_personal_data_gray_24dp);
                qualificationIcon.setImageResource(R.drawable.ic_qualification_gray_24dp);
                trainingIcon.setImageResource(R.drawable.ic_training_gray_24dp);
                experienceIcon.setImageResource(R.drawable.ic_experience_gray_24dp);
                languageIcon.setImageResource(R.drawable.ic_language_gray_24dp);
                skillsIcon.setImageResource(R.drawable.ic_skills_gray_24dp);
                hobbiesIcon.setImageResource(R.drawable.ic_hoppies_primary_24dp);
                pictureIcon.setImageResource(R.drawable.ic_person_outline_gray_24dp);
            }
            break;
            case R.id.image_personal_Picture: {
                personalInfoIcon.setImageResource(R.drawable.ic_personal_data_gray_24dp);
                qualificationIcon.setImageResource(R.drawable.ic_qualification_gray_24dp);
                trainingIcon.setImageResource(R.drawable.ic_training_gray_24dp);
                experienceIcon.setImageResource(R.drawable.ic_experience_gray_24dp);
                languageIcon.setImageResource(R.drawable.ic_language_gray_24dp);
                skillsIcon.setImageResource(R.drawable.ic_skills_gray_24dp);
                hobbiesIcon.setImageResource(R.drawable.ic_hoppies_gray_24dp);
                pictureIcon.setImageResource(R.drawable.ic_person_outline_primary_24dp);
            }
            break;
        }

    }

    /**
     * Opening card of the wizard, shown by onCreate and by the personal-information icon. It asks
     * for the full name, which every later card uses as its title.
     */
    private void showPersonalInfoStep(boolean left2Right) {

        try {

            setTitle(getString(R.string.personal_information));
            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(R.string.Hello);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_full_name);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.full_name);
            answer.setText(fullName);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            // The full name is capped at 100 characters.
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            toggleKeyboard(true);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    fullName = answer.getText().toString();
                    if (fullName.equals("")) {
                        showToast(getString(R.string.Please_write_your_full_name));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    // Nothing is saved for the personal section until the about card at its end.
                    showPhoneStep(true);
                }
            });
            // Back is hidden because this is the first card of the chain.
            personalInfoStep.findViewById(R.id.btn_back).setVisibility(View.GONE);

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Takes the cropped image's Uri from the UCrop result, decodes and compresses it into the
     * photo field, then shows the preview card. A missing Uri gets a toast and the wizard stays on
     * its current card.
     */
    private void handleCropResult(@NonNull Intent result) {
        try {
            final Uri resultUri = UCrop.getOutput(result);
            if (resultUri != null) {
                // Must be assigned before showPictureStep, which reads photo while building the
                // card.
                photo = ImageCompressor.compressUriToJpeg(this, resultUri);

                showPictureStep(true);
            } else {
                Toast.makeText(WizardActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            // A failure while compressing is printed and the preview card is not shown.
            ex.printStackTrace();
        }
    }

    /**
     * Second personal card: phone number, at most 20 characters.
     */
    private void showPhoneStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_phone_number);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.phone);
            answer.setText(phone);
            // TYPE_CLASS_PHONE brings up the phone keypad; beyond being non-empty the number is
            // not checked.
            answer.setInputType(InputType.TYPE_CLASS_PHONE);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    phone = answer.getText().toString();
                    if (phone.equals("")) {
                        showToast(getString(R.string.Please_Inter_you_real_phone_number));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showEmailStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back keeps the number so the phone card is prefilled if the user returns
                    // from the name card.
                    phone = answer.getText().toString();
                    showPersonalInfoStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Toasts UCrop's own error message when the result carries one, otherwise a generic message.
     * onActivityResult calls it only for UCrop's error result code.
     */
    private void showCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        final Toast toast;
        if (cropError != null) {
            // The library's message gets the long duration, the fallback message the short one.
            toast = Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG);
        } else {
            toast = Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * Email card; the address must be non-empty and then match a simple pattern before the address
     * card opens.
     */
    private void showEmailStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_Email_address);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.email);
            answer.setText(email);
            // The email variation gives the keyboard an @ key and turns off word suggestions.
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    email = answer.getText().toString();
                    if (email.equals("")) {
                        showToast(getString(R.string.Please_Inter_your_email));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    if (!email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+")) {
                        showToast(getString(R.string.Invalid_email));
                        answer.requestFocus();
                        // Same red tint as the empty case, with the color taken through Resources
                        // instead of ContextCompat.
                        answer.getBackground().mutate().setColorFilter(getResources().getColor(R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showAddressStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Back keeps whatever was typed, valid or not, since the pattern is checked
                    // only on Next.
                    email = answer.getText().toString();
                    showPhoneStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Address card, up to 200 characters; its empty-field toast repeats the question text.
     */
    private void showAddressStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_address_exactly);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.address);
            answer.setText(address);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    address = answer.getText().toString();
                    if (address.equals("")) {
                        showToast(getString(R.string.What_is_your_address_exactly));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showMajorStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    address = answer.getText().toString();
                    showEmailStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Major card; after it the personal section switches from the text box to the date picker.
     */
    private void showMajorStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_current_major);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.major_name);
            answer.setText(major);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    major = answer.getText().toString();
                    if (major.equals("")) {
                        // As on the address card, the empty-field toast reuses the question
                        // string.
                        showToast(getString(R.string.What_is_your_current_major));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showBirthdayStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    major = answer.getText().toString();
                    showAddressStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Birthday card using a DatePicker instead of the text box. A stored date is parsed back into
     * the picker; with none, the picker cannot go past today.
     */
    private void showBirthdayStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_birthday);
            // Hiding the text box and the keyboard leaves the picker as the only input.
            personalInfoStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            final DatePicker datePicker = ((DatePicker) personalInfoStep.findViewById(R.id.datePicker));
            datePicker.setVisibility(View.VISIBLE);

            // birthDate starts empty, so the first visit takes the else branch and restricts the
            // picker.
            if (!birthDate.equals("")) {
                // Parsing accepts the unpadded form written below: "5/3/1990" reads as day 5,
                // month 3 of 1990, because each numeric field ends at a slash.
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Calendar calendar = Calendar.getInstance();
                // A ParseException falls to the catch below, which prints it before showView runs,
                // so the card is not shown.
                calendar.setTime(formatter.parse(birthDate));
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                // Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the March
                // example gives 2 and passes straight through.
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                datePicker.updateDate(year, month, day);
            } else {
                // Only set when no date is stored; a restored date leaves the picker without this
                // upper bound.
                datePicker.setMaxDate(System.currentTimeMillis());
            }

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth();
                    int year = datePicker.getYear();
                    // getMonth() is zero-based, so one is added for the stored text: day 5, month
                    // index 2, year 1990 becomes "5/3/1990".
                    birthDate = day + "/" + (month + 1) + "/" + year;

                    showBirthPlaceStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth();
                    int year = datePicker.getYear();
                    // Back also records the picked date, so it survives a round trip through the
                    // earlier cards.
                    birthDate = day + "/" + (month + 1) + "/" + year;

                    showMajorStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Birth place card. Blank answers are accepted here and on the nationality, current place,
     * marital status and about cards.
     */
    private void showBirthPlaceStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.Where_was_you_born);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.place_of_birth);
            answer.setText(birthPlace);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            // true here because the birthday card before it hid the keyboard.
            toggleKeyboard(true);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    birthPlace = answer.getText().toString();

                    showNationalityStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    birthPlace = answer.getText().toString();
                    showBirthdayStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Nationality card, free text up to 100 characters.
     */
    private void showNationalityStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_current_nationality);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.nationality);
            answer.setText(nationality);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    nationality = answer.getText().toString();

                    showCurrentPlaceStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    nationality = answer.getText().toString();
                    showBirthPlaceStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Current place of residence card, free text up to 100 characters.
     */
    private void showCurrentPlaceStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_current_place);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.place_of_set);
            answer.setText(currentPlace);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPlace = answer.getText().toString();

                    showMaritalStatusStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    currentPlace = answer.getText().toString();
                    showNationalityStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Marital status is typed as free text rather than chosen from fixed options.
     */
    private void showMaritalStatusStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_marital_status);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.marital_status);
            answer.setText(maritalStatus);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    maritalStatus = answer.getText().toString();

                    showAboutStep(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    maritalStatus = answer.getText().toString();
                    showCurrentPlaceStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Request code for the image chooser, matched in onActivityResult; the crop result arrives
     * under UCrop.REQUEST_CROP instead.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST_CODE = 123;

    /**
     * Starts image selection through a chooser over apps that can open images. On API 23 and
     * later, if either storage permission is missing it requests both and returns;
     * onRequestPermissionsResult calls it again once the first is granted.
     */
    private void pickImage() {
        try {
            // Runtime permission checks apply only from API 23 (M); on older versions permissions
            // are granted at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST_CODE);

                    // Returning here leaves the current card on screen; the chooser opens only on
                    // the later re-entry.
                    return;
                }
            }

            final Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // The chooser lets the user pick the source app; the chosen image comes back in
            // onActivityResult with REQUEST_PICK_IMAGE.
            startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), REQUEST_PICK_IMAGE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Last personal card. Next writes all personal fields to the CV row and then opens the
     * qualifications section.
     */
    private void showAboutStep(boolean left2Right) {

        try {

            final View personalInfoStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) personalInfoStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) personalInfoStep.findViewById(R.id.txt_question)).setText(R.string.Tell_us_a_short_note_about_you);
            final EditText answer = personalInfoStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.about);
            answer.setText(about);
            // Up to 1000 characters, with no input type set, like the work description card.
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
            answer.requestFocus();
            toggleKeyboard(false);

            personalInfoStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    about = answer.getText().toString();

                    // First argument 2 here, where onCreate passes 1 and the exit dialog passes 3;
                    // all three calls pass the same eleven personal values in the same order.
                    dbHelper.saveCvData(2, cvId, fullName, birthDate, birthPlace, nationality, currentPlace, maritalStatus, address, phone, email, major, about);
                    // From here on, back navigation closes the wizard without the confirmation
                    // dialog, since the personal data has been stored.
                    confirmOnExit = false;

                    // Moves on to the card that congratulates on the basic data and offers the
                    // qualifications section.
                    showQualificationsCompleted(true);
                }
            });
            personalInfoStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    about = answer.getText().toString();
                    showMaritalStatusStep(false);
                }
            });

            showView(personalInfoStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Acts as the qualifications opener: it sets the title, congratulates on the personal data and
     * offers Yes to add a qualification or Skip to go to training courses. The qualifications icon
     * also lands here.
     */
    private void showQualificationsCompleted(boolean left2Right) {

        try {

            setTitle(getString(R.string.Qualifications));
            final View qualificationsCompletedStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) qualificationsCompletedStep.findViewById(R.id.txt_title)).setText(getString(R.string.Congratulations) + " " + fullName);
            ((TextView) qualificationsCompletedStep.findViewById(R.id.txt_question)).setText(R.string.You_have_completed_your_basic_data);
            qualificationsCompletedStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) qualificationsCompletedStep.findViewById(R.id.btn_next)).setText(R.string.Yes);
            qualificationsCompletedStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Resets all four qualification fields so the certificate card starts blank;
                    // before the first reset they are null.
                    certificateName = "";
                    university = "";
                    graduationDate = "";
                    assessment = "";
                    showCertificateNameStep(true);
                }
            });
            ((Button) qualificationsCompletedStep.findViewById(R.id.btn_back)).setText(R.string.Skip);
            qualificationsCompletedStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showTrainingIntro(true);
                }
            });

            showView(qualificationsCompletedStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * First qualification card, with Back hidden and a 200-character limit.
     */
    private void showCertificateNameStep(boolean left2Right) {

        try {

            final View certificateNameStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) certificateNameStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) certificateNameStep.findViewById(R.id.txt_question)).setText(R.string.What_is_the_name_of_the_academic_qualification);
            final EditText answer = certificateNameStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Name_of_certificate);
            answer.setText(certificateName);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(true);

            certificateNameStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    certificateName = answer.getText().toString();
                    if (certificateName.equals("")) {
                        showToast(getString(R.string.Please_enter_a_certificate_name));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showUniversityStep(true);
                }
            });
            certificateNameStep.findViewById(R.id.btn_back).setVisibility(View.GONE);

            showView(certificateNameStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * University card; its answer is also built into the next card's question.
     */
    private void showUniversityStep(boolean left2Right) {

        try {

            final View universityStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) universityStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) universityStep.findViewById(R.id.txt_question)).setText(R.string.Where_did_you_get_the_qualification);
            final EditText answer = universityStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.University_Name);
            answer.setText(university);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(false);

            universityStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    university = answer.getText().toString();
                    if (university.equals("")) {
                        showToast(getString(R.string.Please_enter_the_place_of_study));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showGraduationDateStep(true);
                }
            });
            // Back keeps the typed university and returns to the certificate card, which reloads
            // certificateName.
            universityStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    university = answer.getText().toString();
                    showCertificateNameStep(false);
                }
            });

            showView(universityStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Graduation date card, with the same DatePicker handling and unpadded day/month/year text as
     * the birthday card.
     */
    private void showGraduationDateStep(boolean left2Right) {

        try {

            final View graduationDateStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) graduationDateStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) graduationDateStep.findViewById(R.id.txt_question)).setText(getString(R.string.What_is_your_graduation_year_from) + " " + university + (preferences.getLang().equals("ar") ? "؟" : "?"));
            graduationDateStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            final DatePicker datePicker = ((DatePicker) graduationDateStep.findViewById(R.id.datePicker));
            datePicker.setVisibility(View.VISIBLE);

            // graduationDate is reset to empty for each new qualification, so every new entry
            // starts with the picker limited to today.
            if (!graduationDate.equals("")) {
                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(formatter.parse(graduationDate));
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int month = calendar.get(Calendar.MONTH);
                int year = calendar.get(Calendar.YEAR);
                datePicker.updateDate(year, month, day);
            } else {
                datePicker.setMaxDate(System.currentTimeMillis());
            }

            graduationDateStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth();
                    int year = datePicker.getYear();
                    // Stored unpadded: day 20, month index 5, year 2015 becomes "20/6/2015".
                    graduationDate = day + "/" + (month + 1) + "/" + year;

                    showAssessmentStep(true);
                }
            });
            graduationDateStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    int day = datePicker.getDayOfMonth();
                    int month = datePicker.getMonth();
                    int year = datePicker.getYear();
                    graduationDate = day + "/" + (month + 1) + "/" + year;

                    showUniversityStep(false);
                }
            });

            showView(graduationDateStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Last qualification card; Next saves all four answers as one qualification even when the
     * assessment is blank.
     */
    private void showAssessmentStep(boolean left2Right) {

        try {

            final View qualificationStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) qualificationStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) qualificationStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_assessment_during_graduation);
            final EditText answer = qualificationStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Good_very_good_excellent_etc);
            answer.setText(assessment);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            // Forces the keyboard back on because the date card before it hid it.
            toggleKeyboard(true);

            qualificationStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    assessment = answer.getText().toString();

                    // The qualification row is written only here, so leaving earlier in the entry
                    // saves nothing for it.
                    dbHelper.saveQualification(1, 0, cvId, certificateName, university, graduationDate, assessment);
                    showQualificationsFinished(true);
                }
            });
            qualificationStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    assessment = answer.getText().toString();
                    showGraduationDateStep(false);
                }
            });

            showView(qualificationStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loop card after each saved qualification: Yes clears the fields and restarts at the
     * certificate name, No continues to training courses.
     */
    private void showQualificationsFinished(boolean left2Right) {

        try {

            final View qualificationsFinishedStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) qualificationsFinishedStep.findViewById(R.id.txt_title)).setText(getString(R.string.Congratulations) + " " + fullName);
            ((TextView) qualificationsFinishedStep.findViewById(R.id.txt_question)).setText(R.string.You_have_completed_a_full_list_of_qualifications);
            qualificationsFinishedStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) qualificationsFinishedStep.findViewById(R.id.btn_next)).setText(R.string.Yes);
            qualificationsFinishedStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    certificateName = "";
                    university = "";
                    graduationDate = "";
                    assessment = "";

                    showCertificateNameStep(false);
                }
            });
            ((Button) qualificationsFinishedStep.findViewById(R.id.btn_back)).setText(R.string.No);
            qualificationsFinishedStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showTrainingIntro(true);
                }
            });

            showView(qualificationsFinishedStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the training-courses section; Skip goes to the experience section without saving.
     */
    private void showTrainingIntro(boolean left2Right) {

        try {

            setTitle(getString(R.string.Training_Courses));
            final View trainingIntro = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) trainingIntro.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) trainingIntro.findViewById(R.id.txt_question)).setText(R.string.In_this_section_you_will_tell_us_about_your_courses);
            trainingIntro.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) trainingIntro.findViewById(R.id.btn_next)).setText(R.string.Yes);
            trainingIntro.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Course fields are reset before the first course card so no earlier entry is
                    // prefilled.
                    courseName = "";
                    trainingCenter = "";
                    showCourseNameStep(true);
                }
            });
            ((Button) trainingIntro.findViewById(R.id.btn_back)).setText(R.string.Skip);
            trainingIntro.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showExperienceIntro(true);
                }
            });

            showView(trainingIntro, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * First course card, with Back hidden; the name is required and capped at 200 characters.
     */
    private void showCourseNameStep(boolean left2Right) {

        try {

            final View courseNameStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) courseNameStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) courseNameStep.findViewById(R.id.txt_question)).setText(R.string.What_is_your_training_course);
            final EditText answer = courseNameStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Name_of_the_course);
            answer.setText(courseName);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(true);

            courseNameStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    courseName = answer.getText().toString();
                    if (courseName.equals("")) {
                        showToast(getString(R.string.Please_enter_the_name_of_the_course));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showTrainingCenterStep(true);
                }
            });
            courseNameStep.findViewById(R.id.btn_back).setVisibility(View.GONE);

            showView(courseNameStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Second and last course card. The question embeds the course name, and Next saves the course
     * with its center.
     */
    private void showTrainingCenterStep(boolean left2Right) {

        try {

            final View trainingCenterStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) trainingCenterStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) trainingCenterStep.findViewById(R.id.txt_question)).setText(getString(R.string.Where_you_studied_a_course) + " " + courseName + (preferences.getLang().equals("ar") ? "؟" : "?"));
            final EditText answer = trainingCenterStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Name_of_the_training_center);
            answer.setText(trainingCenter);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(false);

            trainingCenterStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    trainingCenter = answer.getText().toString();
                    if (trainingCenter.equals("")) {
                        // Reuses the place-of-study message from the university card.
                        showToast(getString(R.string.Please_enter_the_place_of_study));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    dbHelper.saveTrainingCourse(1, 0, cvId, courseName, trainingCenter);

                    showTrainingCompleted(true);
                }
            });
            trainingCenterStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    trainingCenter = answer.getText().toString();
                    showCourseNameStep(false);
                }
            });

            showView(trainingCenterStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loop card after each saved course: Yes restarts at the course name, No moves on to
     * experience.
     */
    private void showTrainingCompleted(boolean left2Right) {

        try {

            final View trainingCompletedStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) trainingCompletedStep.findViewById(R.id.txt_title)).setText(getString(R.string.Congratulations) + " " + fullName);
            ((TextView) trainingCompletedStep.findViewById(R.id.txt_question)).setText(R.string.You_have_completed_the_course_data);
            trainingCompletedStep.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) trainingCompletedStep.findViewById(R.id.btn_next)).setText(R.string.Yes);
            trainingCompletedStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    courseName = "";
                    trainingCenter = "";
                    showCourseNameStep(false);
                }
            });
            ((Button) trainingCompletedStep.findViewById(R.id.btn_back)).setText(R.string.No);
            trainingCompletedStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showExperienceIntro(true);
                }
            });

            showView(trainingCompletedStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Opens the experience section; Yes clears all four experience fields and starts an entry,
     * Skip goes to languages.
     */
    private void showExperienceIntro(boolean left2Right) {

        try {

            setTitle(getString(R.string.experience));
            final View experienceIntro = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) experienceIntro.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) experienceIntro.findViewById(R.id.txt_question)).setText(R.string.In_this_section_you_will_tell_us_about_your_personal_experiences);
            experienceIntro.findViewById(R.id.txt_answer).setVisibility(View.GONE);
            hideKeyboard();
            ((Button) experienceIntro.findViewById(R.id.btn_next)).setText(R.string.Yes);
            experienceIntro.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    jobField = "";
                    company = "";
                    jobPeriod = "";
                    jobDescription = "";
                    showJobFieldStep(true);
                }
            });
            ((Button) experienceIntro.findViewById(R.id.btn_back)).setText(R.string.Skip);
            experienceIntro.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    showLanguagesIntro(true);
                }
            });

            showView(experienceIntro, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * First experience card, asking for the field of work; the answer is built into the next three
     * questions.
     */
    private void showJobFieldStep(boolean left2Right) {

        try {

            final View experienceNameStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) experienceNameStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) experienceNameStep.findViewById(R.id.txt_question)).setText(R.string.What_field_of_work_did_you_work_in);
            final EditText answer = experienceNameStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.job_name);
            answer.setText(jobField);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(true);

            experienceNameStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    jobField = answer.getText().toString();
                    if (jobField.equals("")) {
                        // The empty-field toast repeats the question instead of using a separate
                        // message.
                        showToast(getString(R.string.What_field_of_work_did_you_work_in));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showCompanyStep(true);
                }
            });
            experienceNameStep.findViewById(R.id.btn_back).setVisibility(View.GONE);

            showView(experienceNameStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Company card for the current experience entry, up to 200 characters.
     */
    private void showCompanyStep(boolean left2Right) {

        try {

            final View experiencePlaceStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) experiencePlaceStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) experiencePlaceStep.findViewById(R.id.txt_question)).setText(getString(R.string.Where_did_you_work_in_the_field_of) + " " + jobField + (preferences.getLang().equals("ar") ? "؟" : "?"));
            final EditText answer = experiencePlaceStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.Company_Name_Institution_etc);
            answer.setText(company);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
            answer.requestFocus();
            toggleKeyboard(false);

            experiencePlaceStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    company = answer.getText().toString();
                    if (company.equals("")) {
                        // The toast is built from the same string, field and punctuation as the
                        // question above.
                        showToast(getString(R.string.Where_did_you_work_in_the_field_of) + " " + jobField + (preferences.getLang().equals("ar") ? "؟" : "?"));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showJobPeriodStep(true);
                }
            });
            experiencePlaceStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    company = answer.getText().toString();
                    showJobFieldStep(false);
                }
            });

            showView(experiencePlaceStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The working period is free text capped at 100 characters, not a date picker.
     */
    private void showJobPeriodStep(boolean left2Right) {

        try {

            final View experiencePeriodStep = inflater.inflate(R.layout.row_list_wizard, null);
            ((TextView) experiencePeriodStep.findViewById(R.id.txt_title)).setText(fullName);
            ((TextView) experiencePeriodStep.findViewById(R.id.txt_question)).setText(getString(R.string.What_time_did_you_work_in_the_field_of) + " " + jobField + (preferences.getLang().equals("ar") ? "؟" : "?"));
            final EditText answer = experiencePeriodStep.findViewById(R.id.txt_answer);
            answer.setHint(R.string.from_to);
            answer.setText(jobPeriod);
            answer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
            answer.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
            answer.requestFocus();
            toggleKeyboard(false);

            experiencePeriodStep.findViewById(R.id.btn_next).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    jobPeriod = answer.getText().toString();
                    if (jobPeriod.equals("")) {
                        showToast(getString(R.string.What_time_did_you_work_in_the_field_of) + " " + jobField + (preferences.getLang().equals("ar") ? "؟" : "?"));
                        answer.requestFocus();
                        answer.getBackground().mutate().setColorFilter(ContextCompat.getColor(WizardActivity.this, R.color.red), PorterDuff.Mode.SRC_ATOP);
                        return;
                    }

                    showWorkDescriptionStep(true);
                }
            });
            experiencePeriodStep.findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    jobPeriod = answer.getText().toString();
                    showCompanyStep(false);
                }
            });

            showView(experiencePeriodStep, left2Right);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Sets up the wizard: applies the saved language, reserves a new CV id and writes its first
     * row, loads the slide animations mirrored for Arabic, wires the eight section icons to this
     * activity, then shows the full-name card. Any exception is printed and the remaining setup is
     * skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wizard);

            if (getSupportActionBar() != null) {
                // Shows the up arrow; onSupportNavigateUp sends it through the same back-press
                // handling.
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            preferences = new AppPreferences(this);
            // Sets the locale from the stored language code before any card text is loaded with
            // getString.
            AppUtils.setLocale(getBaseContext(), preferences.getLang());

            Cursor cv = dbHelper.runQuery("select max(id) as 'id' from CVData");
            // The new id is one above the current maximum, e.g. a largest stored id of 7 gives
            // cvId 8.
            cvId = cv.getInt(cv.getColumnIndex("id")) + 1;
            // Closed right after reading, since only that one value is needed.
            cv.close();

            // Writes the CV's row up front with first argument 1 and the still-empty personal
            // fields, so entries saved later already have a CV id to attach to.
            dbHelper.saveCvData(1, cvId, fullName, birthDate, birthPlace, nationality, currentPlace, maritalStatus, address, phone, email, major, about);

            container = findViewById(R.id.container);
            inflater = getLayoutInflater();
            // For "ar" the forward and back pairs swap sides relative to the else branch, so
            // forward motion follows right-to-left reading.
            if (preferences.getLang().equals("ar")) {
                slideInBackAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right);
                // setStartOffset(0) makes each slide begin without delay whenever it is started.
                slideInBackAnimation.setStartOffset(0);
                slideInForwardAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_left);
                slideInForwardAnimation.setStartOffset(0);
                slideOutForwardAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_right);
                slideOutForwardAnimation.setStartOffset(0);
                slideOutBackAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_left);
                slideOutBackAnimation.setStartOffset(0);
            } else {
                slideInBackAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_left);
                slideInBackAnimation.setStartOffset(0);
                slideInForwardAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right);
                slideInForwardAnimation.setStartOffset(0);
                slideOutForwardAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_left);
                slideOutForwardAnimation.setStartOffset(0);
                slideOutBackAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_out_right);
                slideOutBackAnimation.setStartOffset(0);
            }

            personalInfoIcon = findViewById(R.id.image_personal_information);
            qualificationIcon = findViewById(R.id.image_qualifications);
            trainingIcon = findViewById(R.id.image_training_courses);
            experienceIcon = findViewById(R.id.image_experience);
            languageIcon = findViewById(R.id.image_languages);
            skillsIcon = findViewById(R.id.image_personal_skills);
            hobbiesIcon = findViewById(R.id.image_hobbies);
            pictureIcon = findViewById(R.id.image_personal_Picture);

            // The activity handles the clicks itself, and onClick maps each icon id to its
            // section.
            personalInfoIcon.setOnClickListener(this);
            qualificationIcon.setOnClickListener(this);
            trainingIcon.setOnClickListener(this);
            experienceIcon.setOnClickListener(this);
            languageIcon.setOnClickListener(this);
            skillsIcon.setOnClickListener(this);
            hobbiesIcon.setOnClickListener(this);
            pictureIcon.setOnClickListener(this);

            // Long presses show the section name as a toast from onLongClick.
            personalInfoIcon.setOnLongClickListener(this);
            qualificationIcon.setOnLongClickListener(this);
            trainingIcon.setOnLongClickListener(this);
            experienceIcon.setOnLongClickListener(this);
            languageIcon.setOnLongClickListener(this);
            skillsIcon.setOnLongClickListener(this);
            hobbiesIcon.setOnLongClickListener(this);
            pictureIcon.setOnLongClickListener(this);

            // First card, shown with the forward slide; the container is still empty, so showView
            // adds it without an exit animation.
            showPersonalInfoStep(true);

            // The banner goes into the root layout once the first card is in place.
            AppUtils.loadBanner(this, (LinearLayout) findViewById(R.id.main));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }


    /**
     * Treats the up arrow like the back key so it gets the same confirm-or-finish logic; returning
     * true marks it handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Long toast placed at the top center with a 200-pixel vertical offset; the input cards use it
     * for their validation messages.
     */
    public void showToast(String string) {
        Toast toast = Toast.makeText(WizardActivity.this, string, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 200);
        toast.show();
    }

    /**
     * Uses two mechanisms: true toggles the soft input through InputMethodManager with
     * SHOW_FORCED, false only sets the window's soft-input mode to visible for when the window has
     * focus.
     */
    public void toggleKeyboard(boolean toBeShown) {
        if (toBeShown) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = this.getCurrentFocus();
            // With nothing focused, a fresh View is used so the token lookup has an object to call
            // on.
            if (view == null) {
                view = new View(this);
            }
            // getSystemService may return null, and the toggle is skipped in that case.
            if (inputMethodManager != null) {
                inputMethodManager.toggleSoftInputFromWindow(view.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
            }
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /**
     * Hides the soft keyboard for the focused view's window; every card without a text box calls
     * it.
     */
    public void hideKeyboard() {

        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        View view = this.getCurrentFocus();
        if (view == null) {
            view = new View(this);
        }

        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * Handles two results in turn: the chooser's pick, which starts UCrop on the selected image,
     * and UCrop's output, which goes to handleCropResult. A UCrop error result routes to
     * showCropError, and a cancelled result does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == REQUEST_PICK_IMAGE) {
                    final Uri selectedUri = data.getData();
                    if (selectedUri != null) {
                        // The crop is written to one fixed file in the app cache, so each crop
                        // replaces the previous one.
                        String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage" + ".png";

                        UCrop uCrop = UCrop.of(selectedUri,
                                Uri.fromFile(new File(getCacheDir(), SAMPLE_CROPPED_IMAGE_NAME)));

                        // Crop options come from AppUtils; start() opens the crop screen, whose
                        // result comes back here under UCrop.REQUEST_CROP.
                        uCrop.withOptions(AppUtils.createUCropOptions(this));
                        uCrop.start(this);

                    } else {
                        // No Uri in the chooser result: a toast, and the wizard stays on its
                        // current card.
                        Toast.makeText(WizardActivity.this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                    }
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    handleCropResult(data);
                }
            }
            // Checked on its own because UCrop reports failure with its own result code rather
            // than RESULT_OK.
            if (resultCode == UCrop.RESULT_ERROR) {
                showCropError(data);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Until the about card has saved the personal data, back asks for confirmation; confirming
     * writes the CV row with first argument 3 and closes. After that save, back finishes at once.
     */
    @Override
    public void onBackPressed() {

        // The dialog cannot be dismissed by touching outside it, so one of its two buttons has to
        // be chosen.
        if (confirmOnExit)
            new AlertDialog.Builder(this).setTitle(getString(R.string.Are_you_sure)).setMessage(R.string.All_progress_in_this_data_will_be_lost).setCancelable(false).setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Passes the personal fields as they stand at the moment of exit, including
                    // any answers not yet confirmed with Next.
                    dbHelper.saveCvData(3, cvId, fullName, birthDate, birthPlace, nationality, currentPlace, maritalStatus, address, phone, email, major, about);

                    finish();
                }
            }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog and leaves the wizard on its current card.
                    dialog.dismiss();
                }
            }).show();
        else
            finish();
    }

    /**
     * Jumps straight to a section from the icon bar after highlighting the tapped icon. Each icon
     * opens its section's opener card, or the name card for personal info; entries already saved
     * stay saved, and the in-progress fields are reset only when Yes is pressed on the opener.
     */
    @Override
    public void onClick(View view) {

        try {
            // The highlight is applied before the switch; an id outside the eight icons changes
            // neither the icons nor the card.
            highlightTab(view.getId());
            switch (view.getId()) {
                case R.id.image_personal_information: {
                    showPersonalInfoStep(true);
                }
                break;
                case R.id.image_qualifications: {
                    showQualificationsCompleted(true);
                }
                break;
                case R.id.image_training_courses: {
                    showTrainingIntro(true);
                }
                break;
                case R.id.image_experience: {
                    showExperienceIntro(true);
                }
                break;
                case R.id.image_languages: {
                    showLanguagesIntro(true);
                }
                break;
                case R.id.image_personal_skills: {
                    showPersonalSkillsIntro(true);
                }
                break;
                case R.id.image_hobbies: {
                    showHobbiesIntro(true);
                }
                break;
                case R.id.image_personal_Picture: {
                    showPictureIntro(true);
                }
                break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows the long-pressed icon's section name as a toast. It returns true to consume the press,
     * so no click follows, and returns false only if building the toast throws.
     */
    @Override
    public boolean onLongClick(View view) {

        String toastText = "";
        try {
            switch (view.getId()) {
                case R.id.image_personal_information: {
                    toastText = getString(R.string.personal_information);
                }
                break;
                case R.id.image_qualifications: {
                    toastText = getString(R.string.qualifications);
                }
                break;
                case R.id.image_training_courses: {
                    toastText = getString(R.string.training_courses);
                }
                break;
                case R.id.image_experience: {
                    toastText = getString(R.string.experience);
                }
                break;
                case R.id.image_languages: {
                    toastText = getString(R.string.languages);
                }
                break;
                case R.id.image_personal_skills: {
                    toastText = getString(R.string.personal_skills);
                }
                break;
                case R.id.image_hobbies: {
                    toastText = getString(R.string.hobbies);
                }
                break;
                case R.id.image_personal_Picture: {
                    toastText = getString(R.string.Personal_Picture);
                }
                break;
                default:
                    // Any other view consumes the long press without a toast.
                    return true;
            }
            showToast(toastText);

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Resumes image picking once the storage request comes back with its first permission granted;
     * other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case WRITE_EXTERNAL_STORAGE_PERMISSIONS_REQUEST_CODE:
                // grantResults is empty when the request is interrupted, hence the length check
                // before reading the first entry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pickImage checks both permissions again, so the chooser opens only when both
                    // are granted.
                    pickImage();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
}
