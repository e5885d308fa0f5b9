/*
 * Displays either a remote page or a bundled HTML resource in a WebView, chosen from the fragment
 * arguments. Links tapped inside a page never navigate the WebView. They go first to the host
 * activity's OnWebUrlCLickListener, attached in onAttach and cleared in onDetach, and fall back to
 * a browser intent. PDF URLs are wrapped in a viewer URL. After each page load, two flag-dependent
 * branches enable extra WebView settings and run scripts that hide page elements.
 */
package com.bralenor.fragments;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bralenor.common.BaseFragment;
import com.bralenor.ecommerce.order.util.StringUtil;
import com.bralenor.utils.AlseaUtils;
import com.bralenor.utils.ReadResourceFile;
import com.vallerel.R;

public class WebFragment extends BaseFragment {

    public static final String TAG = WebFragment.class.getSimpleName();

    public static final String ARG_TEXT_ID_KEY = "arg.webFragment.text.id";

    public static final String ARG_TEXT_URL_KEY = "arg.webFragment.text.url";

    public static final String PDF_EXTENSION = ".pdf";

    public static final String PDF_EXTENSION_CAP = ".PDF";

    /**
     * Viewer prefix to which loadUrl appends the encoded address of a PDF.
     */
    public static final String GOOGLE_VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    protected WebView mInfoWebView;

    protected OnWebUrlCLickListener mWebUrlCLickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onAfterViews(Bundle savedInstanceState) {
        mInfoWebView = (WebView) getViewById(R.id.infoWebView);

        // A non-blank URL argument wins over the resource id. With no arguments at all, nothing is
        // loaded.
        Bundle args = getArguments();
        mInfoWebView.invalidate();
        // The client is set before any load so that the first page's events and link taps go
        // through mOverrideWebViewClient.
        mInfoWebView.setWebViewClient(mOverrideWebViewClient);
        if (args != null) {
            String url = getArguments().getString(ARG_TEXT_URL_KEY);
            if (StringUtil.isNotBlank(url)) {
                loadUrl(url);
            } else {
                // If the id key is absent, Bundle.getInt returns 0.
                loadHTML(getArguments().getInt(ARG_TEXT_ID_KEY));
            }
        }
    }

    private String getResourceText(int resourceId) {

        String text = ReadResourceFile.readText(getContext(), resourceId);
        return text;
    }

    private void loadHTML(int resourceId) {
        String text = getResourceText(resourceId);
        // The resource text is loaded as UTF-8 HTML with no base URL.
        mInfoWebView.loadDataWithBaseURL(null, text, "text/html", "utf-8", null);
    }

    private WebViewClient mOverrideWebViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each page start shows the loading indicator and each finish hides it, so the two
            // calls stay paired per page.
            showLoading();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Both branches require the first flag and differ on the second, so at most one runs.
            // The first hides the element with id ImgBtn; the second hides two elements selected
            // by class name.
            if (AlseaUtils.Companion.isAlsea() && !AlseaUtils.Companion.isAlseaMexico()) {
                mInfoWebView.getSettings().setJavaScriptEnabled(true);
                mInfoWebView.getSettings().setLoadWithOverviewMode(true);
                mInfoWebView.getSettings().setUseWideViewPort(true);
                mInfoWebView.getSettings().setLoadsImagesAutomatically(true);
                mInfoWebView.getSettings().setBuiltInZoomControls(true);
                mInfoWebView.getSettings().setDisplayZoomControls(false);
                mInfoWebView.loadUrl(
                        "javascript:window.document.getElementById('ImgBtn').style.display "
                                + "= 'none'; void(0);", null);
            }

            if(AlseaUtils.Companion.isAlsea() && AlseaUtils.Companion.isAlseaMexico()) {

                mInfoWebView.getSettings().setJavaScriptEnabled(true);
                mInfoWebView.getSettings().setLoadWithOverviewMode(true);
                mInfoWebView.getSettings().setUseWideViewPort(true);
                mInfoWebView.getSettings().setBuiltInZoomControls(true);
                mInfoWebView.getSettings().setDisplayZoomControls(false);
                mInfoWebView.loadUrl(
                        "javascript:window.document.getElementsByClassName('bg-dominos fixed-top headerNew')[0].style.display "
                                + "= 'none'; void(0);", null);
                mInfoWebView.loadUrl(
                        "javascript:window.document.getElementsByClassName('bg-dominos')[1].style.display "
                                + "= 'none'; void(0);", null);
            }

            hideLoading();
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Always returns true, so the WebView itself never follows a tapped link. The listener
            // is asked first, and the browser opens when it returns false or when no listener is
            // attached.
            if (mWebUrlCLickListener != null) {
                if (!mWebUrlCLickListener.onWebUrlClicked(url)) {
                    openURLOnBrowser(url);
                }
            } else {
                openURLOnBrowser(url);
            }
            return true;
        }
    };

    private void openURLOnBrowser(String anUrl) {
        // Builds a view intent for whatever scheme the link uses and leaves the choice of app to
        // the system.
        Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(anUrl));
        try {
            startActivity(browser);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link; keep the current page.
        }
    }

    private void loadUrl(String url) {
        // get the actual URL
        if (url.endsWith(PDF_EXTENSION) || url.endsWith(PDF_EXTENSION_CAP)) {
            url = GOOGLE_VIEWER + Uri.encode(url);
        }

        mInfoWebView.loadUrl(url);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Only a host activity that implements the interface receives link taps; otherwise every
        // link opens in the browser.
        if (activity instanceof OnWebUrlCLickListener) {
            mWebUrlCLickListener = (OnWebUrlCLickListener) activity;
        }
    }

    @Override
    public void onDetach() {
        // Cleared so the WebView client stops calling into an activity this fragment has left.
        mWebUrlCLickListener = null;
        super.onDetach();
    }

    public interface OnWebUrlCLickListener {

        /**
         * Returning true means the URL was handled; false makes the fragment open it in the
         * browser.
         */
        boolean onWebUrlClicked(String url);

        void onCloseUrlClicked();
    }
}
