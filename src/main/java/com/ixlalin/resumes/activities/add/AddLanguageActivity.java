/*
 * Lets the user add a language with a level to a resume, or edit one passed in. It stores the
 * language locally, or sends it to the API first when the resume's isUploaded is 1. onCreate
 * requires a "resume" extra and then runs loadLanguage, which turns on editing mode only for a
 * non-null "resumeLanguage" extra. save checks both text fields, copies the form into the language
 * and chooses upload or local storage. Uploads answer through handleResponse, and every successful
 * route finishes in saveLanguage, which writes the row, reports the change and closes the screen.
 */
package com.ixlalin.resumes.activities.add;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeLanguage;
import com.ixlalin.network.ApiRequest;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class AddLanguageActivity extends BaseActivity {

    private ResumeLanguage language;
    /**
     * Set only by loadLanguage when a non-null language arrives; it decides the URL id, the
     * request kind and whether save creates a new row id.
     */
    private  boolean editing = false;
    private EditText nameInput;
    private EditText levelInput;
    private CheckBox activeCheckBox;
    private Resume resume;

    private void loadLanguage(){
        try {
            if(getIntent().hasExtra("resumeLanguage")){
                language = (ResumeLanguage) getIntent().getSerializableExtra("resumeLanguage");
                if(language != null){
                    editing = true;
                    nameInput.setText(language.name);
                    levelInput.setText(language.level);
                    activeCheckBox.setChecked(language.isActive == 1);
                    return;
                }
            }

            language = new ResumeLanguage();
            editing = false;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Goes through onBackPressed so that up and back leave the screen alike.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    void saveLanguage(){
        if(editing){
            // Writes the language under its id into resume_languages; the same call serves both
            // adding and editing.
            database.save(language.id, "resume_languages", language.toValues());
        }else{
            database.save(language.id, "resume_languages", language.toValues());
        }

        notifyDataChanged("resume_languages", language.toValues().toString());
        showToast(R.string.save_successfully);
        onBackPressed();
    }

    void submitLanguage(){
        if(isOnline()){
            // Id 0 is used when adding, and the existing id when editing.
            String url = apiUrls.languagesUrl(editing ? language.id : 0);

            Map<String, String> params = new Hashtable<>();
            params.put("resume_id", String.valueOf(resume.id));
            params.put("name", language.name);
            params.put("level", language.level);
            params.put("is_active", String.valueOf(language.isActive));

            // Kind 3 marks an edit and 2 an add; the server's answer is read by handleResponse.
            new ApiRequest(this, requestHandler, editing ? 3 : 2, url, params, 100000);
        }else{
            // With no connection the language is only written to the local table.
            saveLanguage();
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            if(status == 200){
                // A 200 reply replaces the local language with the server's parsed copy before it
                // is written locally.
                language = ResumeLanguage.fromJson(response.getJSONObject("language"));
                saveLanguage();
            }else if(status == 402){
                JSONObject message = response.getJSONObject("message");
                if(message.has("name")){
                    nameInput.setError(message.getString("name"));
                    nameInput.requestFocus();
                }else if(message.has("level")){
                    levelInput.setError(message.getString("level"));
                    levelInput.requestFocus();
                }else{
                    showMessage(message.toString());
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_language);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.languages);

        // Closes at once without a "resume" extra, since saving relies on resume.id and
        // resume.isUploaded.
        if(getIntent().hasExtra("resume")){
            resume = (Resume) getIntent().getSerializableExtra("resume");

            nameInput = findViewById(R.id.txt_name);
            levelInput = findViewById(R.id.txt_level);

            activeCheckBox = findViewById(R.id.checkbox_is_active);

            // Views are bound before loadLanguage because it writes into them in edit mode.
            loadLanguage();

        }else{
            finish();
        }
    }

    public void save(View view) {
        String name = nameInput.getText().toString().trim();
        String level = levelInput.getText().toString().trim();

        if(name.isEmpty()){
            nameInput.setError(getString(R.string.language_name));
            nameInput.requestFocus();
            return;
        }

        // The level is required like the name; the name is checked first, so a form with both
        // fields empty only flags the name.
        if(level.isEmpty()){
            levelInput.setError(getString(R.string.language_level));
            levelInput.requestFocus();
            return;
        }

        // Only a new language gets a fresh local row id and this resume's id; an edit keeps its
        // own.
        if(!editing){
            language = new ResumeLanguage();
            language.id = database.newRowId("resume_languages");
            language.resumeId = resume.id;
        }

        language.name = name;
        language.level = level;
        language.isActive = activeCheckBox.isChecked() ? 1 : 0;

        if(resume.isUploaded == 1){
            submitLanguage();
        }else{
            saveLanguage();
        }
    }
}
