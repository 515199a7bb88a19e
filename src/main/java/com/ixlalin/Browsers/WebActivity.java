/*
 * An in-app browser screen that takes a start address from the launching intent's data URI or a
 * "url" extra and loads it into a WebView. It keeps the address field and the window title in step
 * with navigation. Text typed in the field either loads as a web address or becomes a Google
 * search. A popup menu opens the page in another app, shares it, steps back or forward, or closes
 * the screen. WebPageClient keeps http and https links in the view and hands other schemes to
 * other apps, while a WebChromeClient drives the progress bar and the title.
 */
package com.ixlalin.Browsers;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixlalin.R;
import com.ixlalin.util.AppPreferences;
import com.ixlalin.util.AppUtils;

public class WebActivity extends AppCompatActivity {
    ProgressBar progressBar;
    WebView webView;
    EditText urlField;
    /**
     * Set in onCreate from the intent data, else the "url" extra, else the Google home page; it is
     * loaded only when there is no saved WebView state to restore.
     */
    String startUrl = null;
    AppPreferences languagePrefs;


    /**
     * Takes a View so it fits the click-handler signature, and defers to onBackPressed so both
     * paths share the same history stepping.
     */
    public void goBack(View view) {
        onBackPressed();
    }

    /**
     * Builds a fresh popup from R.menu.menu_web anchored to the tapped view on every call; any
     * exception while building it is only printed.
     */
    public void goMore(final View view) {
        try {
            PopupMenu menu = new PopupMenu(this, view);
            MenuInflater inflater = menu.getMenuInflater();
            inflater.inflate(R.menu.menu_web, menu.getMenu());
            menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.action_load:
                            // The current page URL is wrapped in a VIEW intent and offered through
                            // an "Open with" chooser, so the user picks which app opens it.
                            Uri webpage = Uri.parse(webView.getUrl());
                            Intent openIntent = new Intent(Intent.ACTION_VIEW, webpage);
                            startActivity(Intent.createChooser(openIntent, "Open with"));
                            return true;
                        case R.id.action_share:
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // The shared text is the URL, a blank line, then the app's attribution
                            // string.
                            shareIntent.putExtra(Intent.EXTRA_TEXT,
                                    webView.getUrl() + "\n\n" +
                                            getString(R.string.the_Link_was_shared_by_CVEditor_application));
                            shareIntent.setType("text/plain");
                            startActivity(shareIntent);
                            return true;
                        case R.id.action_back:
                            onBackPressed();
                            return true;
                        case R.id.action_next:
                            webView.goForward();
                            // Title and field are read right after goForward; onReceivedTitle
                            // refreshes both again once the new page reports its title.
                            setTitle(webView.getTitle());
                            urlField.setText(webView.getUrl());
                            return true;
                        case R.id.action_close:
                            finish();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            menu.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void goRefresh(View view) {
        // The same read-back of title and URL follows the reload, and onReceivedTitle corrects
        // them when the page answers.
        webView.reload();
        setTitle(webView.getTitle());
        urlField.setText(webView.getUrl());
    }

    @Override
    public void onBackPressed() {
        // The back key walks back through WebView history first; only with no history left is the
        // WebView destroyed and the activity finished, without calling the superclass handler.
        if (webView.canGoBack()) {
            webView.goBack();
            setTitle(webView.getTitle());
            urlField.setText(webView.getUrl());
        } else {
            webView.destroy();
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        try {
            if (getSupportActionBar() != null) getSupportActionBar().hide();
            languagePrefs = new AppPreferences(this);
            // The saved language preference is applied to the base context before any strings are
            // read for views or menus.
            AppUtils.setLocale(getBaseContext(), languagePrefs.getLang());


            // Start address priority: intent data URI first, then the "url" extra, then the Google
            // home page; with no data and no extras, finish() is called.
            if (getIntent().getData() != null) {
                Uri data = getIntent().getData();
                startUrl = data.toString(); // "http://www.google.com/#top"
                if (data.toString() == null) startUrl = "https://www.google.com";
            } else if (getIntent().getExtras() != null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle.getString("url") != null) startUrl = bundle.getString("url");
                else startUrl = "https://www.google.com";
            } else {
                finish();
            }


            urlField = findViewById(R.id.txt_url);
            urlField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    String url = urlField.getText().toString();
                    // Text matching Patterns.WEB_URL is loaded as typed; anything else is
                    // URI-encoded into a Google search, so "cv tips" becomes search?q=cv%20tips.
                    if (Patterns.WEB_URL.matcher(url).matches()) {
                        webView.loadUrl(url);
                    } else {
                        webView.loadUrl("https://www.google.com/search?q=" + Uri.encode(url));
                    }
                    urlField.setText(webView.getUrl());
                    // The keyboard is hidden after each editor action, and returning true marks
                    // the event as consumed.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                    return true;
                }
            });


            progressBar = findViewById(R.id.progressBar);
            webView = findViewById(R.id.webView);
            webView.setWebViewClient(new WebPageClient());
            // JavaScript is on, pinch zoom works without on-screen buttons, and pages get a wide
            // viewport with images loaded automatically.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
            webView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setLoadWithOverviewMode(false);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    progressBar.setProgress(newProgress);
                    // The bar is hidden only at exactly 100 and shown for every lower value, so it
                    // reappears whenever a new load starts reporting progress.
                    progressBar.setVisibility(newProgress == 100 ? ProgressBar.INVISIBLE : ProgressBar.VISIBLE);
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    // The point where title and address field get their final values after any
                    // navigation, including back, forward and reload.
                    setTitle(title);
                    urlField.setText(webView.getUrl());
                }
            });


            // With saved state the WebView restores its own pages and back/forward list instead of
            // reloading startUrl; this pairs with saveState in onSaveInstanceState.
            if (savedInstanceState != null) webView.restoreState(savedInstanceState);
            else {
                webView.loadUrl(startUrl);
                setTitle(webView.getTitle());
                urlField.setText(webView.getUrl());
            }


            findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goMore(v);
                }
            });


            // Places the banner into the view with id main; any exception during setup is caught
            // below and only printed.
            AppUtils.loadBanner(this, findViewById(R.id.main));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's history in the same bundle that onCreate passes to restoreState.
        webView.saveState(outState);
    }


    /**
     * An inner class, so it can reach the activity's progressBar and call startActivity.
     */
    public class WebPageClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Hides the bar when a page finishes, alongside the chrome client hiding it at 100
            // percent.
            progressBar.setVisibility(View.INVISIBLE);
        }

        // Keep web navigation inside this WebView; other links (mail, phone, intent) go to their app
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!URLUtil.isNetworkUrl(url)) {
                try {
                    // An intent link may open only a browsable activity, not a named component.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True is returned whether or not an app was found or parsing failed, so the
                // WebView never tries to load a non-network URL itself.
                return true;
            }
            progressBar.setVisibility(view.VISIBLE);
            // A web link is loaded in this same view and true is returned; the progress bar is
            // shown right away.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }
    }
}
