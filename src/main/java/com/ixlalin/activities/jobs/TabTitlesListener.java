package com.ixlalin.activities.jobs;

/** The tabs' fragments tell the main screen that their counts changed. */
public interface TabTitlesListener {
    /**
     * Called by a tab's fragment whenever its count changes, so the main screen can redraw the tab
     * titles.
     */
    void updateTabTitles(boolean updated);
}
