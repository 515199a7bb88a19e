/*
 * Lets the user add a hobby to a resume or edit one passed in. It stores the hobby locally, or
 * sends it to the API first when the resume has isUploaded set to 1. onCreate needs a "resume"
 * extra and then calls loadHobby, which sets the editing flag from an optional "resumeHobby"
 * extra. save validates the form and fills the hobby, submitHobby posts it when online, and
 * handleResponse takes the reply. Each successful path ends in saveHobby, which writes the row,
 * reports the change and leaves the screen.
 */
package com.ixlalin.resumes.activities.add;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeHobby;
import com.ixlalin.network.ApiRequest;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class AddHobbyActivity extends BaseActivity {

    private ResumeHobby hobby;
    /**
     * True only when a non-null hobby came in the intent; it picks the id in the URL and the
     * request kind.
     */
    private  boolean editing = false;
    private EditText nameInput;
    private CheckBox activeCheckBox;
    private Resume resume;

    private void loadHobby(){
        try {
            if(getIntent().hasExtra("resumeHobby")){
                hobby = (ResumeHobby) getIntent().getSerializableExtra("resumeHobby");
                if(hobby != null){
                    editing = true;
                    nameInput.setText(hobby.name);
                    activeCheckBox.setChecked(hobby.isActive == 1);
                    return;
                }
            }

            hobby = new ResumeHobby();
            editing = false;

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp(){
        // Up navigation reuses onBackPressed, so it leaves the screen the same way as the back
        // key.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    void saveHobby(){
        if(editing){
            database.save(hobby.id, "resume_hobbies", hobby.toValues());
        }else{
            database.save(hobby.id, "resume_hobbies", hobby.toValues());
        }

        notifyDataChanged("resume_hobbies", hobby.toValues().toString());
        showToast(R.string.save_successfully);
        onBackPressed();
    }

    void submitHobby(){
        if(isOnline()){
            // Adding passes id 0; editing passes the hobby's own id.
            String url = apiUrls.hobbiesUrl(editing ? hobby.id : 0);

            Map<String, String> params = new Hashtable<>();
            params.put("resume_id", String.valueOf(resume.id));
            params.put("name", hobby.name);
            params.put("is_active", String.valueOf(hobby.isActive));

            // The request kind is 3 for an edit and 2 for an add; the reply is read by
            // handleResponse.
            new ApiRequest(this, requestHandler, editing ? 3 : 2, url, params, 100000);
        }else{
            saveHobby();
        }
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            int status = response.getInt("status");
            // On 200 the hobby parsed from the server's reply replaces the local one, so the
            // stored row matches the reply.
            if(status == 200){
                hobby = ResumeHobby.fromJson(response.getJSONObject("hobby"));
                saveHobby();
            }else if(status == 402){
                JSONObject message = response.getJSONObject("message");
                if(message.has("name")){
                    nameInput.setError(message.getString("name"));
                    nameInput.requestFocus();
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
        setContentView(R.layout.activity_add_hobby);

        if(getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(R.string.resume_section_hobbies_details);

        // Without a "resume" extra the screen closes, because every save path reads resume.id and
        // resume.isUploaded.
        if(getIntent().hasExtra("resume")){
            resume = (Resume) getIntent().getSerializableExtra("resume");

            nameInput = findViewById(R.id.txt_name);

            activeCheckBox = findViewById(R.id.checkbox_is_active);

            loadHobby();

        }else{
            finish();
        }
    }

    public void save(View view) {
        String name = nameInput.getText().toString().trim();

        if(name.isEmpty()){
            nameInput.setError(getString(R.string.write_hobbies));
            nameInput.requestFocus();
            return;
        }

        // A new hobby gets the next local row id and this resume's id; an edited one keeps both.
        if(!editing){
            hobby = new ResumeHobby();
            hobby.id = database.newRowId("resume_hobbies");
            hobby.resumeId = resume.id;
        }

        hobby.name = name;
        hobby.isActive = activeCheckBox.isChecked() ? 1 : 0;

        if(resume.isUploaded == 1){
            submitHobby();
        }else{
            saveHobby();
        }
    }
}
