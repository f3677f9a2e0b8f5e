/*
 * Hosts one WebView that shows a bundled asset page, a URL from a string resource, or a state
 * restored from a saved Bundle, and decides for each link whether the view loads it or another app
 * receives it through an intent. The WebViewClient keeps currentUrl, pageLoading and its own
 * lastLoadedUrl up to date as pages start, finish, fail or are redirected, and the refresh menu
 * item and error dialog read those fields. The WebChromeClient answers page geolocation prompts;
 * when runtime permission is missing it stores the callback and origin until
 * onRequestPermissionsResult replies. Lifecycle methods pause and resume the view and cookie
 * syncing, and set the resumed flag that gates the error dialog.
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
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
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

public class Custompage948660 extends AndromoActivity {

    /**
     * -1 means the color has not been read yet; onCreate fills it from ColorHelper only while it
     * still holds that value.
     */
    int windowColor = -1;
    private int cachedIndex = -1;
    WebView webView;
    MenuItem refreshItem;
    /**
     * The last URL that started loading other than about:blank; refresh and the error dialog's
     * Retry reload it, and the error handler compares failing URLs against it.
     */
    private String currentUrl;
    /**
     * While true, every URL that passes the scheme checks in handleUrlOverride returns from the
     * external-handler block, so the asset and about:blank checks after that block only run when
     * it is false.
     */
    private boolean externalHandlerEnabled = true;
    /**
     * Set true in onPageStarted and false in onPageFinished; lets onCreateOptionsMenu restart the
     * refresh animation when the menu is built mid-load.
     */
    private boolean pageLoading = false;
    /**
     * True only between onResume and onPause; the connection error dialog is shown only while it
     * holds.
     */
    private boolean resumed;
    /**
     * With this false, onCreate leaves geolocation off in the settings and every page prompt is
     * denied at once.
     */
    private boolean geolocationEnabled = false;
    /**
     * Drives the zoom, overview and wide-viewport settings applied in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * This and geoOrigin hold a pending page prompt while the runtime permission request is open;
     * onRequestPermissionsResult answers and clears both.
     */
    private GeolocationPermissions.Callback geoCallback = null;
    private String geoOrigin = null;
    private static ParentNavigator parentNavigator = new ParentNavigator();
    /**
     * Requested together with request code 1, the code onRequestPermissionsResult checks.
     */
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final class CustomWebViewClient extends WebViewClient {
        /**
         * The last URL this client handled or let through; an intercepted about:blank reloads or
         * re-dispatches it.
         */
        String lastLoadedUrl = "";


        private CustomWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pageLoading = false;

            // refreshItem stays null until the options menu has been created.
            if (refreshItem != null) {
                MenuItemCompat.collapseActionView(refreshItem);
            }

            // Flushes cookies to storage after each finished page.
            CookieSyncManager.getInstance().sync();

            // Clears the back list after the blank page the error handler loads, so the back key
            // then falls through to the activity.
            if (url.equals("about:blank")) {
                view.clearHistory();
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so refresh and Retry still target the page that failed.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            pageLoading = true;
            startRefreshAnimation();
        }

        @Override
        public void onLoadResource(WebView view, String url) {

        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * The request-based callback supplies a Uri directly; the String variant below parses the
         * URL first.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {
            return handleUrlOverride(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is blocked and recorded without reaching Uri.parse.
            if (url == null || url.equals("")) {
                lastLoadedUrl = url;
                return true;
            }

            return handleUrlOverride(view, Uri.parse(url));
        }

        private boolean handleUrlOverride(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String urlString = uri.toString();

            if (UriChecks.isAppUri(uri)) {
                // A failed open only shows a toast; true is still returned, so the view does not
                // try to load the URI.
                if (!DeviceUtils.handleAppUri(Custompage948660.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastLoadedUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // ACTION_DIAL only fills in the dialer, so no call-phone permission is needed.
                startActionIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriChecks.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;
            }

            // Reached only with the external handler off; with it on, sms links are handled by the
            // block below.
            if ((!externalHandlerEnabled) && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                startActionIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            // With the external handler on, "sms" and "smsto" are not caught above and land here.
            // Only URLs for which UriChecks.isWebUri holds stay in the view; everything else is resolved
            // and handed to a browser.
            if (externalHandlerEnabled) {
                String resolvedUrl = null;
                Uri resolvedUri = null;
                try {
                    // For example an ordinary web page URL that UriChecks.isWebUri accepts is
                    // recorded and returns false, so the WebView loads it itself.
                    if (UriChecks.isWebUri(uri)) {
                        lastLoadedUrl = urlString;
                        return false;
                    }

                    // A missing target app shows a toast but still returns true, so the view never
                    // loads a non-web scheme.
                    resolvedUri = IntentFactory.toExternalUri(uri);
                    resolvedUrl = resolvedUri.toString();
                    try {
                        DeviceUtils.openUrl(view.getContext(), resolvedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastLoadedUrl = resolvedUrl;
                    return true;
                } catch (Exception e) {
                    // Fall through to the error message below.
                }

                // Any exception above lands here; resolvedUri being set tells whether the failure
                // came after the external URI was built, which picks the URL shown in the toast.
                if (UriChecks.isWebUri(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatDisplayUrl(UriChecks.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                } else if (resolvedUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(resolvedUri)), Toast.LENGTH_SHORT).show();
                    lastLoadedUrl = resolvedUrl;
                    return true;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }

                lastLoadedUrl = urlString;
                return true;
            }

            // This asset URL is always left to the WebView.
            if ("file:///android_asset/webkit/".equals(urlString)) {
                return false;
            }

            // A request for about:blank is replaced by lastLoadedUrl: if that URL has one of the
            // schemes listed here it goes through this method again, otherwise it is loaded into
            // the view.
            if ("about:blank".equalsIgnoreCase(urlString)) {
                uri = Uri.parse(lastLoadedUrl);

                if (uri != null) {
                    scheme = uri.getScheme();
                    boolean isHandledScheme = "andromo".equals(scheme) || "tel".equals(scheme) || "mailto".equals(scheme) || "geo".equals(scheme) || "market".equals(scheme) || "vnd.youtube".equals(scheme) || "sms".equals(scheme) || "smsto".equals(scheme);
                    if (isHandledScheme) {
                        handleUrlOverride(view, uri);
                        return true;
                    }
                }

                view.loadUrl(lastLoadedUrl);
                return true;
            }

            lastLoadedUrl = urlString;
            return false;
        }

        /**
         * Records the target before starting it, so lastLoadedUrl changes even on failure. Returns
         * false when no activity starts and shows the toast only for a nonzero message id; callers
         * in handleUrlOverride return true either way.
         */
        private boolean startActionIntent(String action, Uri uri, int errorMessageId) {
            lastLoadedUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }

                return false;
            }

            return true;
        }

        /**
         * Same pattern as startActionIntent, but the intent comes from DeviceUtils.createIntent
         * and failure always shows the generic toast.
         */
        private boolean startIntentForUri(Uri uri, String scheme) {
            lastLoadedUrl = uri.toString();
            try {
                Intent intent = DeviceUtils.createIntent(uri, scheme);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }

            return true;
        }

        /**
         * Acts only when the failing URL is the main page in currentUrl, so errors for other
         * resources are ignored. The blank page is loaded before the resumed check, so the page is
         * cleared even when no dialog can be shown; Retry then reloads currentUrl, which still
         * holds the failing URL because onPageStarted skips about:blank.
         */
        private void showConnectionErrorDialog(final WebView view, String url) {
            if (currentUrl == null || !currentUrl.equals(url)) {
                return;
            }

            view.loadUrl("about:blank");

            if (!resumed || isFinishing()) {
                return;
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(Custompage948660.this);
            alert.setTitle("No Internet connection");
            alert.setMessage("Please check your connection and try again.");
            alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (currentUrl != null) {
                        view.loadUrl(currentUrl);
                    }
                }
            });
            alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            alert.create().show();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showConnectionErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            showConnectionErrorDialog(view, request.getUrl().toString());
        }

        /**
         * Returning true tells the system the app has dealt with the lost renderer so the app
         * keeps running; the field becomes null, which the null checks in onKeyDown, refresh,
         * onSaveInstanceState and the lifecycle helper guard against.
         */
        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (webView != null) {
                webView.destroy();
                webView = null;
            }

            return true;
        }
    }

    private final class CustomWebChromeClient extends WebChromeClient {
        private CustomWebChromeClient() {
        }

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size; an estimate of 5 MB gives a 10 MB quota.
            quotaUpdater.updateQuota(2 * estimatedSize);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            if (!geolocationEnabled) {
                // Denied without retention, so the page may prompt again later.
                callback.invoke(origin, false, false);
                return;
            }

            if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage948660.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    android.support.v4.content.ContextCompat.checkSelfPermission(Custompage948660.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Allowed for this prompt only; retain is false, so later prompts come back
                // through this method.
                callback.invoke(origin, true, false);
                return;
            }

            // Stored before any dialog or request, since the answer arrives later in a listener or
            // onRequestPermissionsResult.
            geoCallback = callback;
            geoOrigin = origin;

            // When a rationale is due, OK starts the permission request, while Cancel or
            // dismissing the dialog denies the prompt.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage948660.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
                    ActivityCompat.shouldShowRequestPermissionRationale(Custompage948660.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                String msg = getString(R.string.location_permission_request);
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Custompage948660.this, locationPermissions, 1);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                geoCallback.invoke(geoOrigin, false, false);
                                break;
                        }
                    }
                };
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        geoCallback.invoke(geoOrigin, false, false);
                    }
                };
                new AlertDialog.Builder(Custompage948660.this)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, dialogClickListener)
                        .setNegativeButton(android.R.string.cancel, dialogClickListener)
                        .setOnCancelListener(cancelListener)
                        .create()
                        .show();
            } else {
                ActivityCompat.requestPermissions(Custompage948660.this, locationPermissions, 1);
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Custompage948660_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Custom Page";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Parent activity class names are read from a string array resource.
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
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back navigation inside the page history is handled in onKeyDown, which consumes the key
        // before this method is reached.
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (windowColor == -1) {
            windowColor = ColorHelper.getWindowColor(this);
        }
        setToolbarTitle(R.string.Custompage948660_activity_title);

        // The cookie sync instance must exist before onPageFinished, onResume and onPause call
        // getInstance.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new CustomWebChromeClient());

        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new CustomWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Database files go under the app's own data directory, built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // From Lollipop, mixed content is allowed in compatibility mode and third-party cookies
        // are accepted for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom works when enabled, while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are handed to an app that views the URL with its MIME type; if none exists,
        // the URL is opened through DeviceUtils.openUrl instead.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    DeviceUtils.openUrl(webView.getContext(), url);
                }
            }
        });

        String webPage = null;
        Intent intent = getIntent();
        if (intent != null) {
            webPage = intent.getStringExtra(DeviceUtils.NAVIGATION_PAGE);
        }

        if (webPage != null && !webPage.equals("")) {
            String url = "file:///android_asset/Custompage948660" + webPage;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            webView.loadUrl(getString(R.string.Custompage948660_webview_content));
        }

        // The same banner load is repeated in onDelayedAdLoad.
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // Kept so page callbacks can expand and collapse its action view as the loading indicator.
        refreshItem = menu.findItem(R.id.refresh);

        if (pageLoading) {
            startRefreshAnimation();
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the WebView history and reaches the activity only when there is
        // nothing left to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }

        // currentUrl is preferred over reload because after an error the view shows about:blank,
        // and reload would only reload that blank page.
        if (webView != null) {
            if (currentUrl != null) {
                webView.loadUrl(currentUrl);
            } else {
                webView.reload();
            }
        }

        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls WebView.onPause by name through reflection, and the catch blocks ignore a missing
        // method; onResume uses the same helper.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 matches the location requests above; a null callback or origin means no
        // page prompt is waiting.
        if (requestCode != 1 || geoCallback == null || geoOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // Granted only when results exist and all are granted; for example [GRANTED, DENIED] gives
        // false, and an empty array denies.
        boolean granted = false;
        if (grantResults.length > 0) {
            granted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }

        geoCallback.invoke(geoOrigin, granted, false);
        // Cleared so a later result with no prompt pending goes to super.
        geoCallback = null;
        geoOrigin = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Saves the view's back and forward list, which onCreate restores when no navigation
            // extra is given.
            webView.saveState(outState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // This layout supplies the webView1 and contentAdLayout views used in onCreate.
        setContentView(R.layout.webview_main);
    }

    /**
     * Calls a public no-argument WebView method looked up by name and ignores lookup or invocation
     * failures; does nothing once the view has been destroyed.
     */
    private void invokeWebViewMethod(String name) {
        if (webView != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    /**
     * Expanding the refresh item's action view serves as the loading indicator; onPageFinished
     * collapses it.
     */
    protected final void startRefreshAnimation() {
        if (refreshItem != null) {
            MenuItemCompat.expandActionView(refreshItem);
        }
    }
}
