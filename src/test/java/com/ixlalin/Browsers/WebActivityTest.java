/*
 * Exercises WebActivity against a local StubServer and against a plain view intent. The first
 * address comes from the "url" extra or from the intent data, and the address field loads what was
 * typed when the IME Go action fires. The overflow menu shares the current address, and the
 * WebViewClient sends non-web links to other apps. Robolectric's WebView shadow records the last
 * URL it was asked to load instead of fetching it, so the checks compare strings.
 */
package com.ixlalin.Browsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.ixlalin.R;
import com.ixlalin.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void loadsTheGivenPageThenATypedAddressAndSharesIt() throws Exception {
        StubServer server = TestServer.start();
        // The server is stopped in finally, so a failed assertion does not leave it running for
        // later tests.
        try {
            String page = server.url() + "/api/projects/8";
            WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                    new Intent().putExtra("url", page)).setup().get();
            WebView web = activity.findViewById(R.id.webView);
            assertEquals(page, shadowOf(web).getLastLoadedUrl());

            EditText address = activity.findViewById(R.id.txt_url);
            address.setText(server.url() + "/api/topics");
            // Firing the IME Go action submits the typed address. Afterwards the field is expected
            // to still show that address.
            address.onEditorAction(EditorInfo.IME_ACTION_GO);
            assertEquals(server.url() + "/api/topics", shadowOf(web).getLastLoadedUrl());
            assertEquals(server.url() + "/api/topics", address.getText().toString());

            // The more button opens a PopupMenu. Robolectric draws no popup to tap, so the test
            // takes the listener from the shadow and calls it directly with the share item.
            activity.findViewById(R.id.more).performClick();
            ShadowPopupMenu menu = shadowOf(ShadowPopupMenu.getLatestPopupMenu());
            menu.getOnMenuItemClickListener().onMenuItemClick(
                    ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.action_share));
            Intent share = shadowOf(activity).getNextStartedActivity();
            // The check uses startsWith, because the shared text may carry more after the address.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(server.url() + "/api/topics"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void opensTheGivenAddressWholeAndHandsOtherLinksToTheirApps() {
        // The query and fragment are included to show that the intent data reaches the WebView
        // unchanged.
        String page = "https://example.com/cv/jane?lang=en#contact";
        WebActivity activity = Robolectric.buildActivity(WebActivity.class,
                new Intent().setData(Uri.parse(page))).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning true means the WebView does not load the link itself. For a mailto link the
        // activity starts ACTION_VIEW with that same URI.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:jane@example.com"));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:jane@example.com"), mail.getData());

        assertTrue(client.shouldOverrideUrlLoading(web,
                "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("zxing://scan/"), app.getData());
        assertEquals("com.example.scanner", app.getPackage());
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
        // The original page is still the last loaded URL, so neither link was loaded in the
        // WebView.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }
}
