/*
 * Tests the in-app web page screen, opened through the dashboard's second item, by calling its
 * WebViewClient, download listener and WebChromeClient directly through Robolectric's WebView
 * shadow. The tests cover which page loads first, how tel, mailto and about:blank links are handed
 * to other apps, and the toast shown when no app accepts a link. They also cover the offline
 * dialog with its retry, the refresh indicator and menu item, Back walking the web history,
 * downloads, and geolocation prompts. The client is taken from the activity's WebView after setup,
 * so every callback acts on the live screen state.
 */
package com.mivorio.dev518376.app501471;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebsiteTest {
    private static final String PAGE = "https://example.org/quotes";

    /** Opens the web page screen the way a user does: the dashboard's second item. */
    private static Website646152 openWebsite(String navigationPage) {
        Dashboard_000 dashboard = DashboardTest.startDashboard();
        ((RecyclerView) dashboard.findViewById(R.id.recycler)).getChildAt(1).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        // The navigation page extra is added to the dashboard's intent before the activity is
        // built, so the screen reads it in onCreate.
        if (navigationPage != null) {
            open.putExtra("com.mivorio.dev518376.app501471.NAVIGATION_PAGE", navigationPage);
        }
        Website646152 website = Robolectric.buildActivity(Website646152.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return website;
    }

    private static WebViewClient client(Website646152 website) {
        return shadowOf(website.webView).getWebViewClient();
    }

    @Test
    public void loadsTheShippedPageOrTheNavigationPage() {
        assertEquals("file:///android_asset/Website646152/index.html", shadowOf(openWebsite(null).webView).getLastLoadedUrl());
        // A navigation page of /index.html resolves to the same packaged asset as no page at all.
        assertEquals("file:///android_asset/Website646152/index.html", shadowOf(openWebsite("/index.html").webView).getLastLoadedUrl());
    }

    @Test
    public void telAndMailtoLinksGoToOtherAppsAndAboutBlankReplaysTheLast() {
        Website646152 website = openWebsite(null);
        WebViewClient client = client(website);
        // A tel link given with slashes is dialled as a plain tel URI with the slashes dropped.
        assertTrue(client.shouldOverrideUrlLoading(website.webView, "tel://555-0100"));
        Intent dial = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:555-0100"), dial.getData());

        // about:blank is also taken over and starts another dial intent, so it repeats the last
        // external link instead of loading a blank page.
        assertTrue(client.shouldOverrideUrlLoading(website.webView, "about:blank"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(website).getNextStartedActivity().getAction());

        assertTrue(client.shouldOverrideUrlLoading(website.webView, "mailto:someone@example.org"));
        Intent mail = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:someone@example.org"), mail.getData());

        // An ordinary web address is left for the WebView to load, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(website.webView, PAGE));
        assertNull(shadowOf(website).getNextStartedActivity());
    }

    @Test
    public void aLinkNoAppTakesShowsItsToast() {
        Website646152 website = openWebsite(null);
        // With activity checking on, starting the dial intent fails because nothing resolves it;
        // the link is still consumed and a toast explains why.
        shadowOf(website.getApplication()).checkActivities(true);
        assertTrue(client(website).shouldOverrideUrlLoading(website.webView, "tel:555-0100"));
        assertEquals(website.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedMainPageShowsTheOfflineDialogAndRetryReloadsIt() {
        Website646152 website = openWebsite(null);
        WebViewClient client = client(website);
        client.onPageStarted(website.webView, PAGE, null);
        // The page has been started, and a failure of one of its resources, under a different URL,
        // must show no dialog.
        client.onReceivedError(website.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE + "/image.png");
        assertNull(ShadowDialog.getLatestDialog());

        client.onReceivedError(website.webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", PAGE);
        // A failure of the page itself replaces the content with about:blank and shows the offline
        // dialog.
        assertEquals("about:blank", shadowOf(website.webView).getLastLoadedUrl());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry reloads the failed page, not the blank page that replaced it.
        assertEquals(PAGE, shadowOf(website.webView).getLastLoadedUrl());
    }

    @Test
    public void refreshShowsProgressWhileLoadingAndReloadsThePage() {
        Website646152 website = openWebsite(null);
        WebViewClient client = client(website);
        client.onPageStarted(website.webView, PAGE, null);
        // The refresh item's expanded action view is the progress indicator, shown from page start
        // until page finish.
        assertTrue(website.refreshItem.isActionViewExpanded());
        client.onPageFinished(website.webView, PAGE);
        assertFalse(website.refreshItem.isActionViewExpanded());

        website.webView.loadUrl("about:blank");
        assertTrue(shadowOf(website).clickMenuItem(R.id.refresh));
        // Refresh reloads the last real page even after about:blank has been loaded into the view.
        assertEquals(PAGE, shadowOf(website.webView).getLastLoadedUrl());
    }

    @Test
    public void backWalksTheWebViewHistoryFirst() {
        Website646152 website = openWebsite(null);
        WebView webView = website.webView;
        // Two history entries let the WebView go back once, so Back is consumed there and the
        // activity stays.
        shadowOf(webView).pushEntryToHistory("file:///android_asset/Website646152/index.html");
        shadowOf(webView).pushEntryToHistory(PAGE);
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // Once the renderer is gone and the WebView dropped, Back reaches the activity.
        client(website).onRenderProcessGone(webView, null);
        assertTrue(website.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
    }

    @Test
    public void aDownloadOpensInAnotherAppWithItsType() {
        Website646152 website = openWebsite(null);
        // The MIME type given by the download is kept on the view intent, so only apps that handle
        // that type are offered.
        shadowOf(website.webView).getDownloadListener().onDownloadStart(PAGE + "/quote.pdf", "agent", "attachment", "application/pdf", 100);
        Intent view = shadowOf(website).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void aLocationPromptIsDeniedAtOnce() {
        Website646152 website = openWebsite(null);
        // Starts as true so the assertion fails if the callback is never invoked, and not only
        // when it is invoked to allow.
        boolean[] allowed = {true};
        shadowOf(website.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.org", (origin, allow, retain) -> allowed[0] = allow);
        assertFalse(allowed[0]);
        // Denying the prompt asks for no runtime location permission.
        assertNull(shadowOf(website).getLastRequestedPermission());
    }
}
