package com.mivorio.dev518376.app501471;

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
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Activity that shows one WebView. URIs in schemes the app handles go to other apps, and a failed
 * main page is replaced by an offline screen with a Retry dialog.
 */
public class Website646152 extends MivorioActivity {
	WebView webView;
	MenuItem refreshItem;
	/**
	 * -1 means not yet resolved. onCreate only resolves it while it is still -1.
	 */
	int navigationIndex = -1;
	private int pendingIndex = -1;
	private boolean externalSchemesEnabled = false;
	/**
	 * Last started URL other than about:blank. Refresh and Retry reload it, and showOfflineDialog
	 * compares failing URLs against it to tell a main-page failure from a sub-resource failure.
	 */
	private String reloadUrl;
	private boolean pageLoading = false;
	private static MivorioActivity.FeatureChecker featureChecker = new MivorioActivity.FeatureChecker();
	private boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;
	/**
	 * True only between onResume and onPause. It gates the offline dialog.
	 */
	private boolean resumed;
	/**
	 * Held while a location permission request is pending. It is answered and cleared in
	 * onRequestPermissionsResult, or by the rationale dialog's deny or cancel.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	private static String[] locationPermissions = new String[]{
			Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION
	};

	final class WebPageClient extends WebViewClient {
		/**
		 * Last URL taken over or passed through by handleUrl. A later about:blank navigation
		 * replays it.
		 */
		String lastUrl = "";

		/** Notify the host application that a page has started loading. */
		@Override
		public final void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
			// The offline screen loads about:blank. Skipping it here keeps reloadUrl on the page
			// that failed, so Retry and refresh load that page again.
			if (!url.equals("about:blank")) {
				reloadUrl = url;
			}
			pageLoading = true;

