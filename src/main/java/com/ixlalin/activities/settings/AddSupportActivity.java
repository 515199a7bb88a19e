package com.ixlalin.activities.settings;

import android.app.Activity;
import android.content.Intent;

import com.ixlalin.base.BaseActivity;

/** The feedback form. */
public class AddSupportActivity extends BaseActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, AddSupportActivity.class));
    }
}
