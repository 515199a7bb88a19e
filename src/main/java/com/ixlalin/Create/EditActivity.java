/*
 * A tabbed editor for one CV that reads the CV id and name from launch extras and shows them
 * across eight ViewPager pages. The pages are personal info, six CvListFragment lists chosen by a
 * TYPE_ code, and a picture page, each given the same id and name as arguments. Tab titles are set
 * by position, so the getItem order and the title order must match. Swiping hides the keyboard,
 * and for Arabic the pager is mirrored. The options menu opens card or CV views of the same CV,
 * passing it under "id".
 */
package com.ixlalin.Create;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixlalin.Create.Fragment.CvListFragment;
import com.ixlalin.Create.Fragment.PersonalInfoFragment;
import com.ixlalin.Create.Fragment.PictureFragment;
import com.ixlalin.R;
import com.ixlalin.Reports.ViewCVActivity;
import com.ixlalin.Reports.ViewCardActivity;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;

public class EditActivity extends AppCompatActivity {
    /**
     * Codes passed to CvListFragment under the "type" key to choose which list a page edits; the
     * values are not final, so changing one changes what the matching page receives.
     */
    public static int TYPE_QUALIFICATIONS = 1;
    public static int TYPE_TRAINING = 2;
    public static int TYPE_EXPERIENCE = 3;
    public static int TYPE_LANGUAGES = 4;
    public static int TYPE_SKILLS = 5;
    public static int TYPE_HOBBIES = 6;
    AppPreferences languagePrefs;
    Activity activity;
    /**
     * Filled from the "CV_id" and "name" extras; getInt yields 0 if the key is absent, and both
     * values go into every page's arguments.
     */
    int cvId = 0;
    String cvName = "";