			refreshMenuItem();
		}

		/**
		 * Notify the host application that a page has finished loading.
		 *
		 * @param view The webview initiating the callback.
		 * @param url  The url of the page.
		 */
		@Override
		public final void onPageFinished(final WebView view, final String url) {
			pageLoading = false;
			if (refreshItem != null) {
				MenuItemCompat.collapseActionView(refreshItem);
			}

			CookieSyncManager.getInstance().sync();
			// Once the blank offline page is shown, the back/forward list is emptied, so the back
			// key cannot step back through earlier pages.
			if(url.equals("about:blank")) view.clearHistory();
		}

		/**
		 * Report an error to the host application.
		 * These errors are unrecoverable (i.e. the main resource is unavailable) (API <= 23).
		 *
		 * @param view        The webview initiating the callback.
		 * @param errorCode   The error code corresponding to an ERROR_* value.
		 * @param description A String describing the error.
		 * @param failingUrl  The url that failed to load.
		 */
		@SuppressWarnings("deprecation")
		@Override
		public final void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
			showOfflineDialog(view, failingUrl);
		}

		/**
		 * Report web resource loading error to the host application. These errors usually indicate
		 * inability to connect to the server. Note that unlike the deprecated version of the callback,
		 * the new version will be called for any resource (iframe, image, etc.), not just for the main
		 * page. Thus, it is recommended to perform minimum required work in this callback.
		 *
		 * @param view    The WebView that is initiating the callback.
		 * @param request The originating request.
		 * @param error   Information about the error occurred.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final void onReceivedError(final WebView view, final WebResourceRequest request, final WebResourceError error) {
			// This callback fires for every resource. showOfflineDialog only acts when the failing
			// URL equals reloadUrl, so failed images or iframes do not trigger the offline screen.
			showOfflineDialog(view, request.getUrl().toString());
		}

		/**
		 * Notify the host application of a resource request and allow the application to return the data.
		 * If the return value is null, the WebView will continue to load the resource as usual.
		 * Otherwise, the return response and data will be used.
		 *
		 * @param view The webview initiating the callback.
		 * @param url  The url of the resource being requested.
		 * @return A WebResourceResponse containing the response information or null if the WebView should load the resource itself.
		 */
		@Override
		public final WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		/**
		 * Give the host application a chance to take over the control when a new url is about to be loaded in the current WebView.
		 * If WebViewClient is not provided, by default WebView will ask Activity manager to choose the proper handler for the url.
		 * If WebViewClient is provided, return true means the host application handles the url, while return false means the current WebView handles the url.
		 *
		 * This method is not called for requests using the POST "method".
		 * @param view The WebView that is initiating the callback.
		 * @param url  The url to be loaded.
		 * @return True if the host application wants to leave the current WebView and handle the url itself, otherwise return false.
		 */
		@Override
		public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
			// A null or empty URL is swallowed; returning true stops the WebView from loading it.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			final Uri uri = Uri.parse(url);
			return handleUrl(view, uri);
		}

		/**
		 * Returns true when the app took over the URL, or dropped it, and false when the WebView
		 * should load it. The first matching branch wins, so order matters.
		 */
		private boolean handleUrl(final WebView view, final Uri uri) {
			final String scheme = uri.getScheme();
			final String url = uri.toString();

			if (UriHelper.isExternalUri(uri)) {
				if(!IntentHelper.openUri(Website646152.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.displayName(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if ("tel".equals(scheme)) {
				startIntent(Intent.ACTION_DIAL, UriConverter.withFlags(UriHelper.toTelUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if (!externalSchemesEnabled && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				startIntentSafely(UriConverter.withFlags(uri, 5432), scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, UriConverter.withFlags(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, UriConverter.withFlags(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, UriConverter.withFlags(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				startIntent(Intent.ACTION_VIEW, UriConverter.withFlags(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			}

			// When enabled, every remaining URL is either left to the WebView (if unresolvable) or
			// converted and opened in a browser. It never reaches the checks below.
			if (externalSchemesEnabled) {
				String convertedUrl = null;
				Uri convertedUri = null;
				try {
					if (UriHelper.isUnresolvable(uri)) {
						// let the WebView load these urls itself
						lastUrl = url;
						return false;
					}
					// attempt to convert the url into one that can be opened in a browser
					convertedUri = UriConverter.toHttpUri(uri);
					convertedUrl = convertedUri.toString();
					try {
						// attempt to load in browser
						IntentHelper.openInBrowser(view.getContext(), convertedUrl);
					} catch (final ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
					lastUrl = convertedUrl;
					return true;
				} catch (final Exception e) {
					if (UriHelper.isUnresolvable(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.quote(UriHelper.displayName(uri))), Toast.LENGTH_SHORT).show();
					} else if (convertedUri != null) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.displayName(convertedUri)), Toast.LENGTH_SHORT).show();
						lastUrl = convertedUrl;
						return true;
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriHelper.displayName(uri)), Toast.LENGTH_SHORT).show();
					}
					lastUrl = url;
					return true;
				}
			}

			// Loaded in place without updating lastUrl.
			if ("file:///android_asset/webkit/".equals(url)) {
				return false;
			} else if ("about:blank".equalsIgnoreCase(url)) {
				// Re-handle the previous url if it used one of the app-handled schemes
				Uri lastUri = Uri.parse(lastUrl);
				if (lastUri != null) {
					String lastScheme = lastUri.getScheme();
					// Keep this list in step with the schemes handleUrl sends to other apps.
					// Otherwise about:blank would load them in the WebView.
					boolean isExternalScheme = "mivorio".equals(lastScheme) || "tel".equals(lastScheme)
							|| "mailto".equals(lastScheme) || "geo".equals(lastScheme)
							|| "market".equals(lastScheme) || "vnd.youtube".equals(lastScheme)
							|| "sms".equals(lastScheme) || "smsto".equals(lastScheme);
					if (isExternalScheme) {
						handleUrl(view, lastUri);
						return true;
					}
				}
				view.loadUrl(lastUrl);
				return true;
			}

			lastUrl = url;
			return false;
		}

		/**
		 * lastUrl is set before the attempt, so even a failed launch is what about:blank replays.
		 * No toast is shown when the message id is NO_MESSAGE (0).
		 */
		private boolean startIntent(final String action, final Uri uri, final int failedMessageResId) {
			lastUrl = uri.toString();
			try {
				startActivity(new Intent(action, uri));
				return true;
			} catch (final Exception e) {
				if (failedMessageResId != NO_MESSAGE) {
					Toast.makeText(getApplicationContext(), failedMessageResId, Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		}

		/**
		 * Any failure to build or start the intent gives the same generic toast.
		 */
		private boolean startIntentSafely(final Uri uri, final String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentHelper.buildIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (final Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		@Override
		public final void onLoadResource(final WebView view, final String url) {
		}

		/**
		 * Called when the loading of this WebView's renderer process has terminated due to the system
		 * killing it or if the renderer crashed. If you do not override this method, then the app's
		 * process will be crashed.
		 * This method should not do any extra work that consumes memory,
		 * because it might run in a low memory situation.
		 *
		 * @param view The WebView hosting the renderer process that died.
		 * @param detail the reason why it exited.
		 * @return True if the host application handled the situation that process has exited, otherwise, application would crash.
		 */
		@Override
		public final boolean onRenderProcessGone(final WebView view, final RenderProcessGoneDetail detail) {
			// Returning true keeps the app process alive after the renderer dies. The WebView is
			// destroyed and the field is nulled, so code using webView afterwards must expect
			// null.
			if (webView != null) {
				webView.destroy();
				webView = null;
			}
			return true;
		}

		/**
		 * Only a failure of reloadUrl, the main page, leads to the offline screen. Sub-resource
		 * failures are ignored.
		 */
		private void showOfflineDialog(final WebView view, final String failingUrl) {
			if (reloadUrl != null && reloadUrl.equals(failingUrl)) {
				// If the main URL failed to load, then let's show an offline screen
				view.loadUrl("about:blank");

				// The dialog needs a visible activity that is not finishing. The blank page is
				// still loaded either way.
				if (resumed && !isFinishing()) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(Website646152.this);
					builder.setTitle("No Internet connection");
					builder.setMessage("Please check your connection and try again.");
					builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(final DialogInterface dialogInterface, final int i) {
							if (reloadUrl != null) {
								view.loadUrl(reloadUrl);
							}
						}
					});
					builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
						@Override
						public final void onClick(final DialogInterface dialogInterface, final int i) {
							dialogInterface.dismiss();
						}
					});
					builder.create().show();
				}
			}
		}
	}

	/** Message id meaning that no toast is shown when an intent cannot be started. */
	private static final int NO_MESSAGE = 0;

	/**
	 * Handles storage quota and geolocation prompts from pages.
	 */
	final class WebChromeHandler extends WebChromeClient {
		@Override
		public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
			// Grants double the page's estimate, e.g. an estimate of 5,000,000 bytes gives a quota
			// of 10,000,000.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Both fine and coarse location must already be granted to allow without asking. The
			// last argument false means the answer is not retained for the origin.
			if(geolocationEnabled) {
				if(ContextCompat.checkSelfPermission(Website646152.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(Website646152.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
					callback.invoke(origin, true, false);
				} else {
					geoCallback = callback;
					geoOrigin = origin;
					if (!ActivityCompat.shouldShowRequestPermissionRationale(Website646152.this, Manifest.permission.ACCESS_FINE_LOCATION) && !ActivityCompat.shouldShowRequestPermissionRationale(Website646152.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// Request code 1 must match the check in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(Website646152.this, locationPermissions, 1);
					} else {
						// Explain why the permission is needed before requesting it.
						final String message = getString(R.string.location_permission_request);
						final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(final DialogInterface dialog, final int which) {
								switch (which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website646152.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										// Both deny and cancel answer the callback, so the page is
										// not left waiting for a result.
										geoCallback.invoke(geoOrigin, false, false);
										break;
								}
							}
						};
						final AlertDialog.Builder builder = new AlertDialog.Builder(Website646152.this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener);

						final DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
							@Override
							public final void onCancel(final DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						builder.setOnCancelListener(cancelListener);

						builder.create().show();
					}
				}
			} else {
				// Geolocation disabled: deny at once without storing the callback.
				callback.invoke(origin, false, false);
			}
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (navigationIndex == -1) {
			// get the navigation index
			navigationIndex = ActivityResolver.resolve(this);
		}

		setToolbarTitle(R.string.Website646152_activity_title);

		// Must run before any CookieSyncManager.getInstance() call in the page client and the
		// lifecycle methods.
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new WebChromeHandler());
		if(geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		// Basic features
		webView.setWebViewClient(new WebPageClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);

		// DB settings
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true); // HTML5 localStorage support

		// Enable cookies
		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);

		// Mixed-content mode and third-party cookie settings exist only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

		// Enable plugins
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		// Set zoom options
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Opens the download with its MIME type in another app. If no app handles it, the URL goes
		// to a browser, and with no browser either a toast says so.
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public final void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(url), mimetype);

				try {
					startActivity(intent);
				} catch (ActivityNotFoundException anf) {
					try {
						IntentHelper.openInBrowser(webView.getContext(), url);
					} catch (final ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		String url = "";
		final Intent intent = getIntent();
		if (intent != null) {
			url = intent.getStringExtra("com.mivorio.dev518376.app501471.NAVIGATION_PAGE");
		}
		if (url != null && !url.equals("")) {
			final String assetUrl = "file:///android_asset/Website646152" + url;
			webView.loadUrl(assetUrl);
		} else if (savedInstanceState != null) {
			// Restore the state of the WebView.
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(this.getString(R.string.Website646152_webview_content));
		}
	}

	@Override
	protected boolean isToolbarEnabled() { return true; }

	@Override
	protected boolean isDetailActivity() { return false; }

	@Override
	protected boolean isParentReachable() {
		return featureChecker.isEnabled(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website646152_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called through reflection, with failures ignored.
		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	/** Calls the named no-argument method on the WebView through reflection, ignoring failures. */
	private void invokeWebViewMethod(final String methodName) {
		if (webView != null) {
			try {
				final Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
			} catch (final NoSuchMethodException ignored) {
			} catch (final IllegalAccessException ignored) {
			} catch (final InvocationTargetException ignored) {
			}
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		// Save the state of the WebView if it is about to be destroyed.
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.webview_options_menu, menu);

		// Until the menu exists refreshItem is null. A page that started loading earlier is
		// re-applied here.
		refreshItem = menu.findItem(R.id.refresh);

		if (pageLoading) {
			refreshMenuItem();
		}

		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * No-op until the options menu has been created.
	 */
	protected final void refreshMenuItem() {
		if (refreshItem != null) {
			MenuItemCompat.expandActionView(refreshItem);
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.refresh) {
			if (webView != null) {
				// Reload the last started page if known, otherwise the current one
				if (reloadUrl != null) {
					webView.loadUrl(reloadUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		// Back walks the WebView history first and only reaches the activity when there is none.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Only code 1 with a pending prompt is answered here; other requests go to the superclass.
		if (requestCode == 1 && geoCallback != null && geoOrigin != null) {
			boolean granted = false;
			// Granted only if every entry is granted. An empty array (a cancelled request) means
			// denied.
			if (grantResults.length > 0) {
				// If request is cancelled, the result arrays are empty.
				for (int i : grantResults) {
					if (i == PackageManager.PERMISSION_GRANTED) {
						granted = true;
					} else {
						granted = false;
						break;
					}
				}
			}
			geoCallback.invoke(geoOrigin, granted, false);
			// Cleared so a later result cannot invoke the same callback twice.
			geoCallback = null;
			geoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
