/*
 * Shows a paged, swipe-refreshable list of applications from the API, with native ads inserted
 * between the rows. A swipe or the first start calls refresh, which builds a new list and adapter
 * and asks for page one. Scrolling to the last row calls loadNextPage, which appends the ListItem
 * built with 711987 and requests the next page. handleResponse and onError stop the spinner and,
 * past page one, remove that last row. Each response then calls showNextAd, whose loaded ad comes
 * back through onNativeAdLoaded and chains to the next slot. currentPage, lastPage and canLoadMore
 * are shared by these paths, so scrolling starts at most one further page request until an answer
 * arrives.
 */
package com.ixlalin.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixlalin.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ixlalin.base.BaseActivity;
import com.ixlalin.d.ItemAdapter;
import com.ixlalin.h.ListItem;
import com.ixlalin.helpers.AdsHelper;
import com.ixlalin.network.ApiRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationsActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ArrayList<ListItem> items;
    public ItemAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Page last requested or reported by the server; it starts at 1 and refresh sets it back to 1.
     */
    private int currentPage = 1;
    /**
     * Highest page from the last response; while currentPage is not below it, loadNextPage does
     * nothing.
     */
    private int lastPage = 0;
    private int itemCount = 0;
    /**
     * Set true after a non-empty page arrives and false when the next page is requested, so
     * repeated scroll-to-end events start only one request.
     */
    private boolean canLoadMore = false;
    /**
     * List index where the next ad goes; showNextAd and each inserted ad move it forward.
     */
    private int adPosition = 0;

    /**
     * Asks for the current page with an empty search term; the answer arrives in handleResponse or
     * onError. When offline, it stops the spinner and, on page one only, appends the ListItem
     * built with 511987.
     */
    private void loadPage() {
        if (isOnline()) {
            final String URL_ADDRESS = apiUrls.applications(0) +
                    "&search=&page=" + currentPage;

            new ApiRequest(this, requestHandler, 1,
                    URL_ADDRESS, null, false);
        } else {
            refreshLayout.setRefreshing(false);
            if (currentPage == 1) {
                //Empty
                items.add(new ListItem(511987));
                adapter.notifyItemInserted(items.size() - 1);
            }
        }
    }

    private void showNextAd() {
        // Steps 2 from an even index and 4 from an odd one. From 0 this gives 2; an ad inserted at
        // 2 moves it to 3, then 7; an ad at 7 moves it to 8, then 10. An ad is only requested
        // while the list already has more rows than that index.
        adPosition += (adPosition % 2) == 0 ? 2 : 4;
        if (items.size() > adPosition) {
            new AdsHelper(this, adOptions, adListener).loadAd();
        }
    }

    /**
     * Called from onScrolled each time the last row is visible, so the canLoadMore flag, not the
     * scroll event, limits it to one request per page.
     */
    private void loadNextPage() {
        try {
            if (canLoadMore && currentPage < lastPage) {
                currentPage++;
                canLoadMore = false;

                //Show loading item
                items.add(new ListItem(711987));

                // The insert is posted rather than notified directly because this runs inside a
                // scroll callback, where RecyclerView rejects adapter change notifications.
                recyclerView.post(() -> {
                    adapter.notifyItemInserted(items.size() - 1);
                    recyclerView.scrollToPosition(items.size() - 1);
                });

                loadPage();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void start(Activity activity) {
        try {
            activity.startActivity(new Intent(activity,
                    ApplicationsActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Swaps in a new list and adapter instead of clearing, so rows of the old list are never
     * touched again. No later page loads until page one has answered.
     */
    public void refresh() {
        //Clear old data
        items = new ArrayList<>();
        adapter = new ItemAdapter(this, items, null);
        recyclerView.setAdapter(adapter);
        currentPage = 1;
        canLoadMore = false;

        //Load remote data
        loadPage();

        //Reset Ad Position
        adPosition = 0;
    }

    @Override
    public void handleResponse(JSONObject response) {
        try {
            refreshLayout.setRefreshing(false);
            if (response != null) {

                // Past page one, the last row is the one added by loadNextPage. It is removed
                // before anything else, even when the response lacks "status".
                if (currentPage > 1) {
                    //Remove loading item
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                }
                // Only the presence of "status" is tested, not its value. currentPage is then
                // taken from the server, so it follows the page that was actually returned.
                if (response.has("status")) {
                    JSONObject paginatedResponse = response.getJSONObject("applications");
                    //get max pages
                    currentPage = paginatedResponse.getInt("current_page");
                    lastPage = paginatedResponse.getInt("last_page");
                    paginatedResponse.getInt("total");
                    JSONArray apps = paginatedResponse.getJSONArray("data");

                    if (apps.length() > 0) {
                        if (currentPage == 1) {
                            //Reset list
                            items.clear();
                        }
                        //Loop data
                        for (int i = 0; i < apps.length(); i++) {
                            items.add(ListItem.fromJson(apps.getJSONObject(i)));
                            adapter.notifyItemInserted(items.size() - 1);
                        }
                        //Allow load more
                        canLoadMore = true;
                    } else {
                        // An empty first page appends the ListItem built with 811987. An empty
                        // later page leaves canLoadMore false, so further scrolling requests
                        // nothing.
                        if (currentPage == 1) {
                            //Empty
                            items.add(new ListItem(811987));
                            adapter.notifyItemInserted(items.size() - 1);
                        }
                    }
                }
            }
            // Reached for null and status-less responses too, so adPosition advances after every
            // response.
            showNextAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNativeAdLoaded(UnifiedNativeAd nativeAd) {
        try {
            // The ad is inserted only if the list still reaches past adPosition. Moving past the
            // new row and calling showNextAd chains ad loads until the list is too short.
            if (items.size() > adPosition) {
                items.add(adPosition, new ListItem(nativeAd, 311987));
                adapter.notifyItemInserted(adPosition);
                adPosition++;
                showNextAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String error) {
        refreshLayout.setRefreshing(false);
        // A failed later page drops its loading row and may be asked for again on the next scroll.
        if (currentPage > 1) {
            items.remove(items.size() - 1);
            adapter.notifyItemRemoved(items.size());
            currentPage--;
            canLoadMore = true;
        }
    }

    /**
     * Both a swipe and the first load go through refresh. The posted call runs after onCreate
     * returns, and setRefreshing(true) shows the spinner for that first request.
     */
    public void setupRefresh(SwipeRefreshLayout swipe) {
        swipe.setColorSchemeColors(getResources().getIntArray(R.array.androidColors));
        swipe.setOnRefreshListener(this::refresh);
        swipe.post(this::refresh);
        swipe.setRefreshing(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.app_recycler_view_with_ads);

            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
            setTitle(R.string.other_applications);

            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.setItemAnimator(null);

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Checked on every scroll event, however small; loadNextPage filters out the
                    // repeats.
                    int pos = layoutManager.findLastVisibleItemPosition();
                    itemCount = items.size();

                    //check if scroll to last
                    if (pos == (itemCount - 1)) {
                        loadNextPage();
                    }
                }
            });

            //Swipe to refresh
            refreshLayout = findViewById(R.id.swipeRefreshLayout);
            // items and adapter are created only when the refresh posted here runs; until then
            // they are null.
            setupRefresh(refreshLayout);

            //Ads
            new AdsHelper(this, findViewById(R.id.main), true, true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
