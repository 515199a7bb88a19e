/*
 * Runs a full-screen about screen whose three public View handlers, bound by name from the layout,
 * each open an outside contact channel through a chooser: a mail app for a mailto address, or a
 * browser for a Telegram or WhatsApp web link. onCreate builds the screen, fills one text view,
 * applies the stored language and loads a banner into the main view. Every method catches and
 * prints its own exceptions, so a missing handler app does not close the screen.
 */
package com.ixlalin.About;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;

public class AboutUs extends AppCompatActivity {

    public void GoEmail(View view) {
        try {
            // ACTION_SENDTO with a mailto URI is offered only to apps that handle mailto, and the
            // chooser asks the user to pick one each time.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto: feedback@mail.example"));
            startActivity(Intent.createChooser(emailIntent, getString(R.string.Send_feedback)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GoTelegram(View view) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.telegram.me/sampleuser"));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void GoWhatsApp(View view) {
        try {
            Uri uri = Uri.parse("smsto:" + "+15550100");
            Intent i = new Intent(Intent.ACTION_SENDTO, uri);
            i.setPackage("com.whatsapp");
            // The intent that is started is this web link, shown in a chooser with an empty title.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=15550100"));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.activity_about_us);
            if(getSupportActionBar()!=null){
                getSupportActionBar().hide();
            }

            TextView txt = findViewById(R.id.txt0);
            txt.setText("1.11");

            AppUtils.setLocale(getBaseContext(), new AppPreferences(this).getLang());

            AppUtils.loadBanner(this, findViewById(R.id.main));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
