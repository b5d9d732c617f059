/*
 * Shows the menu page of the waitlist's venue in a zoomable WebView, with a refresh action and
 * analytics for time spent on the screen. The page loads only after a Waitlist arrives on the bus
 * through onWaitList, which caches it so refresh can reload the page. A venue URL that fails
 * URLUtil's check shows a toast instead of loading. Load progress from the WebChromeClient toggles
 * the activity's indeterminate progress indicator. onResume records a start time, and onPause
 * turns the elapsed time into an EventMenu tagged with the StateManager's current state name.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.squareup.otto.Subscribe;
import com.galtalor.list.R;
import com.galtalor.list.analytics.EventMenu;
import com.galtalor.list.analytics.utils.AnalyticsUtils;
import com.galtalor.list.model.WaitListVenue;
import com.galtalor.list.model.Waitlist;
import com.galtalor.list.ui.controllers.StateManager;
import com.galtalor.list.utils.CommonUtils;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import roboguice.inject.InjectView;

/**
 * Shows menu of waitlist venue.
 * 
 */
public class MenuFragment extends WaitListBaseFragment {

	@Inject
	private AnalyticsManager analyticsManager;

	public static final String VIEW_MENU_ACTION = "view_menu";
	/**
	 * Progress value the WebChromeClient reports when a page has finished loading.
	 */
	private static final int MAX_PROGRESS = 100;
	
	
	@Inject
	private StateManager manager;

	public static MenuFragment newInstance() {
		return new MenuFragment();
	}

	@InjectView(R.id.web_view_menu)
	private WebView menuWebView;

	private Waitlist waitlist;

	/**
	 * Start time in milliseconds, set in onResume and reset to 0 in onPause.
	 */
	private long screenEngagementTime = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.menu_web_view, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.webpage_refresh, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_webpage_refresh:

			onRefreshTapped();

			break;
		}
		// Every item, refresh included, still falls through to the superclass result.
		return super.onOptionsItemSelected(item);
	}

	private void onRefreshTapped() {
		loadUrl();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		menuWebView.getSettings().setJavaScriptEnabled(true);
		menuWebView.getSettings().setSupportZoom(true);
		menuWebView.getSettings().setBuiltInZoomControls(true);
		menuWebView.getSettings().setDisplayZoomControls(true);
		menuWebView.getSettings().setUseWideViewPort(true);
		menuWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// For example, a progress of 40 shows the indicator and 100 hides it.
				if (progress < MAX_PROGRESS) {
					showLoadingProgress(true);
				} else {
					showLoadingProgress(false);
				}
			}
		});

		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// another app.
		menuWebView.setWebViewClient(new WebViewClient());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setupActivity(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		setHasOptionsMenu(true);
	}

	private void setupActivity(Activity activity) {
		if (activity != null) {
			activity.setTitle(R.string.menu_title);
		}
	}

	@Subscribe
	public void onWaitList(Waitlist waitlist) {
		// Cached so that refresh can reload the page. A refresh before any waitlist arrives does
		// nothing, because loadUrl needs a non-null waitlist.
		this.waitlist = waitlist;
		loadUrl();
	}

	private void loadUrl() {
		if (waitlist != null) {
			WaitListVenue waitListVenue = waitlist.getVenue();

			if (waitListVenue != null
					&& URLUtil.isValidUrl(waitListVenue.getVenueUrl())) {
				// The venue URL is passed through CommonUtils.loadUrlOnWebView, and its result is
				// what the WebView loads.
				menuWebView.loadUrl(CommonUtils.loadUrlOnWebView(
						getActivity().getApplicationContext(),
						waitListVenue.getVenueUrl()));
			} else {
				Toast.makeText(getActivity().getApplicationContext(),
						R.string.webview_url_not_available, Toast.LENGTH_SHORT)
						.show();
			}

		}
	}

	final void showLoadingProgress(boolean loading) {
		if (getActivity() != null) {
			getActivity().setProgressBarIndeterminateVisibility(loading);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		//Track the start time of the event.
		screenEngagementTime = AnalyticsUtils.getCurrentTimeInMilliSecond();
	}

	@Override
	public void onPause() {
		super.onPause();
		
		String currentState = manager.getCurrentState().getStateName();
		
		//Find time difference between event start  and end time.
		long duration = AnalyticsUtils.getTimeDifferenceInSeconds(screenEngagementTime, AnalyticsUtils.getCurrentTimeInMilliSecond());
        // tracking duration only for positive scenario.
        if (duration > 0 && currentState != null) {
			analyticsManager.trackEvent(new EventMenu(
					duration,currentState));
        }
        //Reset start time.
        screenEngagementTime = 0;
	}
}