    /**
     * Uses the focused view's window token; when nothing has focus a new, unattached View is made
     * so the call always has a view to ask.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Shows the text in a dialog through AppUtils; onCreate uses it to report any setup exception.
     */
    public void showMessage(String msg) {
        AppUtils.showMessageDialog(this, msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        languagePrefs = new AppPreferences(this);

        try {
            AppUtils.setLocale(getBaseContext(), languagePrefs.getLang());
            Bundle b = getIntent().getExtras();
            // Without extras the activity finishes, but the pager is still built here with cvId 0
            // and an empty name.
            if (b != null) {
                cvId = b.getInt("CV_id");
                cvName = b.getString("name");
                setTitle(cvName);
            } else {
                finish();
            }

            ViewPager pager = findViewById(R.id.pager);
            // One anonymous adapter supplies all eight pages; FragmentPagerAdapter asks getItem
            // only when it holds no fragment for that position yet.
            FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
                public int getCount() {
                    // Must stay equal to the cases 0 to 7 below and to the eight getTabAt calls;
                    // any other position gets null from getItem.
                    return 8;
                }

                // Each case builds a new fragment with its own arguments bundle holding "user_id"
                // and "name", plus "type" for the list pages.
                public Fragment getItem(int position) {
                    Bundle b;
                    switch (position) {
                        case 0:
                            PersonalInfoFragment personalInfoFragment = new PersonalInfoFragment();

                            b = new Bundle();
                            b.putInt("user_id", cvId);
                            b.putString("name", cvName);
                            personalInfoFragment.setArguments(b);

                            return personalInfoFragment;

                        case 1:
                            CvListFragment qualifications = new CvListFragment();
                            //qualifications
                            b = new Bundle();
                            b.putInt("user_id", cvId);
                            b.putString("name", cvName);
                            // Position 1 sends type 1, so that CvListFragment edits
                            // qualifications; positions 2 to 6 follow the same pattern with codes
                            // 2 to 6.
                            b.putInt("type", TYPE_QUALIFICATIONS);
                            qualifications.setArguments(b);
                            return qualifications;

                        case 2:
                            CvListFragment training_courses = new CvListFragment();
                            //training_courses
                            b = new Bundle();
                            b.putInt("user_id", cvId);
                            b.putString("name", cvName);
                            b.putInt("type", TYPE_TRAINING);
                            training_courses.setArguments(b);
                            return training_courses;

                        case 3:
                            CvListFragment Experience = new CvListFragment();
                            //Experience
                            b = new Bundle();
                            b.putInt("user_id", cvId);
                            b.putString("name", cvName);
                            b.putInt("type", TYPE_EXPERIENCE);
                            Experience.setArguments(b);
                            return Experience;

                        case 4:
                            CvListFragment languagess = new CvListFragment();
                            //languagess
                            b = new Bundle();
                            b.putInt("user_id", cvId);
                            b.putString("name", cvName);
                            b.putInt("type", TYPE_LANGUAGES);
                            languagess.setArguments(b);
                            return languagess;

                        case 5:
                            CvListFragment personal_skills = new CvListFragment();
                            //personal_skills
                            b = new Bundle();
                            b.putInt("user_id", cvId);
                            b.putString("name", cvName);
                            b.putInt("type", TYPE_SKILLS);
                            personal_skills.setArguments(b);
                            return personal_skills;
                        case 6:
                            CvListFragment hobbiesFragment = new CvListFragment();
                            //hobbiesFragment
                            b = new Bundle();
                            b.putInt("user_id", cvId);
                            b.putString("name", cvName);
                            b.putInt("type", TYPE_HOBBIES);
                            hobbiesFragment.setArguments(b);
                            return hobbiesFragment;
                        case 7:
                            // The last page carries no "type", like the personal-info page at
                            // position 0.
                            PictureFragment pictureFragment = new PictureFragment();
                            b = new Bundle();
                            b.putInt("user_id", cvId);
                            b.putString("name", cvName);
                            pictureFragment.setArguments(b);
                            return pictureFragment;
                        default:
                            return null;
                    }
                }
            };
            // Kept in a field so the anonymous page listener can pass the activity to the static
            // hideKeyboard.
            activity = this;

            // Existing child views are cleared before the adapter attaches and adds its pages.
            pager.removeAllViews();
            pager.setAdapter(pagerAdapter);
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any state other than idle, whether dragging or settling, hides the keyboard,
                    // so it closes as soon as a swipe begins.
                    if (state != ViewPager.SCROLL_STATE_IDLE) {
                        hideKeyboard(activity);
                    }
                }
            });


            // Mirror the pager for right-to-left Arabic layout
            if (languagePrefs.getLang().equals("ar")) pager.setRotationY(180f);

            TabLayout tabLayout = findViewById(R.id.tabs);

            // setupWithViewPager makes one tab per adapter page, and since getPageTitle is not
            // overridden, the titles are set by index afterwards.
            tabLayout.setupWithViewPager(pager);

            // Index i here must name the fragment that getItem(i) returns; reordering either side
            // without the other mislabels the tabs.
            tabLayout.getTabAt(0).setText(getString(R.string.personal_information));
            tabLayout.getTabAt(1).setText(getString(R.string.qualifications));
            tabLayout.getTabAt(2).setText(getString(R.string.training_courses));
            tabLayout.getTabAt(3).setText(getString(R.string.Experience));
            tabLayout.getTabAt(4).setText(getString(R.string.languages));
            tabLayout.getTabAt(5).setText(getString(R.string.personal_skills));
            tabLayout.getTabAt(6).setText(getString(R.string.hobbies));
            tabLayout.getTabAt(7).setText(getString(R.string.Picture));


            // On API 23 and up, both location permissions are checked; if either is missing they
            // are requested with code 123, and the banner is loaded here only when both are
            // granted or on older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                        ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION}, 123);
                } else AppUtils.loadBanner(this, (LinearLayout) findViewById(R.id.main));
            } else
                AppUtils.loadBanner(this, (LinearLayout) findViewById(R.id.main));


        } catch (Exception e) {
            // Any setup exception is shown to the user as its toString text in a dialog instead of
            // closing the screen.
            showMessage(e.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cv, menu);
        // Returning true makes the inflated menu_cv items visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            int id = item.getItemId();

            //noinspection SimplifiableIfStatement
            if (id == android.R.id.home) {
                finish();
                return true;
            }
            switch (item.getItemId()) {
                // Card and CV viewers receive the CV under "id" rather than "CV_id", together with
                // the name.
                case R.id.action_card:
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", cvId);
                    bundle.putString("name", cvName);
                    startActivity(new Intent(EditActivity.this, ViewCardActivity.class)
                            .putExtras(bundle));
                    return true;

                case R.id.action_cv:
                    bundle = new Bundle();
                    bundle.putInt("id", cvId);
                    bundle.putString("name", cvName);
                    startActivity(new Intent(EditActivity.this, ViewCVActivity.class)
                            .putExtras(bundle));
                    return true;


                default:
                    return super.onOptionsItemSelected(item);
            }
        } catch (Exception e) {
            // Any exception is printed, and the item falls back to the superclass handling.
            e.printStackTrace();
            return super.onOptionsItemSelected(item);
        }
    }
}
