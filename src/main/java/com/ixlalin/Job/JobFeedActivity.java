/*
 * Shows a list of job sites fetched from a server and, for the site picked in a spinner, a feed of
 * postings in a swipe-to-refresh list. Data moves in two stages. onCreate posts for the site list
 * and parseResponse fills the spinner. A selection sets feedPath and requestParams and calls
 * initSwipeRefresh, whose loadFeed makes a fresh list and adapter and posts again, and
 * parseResponse then fills that list. The stage field, feedPath and requestParams are shared state
 * read by sendRequest and its callbacks, so each must be set before sendRequest runs. All network
 * calls go through one Volley queue, and each new request cancels the one before.
 */
package com.ixlalin.Job;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.ixlalin.Browsers.WebActivity;
import com.ixlalin.R;
import com.ixlalin.model.FeedItem;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;
import com.ixlalin.utils.Utils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobFeedActivity extends AppCompatActivity {

    // 1 = loading the site list, 2 = loading the feed of the selected site
    int stage = 0;

    /**
     * Shown only while the site list loads. It is created in sendRequest and dismissed by either
     * of its callbacks when stage is 1.
     */
    ProgressDialog progressDialog = null;

    /**
     * Form fields handed to Volley through getParams. They are replaced with a new table in
     * onCreate and on each site selection, not edited in place.
     */
    Map<String, String> requestParams;

    AppPreferences settings;

    RecyclerView feedView;

    FeedAdapter feedAdapter;

    /**
     * Appended to settings.getApiLink() to form the request URL: "Rss/getSite?" for the site list,
     * then the chosen site's link.
     */
    String feedPath = "";

    String siteName = "";

    SwipeRefreshLayout refreshLayout;

    /**
     * Backing list shared with feedAdapter. It is null until loadFeed first runs, so stage 2
     * parsing relies on loadFeed having created it.
     */
    ArrayList<FeedItem> items;

    /**
     * The spinner listener indexes this list by position, and the spinner adapter is built over
     * this same list, so positions line up.
     */
    ArrayList<SiteInfo> sites = new ArrayList<>();

    // The screen's one request queue, made at its first request and stopped when it is destroyed
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_job_feed);
            Toolbar toolbar = findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            setTitle(getString(R.string.bayt_com_careers));
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            settings = new AppPreferences(this);
            feedView = findViewById(R.id.recyclerView);
            feedView.setLayoutManager(new LinearLayoutManager(this));
            feedView.setItemAnimator(null);
            refreshLayout = findViewById(R.id.swipeRefreshLayout);

            // Set before the first request: sendRequest and its callbacks branch on stage, which
            // picks the progress dialog over the refresh spinner.
            feedPath = "Rss/getSite?";
            requestParams = new Hashtable<>();

            // At this stage only akey is sent. user_id and xml_link are added once a site is
            // chosen.
            requestParams.put("akey", settings.getApiKey());
            stage = 1;
            sendRequest();

            // The reply is delivered on the main thread after onCreate returns, so setting locale
            // and banner after queuing the request does not race with parsing.
            AppUtils.setLocale(this.getBaseContext(), settings.getLang());
            LinearLayout bannerLayout = findViewById(R.id.main);
            AppUtils.loadBanner(this, bannerLayout);

        } catch (Exception ex) {
            // A setup failure shows the exception text as a toast and leaves the screen open.
            showToast(ex.toString());
            ex.printStackTrace();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Modal retry prompt that cannot be dismissed by tapping outside. Connect calls sendRequest
     * again with whatever stage, feedPath and requestParams hold at that moment, so a failed feed
     * load retries the same site.
     */
    private void showConnectionError(String error) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.connection_error_Please_try_again))
                    .setCancelable(false)
                    .setPositiveButton(R.string.connect, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            sendRequest();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
            // The message view exists only after show(), so it is looked up here to recolor the
            // text.
            TextView txtMsg = alertDialog.findViewById(android.R.id.message);
            txtMsg.setTextColor(getResources().getColor(R.color.colorPrimary));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dispatches on the reply's msg field. Only "success" changes state. Any other value, an empty
     * reply or any JSON error ends in the same connection_filed toast. Stage 1 expects a Sites
     * array and stage 2 a data array.
     */
    private void parseResponse(String result) {
        try {
            if (!result.equals("")) {
                // The server reply may carry leading text before the JSON. Everything from the
                // first brace onward is parsed. If there is no brace, indexOf returns -1 and
                // substring throws, and the catch below shows the same toast as a failed reply.
                String jsonStr = result.substring(result.indexOf("{"));
                JSONObject object = new JSONObject(jsonStr);
                switch (object.getString("msg")) {
                    case "error key":
                        showToast(getString(R.string.connection_filed));
                        break;
                    case "success":
                        if (stage == 1) {
                            JSONArray siteArray = object.getJSONArray("Sites");
                            // A fresh list replaces the old one. If the Sites array is empty, no
                            // adapter or listener is set and the spinner keeps what it had.
                            sites = new ArrayList<>();
                            if (siteArray.length() > 0) {
                                for (int i = 0; i < siteArray.length(); i++) {
                                    JSONObject jsonObject = siteArray.getJSONObject(i);
                                    int id = jsonObject.getInt("id");
                                    String ar_site = jsonObject.getString("ar_site");
                                    String en_site = jsonObject.getString("en_site");
                                    String ar_name = jsonObject.getString("ar_name");
                                    String en_name = jsonObject.getString("en_name");
                                    String xml_link = jsonObject.getString("xml_link");
                                    String link = jsonObject.getString("link");
                                    // Every key must be present. getInt and getString throw on a
                                    // missing key, which drops to the catch and shows the failure
                                    // toast for the whole list.
                                    sites.add(new SiteInfo(id, ar_site, en_site, ar_name, en_name, xml_link, link));
                                }
                                SiteSpinnerAdapter spinnerAdapter = new SiteSpinnerAdapter(this, android.R.layout.simple_spinner_item, sites);
                                spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                final Spinner spinner = findViewById(R.id.spinner);
                                spinner.setAdapter(spinnerAdapter);
                                // The spinner reports its first selection once laid out, so the
                                // first site's feed loads without a tap. Each later pick replaces
                                // the feed.
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            SiteInfo site = sites.get(i);
                                            // The title language follows settings.getLang(). "en"
                                            // picks the English site and name, and any other value
                                            // picks the Arabic ones.
                                            if (settings.getLang().equals("en")) {
                                                siteName = site.enSite;
                                                setTitle(site.enSite + " - " + site.enName);
                                            } else {
                                                siteName = site.arSite;
                                                setTitle(site.arSite + " - " + site.arName);
                                            }
                                            // feedPath and requestParams are swapped before stage
                                            // 2, so the next sendRequest posts to this site's link
                                            // with its xml_link.
                                            feedPath = site.link;
                                            requestParams = new Hashtable<>();
                                            requestParams.put("akey", settings.getApiKey());
                                            requestParams.put("user_id", String.valueOf(21));
                                            requestParams.put("xml_link", site.xmlLink);
                                            stage = 2;
                                            // Reinstalls the refresh listener and starts a load.
                                            // This happens on every selection.
                                            initSwipeRefresh(refreshLayout);
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {
                                        spinner.setSelection(0);
                                    }
                                });
                            }
                        } else if (stage == 2) {
                            JSONArray data = object.getJSONArray("data");
                            // The list is cleared before appending. Each append is announced at
                            // the new last index, so 3 entries give inserts at positions 0, 1 and
                            // 2.
                            items.clear();
                            if (data.length() > 0) {
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jsonObject = data.getJSONObject(i);
                                    String title = jsonObject.getString("title");
                                    String link = jsonObject.getString("link");
                                    String body = jsonObject.getString("description");
                                    String date = jsonObject.getString("posted_date");
                                    // Every feed row gets type 1, the news row view type.
                                    items.add(new FeedItem(title, link, body, date, 1));
                                    feedAdapter.notifyItemInserted(items.size() - 1);
                                }
                            }
                        }
                        break;
                    case "error":
                        showToast(getString(R.string.connection_filed));
                        break;
                    default:
                        showToast(getString(R.string.connection_filed));
                        break;
                }
            } else {
                showToast(getString(R.string.connection_filed));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.connection_filed));
        }
    }

    /**
     * Spinner adapter over the shared sites list. It draws both the closed spinner and its
     * drop-down with the same row layout.
     */
    public class SiteSpinnerAdapter extends ArrayAdapter<SiteInfo> {
        Context context;
        ArrayList<SiteInfo> sites;
        LayoutInflater inflater;
        SiteSpinnerAdapter(Context context, int resourceId, ArrayList<SiteInfo> sites) {
            super(context, resourceId, sites);
            this.context = context;
            this.sites = sites;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Drop-down rows reuse getView, so both show the same "site - name" text.
            return getView(position, convertView, parent);
        }
        @Override
        public View getView(int pos, View convertView, ViewGroup parent) {
            // Inflates a new row on every call and does not reuse convertView.
            View itemView = inflater.inflate(R.layout.row_spinner_txt, parent, false);
            final SiteInfo site = sites.get(pos);
            TextView category = itemView.findViewById(R.id.txt_spinner);
            // Picks the language from the R.string.language resource, while the selection listener
            // uses settings.getLang().
            if (getString(R.string.language).equals("english")) {
                category.setText(site.enSite + " - " + site.enName);
            } else {
                category.setText(site.arSite + " - " + site.arName);
            }
            return itemView;
        }
    }

    /**
     * Holder for one entry of the Sites array. Its fields map one to one onto the JSON keys id,
     * ar_site, en_site, ar_name, en_name, xml_link and link.
     */
    public class SiteInfo {
        public int siteId;
        public String arSite;
        public String enSite;
        public String arName;
        public String enName;
        public String xmlLink;
        public String link;
        SiteInfo(int siteId, String arSite, String enSite, String arName, String enName, String xmlLink, String link) {
            this.siteId = siteId;
            this.arSite = arSite;
            this.enSite = enSite;
            this.arName = arName;
            this.enName = enName;
            this.xmlLink = xmlLink;
            this.link = link;
        }
    }

    /**
     * Reads the same list object that parseResponse appends to, so the item count comes straight
     * from it without copying.
     */
    public class FeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<FeedItem> items;
        private Context context;

        FeedAdapter(List<FeedItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            try {
                final FeedItem item = items.get(position);
                // view types: 1 = news row, 2 = empty row, 3 = loading row
                switch (item.type) {
                    case 1:
                        NewsHolder newsHolder = (NewsHolder) holder;
                        newsHolder.titleView.setText(item.title.trim());
                        // Tapping the title opens a chooser of apps that can view the link.
                        newsHolder.titleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", item.link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.link));
                                startActivity(Intent.createChooser(intent, ""));
                            }
                        });
                        // On API 24 and up the overload taking a mode flag is used. Older versions
                        // get the one-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newsHolder.bodyView.setText(Html.fromHtml(item.description, Html.FROM_HTML_MODE_COMPACT));
                        } else {
                            newsHolder.bodyView.setText(Html.fromHtml(item.description));
                        }
                        newsHolder.dateView.setText(item.date);
                        // Tapping elsewhere in the row opens the link inside WebActivity, passed
                        // as the "url" extra.
                        newsHolder.newsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, WebActivity.class).putExtra("url", item.link));
                            }
                        });
                        newsHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent sharingIntent = new Intent();
                                sharingIntent.setAction(Intent.ACTION_SEND);
                                // Shared text is the app name, the app link resource, a blank
                                // line, then the title, the description with HTML stripped by
                                // Html.fromHtml, and the link, one per line.
                                sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + "\n" + getString(R.string.linkAPP) + "\n\n" + item.title + "\n" + Html.fromHtml(item.description) + "\n" + item.link);
                                sharingIntent.setType("text/plain");
                                startActivity(sharingIntent);
                            }
                        });
                        break;
                    case 2:
                        EmptyHolder emptyHolder = (EmptyHolder) holder;
                        emptyHolder.emptyText.setText(getString(R.string.There_is_no_data));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemViewType(int position) {
            // The item's type field serves as the RecyclerView view type, which ties
            // onCreateViewHolder's cases to the values stored in FeedItem.
            return items.get(position).type;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            try {
                // Each view type gets its own layout and holder class. onBindViewHolder casts by
                // the same numbers, so the two switches must agree.
                switch (viewType) {
                    case 1:
                        return new NewsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_rss, parent, false));
                    case 2:
                        return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_not_found, parent, false));
                    case 3:
                        return new LoadingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.load, parent, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Looks up the row_list_rss views once, so binding does no searching.
         */
        class NewsHolder extends RecyclerView.ViewHolder {

            LinearLayout newsLayout;
            TextView titleView, bodyView, dateView;
            ImageView shareButton;
            NewsHolder(View v) {
                super(v);
                try {
                    shareButton = v.findViewById(R.id.share);
                    titleView = v.findViewById(R.id.txt_title);
                    dateView = v.findViewById(R.id.txt_date);
                    bodyView = v.findViewById(R.id.txt_news);
                    newsLayout = v.findViewById(R.id.liner_news);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        class EmptyHolder extends RecyclerView.ViewHolder {

            TextView emptyText;

            EmptyHolder(View v) {
                super(v);
                try {
                    emptyText = v.findViewById(R.id.txt);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        /**
         * Holder for the loading row, which has no views to bind.
         */
        class LoadingHolder extends RecyclerView.ViewHolder {

            LoadingHolder(View v) {
                super(v);
            }
        }
    }

    /**
     * Starts a feed load with a brand-new list and adapter, so old rows vanish at once and
     * parseResponse appends into the new list. Offline, it only stops the refresh spinner and
     * shows no message. It must run after stage, feedPath and requestParams are set for a site.
     */
    private void loadFeed() {
        try {
            if (Utils.isConnected(this)) {
                items = new ArrayList<>();
                feedAdapter = new FeedAdapter(items, this);
                feedView.setAdapter(feedAdapter);
                sendRequest();
            } else {
                refreshLayout.setRefreshing(false);
            }
        } catch (Exception ex) {
            refreshLayout.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    private void initSwipeRefresh(SwipeRefreshLayout swipeRefreshLayout) {
        try {
            // Refresh spinner colors come from the androidcolors array resource.
            int[] colorArray = getResources().getIntArray(R.array.androidcolors);
            swipeRefreshLayout.setColorSchemeColors(colorArray);
            // Pull-to-refresh reloads the currently selected site through loadFeed.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    loadFeed();
                }
            });
            // The first load is posted to run after the current main-thread work, so
            // setRefreshing(true) below takes effect first and the spinner shows during loading.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    loadFeed();
                }
            });
            swipeRefreshLayout.setRefreshing(true);
        } catch (Exception ex) {
            swipeRefreshLayout.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    /**
     * Posts requestParams as form fields to settings.getApiLink() plus feedPath and passes the
     * reply to parseResponse. Both callbacks first close whichever indicator the current stage
     * uses. In stage 1 a progress dialog that cannot be cancelled is shown, so the user waits for
     * a reply or an error.
     */
    private void sendRequest() {
        try {
            if (stage == 1) {
                progressDialog = ProgressDialog.show(this, "", getString(R.string.Loading), false, false);
            }

            StringRequest stringRequest = new StringRequest(
                    com.android.volley.Request.Method.POST,
                    settings.getApiLink() + feedPath,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The stage is read when the response arrives, not when the request
                            // was sent. A request still out when the next one is sent is
                            // cancelled, so its response never arrives.
                            if (stage == 1) {
                                progressDialog.dismiss();
                            } else {
                                refreshLayout.setRefreshing(false);
                            }
                            parseResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (stage == 1) {
                        progressDialog.dismiss();
                    } else {
                        refreshLayout.setRefreshing(false);
                    }
                    // Any Volley failure, a timeout included, opens the retry dialog.
                    showConnectionError(error + "");
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    return requestParams;
                }
            };

            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(this);
            // Only the latest request fills the list: one still out for an earlier site or refresh
            // is cancelled.
            requestQueue.cancelAll(this);
            // The tag is the activity, matching the cancelAll(this) call above.
            stringRequest.setTag(this);
            // Each attempt waits 10000 ms and one retry is allowed. With Volley's default
            // multiplier of 1, the retry's timeout grows to 20000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                    com.android.volley.DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        } catch (Exception ex) {
            refreshLayout.setRefreshing(false);
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The Up arrow closes this screen rather than navigating to a parent.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        // The queue exists only once a request has been made. Stopping it halts its dispatchers
        // when the screen goes away.
        if (requestQueue != null)
            requestQueue.stop();
        super.onDestroy();
    }
}
