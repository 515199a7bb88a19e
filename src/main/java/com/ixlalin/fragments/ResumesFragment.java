package com.ixlalin.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlalin.R;
import com.ixlalin.activities.jobs.TabTitlesListener;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.data.adapters.SectionAdapter;
import com.ixlalin.data.models.Resume;
import com.ixlalin.data.models.ResumeListItem;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.resumes.activities.add.ResumeWizardActivity;

import java.util.ArrayList;

import settings.SettingsStore;

/**
 * The resumes tab of the main screen: the résumés kept on the device, each opening the wizard on
 * it, and a button that starts a new one (uploaded to the server when a user has signed in). Its
 * count goes to the tab's title.
 */
public class ResumesFragment extends Fragment {

    private TabTitlesListener tabTitlesListener;
    /**
     * The adapter shows this same list, so it is refilled in place, never replaced.
     */
    private final ArrayList<ResumeListItem> items = new ArrayList<>();
    private SectionAdapter adapter;

    public void setTabTitlesListener(TabTitlesListener tabTitlesListener) {
        this.tabTitlesListener = tabTitlesListener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resumes, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SectionAdapter(requireActivity(), items, true);
        recyclerView.setAdapter(adapter);
        // Passes 1 when isLoggedIn(false) is true, else 0; the host must be a BaseActivity, or the
        // cast throws.
        view.findViewById(R.id.fab).setOnClickListener(v -> ResumeWizardActivity.start(requireActivity(),
                ((BaseActivity) requireActivity()).isLoggedIn(false) ? 1 : 0));
        return view;
    }

    /** Lists the résumés again each time the tab shows, as the wizard may have changed them. */
    @Override
    public void onResume() {
        super.onResume();
        items.clear();
        // Both are closed when the block ends, after the rows are copied into items. The cursor
        // starts on its first row, so the loop reads before moving; an empty table skips it.
        try (LocalDatabase database = new LocalDatabase(requireContext());
             Cursor cursor = database.getAll("resumes")) {
            while (!cursor.isAfterLast()) {
                Resume resume = Resume.fromCursor(cursor);
                // Type 1, no data, count 0 and viewType 4: a résumé row for SectionAdapter.
                items.add(new ResumeListItem(1, resume, resume.name, "resumes", null, 0, 4));
                cursor.moveToNext();
            }
        }
        adapter.notifyDataSetChanged();
        // Stored before the tab titles are updated, so they get the new count.
        SettingsStore.getInstance(requireContext()).setResumesCount(items.size());
        if (tabTitlesListener != null)
            tabTitlesListener.updateTabTitles(true);
    }
}
