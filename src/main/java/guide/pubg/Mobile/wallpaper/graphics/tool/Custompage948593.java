/*
 * Shows one custom page in a WebView and decides where each link goes. Bundled asset pages or the
 * configured start URL load in the WebView, and web links stay there. Phone, mail, map, store,
 * video and other non-web schemes are handed to external apps through intents. PageClient records
 * the last handled link in pendingUrl and the last started page in currentUrl; on a load error for
 * that page it shows about:blank and offers a Retry dialog. ChromeClient parks geolocation
 * callbacks in activity fields until onRequestPermissionsResult answers them, and the lifecycle
 * methods pause and resume the WebView and cookie sync and track whether the activity is in the
 * foreground.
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
import java.net.URI;
import java.net.URISyntaxException;

public class Custompage948593 extends AndromoActivity {
	/**
	 * For each navigation, decides whether the WebView loads it or an external app gets it. It
	 * also keeps the activity's currentUrl and loading flag up to date.
	 */
	private final class PageClient extends WebViewClient {

		/**
		 * Last link handed off or allowed to load. handleUrlOverride reads it back when it sees
		 * about:blank; it starts empty, and the null-or-empty check below may set it to null.
		 */
		String pendingUrl = "";

		/**
		 * Starts an activity for the action and uri. On any exception it shows messageResId as a
		 * toast, unless that id is 0, and returns false. pendingUrl is set before trying, so it
		 * records the link even when no app opens it; the callers in handleUrlOverride ignore the
		 * return value.
		 */
		private boolean startIntentWithFallback(String action, Uri uri, int messageResId) {

			pendingUrl = uri.toString();

			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			}
			catch (Exception ex){
				if (messageResId != 0) {
					Toast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Same pattern as startIntentWithFallback, but the intent is built by
		 * DeviceUtils.createIntent from the scheme, and a failure always shows the no-app toast.
		 */
		private boolean launchIntentForUri(Uri uri, String scheme){

			pendingUrl = uri.toString();

			try {
				Intent intent = DeviceUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			}
			catch (Exception ex){
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Request-based callback; it passes the request's Uri to the shared handleUrlOverride.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUrlOverride(view, uri);
		}

		/**
		 * String-based callback. A null or empty URL is swallowed, because returning true tells
		 * the WebView not to load it.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			if (url == null || url.equals("")) {
				pendingUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);
			return handleUrlOverride(view, uri);
		}

		/**
		 * Returns true when the link was handled here and the WebView must not load it, and false
		 * to let the WebView load it. Checks run in order: app URIs, tel, sms/smsto (only when
		 * handleSchemes is off), mailto, geo, market, vnd.youtube, then the handleSchemes branch.
		 * Example: "mailto:a@b" returns true after starting ACTION_VIEW, even when no mail app
		 * exists.
		 */
		private boolean handleUrlOverride(WebView view, Uri uri) {

			final String scheme = uri.getScheme();
			final String uriString = uri.toString();

			// App URIs go to DeviceUtils.handleAppUri. A failure only shows a toast, and the link
			// is still consumed.
			if (UriChecks.isAppUri(uri)) {

				if (!DeviceUtils.handleAppUri(Custompage948593.this, uri)){

					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}

				pendingUrl = uri.toString();
				return true;
			}
			// The tel URI is converted to a dial URI first; ACTION_DIAL opens the dialer without
			// placing the call.
			if ("tel".equals(scheme)){
				// Phone number
				startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriChecks.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			// With handleSchemes at its initial true, this branch is skipped and sms links fall
			// through to the generic external-app path below.
			if (!handleSchemes && ("sms".equals(scheme) || "smsto".equals(scheme))){
				// SMS
				launchIntentForUri(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			}
			if ("mailto".equals(scheme)){
				// email
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)){
				// map location
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)){
				// Android market
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)){
				// youtube
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			if (handleSchemes){
				// web URIs load in the WebView, any other scheme is handed to an external app
				Uri intentUri = null;
				// Only web URIs return false here and load in the WebView. Every other outcome,
				// the catch block included, returns true.
				try {
					if (UriChecks.isWebUri(uri)){
						pendingUrl = uriString;
						return false;
					}
					else {
						// The converted external form is what gets opened and stored.
						// ActivityNotFoundException only produces a toast, and the link still
						// counts as handled.
						intentUri = IntentFactory.toExternalUri(uri);
						String intentString = intentUri.toString();

						try {
							DeviceUtils.openUrl(view.getContext(), intentString);
						}
						catch (android.content.ActivityNotFoundException ex){

							Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
						}
						pendingUrl = intentString;
						return true;
					}
				}
				catch (Exception ex){

					// Picks the text for the failure toast: the formatted URL for web URIs, the
					// converted URI if conversion had already succeeded, otherwise the raw one. In
					// the converted case pendingUrl stores intentUri rather than uriString.
					if (UriChecks.isWebUri(uri)){
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatDisplayUrl(UriChecks.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
					} else if (intentUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(intentUri)), Toast.LENGTH_SHORT).show();
						pendingUrl = intentUri.toString();
						return true;
					}
					else{
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
					}

					pendingUrl = uriString;
					return true;
				}
			}
			else {

				// For webkit files
				if ("file:///android_asset/webkit/".equals(uriString)){
					return false;
				}

				// On about:blank, reopen the last URL (or re-handle it if it used a special scheme)
				if ("about:blank".equalsIgnoreCase(uriString)){

					// Re-parses the last link. For the schemes listed below, the link is run
					// through handleUrlOverride again so its external app opens again, instead of
					// being loaded as a page; any other pendingUrl is loaded directly.
					Uri pendingUri = Uri.parse(pendingUrl);
					boolean reOpenPendingUrl = false;
					if (pendingUri != null) {
						final String pendingScheme = pendingUri.getScheme();

						reOpenPendingUrl = ("andromo".equals(pendingScheme)
							|| "tel".equals(pendingScheme)
							|| "mailto".equals(pendingScheme)
							|| "geo".equals(pendingScheme)
							|| "market".equals(pendingScheme)
							|| "vnd.youtube".equals(pendingScheme)
							|| "sms".equals(pendingScheme)
							|| "smsto".equals(pendingScheme));
					}

					if (!reOpenPendingUrl)
						view.loadUrl(pendingUrl);
					else {
						handleUrlOverride(view, pendingUri);
					}
					return true;
				}
			}

			// Reached only when handleSchemes is off, because every path in the handleSchemes
			// branch returns. The link is remembered and loaded by the WebView.
			pendingUrl = uriString;
			return false;
		}

		/**
		 * Error callback that takes the failing URL as a string; both onReceivedError overloads
		 * funnel into showErrorDialog.
		 */
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

			showErrorDialog(view, failingUrl);
		}

		/**
		 * This callback also fires for subresources, so showErrorDialog filters by URL.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			final String failingUrl = request.getUrl().toString();
			
			showErrorDialog(view, failingUrl);
		}


		/**
		 * Reacts only when the failing URL equals currentUrl, so failed images or scripts are
		 * ignored. The page is swapped for about:blank, which onPageStarted does not record. The
		 * dialog is skipped while the activity is paused or finishing, and Retry reloads
		 * currentUrl.
		 */
		private void showErrorDialog(final WebView view, String failingUrl){

			if (currentUrl != null && currentUrl.equals(failingUrl)) {
				view.loadUrl("about:blank");

				if (!resumed || isFinishing())
					return;

				AlertDialog.Builder builder = new AlertDialog.Builder(Custompage948593.this);
				builder.setTitle("No Internet connection");
				builder.setMessage("Please check your connection and try again.");
				builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (currentUrl != null) {
							view.loadUrl(currentUrl);
						}
					}
				});
				builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				builder.create().show();
			}
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}



		/**
		 * Collapses the refresh indicator and flushes cookies. For about:blank it clears history,
		 * so Back cannot return to the blank error page.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;

			if (refreshItem != null)
				MenuItemCompat.collapseActionView(refreshItem);
			CookieSyncManager.getInstance().sync();

			if (url.equals("about:blank")){
				view.clearHistory();
			}
		}

		/**
		 * Skips about:blank so currentUrl keeps pointing at the real page for Retry and Refresh.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			if (!url.equals("about:blank"))
				currentUrl = url;

			loading = true;
			startRefreshAnimation();
		}

		/**
		 * Returning true reports the renderer crash as handled, so the app process is not killed.
		 * The dead view is destroyed and dropped, and the webView null checks in the back key,
		 * refresh and pause/resume code then skip it.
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

	/**
	 * Handles database quota requests and geolocation prompts from pages.
	 */
	private final class ChromeClient extends WebChromeClient{
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,
				long currentQuota,
				long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the page's estimate; for example, an estimated size of 5 MB yields a 10
			// MB quota.
			long newQuota = estimatedSize * 2;
			quotaUpdater.updateQuota(newQuota);
		}


		/**
		 * Answers at once when geolocation is off (deny) or both location permissions are already
		 * granted (allow). Otherwise it stores the callback and origin and asks the system,
		 * showing a rationale dialog first when Android suggests it. The final false means the
		 * answer is not retained.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

			if (!geolocationEnabled){
				callback.invoke(origin, false, false);
				return;
			}

			if (android.support.v4.content.ContextCompat.checkSelfPermission(Custompage948593.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
					&& android.support.v4.content.ContextCompat.checkSelfPermission(Custompage948593.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){

				callback.invoke(origin, true, false);
			}
			else{

				pendingGeoCallback = callback;
				pendingGeoOrigin = origin;

				if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage948593.this, Manifest.permission.ACCESS_FINE_LOCATION)
						|| ActivityCompat.shouldShowRequestPermissionRationale(Custompage948593.this, Manifest.permission.ACCESS_COARSE_LOCATION)){

					String message = getString(R.string.location_permission_request);

					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							switch (which){
								case DialogInterface.BUTTON_POSITIVE:{
									// Request code 1 must match the check in
									// onRequestPermissionsResult.
									ActivityCompat.requestPermissions(Custompage948593.this, locationPermissions, 1);
									break;
								}
								case DialogInterface.BUTTON_NEGATIVE:{
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
									break;
								}
							}
						}
					};

					// Dismissing the rationale without a button counts as a denial, so the page
					// still gets an answer.
					DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

						@Override
						public void onCancel(DialogInterface dialog) {
							pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
						}
					};
					new AlertDialog.Builder(Custompage948593.this)
							.setMessage(message)
							.setPositiveButton(android.R.string.ok, listener)
							.setNegativeButton(android.R.string.cancel, listener)
							.setOnCancelListener(cancelListener)
							.create()
							.show();
				}
				else{

					ActivityCompat.requestPermissions(Custompage948593.this, locationPermissions, 1);
				}
			}
		}
	}

	/**
	 * -1 means unset; onCreate fills it from ColorHelper.
	 */
	int customWindowColor = -1;
	WebView webView;
	MenuItem refreshItem;
	private static String[] locationPermissions = new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };


	/**
	 * Last page started other than about:blank. It is used by the error dialog, Retry and the
	 * Refresh menu item.
	 */
	private String currentUrl;


	private int defaultIndex = -1;

	private boolean resumed;
	/**
	 * When true, non-web schemes go to external apps in handleUrlOverride. When false, the sms
	 * branch, the about:blank reopen and the plain WebView load apply instead.
	 */
	private boolean handleSchemes = true;
	private boolean loading = false;
	/**
	 * While false, ChromeClient denies every location prompt and onCreate leaves WebView
	 * geolocation off.
	 */
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Set only while a location permission request is outstanding, and cleared once
	 * onRequestPermissionsResult delivers the answer.
	 */
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	/**
	 * Expanding the refresh item's action view is the loading indicator, and onPageFinished
	 * collapses it. The menu can be built after loading has started, so onCreateOptionsMenu calls
	 * this again when loading is set.
	 */
	protected final void startRefreshAnimation(){

		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage948593_activity_title);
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
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private static ParentNavigator parentChecker = new ParentNavigator();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		if (customWindowColor == -1) {
			customWindowColor = ColorHelper.getWindowColor(this);
		}

		setToolbarTitle(R.string.Custompage948593_activity_title);


		// Setup the new WebView

		CookieSyncManager.createInstance(this);
		
		// The layout from setContentView must contain webView1. Both clients are attached before
		// any URL loads, so the first navigation is already routed.
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new ChromeClient());

		if (geolocationEnabled){
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);

		
		
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// One zoomEnabled flag drives pinch zoom, overview mode and the wide viewport together,
		// while the on-screen zoom buttons stay hidden.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		
		// A download is handed to any app that can view the URL with its MIME type; if none
		// exists, DeviceUtils.openUrl gets the bare URL.
		webView.setDownloadListener(new DownloadListener() {            
			@Override
			public void onDownloadStart(
					String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e ){
					DeviceUtils.openUrl(webView.getContext(), url);
				}
			}
		});

		// Load the initial URL

		String url = "";

		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(DeviceUtils.NAVIGATION_PAGE);
		}

		if (url != null && !url.equals("")) {

			url = "file:///android_asset/Custompage948593" + url;
			if (isWithinPageAssets(url)) {
				webView.loadUrl(url);
			} else {
				webView.loadUrl(getString(R.string.Custompage948593_webview_content));
			}
		}
		else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage948593_webview_content));
		}


		// Initialize Ads

		LinearLayout adContent = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, adContent, AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		
		refreshItem = menu.findItem(R.id.refresh);

		if (loading){
			startRefreshAnimation();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adContent = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdBannerLoader.loadBanner(this, adContent, AdConfig.Placement.CONTENT);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the WebView history first. Only when there is no history does the activity
        // handle the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView != null && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// Loads currentUrl rather than calling reload(), so after an error has swapped in
		// about:blank, Refresh returns to the failed page.
		case R.id.refresh:{
			// Refresh
			if (webView != null){
				if (currentUrl != null){
					webView.loadUrl(currentUrl);
				}
				else{
					webView.reload();
				}
			}
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Calls WebView.onPause by reflection, and a failed call is ignored. Cookie syncing also
		// stops while the activity is in the background.
		invokeWebViewMethod("onPause");
		
		CookieSyncManager.getInstance().stopSync();

		// While false, showErrorDialog skips the dialog.
		resumed = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		boolean hasPermission = false;

		// Permission is granted only if at least one result exists and every result is granted; an
		// empty array, as when the request is interrupted, counts as a denial. The fields are
		// cleared afterwards so a later result cannot answer the same callback again.
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			// Location permission result

			if (grantResults.length > 0) {

				hasPermission = true;
				for (int result : grantResults) {
					if (result != PackageManager.PERMISSION_GRANTED) {
						hasPermission = false;
						break;
					}
				}
			}

			pendingGeoCallback.invoke(pendingGeoOrigin, hasPermission, false);

			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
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
			// Writes the WebView history into the bundle. onCreate restores it only when the
			// intent has no NAVIGATION_PAGE extra.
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

	// Checks that the resolved path of an asset URL stays inside this page's asset folder
	private static boolean isWithinPageAssets(String url) {
		// A missing or unparsable path returns false, which makes onCreate load the default
		// content. Backslashes become slashes first, so both separators are normalized alike.
		String path = Uri.parse(url).getPath();
		if (path == null) {
			return false;
		}
		try {
			String normalized = new URI(null, null, path.replace('\\', '/'), null).normalize().getPath();
			return normalized != null && normalized.startsWith("/android_asset/Custompage948593");
		} catch (URISyntaxException e) {
			return false;
		}
	}

	// Calls a no-argument WebView method by reflection, ignoring failures
	private void invokeWebViewMethod(String methodName) {

		if (webView != null) {

			try {
				// getMethod finds only public methods. A missing or failing method is skipped
				// silently, leaving the WebView as it was.
				Method m = WebView.class.getMethod(methodName);
				m.invoke(webView);
			} catch (NoSuchMethodException e) {

			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}



	@Override
	protected void setContentView() {
		// The webview_main layout supplies webView1 and contentAdLayout, which onCreate looks up.
		setContentView(R.layout.webview_main);
	}
}
