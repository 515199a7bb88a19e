/*
 * Shows a paged, pull-to-refresh list of applications fetched from the server, each row with a
 * localized name and details, a store download button, an optional video button and an icon
 * fetched on demand. refreshList clears the list and asks for the page at offset 0. parseResponse
 * drops the trailing loading row, appends one row per application (or one empty-state row when the
 * first page is empty) and flags that more may follow. Scrolling to the last row calls
 * loadNextPage, which moves the offset by 10, adds a loading row and requests again. Binding a row
 * without its icon calls loadIcon, whose result replaces that item, and every request goes through
 * one tagged queue.
 */
package com.ixlalin.About;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixlalin.R;
import com.ixlalin.model.AppItem;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;
import com.ixlalin.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProgramUs extends AppCompatActivity {

    AppPreferences prefs;
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;
    /**
     * The rows shown, shared with the adapter; row type 1 is an application, 2 the empty-state
     * message and 3 the loading row at the bottom.
     */
    ArrayList<AppItem> items;
    AppAdapter adapter;
    /**
     * offset is the value sent as "last" and grows by 10 per page; lastPageSize is the row count
     * of the latest page and gates paging; totalCount is only the list size read by the scroll
     * listener.
     */
    int totalCount = 0, offset = 0, lastPageSize = 0;
    /**
     * Set after a non-empty page and cleared when the next page is requested or the list is
     * refreshed, so scrolling cannot trigger a second request for the same page.
     */
    boolean hasMore = false;
    // The screen's one request queue, made at its first request and stopped when it is destroyed
    RequestQueue requestQueue;

    /**
     * Maps each item's type to a holder: type 1 binds an application row, type 2 the empty
     * message, and type 3 is a bare loading row with nothing to bind.
     */
    private class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<AppItem> items;

        AppAdapter(List<AppItem> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            try {
                final AppItem item = items.get(position);
                if (item.type == 1) {
                    final AdHolder adHolder = (AdHolder) holder;
                    // Arabic fields are shown when the stored language is "ar"; any other value,
                    // including an empty one, shows the English fields.
                    adHolder.titleText.setText(prefs.getLang().equals("ar") ? item.arName : item.enName);
                    adHolder.subtitleText.setText(prefs.getLang().equals("ar") ? item.arDetails : item.enDetails);
                    adHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                startActivity(new Intent(Intent.ACTION_VIEW
                                        , Uri.parse("market://details?id=" + item.link)));
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW
                                        , Uri.parse("https://play.google.com/store/apps/details?id=" + item.link)));
                            }
                        }
                    });

                    // Both branches set visibility because holders are reused: a row without a
                    // video must hide a button left visible by an earlier row.
                    if (item.videoLink.equals("")) {
                        adHolder.videoButton.setVisibility(View.GONE);
                    } else {
                        adHolder.videoButton.setVisibility(View.VISIBLE);
                        adHolder.videoButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(Intent.ACTION_VIEW
                                        , Uri.parse(item.videoLink)));
                            }
                        });
                    }

                    // Before the icon arrives item.icon is null, which clears any bitmap left in a
                    // reused holder.
                    adHolder.iconView.setImageBitmap(item.icon);

                    // iconLoaded turns true only when loadIcon replaces the item, so a row whose
                    // icon request failed is fetched again the next time it is bound.
                    if (!item.iconLoaded) {
                        loadIcon(position);
                    }

                } else if (item.type == 2) {
                    EmptyHolder emptyHolder = (EmptyHolder) holder;
                    emptyHolder.messageText.setText(getString(R.string.There_is_no_data));

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the item's own type, so a new row type needs a matching branch in
            // onCreateViewHolder.
            return items.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                if (viewType == 1) {
                    return new AdHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.row_list_start_ads, parent, false));
                } else if (viewType == 2) {
                    return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_not_found, parent, false));
                } else if (viewType == 3) {
                    return new LoadingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.load, parent, false));
                }

            } catch (Exception e) {

                e.printStackTrace();
            }

            return null;
        }

        class LoadingHolder extends RecyclerView.ViewHolder {

            LoadingHolder(View itemView) {
                super(itemView);
            }
        }

        class EmptyHolder extends RecyclerView.ViewHolder {
            TextView messageText;

            EmptyHolder(View view) {
                super(view);
                try {
                    messageText = view.findViewById(R.id.txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class AdHolder extends RecyclerView.ViewHolder {
            TextView subtitleText, titleText;
            Button videoButton, downloadButton;
            ImageView iconView;

            AdHolder(View view) {
                super(view);
                try {
                    titleText = view.findViewById(R.id.txt1);
                    subtitleText = view.findViewById(R.id.txt2);
                    iconView = view.findViewById(R.id.icon);
                    videoButton = view.findViewById(R.id.btn_playVideo);
                    downloadButton = view.findViewById(R.id.btn_download);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void setupSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        try {
            swipeRefreshLayout.setColorSchemeColors(getResources().getIntArray(R.array.androidcolors));
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshList();
                }
            });
            // The first load is posted to run once the layout is attached, while
            // setRefreshing(true) shows the spinner at once; the spinner is cleared by the request
            // callbacks or when refreshList finds no connection.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    refreshList();
                }
            });

            swipeRefreshLayout.setRefreshing(true);
        } catch (Exception e) {
            swipeRefreshLayout.setRefreshing(false);
            e.printStackTrace();
        }
    }

    private void showErrorDialog(String errorResponse) {
        try {
            // The dialog cannot be dismissed by back or outside taps; Connect repeats
            // requestApplications with the current offset, and Cancel just closes it, leaving the
            // list as it was.
            TextView tx = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.connection_error_Please_try_again))
                    .setCancelable(false)
                    .setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            requestApplications();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    })
                    .show()
                    .findViewById(android.R.id.message);
            // The message view exists only after show(), which is why findViewById is chained on
            // the shown dialog before the text is colored with colorPrimary.
            tx.setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadIcon(final int position) {

        try {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(this);
            // The image URL is the stored image link followed by the item's imgUrl; a max width
            // and height of 0 keep the bitmap's decoded size, and RGB_565 stores two bytes per
            // pixel instead of four.
            ImageRequest request = new ImageRequest(prefs.getImgLink() + items.get(position).imgUrl,
                    new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap response) {
                            // The item is rebuilt with the bitmap and iconLoaded true; position is
                            // the one captured at request time, which holds as a refresh cancels
                            // the icons still out.
                            items.set(position, new AppItem(items.get(position).id, items.get(position).arName,
                                    items.get(position).enName, items.get(position).arDetails,
                                    items.get(position).enDetails, items.get(position).imgUrl,
                                    response, items.get(position).link,
                                    items.get(position).videoLink, true, 1));
                            adapter.notifyItemChanged(position);
                        }
                    }, 0, 0, null, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            });
            // Tagging with the activity lets refreshList cancel this icon along with the page
            // request.
            request.setTag(this);
            requestQueue.add(request);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void parseResponse(String response) {
        String alertMessage;
        try {
            // An empty body is reported as a failed connection before anything in the list is
            // touched.
            if (response.equals("")) {
                alertMessage = getString(R.string.connection_filed);
                showMessage(alertMessage);
            } else {
                // Drop the trailing loading row before adding the new page
                if (items.size() > 0) {
                    items.remove(items.size() - 1);
                    // After the removal items.size() is the removed row's old index: with 11 rows,
                    // the loading row at index 10 goes, the size becomes 10, and row 10 is
                    // reported removed.
                    adapter.notifyItemRemoved(items.size());
                }

                // Text before the first "{" is skipped; a body with no "{" makes substring throw,
                // which the catch below only prints.
                JSONObject obj = new JSONObject(response.substring(response.indexOf("{")));
                switch (obj.getString("msg")) {
                    case "success":
                        JSONArray applications = obj.getJSONArray("Applications");
                        // lastPageSize feeds loadNextPage: a page of 10 lets the next page be
                        // requested at offset + 10, while a page of 7 ends paging until a refresh.
                        lastPageSize = applications.length();
                        if (applications.length() > 0) {
                            for (int i = 0; i < applications.length(); i++) {
                                JSONObject suggestedApp = applications.getJSONObject(i);
                                int id = suggestedApp.getInt("id");
                                String ar_name = suggestedApp.getString("ar_name");
                                String en_name = suggestedApp.getString("en_name");
                                String ar_details = suggestedApp.getString("ar_details");
                                String en_details = suggestedApp.getString("en_details");
                                String img_url = suggestedApp.getString("img_url");
                                String link = suggestedApp.getString("link");
                                String video_link = suggestedApp.getString("video_link");

                                // Each new row starts with no icon and iconLoaded false, so
                                // binding it triggers loadIcon.
                                items.add(new AppItem(id, ar_name, en_name, ar_details, en_details, img_url, null, link, video_link, false, 1));

                                adapter.notifyItemInserted(items.size() - 1);

                            }
                            hasMore = true;
                        } else if (offset == 0) {
                            items.add(new AppItem(0, "", "", "", "", "", null, "", "", false, 2));

                            adapter.notifyItemInserted(items.size() - 1);
                        }
                        break;
                    // Every reply other than success, including the error and error key cases,
                    // shows the same connection-failed dialog.
                    case "error":
                        alertMessage = getString(R.string.connection_filed);
                        showMessage(alertMessage);
                        break;
                    case "error key":
                        alertMessage = getString(R.string.connection_filed);
                        showMessage(alertMessage);
                        break;
                    default:
                        alertMessage = getString(R.string.connection_filed);
                        showMessage(alertMessage);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showMessage(String alertMessage) {
        AppUtils.showMessageDialog(this, alertMessage);
    }

    private void refreshList() {
        try {
            // Offline, nothing is cleared: the old rows stay and only the spinner is stopped.
            if (Utils.isConnected(this)) {
                // A new list and adapter discard all loaded rows, and offset 0 restarts paging
                // from the top; the old list's page and icons still out are cancelled, and no next
                // page is asked for before the first one arrives.
                if (requestQueue != null)
                    requestQueue.cancelAll(this);
                items = new ArrayList<>();
                adapter = new AppAdapter(items);
                recyclerView.setAdapter(adapter);
                offset = 0;
                hasMore = false;
                requestApplications();
            } else {
                swipeRefresh.setRefreshing(false);
            }
        } catch (Exception e) {
            swipeRefresh.setRefreshing(false);
            e.printStackTrace();
        }
    }

    private void requestApplications() {
        try {

            // The POST goes to the stored API link plus this path; getParams sends the API key and
            // the current offset as "last", read when Volley builds the request body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, prefs.getApiLink() + "AppData/getApplications?", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // Both callbacks stop the spinner first, whether the reply answers a refresh
                    // or a next-page request.
                    swipeRefresh.setRefreshing(false);
                    parseResponse(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    swipeRefresh.setRefreshing(false);
                    showErrorDialog(String.valueOf(error));
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new Hashtable<>();
                    params.put("akey", prefs.getApiKey());
                    params.put("last", String.valueOf(offset));
                    return params;
                }

            };
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(this);
            // Each attempt may wait 10000 ms, with Volley's default retry count and backoff
            // applied on top.
            int socketTimeout = 10000;
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            stringRequest.setTag(this);
            requestQueue.add(stringRequest);
        } catch (Exception e) {
            swipeRefresh.setRefreshing(false);
            e.printStackTrace();
        }
    }

    // Requests the next page only after a full page of 10 has arrived
    private void loadNextPage() {
        try {
            // & on two booleans evaluates both sides but gives the same result as && here. For
            // example, after a first page of 10, hasMore is true and lastPageSize is 10, so offset
            // goes from 0 to 10 and hasMore is cleared before the request.
            if (hasMore & lastPageSize >= 10) {
                offset = offset + 10;
                hasMore = false;
                // The loading row (type 3) is what parseResponse removes when the next page
                // arrives; the list is scrolled to it so it can be seen.
                items.add(new AppItem(0, "", "", "", "", "", null, "", "", false, 3));

                adapter.notifyItemInserted(items.size() - 1);
                recyclerView.scrollToPosition(items.size() - 1);
                // Offline, the loading row stays and hasMore is already false, so no more pages
                // are asked for until a refresh.
                if (Utils.isConnected(this)) {
                    requestApplications();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow simply closes this screen.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            setContentView(R.layout.activity_program_us);
            setTitle(R.string.from_our_program);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            prefs = new AppPreferences(this);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Cast back so the scroll listener can ask for the last visible position.
            final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView view, int dx, int dy) {
                    super.onScrolled(view, dx, dy);

                    // Paging starts when the last row is visible: with 10 rows and position 9
                    // visible, loadNextPage runs. An empty list gives -1 on both sides, but
                    // hasMore is false then, so nothing is requested.
                    int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                    totalCount = items.size();
                    if (lastVisibleItemPosition == totalCount - 1) {
                        // load next page
                        loadNextPage();
                    }
                }
            });

            swipeRefresh = findViewById(R.id.swipeRefreshLayout);
            setupSwipeRefresh(swipeRefresh);

            AppUtils.setLocale(getBaseContext(), prefs.getLang());
            AppUtils.loadBanner(this, findViewById(R.id.main));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the shared queue's dispatchers so queued page and icon requests do not run after
        // the screen is destroyed.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }

}
