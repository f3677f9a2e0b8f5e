/*
 * Runs the same Robolectric tests once per custom page class, building each page through its
 * activity controller and driving its WebView through the client, chrome client and download
 * listener the page installed. Shared helpers open a page, follow a link as if tapped, and read
 * back the last started intent or last loaded URL from Robolectric's shadows. The tests cover link
 * routing by scheme, error and retry dialogs, refresh, back handling, downloads, recreation and
 * geolocation. checkActivities makes starting an intent that nothing resolves throw, which the
 * page must turn into a toast.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Every job of the five custom pages, run on each page through the page's own code. */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class CustomPagesTest {

    /**
     * The name pattern puts the page class in each run's name, so a failure shows which page
     * broke.
     */
    @Parameters(name = "{0}")
    public static List<Object[]> pages() {
        return Arrays.asList(new Object[][] {{Custompage948551.class}, {Custompage948566.class},
                {Custompage948593.class}, {Custompage948643.class}, {Custompage948660.class}});
    }

    private final Class<? extends Activity> page;
    private final String assets;
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private WebView webView;
    private WebViewClient client;

    public CustomPagesTest(Class<? extends Activity> page) {
        this.page = page;
        this.assets = "file:///android_asset/" + page.getSimpleName() + "/";
    }

    @Before
    public void openPage() {
        // A bare intent without the page extra, so every test starts on the index page.
        open(new Intent());
    }

    private void open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the WebView already holds
        // its client and first URL when a test begins.
        controller = Robolectric.buildActivity(page, intent).setup();
        activity = controller.get();
        webView = (WebView) activity.findViewById(R.id.webView1);
        // Read from the shadow so tests can call the client's callbacks directly, as the WebView
        // would.
        client = shadowOf(webView).getWebViewClient();
    }

    private boolean follow(String url) {
        // True means the page handled the link and the WebView must not load it; false leaves
        // loading to the WebView.
        return client.shouldOverrideUrlLoading(webView, url);
    }

    private Intent started() {
        // Consumes the intent, so a second call gives the next one or null; tests take null to
        // mean nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String loaded() {
        return shadowOf(webView).getLastLoadedUrl();
    }

    private void checkActivities() {
        // From here on, starting an intent that no installed activity takes throws
        // ActivityNotFoundException, as on a device without a matching app.
        shadowOf(activity.getApplication()).checkActivities(true);
    }

    @Test
    public void opensItsIndexPageOrTheRequestedPage() throws Exception {
        assertEquals(assets + "index.html", loaded());
        // Opening the asset proves index.html really exists in the page's folder, not only that
        // the URL was built.
        activity.getAssets().open(page.getSimpleName() + "/index.html").close();

        // The extra carries a leading slash, as handleAppUri passes a URI path, yet the expected
        // URL has one slash, so the page joins the two without doubling it.
        open(new Intent().putExtra(DeviceUtils.NAVIGATION_PAGE, "/page2.html"));
        assertEquals(assets + "page2.html", loaded());
    }

    @Test
    public void recreationRestoresTheShownPage() {
        // Puts page2 in the shadow history so it is the shown page when the activity saves and
        // restores its state.
        shadowOf(webView).pushEntryToHistory(assets + "page2.html");
        controller.recreate();
        WebView restored = (WebView) controller.get().findViewById(R.id.webView1);
        assertEquals(assets + "page2.html", shadowOf(restored).getLastLoadedUrl());
    }

    @Test
    public void webLinksStayInTheWebView() {
        // http, https and the page's own file assets all return false, so the WebView loads them
        // and no intent starts.
        assertFalse(follow("http://example.com/"));
        assertFalse(follow("https://example.com/a"));
        assertFalse(follow(assets + "page2.html"));
        assertNull(started());
    }

    @Test
    public void telLinkDialsOnlyTheDialableNumber() {
        // Spaces, brackets and the dash are dropped, matching UriChecks.toDialUri: +1 (555)
        // 010-9999 becomes +15550109999 under ACTION_DIAL.
        assertTrue(follow("tel:+1 (555) 010-9999"));
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        assertEquals("+15550109999", dial.getData().getSchemeSpecificPart());
    }

    @Test
    public void appLinksOpenTheirViewerOrSayWhyNot() {
        // Four schemes, each paired by index with the toast text expected when no app handles it.
        String[] links = {"mailto:a@example.com", "geo:47.6,-122.3", "market://details?id=x.y",
                "vnd.youtube:abc123"};
        int[] messages = {R.string.no_email_clients_configured,
                R.string.no_app_found_to_open_map_location,
                R.string.no_app_found_to_open_market_link, R.string.no_app_found_to_open_url};
        // First pass: unresolved intents are still allowed, so each link starts ACTION_VIEW with
        // its URI unchanged.
        for (String link : links) {
            assertTrue(follow(link));
            Intent view = started();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }
        checkActivities();
        // Second pass after checkActivities: each start throws, and the page shows that scheme's
        // message instead.
        for (int i = 0; i < links.length; i++) {
            assertTrue(follow(links[i]));
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void andromoLinksOpenTheNamedScreen() {
        // The host names a screen class in this package and the path becomes the NAVIGATION_PAGE
        // extra.
        assertTrue(follow("andromo://Custompage948566/page2.html"));
        Intent screen = started();
        assertEquals(Custompage948566.class.getName(), screen.getComponent().getClassName());
        assertEquals("/page2.html", screen.getStringExtra(DeviceUtils.NAVIGATION_PAGE));

        // No class by that name: nothing starts and the toast quotes the link.
        assertTrue(follow("andromo://NoSuchScreen"));
        assertNull(started());
        assertEquals(activity.getString(R.string.failed_to_open_url, "andromo://NoSuchScreen"),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherSchemesAreOpenedOutside() {
        // An unknown scheme is still handed out as ACTION_VIEW with the link unchanged.
        assertTrue(follow("whatsapp://send?text=hi"));
        Intent out = started();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("whatsapp://send?text=hi", out.getDataString());

        // An intent: link is unpacked: its scheme= value replaces intent while host and path stay,
        // so the view intent carries the inner URI.
        assertTrue(follow("intent://scan/#Intent;scheme=zxing;package=com.example;end"));
        out = started();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("zxing://scan/", out.getDataString());
    }

    @Test
    public void outsideLinkWithoutAnAppSaysSo() {
        // With resolution checked, the unknown scheme finds no app and the general no-app toast
        // shows.
        checkActivities();
        assertTrue(follow("whatsapp://send?text=hi"));
        assertEquals(activity.getString(R.string.no_app_found_to_open_url),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unparsableIntentLinkFailsToOpen() {
        // Intent.parseUri throws on the unknown extra type "q."
        String link = "intent://scan/#Intent;q.x=1;end";
        // Returns true although parsing fails, so the WebView never tries to load the broken link
        // itself.
        assertTrue(follow(link));
        assertNull(started());
        assertEquals(activity.getString(R.string.failed_to_open_url, link),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyLinkIsSwallowed() {
        // Counted as handled: nothing starts and the index page stays loaded.
        assertTrue(follow(""));
        assertNull(started());
        assertEquals(assets + "index.html", loaded());
    }

    @Test
    public void refreshReloadsTheLastRealPage() {
        // about:blank comes last but is skipped, so refresh reloads the earlier web page.
        client.onPageStarted(webView, "https://example.com/a", null);
        client.onPageStarted(webView, "about:blank", null);
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.refresh)));
        assertEquals("https://example.com/a", loaded());
    }

    @Test
    public void refreshItemShowsProgressWhileLoading() {
        // The menu is built lazily; invalidating it and idling the main looper makes the refresh
        // item exist before the page starts.
        activity.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem refresh = shadowOf(activity).getOptionsMenu().findItem(R.id.refresh);
        client.onPageStarted(webView, "https://example.com/a", null);
        // Loading shows as an expanded action view on the refresh item; finishing the page
        // collapses it.
        assertTrue(refresh.isActionViewExpanded());
        client.onPageFinished(webView, "https://example.com/a");
        assertFalse(refresh.isActionViewExpanded());
    }

    @Test
    public void failedPageOffersRetry() {
        String url = "https://example.com/a";
        client.onPageStarted(webView, url, null);
        // An error on the started URL blanks the WebView and shows a retry dialog; the positive
        // button reloads the failed URL, the negative one closes and leaves the blank page.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals("about:blank", loaded());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet connection", shadowOf(dialog).getTitle().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(url, loaded());

        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals("about:blank", loaded());
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The click's dialog work is posted to the main looper, so it is idled before the result
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noRetryForASubResourceOrWhilePaused() {
        String url = "https://example.com/a";
        client.onPageStarted(webView, url, null);
        // An error for a sub-resource rather than the started page gives no dialog and leaves the
        // index page loaded.
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline",
                "https://example.com/logo.png");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(assets + "index.html", loaded());

        // Once paused, the page still blanks the WebView on a main-page error but shows no dialog.
        controller.pause();
        client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", url);
        assertEquals("about:blank", loaded());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void downloadOpensInAViewerOrAsAUrl() {
        String url = "https://example.com/file.pdf";
        // With no resolution check, the download opens ACTION_VIEW carrying both the URL and its
        // MIME type.
        shadowOf(webView).getDownloadListener()
                .onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertEquals("application/pdf", view.getType());

        // Now only a browser filtered on https without a type exists, so the typed intent finds no
        // app and the page falls back to the plain URL with no type.
        checkActivities();
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        IntentFilter browses = new IntentFilter(Intent.ACTION_VIEW);
        browses.addCategory(Intent.CATEGORY_DEFAULT);
        browses.addDataScheme("https");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, browses);
        shadowOf(webView).getDownloadListener()
                .onDownloadStart(url, "agent", "attachment", "application/pdf", 100);
        view = started();
        assertEquals(url, view.getDataString());
        assertNull(view.getType());
    }

    @Test
    public void backWalksTheWebHistoryBeforeLeaving() {
        shadowOf(webView).setCanGoBack(true);
        // While the WebView can go back, the back key steps back one page and the activity stays.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        // With no history left, a full press and release finishes the activity and goBack is not
        // called again.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void afterTheRendererDiesBackLeavesAndStateIsSaved() {
        // True tells the WebView the page dealt with the dead renderer; back must still finish the
        // activity and state must still save.
        assertTrue(client.onRenderProcessGone(webView, null));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        Bundle saved = new Bundle();
        controller.pause().saveInstanceState(saved);
        // The view hierarchy key shows the base class's save still ran after the renderer died.
        assertTrue(saved.containsKey("android:viewHierarchyState"));
    }

    @Test
    public void geolocationRequestIsDenied() {
        final List<Object> answer = new ArrayList<>();
        shadowOf(webView).getWebChromeClient().onGeolocationPermissionsShowPrompt(
                "https://maps.example.com", (origin, allow, retain) ->
                        answer.addAll(Arrays.asList(origin, allow, retain)));
        // The callback gets the origin with allow and retain both false, so the refusal is not
        // remembered for later requests.
        assertEquals(Arrays.<Object>asList("https://maps.example.com", false, false), answer);
    }
}
