package com.ixlalin.fragments;

import androidx.fragment.app.Fragment;

import com.ixlalin.activities.jobs.TabTitlesListener;

/** The jobs tab of the main screen. */
public class JobsFragment extends Fragment {

    private TabTitlesListener tabTitlesListener;

    public void setTabTitlesListener(TabTitlesListener tabTitlesListener) {
        this.tabTitlesListener = tabTitlesListener;
    }
}
