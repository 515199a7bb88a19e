/*
 * Fills a form with a CV's personal details and birth date, and keeps the database row in step
 * with it. onCreateView finds each widget and copies the matching CVData columns into it, turning
 * the stored day/month/year text back into the date picker. saveInfo reads every widget back and
 * passes the values to saveCvData with the date rebuilt as text. Both paths print and swallow
 * exceptions, so a failed load leaves the form blank and a failed save is dropped. When the
 * language setting is Arabic, the layout is mirrored.
 */
package com.ixlalin.Create.Fragment;

import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.CvDatabaseHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Edits the personal fields of the CV with the "user_id" argument, loads them from CVData when the
 * view is created and writes them back in onPause().
 */
public class PersonalInfoFragment extends Fragment {
    CvDatabaseHelper cvDatabase;
    View rootView;
    AppPreferences prefs;
    EditText fullName,nationality, placeOfBirth, currentCity, maritalStatus, address,phone,email,majorName,aboutYou;
    DatePicker datePicker;
    /**
     * Id taken from the "user_id" argument, or 0 when there are no arguments; saveInfo writes
     * under this same id.
     */
    int cvId = 0;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.screen1_info, container, false);
            try {
                cvDatabase = new CvDatabaseHelper(getActivity());
                prefs = new AppPreferences(getActivity());
                cvId = getArguments() != null ? getArguments().getInt("user_id") : 0;
                // For the Arabic setting the container is flipped around its vertical axis to give
                // a right-to-left look; onConfigurationChanged applies this again.
                if (prefs.getLang().equals("ar")) {rootView.findViewById(R.id.liner).setRotationY(180);}
                fullName = rootView.findViewById(R.id.txt_item1);
                fullName.requestFocus();
                nationality = rootView.findViewById(R.id.txt_nationality);
                placeOfBirth = rootView.findViewById(R.id.txt_place_of_birth);
                datePicker = rootView.findViewById(R.id.datePicker);
                // No date after the current moment can be chosen as a birth date.
                datePicker.setMaxDate(System.currentTimeMillis());
                currentCity= rootView.findViewById(R.id.txt_current_city);
                maritalStatus= rootView.findViewById(R.id.txt_marital_status);
                address= rootView.findViewById(R.id.txt_address);
                phone= rootView.findViewById(R.id.txt_mobile);
                email= rootView.findViewById(R.id.txt_email);
                majorName=rootView.findViewById(R.id.txt_major_name);
                aboutYou= rootView.findViewById(R.id.txt_about_you);
                Cursor cursor = cvDatabase.runQuery("select * from "+"CVData"+" where id="+cvId);
                if (cursor.getCount() > 0) {
                    fullName.setText(cursor.getString(cursor.getColumnIndex("FullName")));
                    placeOfBirth.setText(cursor.getString(cursor.getColumnIndex("PlaceOfBirth")));
                    nationality.setText(cursor.getString(cursor.getColumnIndex("Nationality")));
                    currentCity.setText(cursor.getString(cursor.getColumnIndex("YourCity")));
                    maritalStatus.setText(cursor.getString(cursor.getColumnIndex("MaritalStatus")));
                    address.setText(cursor.getString(cursor.getColumnIndex("Address")));
                    phone.setText(cursor.getString(cursor.getColumnIndex("Phone")));
                    email.setText(cursor.getString(cursor.getColumnIndex("Email")));
                    majorName.setText(cursor.getString(cursor.getColumnIndex("MajorName")));
                    aboutYou.setText(cursor.getString(cursor.getColumnIndex("AboutYou")));
                    String birthDate = cursor.getString(cursor.getColumnIndex("BirthDate"));
                                        // An empty BirthDate skips parsing and leaves the picker
                                        // on its default date.
                                        if (!birthDate.equals("")) {
                                                // Parsing with dd/MM/yyyy also accepts the unpadded
                                                // text that saveInfo writes, such as "5/3/1990",
                                                // because SimpleDateFormat ignores field width when
                                                // it parses numbers separated by slashes.
                                                DateFormat dateParser = new SimpleDateFormat("dd/MM/yyyy");
                                                Calendar date = Calendar.getInstance();
                                                date.setTime(dateParser.parse(birthDate));
                                                int day = date.get(Calendar.DAY_OF_MONTH);
                                                // Calendar.MONTH is zero-based like DatePicker's
                                                // month, so March comes out as 2 and goes into
                                                // updateDate unchanged.
                                                int month = date.get(Calendar.MONTH);
                                                int year = date.get(Calendar.YEAR);
                                                datePicker.updateDate(year, month, day);
                         }
                    }
                    cursor.close();

                }
                catch (Exception e) {e.printStackTrace(); }
            return rootView;
        }

        public void saveInfo(){
            try {

                     // getMonth() is zero-based, hence the +1: 5 March 1990 is stored as
                     // "5/3/1990", with no zero padding.
                     String birthDate=      datePicker.getDayOfMonth()+"/"+(datePicker.getMonth()+1)+"/"+datePicker.getYear();

            // The arguments must follow saveCvData's order: after 2 and cvId come the full name,
            // then birthDate, then the text fields in the sequence shown.
            cvDatabase.saveCvData(2,cvId,fullName.getText().toString(), birthDate,
                    placeOfBirth.getText().toString(),nationality.getText().toString(),
                    currentCity.getText().toString(),maritalStatus.getText().toString(),address.getText().toString(),
                    phone.getText().toString(),email.getText().toString(),majorName.getText().toString(),
                    aboutYou.getText().toString());}
                    catch (Exception e) {
                e.printStackTrace();
            }
        }

@Override
public void onConfigurationChanged(Configuration newConfig) {

 super.onConfigurationChanged(newConfig);
    // prefs and rootView are only set in onCreateView, so this relies on the view having been
    // created first.
    if (prefs.getLang().equals("ar")) {
        rootView.findViewById(R.id.liner).setRotationY(180);
    }  }

    /**
     * Saving here writes the fields back every time onPause runs, so edits are kept without a separate
     * save action.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveInfo();
    }



}
