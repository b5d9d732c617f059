/*
 * Shows a web page named by the arguments in a WebView, with a progress bar, zoom controls and a
 * refresh menu action. onViewCreated wires a chrome client that feeds load progress to
 * showLoadingProgress and a view client that keeps navigation inside the view, reshows the bar
 * when a page starts and loads an error URL on failure. The first load goes through
 * CommonUtils.loadUrlOnWebView, while refresh loads the raw argument URL. The title argument
 * becomes the activity title on attach.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galtalor.list.R;
import com.galtalor.list.utils.CommonUtils;

import org.apache.commons.lang.StringUtils;

import roboguice.inject.InjectView;

public class SimpleWebViewFragment extends WaitListBaseFragment {

  public static final String TITLE_KEY = "title";

  public static final String ERROR_URL_KEY = "error_url";

  public static final  String CONTENT_URL_KEY = "url";

  /**
   * WebChromeClient reports progress from 0 to 100, so 100 marks a finished load.
   */
  private static final int MAX_PROGRESS = 100;

  private static final String PDF_TYPE_URL = ".pdf";

  @InjectView(R.id.moreInfoWebview)
  private WebView moreInfoWebView;

  @InjectView(R.id.progressBar)
  ProgressBar progressBar;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.more_info_fragment, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // Display the progress bar as the page loads
    moreInfoWebView.getSettings().setJavaScriptEnabled(true);
    // Every progress report goes to showLoadingProgress, which hides the bar once it reaches 100.
    moreInfoWebView.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        showLoadingProgress(newProgress);
      }
    });

    Bundle arguments = getArguments();
    String urlToLoad = arguments.getString(CONTENT_URL_KEY);
    // Declared final so the anonymous WebViewClient below can capture it.
    final String errorPage = arguments.getString(ERROR_URL_KEY);

    moreInfoWebView.setWebViewClient(new WebViewClient() {
      @Override
      public void onReceivedError(WebView view, int errorCode, String description,
          String errorUrl) {
        // The error page is loaded into the same view only when StringUtils.isEmpty returns false for it.
        if (!StringUtils.isEmpty(errorPage)) {
          view.loadUrl(errorPage);
        }
      }

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true keeps every clicked link inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // Shows the bar again for each new page, since showLoadingProgress hid it when the last
        // page reached 100.
        progressBar.setVisibility(View.VISIBLE);
      }
    });

    // Enable Zoom in webpages
    moreInfoWebView.getSettings().setSupportZoom(true);
    moreInfoWebView.getSettings().setBuiltInZoomControls(true);
    moreInfoWebView.getSettings().setDisplayZoomControls(true);
    // Lets the WebView use the page's viewport width, which works with the zoom settings above.
    moreInfoWebView.getSettings().setUseWideViewPort(true);
    // The URL from the arguments is passed through CommonUtils.loadUrlOnWebView and its result is
    // what the view loads.
    moreInfoWebView.loadUrl(
        CommonUtils.loadUrlOnWebView(getActivity().getApplicationContext(), urlToLoad));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    setupActivity(activity);
  }

  private void setupActivity(Activity activity) {
    if (activity != null) {
      activity.setTitle(getArguments().getString(TITLE_KEY));
      ActionBar actionBar = getActionBar();

      if (actionBar != null) {
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  /**
   * Sets the loading progress
   */
  final void showLoadingProgress(int progress) {
    // Hide the progress bar when the page fully loads (i.e., 100%).
    if (progress < MAX_PROGRESS) {
      // Below 100 the bar only advances; for example, 45 sets the bar to 45 and leaves it visible.
      progressBar.setProgress(progress);
    } else {
      // At 100 or more the final value is set and the bar is hidden until onPageStarted shows it
      // again.
      progressBar.setProgress(progress);
      progressBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    super.onCreateOptionsMenu(menu, menuInflater);
    // refresh_menu supplies the action_refresh item handled in onOptionsItemSelected.
    menuInflater.inflate(R.menu.refresh_menu, menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem menuItem) {
    switch (menuItem.getItemId()) {
      case R.id.action_refresh:
        onRefreshTapped();
        break;
    }

    // Always returns the base class result, even after handling refresh.
    return super.onOptionsItemSelected(menuItem);
  }

  private void onRefreshTapped() {
    // Reloads the raw CONTENT_URL_KEY value, not the CommonUtils result used for the first load.
    String urlToLoad = getArguments().getString(CONTENT_URL_KEY);
    moreInfoWebView.loadUrl(urlToLoad);
  }
}
