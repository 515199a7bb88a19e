/*
 * Hosts the main screen: a toolbar and navigation drawer over a ViewPager2 that shows either a
 * single resumes page or two tabs, resumes and jobs. The jobs visibility flag in prefs picks the
 * layout at start. The drawer header's toggle flips that flag and rebuilds the pager. Every page
 * the adapters build gets this activity as its TabTitlesListener, so it can call updateTabTitles
 * to put counts on the tabs. A Back press closes the drawer, offers the exit dialog, or needs a
 * second press within one second. Ads start once the location permission question is settled.
 */
package com.ixlalin.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.ixlalin.R;
import com.ixlalin.activities.jobs.CountryPreferences;
import com.ixlalin.activities.jobs.TabTitlesListener;
import com.ixlalin.activities.settings.AboutActivity;
import com.ixlalin.activities.settings.AddSupportActivity;
import com.ixlalin.activities.settings.ApplicationsActivity;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.dialogs.ExitDialog;
import com.ixlalin.fragments.JobsFragment;
import com.ixlalin.fragments.ResumesFragment;
import com.ixlalin.helpers.AdsHelper;
import com.ixlalin.utils.Utils;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, TabTitlesListener {

    /**
     * Kept as a field so onBackPressed and the header toggle can close the drawer.
     */
    DrawerLayout drawerLayout;
    /**
     * True means the next press counts as a first press; onBackPressed clears it and a one-second
     * timer sets it back.
     */
    boolean backPressedOnce = true;


    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    /**
     * Replaced whole each time the layout switches between one page and two.
     */
    private FragmentStateAdapter pagerAdapter;
    /**
     * Supplies the saved country id and names that the jobs title appends.
     */
    private CountryPreferences jobsHelper;
    private ImageView hideJobsIcon;
    private TextView hideJobsText;

    /**
     * Set to this activity in onCreate before any adapter is built, so every page gets it.
     */
    private TabTitlesListener jobsCallback;
    /**
     * Kept so the next call to showJobsTabs can detach it before attaching a new one.
     */
    private com.google.android.material.tabs.TabLayoutMediator tabMediator;


    /**
     * showJobsTabs reads mainPage back: 1 opens the jobs tab and 0 the resumes page. No country
     * extras are added here, so with 1 the country is saved as id 0 with null names.
     */
    public static void startMainPage(Context ctx, int mainPage) {
        ctx.startActivity(
                new Intent(ctx, MainActivity.class)
                        .putExtra("mainPage", mainPage));
    }


    /**
     * Builds a one-page adapter holding only a ResumesFragment, hides the tab strip and gives the
     * screen the resumes title. The header toggle then offers to show jobs again.
     */
    private void showResumesOnly() {
        try {
            hideJobsIcon.setImageResource(R.drawable.ic_visibility_primary_24dp);
            hideJobsText.setText(R.string.show_jobs_screen);

            this.pagerAdapter = null;

            this.pagerAdapter = new FragmentStateAdapter(MainActivity.this) {
                @Override
                public Fragment createFragment(int position) {
                    ResumesFragment fragment = new ResumesFragment();
                    fragment.setTabTitlesListener(jobsCallback);
                    return fragment;
                }

                @Override
                public int getItemCount() {
                    return 1;
                }
            };


            viewPager.setAdapter(this.pagerAdapter);

            tabLayout.setVisibility(View.GONE);


            setTitle(R.string.Resume2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the two-page adapter and wires the tab strip to it. navigate is true only from the
     * header toggle, and it forces the jobs page after the intent's choice has been applied.
     */
    private void showJobsTabs(boolean navigate) {
        try {
            hideJobsIcon.setImageResource(R.drawable.ic_visibility_off_primary_24dp);
            hideJobsText.setText(R.string.hide_jobs_screen);


            this.pagerAdapter = new FragmentStateAdapter(MainActivity.this) {
                @Override
                public Fragment createFragment(int position) {
                    Fragment fragment;
                    // Any position other than 1 gets a resumes page, so with two items position 0
                    // is resumes and position 1 is jobs.
                    if (position != 1) {
                        fragment = new ResumesFragment();
                        ((ResumesFragment) fragment).setTabTitlesListener(jobsCallback);
                    } else {
                        fragment = new JobsFragment();
                        ((JobsFragment) fragment).setTabTitlesListener(jobsCallback);
                    }
                    return fragment;
                }

                @Override
                public int getItemCount() {
                    return 2;
                }
            };


            this.viewPager.setAdapter(this.pagerAdapter);

            this.tabLayout.setVisibility(View.VISIBLE);

            // The old mediator, tab listener and tabs are dropped before the new mediator adds its
            // own, so toggling does not duplicate them.
            if (tabMediator != null)
                tabMediator.detach();
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.removeAllTabs();

            // Every tab starts out labelled Resume, and the two lines below relabel them. attach
            // fills the strip from the adapter's two items, which is why getTabAt(1) exists right
            // after it.
            tabMediator = new com.google.android.material.tabs.TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(R.string.Resume));
            tabMediator.attach();

            tabLayout.getTabAt(0).setText(getString(R.string.Resume));
            tabLayout.getTabAt(1).setText(getString(R.string.jobs));


            // Selecting a tab retitles the screen and moves the pager to match.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    switch (tab.getPosition()) {
                        case 0:
                            setTitle(R.string.Resume2);
                            break;
                        case 1:
                            // The jobs title adds the saved country name, in Arabic when the
                            // language is ar and in English otherwise. With country id 0 the title
                            // is just the jobs label.
                            setTitle(getString(R.string.jobs) + (jobsHelper.getCountryId() == 0 ? "" : (" " + ((prefs.getLanguage().equals("ar")) ? jobsHelper.getArabicName() : jobsHelper.getEnglishName()))));
                            break;
                    }

                    viewPager.setCurrentItem(tab.getPosition());
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });


            // The intent's page choice is honoured only when online; offline, or with any mainPage
            // other than 1, the resumes page opens. Only the jobs path saves the country from the
            // intent's extras.
            if (isOnline())
                if (getIntent().getIntExtra("mainPage", 0) == 1) {
                    new CountryPreferences(this).setCountry(
                            getIntent().getIntExtra("country_id", 0),
                            getIntent().getStringExtra("ar_country"),
                            getIntent().getStringExtra("en_country"));

                    viewPager.setCurrentItem(1);

                } else {
                    viewPager.setCurrentItem(0);
                } else
                viewPager.setCurrentItem(0);


            if (navigate) {
                viewPager.setCurrentItem(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        try {
            // Each item hands off to another screen or helper. The drawer below is closed
            // afterwards even if one of them throws.
            switch (item.getItemId()) {
                case R.id.nav_program:
                    ApplicationsActivity.start(this);
                    break;

                case R.id.nav_rate_app:
                    AboutActivity.rateApp(this);
                    break;

                case R.id.nav_share_app:
                    AboutActivity.shareApp(this);
                    break;

                case R.id.nav_About:
                    startActivity(new Intent(this, AboutActivity.class));
                    break;
                case R.id.nav_feedback:
                    AddSupportActivity.start(this);
                    break;
                case R.id.nav_language:
                    AboutActivity.changeLanguage(this, prefs);
                    break;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true shows the item as selected.
        return true;
    }


    @Override
    public void onBackPressed() {
        try {
            // Check if left drawer is open
            if (this.drawerLayout.isDrawerOpen(GravityCompat.START))
                this.drawerLayout.closeDrawer(GravityCompat.START);
            else {
                // The exit dialog is offered only when prefs say it has not been shown and a
                // network is connected; otherwise the double-press rule applies.
                if (!prefs.isExitDialogShown() && Utils.isConnected(this)) {
                    ExitDialog fragment = new ExitDialog();
                    fragment.setCancelable(true);
                    fragment.show(getSupportFragmentManager(), null);
                } else if (backPressedOnce) {
                    // A second press within one second closes the screen
                    backPressedOnce = false;
                    // The timer's Handler is created here, inside onBackPressed, so the reset is
                    // posted back to the same thread that reads the flag.
                    new CountDownTimer(1000, 1000) {
                        final Handler handler = new Handler();

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            handler.post(() -> backPressedOnce = true);
                        }
                    }.start();
                    Toast.makeText(this, R.string.press_again_to_close, Toast.LENGTH_SHORT).show();

                } else
                    super.onBackPressed();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {

            // Set first, because both pager builders pass this listener to every page they create.
            jobsCallback = this;
            // Must exist before any tab is selected, because the jobs title reads it.
            jobsHelper = new CountryPreferences(MainActivity.this);

            setContentView(R.layout.activity_main);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);

            setTitle(R.string.app_name);

            drawerLayout =
                    findViewById(R.id.drawer_layout);
            // The toggle wires the toolbar's drawer button to the drawer; syncState draws the
            // button for the drawer's current state.
            androidx.appcompat.app.ActionBarDrawerToggle toggle =
                    new androidx.appcompat.app.ActionBarDrawerToggle(
                            this,
                            drawerLayout,
                            toolbar,
                            R.string.navigation_drawer_open,
                            R.string.navigation_drawer_close);
            drawerLayout.addDrawerListener(toggle);
            toggle.syncState();
            NavigationView navigationView = findViewById(R.id.nav_view);
            navigationView.setNavigationItemSelectedListener(this);


            View headerView = navigationView.getHeaderView(0);

            // Both pager builders swap this icon and text, so the views must be found before
            // either builder runs.
            hideJobsIcon = headerView.findViewById(R.id.image_hide_jobs);
            hideJobsText = headerView.findViewById(R.id.txt_hide_jobs);

            LinearLayout linearJobs = headerView.findViewById(R.id.linear_jobs);
            // Flips the stored jobs flag and rebuilds the pager to match; turning jobs on also
            // jumps to the jobs tab.
            linearJobs.setOnClickListener(view -> {

                if (prefs.isJobsVisible()) {
                    prefs.setJobsVisible(false);
                    showResumesOnly();
                } else {
                    prefs.setJobsVisible(true);
                    showJobsTabs(true);
                }

                drawerLayout.closeDrawer(GravityCompat.START);

            });

            TextView txtVersion = headerView.findViewById(R.id.txt_version);

            // The version shown is fixed text formatted into app_version.
            txtVersion.setText(getString(R.string.app_version, "2.15"));


            this.tabLayout = findViewById(R.id.tab_layout);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);


            viewPager = findViewById(R.id.viewPager);
            // Asks the pager's parents not to intercept its touch events, so enclosing views do
            // not take its swipes.
            viewPager.requestDisallowInterceptTouchEvent(true);

            // Runs only after tabLayout, viewPager and the header views are found, because both
            // builders use them.
            if (prefs.isJobsVisible()) {
                showJobsTabs(false);

            } else {
                showResumesOnly();

            }

            // From Marshmallow, location permissions are asked at runtime and AdsHelper waits for
            // the answer in onRequestPermissionsResult. Earlier versions grant them at install, so
            // ads start at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    String[] permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                    requestPermissions(permission, 123);
                } else
                    new AdsHelper(this, findViewById(R.id.main), true, true);
            } else
                new AdsHelper(this, findViewById(R.id.main), true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The banner follows the answer to the location request (123) of onCreate. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is not checked, so ads start whether the request was granted or denied.
        if (requestCode == 123)
            new AdsHelper(this, findViewById(R.id.main), true, true);
    }


    @Override
    public void updateTabTitles(boolean updated) {
        // Only a true argument refreshes the labels. For example, 12 stored jobs give the second
        // tab the jobs label followed by (12). The title is redone only while the jobs tab is
        // selected.
        if (updated) {

            try {
                this.tabLayout.getTabAt(0).setText(getString(R.string.Resume2) + " (" + prefs.getResumesCount() + ")");

                this.tabLayout.getTabAt(1).setText(getString(R.string.jobs) + " (" + prefs.getJobsCount() + ")");
                if (this.tabLayout.getSelectedTabPosition() == 1)
                    setTitle(getString(R.string.jobs) + (jobsHelper.getCountryId() == 0 ? "" : (" " + ((prefs.getLanguage().equals("ar")) ? jobsHelper.getArabicName() : jobsHelper.getEnglishName()))));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
