/*
 * Collects a name, phone, e-mail and message and sends them to the server's support address as one
 * text. send checks the fields in order and stops at the first empty one, then needs a connection.
 * The answer comes back to handleResponse or onError through requestHandler, which BaseActivity
 * sets to this screen.
 */
package com.ixlalin.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixlalin.R;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.network.ApiRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback form: the name, phone, e-mail and message go to the server as one support message;
 * an empty field is refused with its error.
 */
public class AddSupportActivity extends BaseActivity {

    private EditText nameText, phoneText, emailText, messageText;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddSupportActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_support);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.feedback);

        nameText = findViewById(R.id.txt_name);
        phoneText = findViewById(R.id.txt_phone);
        emailText = findViewById(R.id.txt_email);
        messageText = findViewById(R.id.txt_message);
        findViewById(R.id.btn_send).setOnClickListener(v -> send());
    }

    private void send() {
        // The || chain stops at the first empty field, so only that field gets its error and the
        // focus.
        if (isEmpty(nameText, R.string.error_name_required) || isEmpty(phoneText, R.string.error_phone_required)
                || isEmpty(emailText, R.string.error_email_required) || isEmpty(messageText, R.string.error_message_required))
            return;
        // Checked after the fields, so the field errors still show when the device is offline.
        if (!isOnline()) {
            Toast.makeText(this, R.string.no_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The four fields go into one labelled text, one per line with the e-mail before the
        // phone, under the single key "message".
        params.put("message", "Name: " + nameText.getText() + "\nEmail: " + emailText.getText()
                + "\nPhone: " + phoneText.getText() + "\nMessage: " + messageText.getText());
        new ApiRequest(this, requestHandler, 2, apiUrls.support(), params);
    }

    private boolean isEmpty(EditText field, int error) {
        // The text is trimmed first, so a field with only spaces counts as empty.
        if (field.getText().toString().trim().isEmpty()) {
            field.setError(getString(error));
            field.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void handleResponse(JSONObject response) {
        // Any response is taken as sent, and the form closes.
        Toast.makeText(this, R.string.support_sent, Toast.LENGTH_SHORT).show();
        finish();
    }

    @Override
    public void onError(String error) {
        // The form stays open with its text, so the user can send again.
        Toast.makeText(this, R.string.support_send_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }
}
