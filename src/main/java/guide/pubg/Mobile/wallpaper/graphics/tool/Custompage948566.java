/*
 * Shows one WebView page inside the app's toolbar activity, loading a bundled asset page named by
 * the launching intent, a saved WebView state, or a URL from string resources. The inner
 * WebViewClient decides for each link whether the WebView loads it or another app opens it
 * (dialer, mail, maps, store, video, SMS), and it records the last handled URL so it can recover
 * when a blank page is requested. The chrome client grants storage quota and turns geolocation
 * prompts into runtime permission requests, parking the callback in pendingCallback and
 * pendingOrigin until onRequestPermissionsResult or the rationale dialog answers it. Lifecycle
 * methods pause and resume the WebView through reflection and stop and start cookie syncing, while
 * the loading flag drives the refresh item's animation.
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
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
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

public class Custompage948566 extends AndromoActivity {

	/**
	 * Static, so one navigator is shared by every instance; isParentReachable asks it with the
	 * "material" key.
	 */
	private static ParentNavigator parentNavigator = new ParentNavigator();

	/**
	 * Last URL, other than about:blank, that began loading; the refresh item and the retry dialog
	 * reload it.
	 */
	private String currentUrl;
	/**
	 * True between onResume and onPause; the retry dialog is only shown while this is true.
	 */
	private boolean resumed;

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	protected boolean getHandleCustomWindowColor() { return false; }

	@Override
	protected boolean isParentReachable() { return parentNavigator.isReachable(this, "material"); }

	@Override
	public String[] getParentClassNamesArray() { return getResources().getStringArray(R.array.activity_000_classes); }

	@Override
	protected boolean isDetailActivity() { return false; }

	@Override
	protected String getActivityTypeForAnalytics() { return "Custom Page"; }

	@Override
	protected String getActivityTitleForAnalytics() { return getString(R.string.Custompage948566_activity_title); }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// windowColor starts at -1 from its field initializer, so the color is looked up once per
		// instance.
		if (windowColor == -1)
			windowColor = ColorHelper.getWindowColor(this);

		setToolbarTitle(R.string.Custompage948566_activity_title);

		// The sync manager must exist before getInstance is called in onPause, onResume and
		// onPageFinished.
		CookieSyncManager.createInstance(this);

		// Other methods null-check webView because onRenderProcessGone destroys it and sets it to
		// null.
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());

		// geolocationEnabled is false from its initializer, so location stays off here and the
		// chrome client denies every prompt.
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// From Lollipop on, mixed HTTP content is allowed in compatibility mode and third-party
		// cookies are accepted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// One flag drives all the zoom-related settings; on-screen zoom buttons stay hidden either
		// way, so only pinch zoom is offered.
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);

		// Downloads are handed to another app through ACTION_VIEW with the URL and MIME type; if
		// no app accepts it, the URL is opened through DeviceUtils instead.
		webView.setDownloadListener(new DownloadListener() {
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException ex) {
					DeviceUtils.openUrl(webView.getContext(), url);
				}
			}
		});

		String url = "";
		Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra(DeviceUtils.NAVIGATION_PAGE);
		}
		if (url != null && !url.equals("")) {
			url = "file:///android_asset/Custompage948566" + url;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage948566_webview_content));
		}

		AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);
		// The item is kept so page callbacks can animate it; if a page is already loading when the
		// menu is built, the animation starts at once.
		refreshItem = menu.findItem(R.id.refresh);

		if (loading) {
			startRefreshAnimation();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// currentUrl is reloaded instead of calling reload because, after an error, the view
			// shows about:blank; reload is only used when no page has started yet.
			case R.id.refresh:
				if (webView != null) {
					if (currentUrl != null) {
						webView.loadUrl(currentUrl);
					} else {
						webView.reload();
					}
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pauses WebView work through reflection; a missing method or a failed call is ignored.
		callWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	protected void onResume() {
		super.onResume();

		callWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back walks the WebView history first and only leaves the activity when there is nothing
		// to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			// The saved history is what onCreate restores when the intent carries no page.
			webView.saveState(outState);
		}
	}

	@Override
	protected void setContentView() { setContentView(R.layout.webview_main); }

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdBannerLoader.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	/**
	 * Looks up a public no-argument WebView method by name and invokes it on the current view;
	 * every reflection exception is swallowed, so failure is a no-op.
	 */
	private void callWebViewMethod(String methodName) {
		if (webView != null) {
			try {

				Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);

			} catch (NoSuchMethodException e) {

			} catch (IllegalAccessException e) {

			} catch (InvocationTargetException e) {

			}
		}
	}

	/**
	 * Expands the refresh item's action view as a loading indicator; onPageFinished collapses it.
	 */
	protected final void startRefreshAnimation() {
		if (refreshItem != null)
			MenuItemCompat.expandActionView(refreshItem);
	}

	/**
	 * Both location permissions are requested together under request code 1.
	 */
	private static String[] locationPermissions = new String[] {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION,
	};

	WebView webView;
	int windowColor = -1;
	private int lastIndex = -1;
	/**
	 * When true, non-web links are converted and opened outside; the SMS branch and the
	 * about:blank recovery in handleUrl run only when it is false.
	 */
	private boolean handleSchemes = true;
	/**
	 * Set in onPageStarted and cleared in onPageFinished.
	 */
	private boolean loading = false;
	MenuItem refreshItem;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	/**
	 * Hold a geolocation request from the page while the runtime permission is being asked for.
	 */
	private GeolocationPermissions.Callback pendingCallback = null;
	private String pendingOrigin = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 1 with a parked callback is handled here; any other result goes to the
		// superclass.
		if (requestCode == 1 &&
				pendingCallback != null && pendingOrigin != null) {

			boolean granted = false;
			// Granted only if results exist and every one is granted: [GRANTED, DENIED] gives
			// false, and an empty array, as from a cancelled request, also gives false.
			if (grantResults.length > 0) {
				granted = true;
				for (int gr : grantResults) {
					if (gr != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}

			// The last argument false tells the WebView not to remember the decision; the pending
			// fields are then cleared so a later result is not routed to this request.
			pendingCallback.invoke(pendingOrigin, granted, false);

			pendingCallback = null;
			pendingOrigin = null;
			
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private final class PageWebViewClient extends WebViewClient {

		/**
		 * Last URL opened elsewhere or passed to the WebView, replayed when about:blank is
		 * requested.
		 */
		String lastUrl = "";

		/**
		 * Returns true when the link is consumed here and false to let the WebView load it. Checks
		 * run in order: app URIs, tel, sms (only without scheme handling), mailto, geo, market,
		 * vnd.youtube, then web versus other schemes.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String url = uri.toString();

			// App URIs are consumed even when DeviceUtils cannot handle them; the user just gets a
			// toast.
			if (UriChecks.isAppUri(uri)) {
				if (!DeviceUtils.handleAppUri(Custompage948566.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// A tel link is converted to a dial URI and opens the dialer rather than calling
				// directly.
				startIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriChecks.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			if (!handleSchemes) {
				if ("sms".equals(scheme) || "smsto".equals(scheme)) {
					startIntent(IntentFactory.prepareUri(uri, 5432), scheme);
					return true;
				}
			}
			if ("mailto".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			}
			if ("geo".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			}
			if ("market".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			}
			if ("vnd.youtube".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}
			if (handleSchemes) {
				Uri uriToOpen = null;
				String urlToOpen = null;

				try {
					// Web URIs return false so the WebView loads them itself.
					if (UriChecks.isWebUri(uri)){
						lastUrl = url;
						return false;
					}
					// Any other scheme is converted and opened externally; if conversion throws,
					// control drops to the toast block below with uriToOpen possibly still null.
					uriToOpen = IntentFactory.toExternalUri(uri);
					urlToOpen = uriToOpen.toString();
					try {
						DeviceUtils.openUrl(view.getContext(), urlToOpen);
					} catch (ActivityNotFoundException ex) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = urlToOpen;
					return true;
				} catch (Exception e) {
					// Ignored
				}


				// Reached only when an exception left the try; the toast shows the converted URI
				// if conversion succeeded, otherwise the original.
				if (UriChecks.isWebUri(uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatDisplayUrl(UriChecks.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
				} else {
					if (uriToOpen != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uriToOpen)), Toast.LENGTH_SHORT).show();
						lastUrl = urlToOpen;
						return true;
					}
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = url;
				return true;

			} else {
				// The WebView's own internal asset page is always allowed to load.
				if ("file:///android_asset/webkit/".equals(url)) {
					return false;
				}
				// A blank page replays lastUrl: e.g. lastUrl "mailto:x" goes back through
				// handleUrl to reopen the mail app, while an http lastUrl is simply reloaded in
				// the view.
				if ("about:blank".equalsIgnoreCase(url)) {
					Uri lastUri = Uri.parse(lastUrl);
					boolean reOpenLastUrl = false;
					if (lastUri != null){
						String lastScheme = lastUri.getScheme();
						reOpenLastUrl = "andromo".equals(lastScheme) || "tel".equals(lastScheme) || "mailto".equals(lastScheme) || "geo".equals(lastScheme) || "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme) || "sms".equals(lastScheme) || "smsto".equals(lastScheme);
					}
					if (reOpenLastUrl) {
						handleUrl(view, lastUri);
						return true;
					}
					view.loadUrl(lastUrl);
					return true;
				}
				lastUrl = url;
				return false;
			}
		}

		/**
		 * lastUrl is set before trying so the about:blank recovery can replay the intent; an
		 * errorMessageResId of 0 fails without a toast.
		 */
		private boolean startIntent(String action, Uri url, int errorMessageResId) {
			lastUrl = url.toString();
			try {
				Intent intent = new Intent(action, url);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				if (errorMessageResId != 0) {
					Toast.makeText(getApplicationContext(), errorMessageResId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * DeviceUtils builds the intent from the URI and its scheme; any failure shows a generic
		 * toast.
		 */
		private boolean startIntent(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = DeviceUtils.createIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception ex) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		/**
		 * Acts only when the failed URL is the page itself, not a subresource. The blank page
		 * keeps currentUrl, since onPageStarted skips about:blank, so Retry reloads the failed
		 * page; the dialog is skipped when paused or finishing.
		 */
		private void showRetryDialog(final WebView view, final String url) {
			if (currentUrl != null && currentUrl.equals(url)) {
				// Replace the failed page with a blank one and offer a retry
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(Custompage948566.this);
					dialog.setTitle("No Internet connection");
					dialog.setMessage("Please check your connection and try again.");
					dialog.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					dialog.create().show();
				}
			}
		}

		/**
		 * API 24 and later entry point; it shares handleUrl with the string variant.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		/**
		 * Older entry point; a null or empty URL is consumed and recorded as lastUrl.
		 */
		public final boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url != null && !url.equals("")) {
				return handleUrl(view, Uri.parse(url));
			} else {
				lastUrl = url;
			}
			return true;
		}

		/**
		 * about:blank is excluded so currentUrl keeps the real page for refresh and retry.
		 */
		public final void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			startRefreshAnimation();
		}

		public final void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshItem != null)
				MenuItemCompat.collapseActionView(refreshItem);
			// Flushes cookies after each page so they survive a process restart.
			CookieSyncManager.getInstance().sync();
			if (url.equals("about:blank")) {
				// Clearing history here keeps Back from returning to the blank error page.
				view.clearHistory();
			}
		}

		public final void onReceivedError(WebView view, int errorCode, String description, String url) {
			showRetryDialog(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		public final void onReceivedError(WebView view, final WebResourceRequest request, WebResourceError error) {
			final String url = request.getUrl().toString();
			showRetryDialog(view, url);
		}

		/**
		 * Returning true tells the system the app dealt with the lost renderer, so the app keeps
		 * running; the dead view is destroyed and nulled.
		 */
		public final boolean onRenderProcessGone(WebView view,
												 RenderProcessGoneDetail detail) {
			// the rendering process has been killed
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public final void onLoadResource(WebView view, String url) {

		}
	}

	private final class PageChromeClient extends WebChromeClient {
		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants twice the estimated size, e.g. an estimate of 5 MB gives a 10 MB quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// With both permissions already granted, the page is allowed without a prompt.
				if (ContextCompat.checkSelfPermission(Custompage948566.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
						ContextCompat.checkSelfPermission(Custompage948566.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					// Stored before asking because the answer arrives later, in
					// onRequestPermissionsResult or in the dialog listeners.
					pendingCallback = callback;
					pendingOrigin = origin;

					// When the system advises a rationale, a dialog explains first: OK requests
					// the permissions, while Cancel or dismissing the dialog denies the page.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Custompage948566.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
							ActivityCompat.shouldShowRequestPermissionRationale(Custompage948566.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										pendingCallback.invoke(pendingOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage948566.this, locationPermissions, 1);
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								pendingCallback.invoke(pendingOrigin, false, false);
							}
						};
						android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Custompage948566.this);
						dialogBuilder.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener)
								.setOnCancelListener(cancelListener);
						android.support.v7.app.AlertDialog dialog = dialogBuilder.create();
						dialog.show();
					} else {
						// Without a rationale, the permissions are requested directly.
						ActivityCompat.requestPermissions(Custompage948566.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}
}
