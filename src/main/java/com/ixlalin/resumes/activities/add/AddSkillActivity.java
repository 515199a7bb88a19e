/*
 * Lets the user create or edit one skill of a resume and save it locally or to the server.
 * onCreate binds the views and calls loadSkill, which fills them from the skill passed in or
 * starts a new one. save validates the fields and calls saveToServer or saveLocal. A server reply
 * reaches handleResponse, which either stores the server's copy through saveLocal or marks the
 * field the server rejected.
 */
package com.ixlalin.resumes.activities.add;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.Skill;
import com.ixlalin.network.ApiRequest;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class AddSkillActivity extends BaseActivity {
    private boolean isEdit = false;
    private EditText nameInput, levelInput;
    private CheckBox isActiveCheckBox;
    private Resume resume;
    private Skill skill;

    /**
     * Edit mode starts only when the resumeSkill extra exists and is not null; the cast and
     * assignment happen inside the condition.
     */
    private void loadSkill() {
        try {
            if (getIntent().hasExtra("resumeSkill") && (skill = (Skill) getIntent().getSerializableExtra("resumeSkill")) != null) {
                isEdit = true;
                nameInput.setText(skill.name);
                levelInput.setText(skill.level);
                isActiveCheckBox.setChecked(skill.isActive == 1);
            } else {
                isEdit = false;
                skill = new Skill();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Stores the row under its id in resume_skills, announces the change with the values as text,
     * then closes the screen.
     */
    void saveLocal() {
        if (isEdit) {
            database.save(skill.id, "resume_skills", skill.toValues());
        } else {
            database.save(skill.id, "resume_skills", skill.toValues());
        }
        notifyDataChanged("resume_skills", skill.toValues().toString());
        showToast(R.string.save_successfully);
        onBackPressed();
    }

    void saveToServer() {
        if (isOnline()) {
            // A new skill uses id 0 in the URL; isEdit also picks the method code passed to
            // ApiRequest.
            String requestUrl = apiUrls.skillsUrl(isEdit ? skill.id : 0);
            Map<String, String> params = new Hashtable<String, String>();
            params.put("resume_id", String.valueOf(resume.id));
            params.put("name", skill.name);
            params.put("level", skill.level);
            params.put("is_active", String.valueOf(skill.isActive));
            new ApiRequest(this, requestHandler, isEdit ? 3 : 2, requestUrl, params, 100000);
        }
        else {
            // Offline, the skill is saved locally only.
            saveLocal();
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            // 200 replaces the skill with the server's copy before saving it locally. 402 marks
            // the name field first, then level, and otherwise shows the whole message. Other
            // statuses are ignored.
            if (status == 200) {
                skill = Skill.fromJson(response.getJSONObject("skill"));
                saveLocal();
            } else if (status == 402) {
                JSONObject messages = response.getJSONObject("message");
                if (messages.has("name")) {
                    nameInput.setError(messages.getString("name"));
                    nameInput.requestFocus();
                } else if (messages.has("level")) {
                    levelInput.setError(messages.getString("level"));
                    levelInput.requestFocus();
                }
                else
                {
                    showMessage(messages.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_skill);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.resume_section_skills);
        // Without a resume extra the activity finishes before any view is bound.
        if (getIntent().hasExtra("resume")) {
            resume = (Resume) getIntent().getSerializableExtra("resume");
            nameInput = findViewById(R.id.txt_name);
            levelInput = findViewById(R.id.txt_level);
            isActiveCheckBox = findViewById(R.id.checkbox_is_active);
            loadSkill();
        } else {
            finish();
        }
    }

    /**
     * Both fields are trimmed and required, and the first empty one gets focus. Only a resume
     * marked uploaded (isUploaded == 1) goes to the server; others are saved locally only.
     */
    public void save(View view) {
        final String name = nameInput.getText().toString().trim();
        final String level = levelInput.getText().toString().trim();

        if (name.isEmpty()) {
            nameInput.setError(getString(R.string.name_of_personal_skill));
            nameInput.requestFocus();
        } else if (level.isEmpty()) {
            levelInput.setError(getString(R.string.skill_level));
            levelInput.requestFocus();
        } else {
            if (!isEdit) {
                skill = new Skill();
                // A new skill gets a fresh local row id and is linked to this resume before its
                // fields are filled.
                skill.id = database.newRowId("resume_skills");
                skill.resumeId = resume.id;
            }
            skill.name = name;
            skill.level = level;
            skill.isActive = isActiveCheckBox.isChecked() ? 1 : 0;
            if (resume.isUploaded == 1) {
                saveToServer();
            } else {
                saveLocal();
            }
        }
    }
}
