/*
 * Shows a paged, searchable list of languages: rows cached in the local "resume_report_languages"
 * table appear first, then pages fetched from the API are merged in by id. startRefresh posts
 * reloadLanguages, which replaces the list and adapter, resets to page 1, loads the cache and then
 * requests page 1. handleResponse appends or replaces rows, stores the pagination bounds and
 * re-enables loadNextPage, which the scroll listener calls when the last row is visible. The
 * query, currentPage, lastPage and canLoadMore fields tie these steps together, and a search
 * submit or close restarts the whole cycle.
 */
package com.ixlalin.resumes.activities.language;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.SearchView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixlalin.R;
import com.ixlalin.helpers.AdsHelper;
import com.ixlalin.i.e.LocalDatabase;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.lists.adapters.LanguageAdapter;
import com.ixlalin.lists.models.LanguageItem;
import com.ixlalin.network.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResumeReportLanguagesActivity extends BaseActivity {

    private SwipeRefreshLayout swipeRefreshLayout;
    public RecyclerView recyclerView;
    public ArrayList<LanguageItem> items;
    public LanguageAdapter adapter;
    /**
     * Page to request next; it is overwritten from the server's current_page on each response.
     */
    private int currentPage = 1;
    private int lastPage = 0;
    private int itemCount = 0;
    /**
     * Stays false between a next-page request and its response, so repeated scroll events cannot
     * start duplicate requests.
     */
    private boolean canLoadMore = false;
    /**
     * Counts submitted searches since the search view was last closed, so closing it reloads only
     * if a filtered list is on screen.
     */
    private int searchCount = 0;
    private String query = "";


    /**
     * Each cached row is shown before the network request, so stored languages appear while page 1
     * loads.
     */
    private void loadCachedLanguages() {
        try (Cursor cursor = database.getAll("resume_report_languages")) {
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    LanguageItem item = LanguageItem.fromCursor(cursor);

                    items.add(item);
                    adapter.notifyItemInserted(items.size() - 1);

                    cursor.moveToNext();
                }
            }
            // The request runs even when the table is empty; any exception from the cursor skips
            // it.
            requestLanguages();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void requestLanguages() {
        if (isOnline()) {
            // The query is appended to the URL encoded; an empty query asks for the unfiltered list.
            String url = apiUrls.getLanguagesUrl(0) + "&search="+Uri.encode(query)+"&page=" + currentPage;
            new ApiRequest(this, requestHandler, 1, url, null, false);
        } else {
            swipeRefreshLayout.setRefreshing(false);
            // The offline placeholder is added only for a first page, so a failed next page leaves
            // the rows already shown.
            if (currentPage == 1) {
                // placeholder row shown when there is no connection
                items.add(new LanguageItem(511987));
                adapter.notifyItemInserted(items.size() - 1);
            }
        }
    }


    private void loadNextPage() {
        try {
            // Example: with currentPage 2 and lastPage 5 this requests page 3; once currentPage
            // reaches lastPage nothing more is requested.
            if (canLoadMore && currentPage < lastPage) {
                currentPage = currentPage + 1;
                canLoadMore = false;

                // placeholder row shown while the next page loads
                items.add(new LanguageItem(711987));

                // Posted because this runs inside the scroll callback, where RecyclerView may
                // reject adapter changes; scrolling to the end keeps the loading row visible.
                recyclerView.post(() -> {
                    adapter.notifyItemInserted(items.size() - 1);
                    recyclerView.scrollToPosition(items.size() - 1);
                });
                requestLanguages();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens this screen from any activity; a failed launch is only logged.
     */
    public static void start(Activity activity) {
        try {
            activity.startActivity(new Intent(activity, ResumeReportLanguagesActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return super.onSupportNavigateUp();
    }


    @Override
    public void handleResponse(JSONObject response) {
        try {
            swipeRefreshLayout.setRefreshing(false);
            if (response != null) {
                // Any page after the first was requested through loadNextPage, which appended the
                // loading row last, so the last row is removed; after removal items.size() equals
                // that row's old index.
                if (currentPage > 1) {
                    // drop the loading placeholder row
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                }

                // Only the presence of the "status" key is checked, not its value.
                if (response.has("status")) {
                    JSONObject page = response.getJSONObject("languages");

                    currentPage = page.getInt("current_page");
                    lastPage = page.getInt("last_page");
                    page.getInt("total");
                    JSONArray data = page.getJSONArray("data");
                    if (data.length() > 0) {
                        for (int i = 0; i < data.length(); i++) {
                            LanguageItem item = LanguageItem.fromJson(data.getJSONObject(i));

                            boolean isExist = false;
                            // Rows are matched by id, so a language already shown from the cache
                            // or an earlier page is replaced in place instead of duplicated.
                            for (int j = 0; j < items.size(); j++) {
                                if (items.get(j).id == item.id) {
                                    items.set(j, item);
                                    adapter.notifyItemChanged(j);
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist) {
                                items.add(item);
                                adapter.notifyItemInserted(items.size() - 1);
                            }

                            // A row is written to the local table if that id is already stored
                            // there or if it belongs to the signed-in user (a user id of 0 never
                            // matches).
                            if ((LocalDatabase.rowCount(database.findById(item.id, "resume_report_languages")) != 0) ||
                                    (prefs.getUserId() != 0 && item.userId == prefs.getUserId())) {
                                database.save(item.id, "resume_report_languages", item.toContentValues());
                            }
                        }
                        // Only a non-empty page re-enables paging; an empty later page leaves
                        // loadNextPage blocked.
                        canLoadMore = true;
                    } else if (currentPage == 1) {
                        // placeholder row shown when the list is empty
                        items.add(new LanguageItem(811987));
                        adapter.notifyItemInserted(items.size() - 1);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onError(String error) {
        // Only the spinner is stopped; no rows change.
        swipeRefreshLayout.setRefreshing(false);
    }


    /**
     * A new list and adapter drop every row, including placeholders, before the cache and page 1
     * are loaded again.
     */
    public void reloadLanguages() {
        items = new ArrayList<>();
        adapter = new LanguageAdapter(this, items);
        recyclerView.setAdapter(adapter);
        currentPage = 1;
        loadCachedLanguages();
    }


    /**
     * Offline, the pull does nothing, so the rows already on screen stay.
     */
    public void onRefreshRequested() {
        if (isOnline()) {
            startRefresh(swipeRefreshLayout);
        }
    }


    public void startRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.androidColors));
        // The listener makes a later pull gesture reload, and the post runs the first reload once
        // the layout is ready.
        swipeRefreshLayout.setOnRefreshListener(this::reloadLanguages);
        swipeRefreshLayout.post(this::reloadLanguages);
        swipeRefreshLayout.setRefreshing(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.app_recycler_view_with_fab);

            Toolbar toolbar=findViewById(R.id.toolbar);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            setTitle(R.string.languages);

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            // With no item animator, the frequent insert, change and remove notifications update
            // rows without animation.
            recyclerView.setItemAnimator(null);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    itemCount = items.size();
                    // Example: with 20 rows, reaching position 19 asks for the next page;
                    // loadNextPage's own guard decides whether a request is sent.
                    if (lastVisiblePosition == itemCount - 1) {
                        loadNextPage();
                    }
                }
            });
            swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
            // The first load starts here, so the list fills without a pull gesture.
            startRefresh(swipeRefreshLayout);

            findViewById(R.id.fab).setVisibility(View.GONE);

            new AdsHelper(this, findViewById(R.id.main), true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_serach, menu);
        menu.removeItem(R.id.action_settings);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        if (searchManager != null) {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        }
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                try {
                    searchCount = searchCount + 1;
                    // The submitted text becomes the search parameter for every page request until
                    // it is cleared.
                    ResumeReportLanguagesActivity.this.query = query;
                    startRefresh(swipeRefreshLayout);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        searchView.setOnCloseListener(() -> {
            // Clearing the query before the reload makes the list unfiltered again.
            query = "";
            if (searchCount > 0) {
                startRefresh(swipeRefreshLayout);
            }
            searchCount = 0;
            return false;
        });
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen clears the query, so the next refresh fetches the unfiltered list
        // even if filtered rows are still shown.
        query = "";
    }
}
