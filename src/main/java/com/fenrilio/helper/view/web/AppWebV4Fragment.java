/*
 * A fragment whose view is a full-size WebView. loadUrl stores the URL and loads it at once when
 * the view exists, and onCreateView loads a stored URL into each new view. The two methods can
 * therefore be called in either order.
 */
package com.fenrilio.helper.view.web;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A full-size WebView with JavaScript on; a URL given before the view exists is loaded with it.
 */
public class AppWebV4Fragment extends Fragment {

    private String url;
    private WebView webView;

    /**
     * The URL is kept even when the view exists, so a view recreated later loads the same page;
     * null is stored but never loaded.
     */
    public void loadUrl(String url) {
        this.url = url;
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every onCreateView makes a new WebView and replaces the reference, so loadUrl always
        // targets the latest view.
        webView = new WebView(getActivity());
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
