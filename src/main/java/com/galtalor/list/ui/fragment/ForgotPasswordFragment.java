/*
 * Shows the password-reset web page inside a WebView and mirrors its load progress in the
 * activity's indeterminate progress indicator. The title is set on attach, and the WebView is
 * configured once the view exists. The URL, taken from a string resource, is loaded only in
 * onActivityCreated, after that configuration is in place.
 */
package com.galtalor.list.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galtalor.list.R;

import roboguice.inject.InjectView;

public class ForgotPasswordFragment extends WaitListBaseFragment {

    private static final int MAX_PROGRESS = 100;

    public static final String FORGOT_PASSWORD_EMAIL = "email";

    @InjectView(R.id.web_view)
    private WebView webView;

    public static ForgotPasswordFragment newInstance(){
        return new ForgotPasswordFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                // Any progress below 100 keeps the spinner shown and reaching 100 hides it; for
                // example 40 shows it and 100 hides it.
                if(newProgress < MAX_PROGRESS){
                    showLoadingProgress(true);
                }
                else{
                    showLoadingProgress(false);
                }
            }
        });
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to an external browser.
        webView.setWebViewClient(new WebViewClient());
    }


    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        setupActivity(activity);
    }

    private void setupActivity(Activity activity) {
        if(activity != null) {
            activity.setTitle(R.string.logged_out_wait_list_page_title);
        }
    }

    final void showLoadingProgress(boolean showProgress) {
        // Skipped when no activity is attached, since the indicator belongs to the activity.
        if(getActivity()!=null){
            getActivity().setProgressBarIndeterminateVisibility(showProgress);
        }
    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webView.loadUrl(getString(R.string.forget_password_url));
    }
}
