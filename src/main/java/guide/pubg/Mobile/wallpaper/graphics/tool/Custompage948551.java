/*
 * Shows one web page in a WebView inside a toolbar activity with a content ad banner. It loads a
 * bundled asset page named by the launching intent, or else a saved WebView state, or else a
 * configured URL. A private WebViewClient records the last started URL and a loading flag, which
 * the refresh menu item reads. The same client shows a retry dialog when that page fails and sends
 * phone, mail, map, store, video, app and other non-web links to outside apps through intents. A
 * private WebChromeClient answers storage quota and geolocation prompts; when location permission
 * must be asked, it keeps the WebView's callback and origin in fields that
 * onRequestPermissionsResult answers and then clears.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Custompage948551 extends AndromoActivity {
    WebView webView;
    /**
     * -1 means "not yet resolved"; onCreate replaces it with the color from ColorHelper only while
     * it still holds -1.
     */
    int windowColor = -1;
    /**
     * Most recent non-blank URL a page started loading; refresh reloads it, and showRetryDialog
     * compares failing URLs against it.
     */
    private String lastUrl;
    /**
     * True between onResume and onPause; the retry dialog is built only while this is set.
     */
    private boolean resumed;
    private int pendingIndex = -1;
    /**
     * When true, handleUrlOverride lets web URIs load in place and hands other URIs to outside
     * apps; it also keeps the sms branch from matching, so sms and smsto links reach the external
     * branch instead.
     */
    private boolean handleLinksExternally = true;
    /**
     * Set in onPageStarted and cleared in onPageFinished; onCreateOptionsMenu reads it so a menu
     * built mid-load still shows the loading state.
     */
    private boolean pageLoading = false;
    /**
     * Requested together under GEOLOCATION_PERMISSIONS_REQUEST; the result counts as granted only
     * if every entry was granted.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[] {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Read when configuring the WebView and in the prompt handler; while false, the geolocation
     * setting is left alone and every page request for location is refused at once.
     */
    private boolean geolocationEnabled = false;
    private static final int GEOLOCATION_PERMISSIONS_REQUEST = 1;
    private boolean zoomEnabled = true;
    /**
     * Holds a pending WebView location request while the system permission dialog is open; it is
     * set together with geoOrigin and cleared together with it once answered.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    /**
     * Static, so one navigator is shared by every instance; isParentReachable asks it whether the
     * parent screen can be reached.
     */
    private static AndromoActivity.ParentNavigator parentNavigator = new AndromoActivity.ParentNavigator();

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage948551_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentNavigator.isReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only resolves the color when no value has been set yet.
        if (windowColor == -1) {
            windowColor = ColorHelper.getWindowColor(this);
        }
        setToolbarTitle(R.string.Custompage948551_activity_title);

        // Creates the cookie sync instance that onResume, onPause and onPageFinished fetch with
        // getInstance, so it has to run before any of them.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new PageViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Points the WebView's database storage at the app's private data directory, built from
        // the package name.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies are set only where the API exists, which is
        // Lollipop and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1 ) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
            // zoomEnabled drives all four zoom and viewport settings, while the on-screen zoom
            // buttons stay hidden so only pinch zoom shows.
            webView.getSettings().setBuiltInZoomControls(zoomEnabled);
            webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
            // Downloads are not saved by the WebView; the URL goes to any app registered for its
            // MIME type, with DeviceUtils.openUrl as the fallback.
            webView.setDownloadListener(new DownloadListener() {
                public void onDownloadStart(String url, String userAgent,
                                            String contentDisposition, String mimetype,
                                            long contentLength) {

                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.parse(url), mimetype);
                    try {
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        // no activity to handle the intent - try to launch via browser
                        DeviceUtils.openUrl(webView.getContext(), url);
                    }

                }
            });

        String page = "";
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra(DeviceUtils.NAVIGATION_PAGE);
        }
        // A null or empty extra both fall through to the next source.
        if (page != null && !page.equals("")) {
            // try to load page from assets
            String localPageUrl = "file:///android_asset/Custompage948551" + page;
            webView.loadUrl(localPageUrl);
        } else if (savedInstanceState != null) {
            // Reads back what onSaveInstanceState wrote with saveState.
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(this.getString(R.string.Custompage948551_webview_content));
        }

            AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                    AdConfig.Placement.CONTENT);
    }

    @Override
    protected void setContentView() {
            setContentView(R.layout.webview_main);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so the page callbacks can expand and collapse it; if a load is already running when
        // the menu is built, it is expanded at once.
        refreshMenuItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
            animateRefreshIcon();
        }
        return super.onCreateOptionsMenu(menu);
    }

    MenuItem refreshMenuItem;
    
    /**
     * Expanding the refresh item's action view serves as the loading indicator, and onPageFinished
     * collapses it. Before the menu is inflated the item is null and this does nothing.
     */
    protected final void animateRefreshIcon() {
        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
        switch(item.getItemId()) {
            case (R.id.refresh):
                if (webView != null) {
                    // lastUrl is preferred because after a failure the WebView holds the blank
                    // placeholder, and reload would only repeat that blank page.
                    if (lastUrl != null) {
                        webView.loadUrl(lastUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls WebView's no-argument onResume by name; on runtimes without it, the lookup fails
        // quietly and nothing happens.
        invokeWebViewMethod("onResume");
        // Cookie syncing runs only while the activity is in the foreground and stops again in
        // onPause.
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it, doing nothing if the
     * WebView is gone or the lookup or call throws.
     */
    private void invokeWebViewMethod(String methodName) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(methodName);
                method.invoke(webView);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // this is fine
            }
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
            AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout),
                    AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history; only when there is nothing to go back to does
        // the default handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Stores the WebView's history in the same bundle onCreate later hands to
            // restoreState.
            webView.saveState(outState);
        }
    }

    /**
     * currentUrl is the last URL this client decided on, whether it was loaded in place or handed
     * to another app; the about:blank branch uses it to repeat that decision.
     */
    private class PageViewClient extends WebViewClient {
        String currentUrl = "";

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank placeholder is skipped so refresh and Retry still target the real page
            // after a failure.
            if (!url.equals("about:blank")) {
                lastUrl = url;
            }
            pageLoading = true;
            animateRefreshIcon();
        }

        /**
         * Ends the loading indicator and flushes cookies. Clearing history on the blank
         * placeholder makes canGoBack false, so Back leaves the activity instead of walking into
         * the failed page.
         */
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;
            if (refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        /**
         * Older error callback, reporting main-page failures; it forwards to the shared handler.
         */
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showRetryDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This callback also fires for images, scripts and other subresources, which is why
            // showRetryDialog acts only on failures whose URL equals lastUrl.
            showRetryDialog(view, request.getUrl().toString());
        }

        /**
         * Example: if the page at lastUrl fails, the WebView loads about:blank and a dialog
         * appears; if only an image on that page fails, the URLs differ and nothing happens.
         */
        private void showRetryDialog(final WebView view, String failingUrl) {
            if (lastUrl != null && lastUrl.equals(failingUrl)) {
                // stop trying to reload by failed url
                view.loadUrl("about:blank");

                // respond with an alert dialog only if activity is still in resumed state
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Custompage948551.this);
                    dialog.setTitle("No Internet connection");
                    dialog.setMessage("Please check your connection and try again.");
                    dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (lastUrl != null) {
                                // lastUrl still holds the failed page, since onPageStarted skipped
                                // the blank placeholder.
                                view.loadUrl(lastUrl);
                            }
                        }
                    });
                    dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed so nothing loads, and currentUrl takes that value.
            if (url == null || url.equals("")) {
                currentUrl = url;
                return true;
            }
            return handleUrlOverride(view, Uri.parse(url));
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
            // Newer overload; it passes the request's Uri straight to the shared handler.
            Uri url = req.getUrl();
            return handleUrlOverride(view, url);
        }

        /**
         * Returning true tells the system the crash was handled so the app process keeps running;
         * nulling webView makes the null checks elsewhere skip the destroyed view.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail)
        {
            // the webview's rendering process died, release the webview
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }

        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Returns true when the WebView must not load the URI and false to load it in place.
         * Branches are tried in order and the first match wins: "tel:123" starts the dialer and
         * returns true, while an https link with handleLinksExternally set returns false and loads
         * in the page.
         */
        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlStr = uri.toString();

            if (UriChecks.isAppUri(uri)) {
                // App URIs go to DeviceUtils; if nothing opened them, a toast shows the display
                // form of the URI, and the click is still consumed.
                boolean opened = DeviceUtils.handleAppUri(Custompage948551.this, uri);

                if (!opened) {
                    Toast.makeText(getApplicationContext(),
                        getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)),
                        Toast.LENGTH_SHORT).show();
                }
                currentUrl = uri.toString();
                return true;
            } else if ("tel".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(UriChecks.toDialUri(uri), 0x1538);
                    launchActionIntent(Intent.ACTION_DIAL, intentUri, R.string.dialer_not_available);
                    return true;
            } else if (!handleLinksExternally && ( "sms".equals(scheme) || "smsto".equals(scheme) ) ) {
                Uri intentUri = IntentFactory.prepareUri(uri, 0x1538);
                launchUriIntent(intentUri, scheme);
                return true;
            } else if ("mailto".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(uri, 0x152A);
                launchActionIntent(Intent.ACTION_VIEW, intentUri, R.string.no_email_clients_configured);
                return true;
            } else if ("geo".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(uri, 0x152A);
                launchActionIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_map_location);
                return true;
            } else if ("market".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(uri, 0x1538);
                launchActionIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_market_link);
                return true;
            } else if ("vnd.youtube".equals(scheme)) {
                Uri intentUri = IntentFactory.prepareUri(uri, 0x1507);
                launchActionIntent(Intent.ACTION_VIEW, intentUri, R.string.no_app_found_to_open_url);
                return true;
            } else if (handleLinksExternally) {
                Uri intentUri = null;
                String intentUriStr = null;
                try {
                    if (UriChecks.isWebUri(uri)) {
                        currentUrl = urlStr;
                        return false;
                    }
                    intentUri = IntentFactory.toExternalUri(uri);
                    intentUriStr = intentUri.toString();
                    try {
                        DeviceUtils.openUrl(view.getContext(), intentUriStr);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(),
                            R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    currentUrl = intentUriStr;
                    return true;
                } catch (Exception e) {
                    if (UriChecks.isWebUri(uri)) {
                        // the web URL could not be handled, show not supported message
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriChecks.formatDisplayUrl(UriChecks.getDisplayUrl(uri))),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // The conversion worked but a later step threw, so the toast names the
                        // converted URI and currentUrl records it.
                        if (intentUri != null) {
                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.failed_to_open_url, (UriChecks.getDisplayUrl(intentUri))),
                                    Toast.LENGTH_SHORT).show();
                            currentUrl = intentUriStr;
                            return true;
                        }

                        Toast.makeText(getApplicationContext(),
                                getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Reached after an exception with no converted URI; the link is consumed without
                // loading.
                currentUrl = urlStr;
                return true;
            } else if ("file:///android_asset/webkit/".equals(urlStr)) {
                return false;
            } else if ("about:blank".equalsIgnoreCase(urlStr)) {
                // don't reload the same page, unless the currentUrl is a special
                // action URL, which is then handled again
                Uri currUri = Uri.parse(currentUrl);
                boolean overrideLoadCurrentUrl = false;
                // Holds only when currentUrl was an action link such as mail or phone, so the
                // blank load re-sends that action instead of reloading.
                if (currUri != null) {
                    String currScheme = currUri.getScheme();
                    if("andromo".equals(currScheme) ||
                            "tel".equals(currScheme) ||
                            "mailto".equals(currScheme) ||
                            "geo".equals(currScheme) ||
                            "market".equals(currScheme) ||
                            "vnd.youtube".equals(currScheme) ||
                            "sms".equals(currScheme) ||
                            "smsto".equals(currScheme)) {
                        overrideLoadCurrentUrl = true;
                    }
                }
                if (overrideLoadCurrentUrl) {
                    // ensure that reload does not happen while handling an action
                    handleUrlOverride(view, currUri);
                    return true;
                } else {
                    // Any other previous URL is loaded again in place of the blank page.
                    view.loadUrl(currentUrl);
                    return true;
                }
            } else {
                // With external handling off, a web link is remembered and loads in the WebView.
                currentUrl = urlStr;
            }
            return false;
        }

        /**
         * Records the URI in currentUrl before launching, so a later about:blank load can repeat
         * the action. On failure it shows a toast and returns false, which handleUrlOverride
         * ignores.
         */
        private boolean launchUriIntent(Uri intentUri, String scheme) {
            currentUrl = intentUri.toString();
            try {
                Intent intent = DeviceUtils.createIntent(intentUri, scheme);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        /**
         * Same as launchUriIntent but with a plain action intent; an errId of 0 makes a failure
         * silent.
         */
        private boolean launchActionIntent(String action, Uri intentUri, int errId) {
            currentUrl = intentUri.toString();
            try {
                Intent intent = new Intent(action, intentUri);
                startActivity(intent);
                return true;
            }
            catch (Exception e) {
                if (errId != 0) {
                    Toast.makeText(getApplicationContext(), errId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }
    }

    /**
     * Handles storage quota and geolocation prompts from pages.
     */
    private class PageChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the page's estimated need: a 5 MB estimate gives a 10 MB quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin,
                                                       final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                // Denies without asking the user, and the final false means the choice is not
                // remembered.
                callback.invoke(origin, false, false);
                return;
            }
            // Location is granted to the page only when both fine and coarse permissions are
            // already held.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(
                    Custompage948551.this, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.content.ContextCompat.checkSelfPermission(
                            Custompage948551.this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
            } else {
                // Saved before any dialog so onRequestPermissionsResult or the dialog buttons can
                // answer the waiting page.
                geoCallback = callback;
                geoOrigin = origin;
                // When the system advises a rationale, a dialog explains first: OK requests the
                // permissions, while Cancel or dismissing it denies the page.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        Custompage948551.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) ||
                        ActivityCompat.shouldShowRequestPermissionRationale(
                            Custompage948551.this,
                            Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String message = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener alertClickListener =
                        new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which){
                                        case DialogInterface.BUTTON_POSITIVE:
                                            ActivityCompat.requestPermissions(
                                                    Custompage948551.this,
                                                    LOCATION_PERMISSIONS,
                                                    GEOLOCATION_PERMISSIONS_REQUEST);
                                            break;
                                        case DialogInterface.BUTTON_NEGATIVE:
                                            geoCallback.invoke(geoOrigin, false, false);
                                            break;
                                    }
                                }
                            };
                    DialogInterface.OnCancelListener alertCancelListener =
                            new DialogInterface.OnCancelListener() {
                        public void onCancel(DialogInterface dialog) {
                            geoCallback.invoke(geoOrigin, false, false);
                        }
                    };
                    android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(Custompage948551.this)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok, alertClickListener)
                            .setNegativeButton(android.R.string.cancel, alertClickListener)
                            .setOnCancelListener(alertCancelListener)
                            .create();
                    alertDialog.show();
                } else {
                    // No rationale is needed, so the system permission dialog opens directly.
                    ActivityCompat.requestPermissions(
                        Custompage948551.this,
                        LOCATION_PERMISSIONS,
                        GEOLOCATION_PERMISSIONS_REQUEST);
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for other request codes, or with no pending page request, go to the default
        // handling.
        if (requestCode != GEOLOCATION_PERMISSIONS_REQUEST ||
            geoCallback == null ||
            geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // request code indicates ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permissions
            boolean perms_granted = false;
            // An empty result array counts as denied; otherwise every entry must be granted, so
            // [GRANTED, DENIED] gives false.
            if (grantResults.length > 0) {
                perms_granted = true;
                for (int grant: grantResults) {
                    perms_granted = perms_granted && (grant == PackageManager.PERMISSION_GRANTED);
                }

            }
            geoCallback.invoke(geoOrigin, perms_granted, false);
            // Cleared so the same page request cannot be answered a second time.
            geoCallback = null;
            geoOrigin = null;
        }
    }
}
