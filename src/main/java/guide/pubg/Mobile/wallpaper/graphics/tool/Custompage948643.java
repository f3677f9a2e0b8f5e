/*
 * Hosts one WebView page and routes its links. onCreate sets up the view and picks the first page:
 * a bundled asset page named by the intent's navigation extra, then any saved state, then a string
 * resource. CustomWebViewClient sends each navigation through handleUrlOverride, which passes
 * special schemes to other apps and either keeps web links in the view or opens them outside,
 * based on useExternalHandler. lastUrl and currentUrl record what to reload after an error or an
 * about:blank page. CustomWebChromeClient holds geolocation prompts in geoCallback/geoOrigin until
 * onRequestPermissionsResult reports the runtime permission result.
 */
package guide.pubg.Mobile.wallpaper.graphics.tool;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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

public class Custompage948643 extends AndromoActivity {

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Custom Page";
	}
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Custompage948643_activity_title);
	}
	
    /**
     * Starts at white, which works as a marker: onCreate swaps in ColorHelper's window color only
     * while the value is still white.
     */
    int windowColor = Color.WHITE;

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
	
	WebView webView;
	MenuItem refreshMenuItem;

	private int requestCode = -1;
	/**
	 * When true, handleUrlOverride keeps web URIs in the view and opens other links through
	 * IntentFactory.toExternalUri. It also skips the sms/smsto branch, so those links reach the
	 * external branch.
	 */
	private boolean useExternalHandler = true;
	/**
	 * Set in onPageStarted and cleared in onPageFinished. onCreateOptionsMenu reads it to start
	 * the refresh animation if the menu is built while a page is still loading.
	 */
	private boolean loading = false;
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * Last URL started that is not about:blank. Refresh and the Retry button reload it, and
	 * showNoConnectionDialog only reacts to errors whose URL matches it.
	 */
	private String currentUrl;
	/**
	 * True only between onResume and onPause. It keeps the no-connection dialog from showing while
	 * the activity is not in the foreground.
	 */
	private boolean resumed;
	/**
	 * Holds a pending WebView geolocation prompt while the runtime permission request or rationale
	 * dialog is open. Cleared once onRequestPermissionsResult answers it.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	/**
	 * Requested with request code 1, which onRequestPermissionsResult matches to find the pending
	 * geolocation answer.
	 */
	private static String [] locationPermissions = new String [] {
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	/**
	 * Static, so one navigator is shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentNavigator parentNavigator = new AndromoActivity.ParentNavigator();

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

        if (windowColor == Color.WHITE)
            windowColor = ColorHelper.getWindowColor(this);

		setToolbarTitle(R.string.Custompage948643_activity_title);

		// Must run before the CookieSyncManager.getInstance calls in onResume, onPause and
		// onPageFinished, since getInstance throws until an instance has been created.
		CookieSyncManager.createInstance(this);
		
		webView = (WebView)findViewById( R.id.webView1 );

		// Set Web Chrome Client
		webView.setWebChromeClient( new CustomWebChromeClient() );

		// Enable geolocation if configured
		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled (true);
		}
		// Set Custom Web View Client
		webView.setWebViewClient( new CustomWebViewClient() );

		// Enable Javascript execution
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

		webView.getSettings().setLightTouchEnabled(true);
		
		// Enable Application Database
		webView.getSettings().setDatabaseEnabled(true);
		// Builds the app's private databases folder from the package name, e.g.
		// /data/data/<package>/databases/.
		webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// Mixed content mode and the third-party cookie setting only exist from API 21, so older
		// devices keep the WebView defaults.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			webView.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		
		// Enable Plugins
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState( WebSettings.PluginState.ON );
	    }
	
		// Enable Zoom
		webView.getSettings().setBuiltInZoomControls( zoomEnabled );
		webView.getSettings().setDisplayZoomControls(false);
		
		webView.getSettings().setSupportZoom(zoomEnabled); 
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled); 
		webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads go to any app that can view the URL with its MIME type. If none exists,
        // DeviceUtils.openUrl gets the bare URL.
        webView.setDownloadListener( new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);

                // Check if intent can be handled by existing app
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                    DeviceUtils.openUrl(webView.getContext(), url);
                }
            }
        });
        
		// Read navigation page from intent extra
		String navigationPage = "";
		Intent i = getIntent();
		if (i != null) {
			// getStringExtra gives null when the extra is missing, which the null check below
			// handles.
			navigationPage = i.getStringExtra(DeviceUtils.NAVIGATION_PAGE);
		}

		if (navigationPage != null && !navigationPage.equals ("") && isAssetPath("file:///android_asset/Custompage948643" + navigationPage)) {
			String url = "file:///android_asset/Custompage948643" + navigationPage;
			webView.loadUrl(url);
		}
		else if (savedInstanceState != null) {
			// Restoring state only happens when no valid asset page was asked for, so a navigation
			// extra takes priority over saved history.
			webView.restoreState(savedInstanceState);
		}
		else {
			webView.loadUrl( getString(R.string.Custompage948643_webview_content) );
		}

		// The banner is loaded here and again in onDelayedAdLoad.
		LinearLayout adHolder = (LinearLayout) findViewById (R.id.contentAdLayout);
		AdBannerLoader.loadBanner (this, adHolder, AdConfig.Placement.CONTENT);

	}

    /**
     * Accepts only paths under the page's asset folder with no ".." segment. Backslashes become
     * slashes before splitting, so "..\" is caught too. Segments are trimmed, so " .. " is also
     * rejected.
     */
    private static boolean isAssetPath(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null || !path.startsWith("/android_asset/Custompage948643")) {
            return false;
        }
        for (String segment : path.replace('\\', '/').split("/")) {
            if ("..".equals(segment.trim())) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {

        // Asks the shared navigator whether the parent screen can be reached under the "material"
        // key.
        return parentNavigator.isReachable(this, "material");
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

    @Override
    public String [] getParentClassNamesArray () {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad() {

        super.onDelayedAdLoad();

        LinearLayout adHolder = (LinearLayout) findViewById (R.id.contentAdLayout);
        AdBannerLoader.loadBanner (this, adHolder, AdConfig.Placement.CONTENT);
    }

	/**
	 * lastUrl holds the URL most recently handled or sent out. When the view later hits
	 * about:blank, it is either dispatched again or reloaded.
	 */
	private final class CustomWebViewClient extends WebViewClient {

		String lastUrl = "";

		/**
		 * Records lastUrl before trying, so a failed launch still counts as the last URL. Any
		 * exception from building or starting the intent shows a toast and returns false.
		 */
		private boolean openIntentUri (Uri uri, String scheme) {
			
			lastUrl = uri.toString();

			try {
				Intent i = DeviceUtils.createIntent(uri, scheme);
		        Custompage948643.this.startActivity(i);
		        return true;
			} catch (Exception e) {
				Toast.makeText(Custompage948643.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}

			return false;
		}

		/**
		 * An errorResourceId of 0 makes failures silent. Every caller in this class passes a real
		 * message and ignores the boolean result.
		 */
		private boolean startIntentWithFallback (String action, Uri uri, int errorResourceId) {

			lastUrl = uri.toString();

			try {
				Intent i = new Intent(action, uri);
		        Custompage948643.this.startActivity(i);
		        return true;
			} catch (Exception e) {
				if (errorResourceId != 0)
					Toast.makeText(Custompage948643.this.getApplicationContext(), errorResourceId, Toast.LENGTH_SHORT).show();
			}

			return false;
		}
		
	    /**
	     * Errors for URLs other than currentUrl, such as sub-resources, are ignored. For the main
	     * page, the view is blanked to hide the error page, and the dialog is only built while
	     * resumed and not finishing.
	     */
	    private void showNoConnectionDialog (final WebView view, String url) {

            if (currentUrl != null && currentUrl.equals (url)) {
                view.loadUrl ("about:blank");
                // resumed will only be false if we are not inside onResume/onPause blocks
                if (resumed && !isFinishing()) {
                    android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(Custompage948643.this);
                    dialogBuilder.setTitle("No Internet connection");
                    dialogBuilder.setMessage("Please check your connection and try again.");
                    dialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // currentUrl still holds the failed page because onPageStarted
                                // never stores about:blank, so Retry reloads the real URL.
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    android.support.v7.app.AlertDialog networkErrorDialog = dialogBuilder.create();
                    networkErrorDialog.show();
                }
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
            // Turns the request-based error into the same URL check that the older callback uses.
            String failingUrl = request.getUrl().toString();
            showNoConnectionDialog (view, failingUrl);
        }

		@SuppressWarnings("deprecation")
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showNoConnectionDialog (view, failingUrl);
		}

        /**
         * Destroys and drops the crashed WebView. Returning true tells the system the app handled
         * the crash, so the process is not killed. This is why later code checks webView for null.
         */
        @Override
        public boolean onRenderProcessGone (WebView view, RenderProcessGoneDetail detail) {

            if (Custompage948643.this.webView != null) {
                Custompage948643.this.webView.destroy();
                Custompage948643.this.webView = null;
            }
            return true;
        }

        @Override
        public void onLoadResource (WebView view, String url) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest (WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Follows the shouldOverrideUrlLoading contract: true means the WebView must not load the
         * URI itself. Checks run in order: app URIs, tel, sms (only in inline mode), mailto, geo,
         * market, vnd.youtube, the external-handler branch, then blank-page handling.
         */
        private boolean handleUrlOverride (WebView view, Uri uri) {

            String scheme = uri.getScheme();
            String url = uri.toString();

			// A failed app URI still returns true after the toast, so the WebView never tries to
			// load it.
			if (UriChecks.isAppUri (uri)) {
                if (!DeviceUtils.handleAppUri (Custompage948643.this, uri)) {
					Toast.makeText(Custompage948643.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl (uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			}

            if ("tel".equals (scheme)) {
				// ACTION_DIAL opens the dialer with the number filled in rather than placing the
				// call.
				startIntentWithFallback(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriChecks.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			}
			
			if (!useExternalHandler) {
				if ("sms".equals (scheme) || "smsto".equals (scheme)) {
					openIntentUri(IntentFactory.prepareUri (uri, 5432), scheme);
					return true;
				}
	        }

			// Check for mailto scheme
			if ("mailto".equals (scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri (uri, 5418), R.string.no_email_clients_configured);
		        return true;
			}
			
			// Check for geo scheme
			if ("geo".equals (scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri (uri, 5418), R.string.no_app_found_to_open_map_location);
		        return true;
			}
			
			// Check for market scheme
			if ("market".equals (scheme)) {
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri (uri, 5432), R.string.no_app_found_to_open_market_link);
		        return true;
			}
			
			// Check for youtube scheme
			if ("vnd.youtube".equals (scheme)) {			
				startIntentWithFallback(Intent.ACTION_VIEW, IntentFactory.prepareUri (uri, 5383), R.string.no_app_found_to_open_url);
		        return true;
			}
			
			// Check if default browser should be used instead of inline webview
			if (useExternalHandler) {
                Uri newUri = null;
                String newUrl = null;
                boolean prepared = false;
                try {
                    if (UriChecks.isWebUri (uri)) {
                        lastUrl = url;
                        return false;
                    }

                    newUri = IntentFactory.toExternalUri (uri);
					newUrl = newUri.toString();
					prepared = true;
				}
		        catch (Exception e) {
					// Fall through to the error message below
				}

				if (prepared) {
					try {
			        	try {
		                    DeviceUtils.openUrl (view.getContext(), newUrl);
				        } catch (ActivityNotFoundException e) {
				            Toast.makeText(Custompage948643.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				        }

						lastUrl = newUrl;
				        return true;
					}
					catch (Exception e) {
						// Fall through to the error message below
					}
				}

				// Opening the url failed, tell the user which url could not be opened
				if (UriChecks.isWebUri (uri)) {
					Toast.makeText(Custompage948643.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.formatDisplayUrl (UriChecks.getDisplayUrl (uri))), Toast.LENGTH_SHORT).show();
				}
				else if (newUri != null) {
					Toast.makeText(Custompage948643.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl (newUri)), Toast.LENGTH_SHORT).show();
					lastUrl = newUrl;
					return true;
				}
				else {
					Toast.makeText(Custompage948643.this.getApplicationContext(), getString(R.string.failed_to_open_url, UriChecks.getDisplayUrl (uri)), Toast.LENGTH_SHORT).show();
				}

				lastUrl = url;
		        return true;
	        }

            // Handle about:blank scenario
            if ("file:///android_asset/webkit/".equals (url)) {
                return false;
            }
            else if ("about:blank".equalsIgnoreCase (url)) {
            	
            	// Try to find last url as Uri
            	Uri lastUri = Uri.parse (lastUrl);
        		String lastScheme;
            	boolean isHandledScheme =
        				lastUri != null &&
        				((lastScheme = lastUri.getScheme()) != null &&
        					(	"andromo".equals (lastScheme) ||
        						"tel".equals (lastScheme) ||
        						"mailto".equals (lastScheme) ||
        						"geo".equals (lastScheme) ||
        						"market".equals (lastScheme) ||
        						"vnd.youtube".equals (lastScheme) ||
        						"sms".equals (lastScheme) ||
        						"smsto".equals (lastScheme)
        					)
        				);
            	
            	if (isHandledScheme) {
            			// lastUri is never about:blank here, so this recursive call cannot come
            			// back to this branch.
            			handleUrlOverride (view, lastUri);
                        return true;
            	}
            	else {
            		// Try to restore previous content
            		view.loadUrl (lastUrl);
                    return true;
            	}
            }
			
			// Ordinary URLs not caught above load in the view and become lastUrl.
			lastUrl = url;
			return false;
        }
		
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Null or empty URLs are swallowed so the WebView never tries to load them.
            if (url == null || url.equals ("")) {
                lastUrl = url;
                return true;
            }
        	
            Uri uri = Uri.parse(url);
            return handleUrlOverride (view, uri);
		}

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading (WebView view, WebResourceRequest request) {
            // Request-based variant: it sends the request URI through the same handler as the
            // string variant.
            return handleUrlOverride (view, request.getUrl());
        }

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so refresh and Retry keep pointing at the real page.
            if (!url.equals ("about:blank"))
                currentUrl = url;
            loading = true;
            startRefreshAnimation();
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {

            loading = false;
            if (refreshMenuItem != null) {
                // Collapsing the action view ends the refresh animation started by
                // startRefreshAnimation.
                android.support.v4.view.MenuItemCompat.collapseActionView(refreshMenuItem);
            }

            // Writes this page's cookies to storage right away instead of waiting for the periodic
            // sync.
            CookieSyncManager.getInstance().sync();

            // If the page is 'about:blank', we clear the history
            // to avoid going back to the blank page when user presses BACK
            if (url.equals ("about:blank"))
                view.clearHistory();
		}

	}
	
	private final class CustomWebChromeClient extends WebChromeClient {

		@Override
        public void onExceededDatabaseQuota (String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size. For example, an estimate of 5 MB gets a 10 MB
            // quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }
		
		@Override
		public void onGeolocationPermissionsShowPrompt (final String origin, final GeolocationPermissions.Callback callback) {
			
			// The last argument of invoke is false, so neither a grant nor a denial is remembered
			// for the origin.
			if (!geolocationEnabled) {
				callback.invoke (origin, false, false);
			}
			else {
				// Check permissions
				int finePermission = android.support.v4.content.ContextCompat.checkSelfPermission(Custompage948643.this, Manifest.permission.ACCESS_FINE_LOCATION);
				int coarsePermission = android.support.v4.content.ContextCompat.checkSelfPermission (Custompage948643.this, Manifest.permission.ACCESS_COARSE_LOCATION);

				if (finePermission == PackageManager.PERMISSION_GRANTED && coarsePermission == PackageManager.PERMISSION_GRANTED) {
					callback.invoke (origin, true, false);
				}
				else {
					// Saved so the permission result or dialog buttons can answer this prompt
					// later.
					geoCallback = callback;
					geoOrigin = origin;

					// Asks the system directly when no rationale is needed. Otherwise a dialog is
					// shown first, and its OK button starts the same request.
					if (!ActivityCompat.shouldShowRequestPermissionRationale (Custompage948643.this, Manifest.permission.ACCESS_FINE_LOCATION) &&
							!ActivityCompat.shouldShowRequestPermissionRationale(Custompage948643.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						ActivityCompat.requestPermissions(Custompage948643.this, locationPermissions, 1);
					}
					else {
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Custompage948643.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										geoCallback.invoke (geoOrigin, false, false);
										break;
									case DialogInterface.BUTTON_NEUTRAL:
										break;
								}
							}
						};
						DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// Dismissing the rationale dialog counts as a denial, so the page
								// is not left waiting.
								geoCallback.invoke (geoOrigin, false, false);
							}
						};
						android.support.v7.app.AlertDialog.Builder rationaleDialogBuilder = new android.support.v7.app.AlertDialog.Builder(Custompage948643.this);
                        rationaleDialogBuilder.setMessage(message);
                        rationaleDialogBuilder.setPositiveButton(android.R.string.ok, clickListener);
                        rationaleDialogBuilder.setNegativeButton(android.R.string.cancel, clickListener);
                        rationaleDialogBuilder.setOnCancelListener(cancelListener);
						android.support.v7.app.AlertDialog rationaleDialog = rationaleDialogBuilder.create();
						rationaleDialog.show();
					}
				}
			}
		}
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
	    // BACK moves through the WebView history first and only leaves the activity when there is
	    // no history, or when the view has been destroyed.
	    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
	        webView.goBack();
	        return true;
	    }
	    
	    return super.onKeyDown(keyCode, event);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        // onPageStarted may run before the menu exists, so a load already in progress starts its
        // animation here.
        refreshMenuItem = menu.findItem(R.id.refresh);

        if (loading)
            startRefreshAnimation();
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Shows loading by expanding the refresh item's action view. Nothing happens until the menu
	 * has been created.
	 */
	protected final void startRefreshAnimation() {

        if (refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.expandActionView(refreshMenuItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId != R.id.refresh)
            return super.onOptionsItemSelected(item);

        if (webView != null) {
            // currentUrl is used first because after an error the view may be showing about:blank,
            // where reload would only reload the blank page.
            if (currentUrl != null)
                webView.loadUrl(currentUrl);
            else
                webView.reload ();
        }

        return true;
    }

    /**
     * Calls a public no-argument WebView method by name through reflection. Any lookup or
     * invocation failure is ignored, and it does nothing once webView is null.
     */
    private void invokeWebViewMethod (String methodName) {

        if (webView != null) {
            try {
                Method method = WebView.class.getMethod (methodName);
                method.invoke (webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
	protected void onResume() {
		super.onResume();
        invokeWebViewMethod ("onResume");
		// Cookie syncing runs only while the activity is in the foreground. stopSync in onPause
		// pairs with this call.
		CookieSyncManager.getInstance().startSync();
        resumed = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
        invokeWebViewMethod ("onPause");
		CookieSyncManager.getInstance().stopSync();
        resumed = false;
	}

	@Override
	public void onSaveInstanceState (Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (webView != null) {
			// Saves the WebView history for the restoreState call in onCreate. It is skipped if
			// the render process crashed and the view was destroyed.
			webView.saveState(bundle);
		}
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

        // Results only answer a pending geolocation prompt when the request code is 1 and a
        // callback is waiting. Other requests go to the superclass.
        if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
            boolean success = true;
            // Check specific permissions
            if (grantResults.length > 0) {
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        success = false;
                        break;
                    }
                }
            }
            else
                success = false;

            geoCallback.invoke(geoOrigin, success, false);
            // Clearing the pending pair stops a later result from answering the same prompt twice.
            geoCallback = null;
            geoOrigin = null;
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
