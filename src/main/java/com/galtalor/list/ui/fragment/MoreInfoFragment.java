/*
 * Shows a fixed more-info page, whose address comes from a string resource, in a WebView. A
 * ProgressBar appears whenever a page starts and hides once loading reaches 100. Every link is
 * loaded inside the same WebView, and a load error replaces the page with the URL in the
 * webview_error_message resource. An EventMoreInfo is tracked on each onCreate.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galtalor.list.R;
import com.galtalor.list.analytics.EventMoreInfo;
import com.google.inject.Inject;
import com.zalvotor.android.common.core.analytics.AnalyticsManager;

import roboguice.inject.InjectView;

public class MoreInfoFragment extends WaitListBaseFragment {

	@Inject
	private AnalyticsManager analyticsManager;

	private static final int MAX_PROGRESS = 100;
	public static final String MORE_INFO_ACTION = "MORE_INFO_ACTION";

	@InjectView(R.id.web_view_more_info)
	private WebView moreInfoWebView;

	@InjectView(R.id.progressBar_loading)
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		
		//Tracking more info event.
		analyticsManager.trackEvent(new EventMoreInfo());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.more_info, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		moreInfoWebView.getSettings().setJavaScriptEnabled(true);
		moreInfoWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				showLoadingProgress(progress);
			}
		});
		moreInfoWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The error resource is loaded as a URL in the same view, replacing the failed
				// page.
				view.loadUrl(getString(R.string.webview_error_message));
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true tells the WebView the host has handled the URL, so navigation
				// stays in this view.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
		moreInfoWebView.loadUrl(getString(R.string.more_info_child_url));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		setupActivity(activity);
	}

	private void setupActivity(Activity activity) {
		if (activity != null) {
			activity.setTitle(R.string.more_info_title);
		}

	}

	final void showLoadingProgress(int progress) {

		// For example, 60 sets the bar to 60 and keeps it visible, while 100 fills it and hides it
		// until the next onPageStarted makes it visible again.
		if (progress < MAX_PROGRESS) {
			progressBar.setProgress(progress);
		} else {
			progressBar.setProgress(progress);
			progressBar.setVisibility(View.GONE);
		}
	}
}
