/* Stand-in for the maker's library com.torroria.appcore (not served): a Fragment around a WebView. */
package com.torroria.appcore.browser;

import java.util.Map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class WebFragment extends Fragment {
    private WebView webView;
    private String url;
    private Map<String, String> headers;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        if (url != null) webView.loadUrl(url, headers);
        return webView;
    }

    /** Loads at once when the view exists, else as soon as it is made. */
    public void loadUrl(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        if (webView != null) webView.loadUrl(url, headers);
    }
}
