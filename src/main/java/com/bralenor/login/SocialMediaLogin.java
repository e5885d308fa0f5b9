/*
 * Runs a browser sign-in inside a WebView and exchanges the resulting authorization code for
 * access and refresh tokens for the calling activity. onCreate reads the login URL and PKCE code
 * verifier from the intent and loads the page. When a finished page's URL carries the code,
 * callTokenOauth2 posts it with the verifier to the token endpoint on a worker thread. getToken
 * then returns the tokens with result code 1 and closes the activity. CustomChromeClient shows
 * pages that open new windows in a WebView inside a dialog, kept in the popup fields.
 */
package com.bralenor.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.bralenor.FlavorConsts;
import com.bralenor.activities.LoginActivity;
import com.bralenor.common.BaseActivity;
import com.vallerel.R;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class SocialMediaLogin extends BaseActivity {
    private WebView webView;
    /**
     * Holds the newest popup; each new window overwrites it and popUpDialog, so only the latest is
     * reachable from here.
     */
    private WebView webViewPopUp;
    private AlertDialog popUpDialog;
    private String url = "";
    /**
     * Set in onCreate and sent in the token request; under PKCE it must be the verifier whose
     * challenge went into the login URL.
     */
    private String codeVerifier = "";
    /**
     * Marks the code in the redirect URL; its six characters are what substring(6, ...) skips.
     */
    private final String CODE_KEY = "?code=";
    /**
     * Used as the user agent for both the main and popup web views.
     */
    private final String userAgentWeb = "'Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/118.0.0.0 Safari/537.36'";
    private final String userAgent = "com.molo.dominos";


    // Exchanges the authorization code from the redirect URL for tokens on a background thread.
    private void callTokenOauth2(String url) {
        // Callers pass only URLs that contain CODE_KEY; without it indexOf returns -1 and
        // substring throws.
        String code = url.substring(url.indexOf(CODE_KEY));
        int codeEnd = code.indexOf('&');
        // With no '&', the code runs to the end of the URL.
        if (codeEnd < 0) {
            codeEnd = code.length();
        }
        // Example: "cb?code=abc123&state=x" gives "?code=abc123&state=x", codeEnd 12, and
        // finalCode "abc123".
        String finalCode = code.substring(6, codeEnd);
        String urlString = FlavorConsts.Companion.getDOMINOS_API_SERVER() + "as/token.oauth2";
        // The form body for the authorization-code grant; redirect_uri must match the one used in
        // the login request.
        String params = "grant_type=authorization_code" +
                "&client_id=" + FlavorConsts.Companion.getCLIENT_ID_REMEMBERED() +
                "&code=" + finalCode +
                "&code_verifier=" + codeVerifier +
                "&redirect_uri=" + LoginActivity.getRedirectURL(FlavorConsts.Companion.getDOMINOS_API_SERVER());

        // Each call makes its own single-thread executor; the shutdown below lets the queued
        // request finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                URL urlObj = new URL(urlString);
                HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(urlObj.openConnection());
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setDoOutput(true);
                connection.connect();

                try (OutputStream wr = connection.getOutputStream()) {
                    byte[] result = params.getBytes(StandardCharsets.UTF_8);
                    wr.write(result, 0, result.length);
                    wr.flush();
                }

                // Only the first line of a 200 response is read, and it reaches getToken only if
                // that line names access_token.
                if (connection.getResponseCode() == 200) {
                    try (InputStream response = connection.getInputStream()) {
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(response, StandardCharsets.UTF_8), 8);
                        String line = responseReader.readLine();
                        if (line.contains("access_token")) {
                            getToken(line);
                        }
                    }
                } else {
                    connection.getResponseMessage();
                    try (InputStream response = connection.getErrorStream()) {
                        BufferedReader responseReader = new BufferedReader(new InputStreamReader(response, StandardCharsets.UTF_8), 8);
                        responseReader.readLine();
                    }
                }

                connection.disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        executor.shutdown();
    }


    /**
     * Runs on the executor thread. Both keys are required: a missing one throws JSONException, and
     * the activity finishes without setResult, so the caller gets its default result.
     */
    private void getToken(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String accessToken = jsonObject.getString("access_token");
            String refreshToken = jsonObject.getString("refresh_token");
            Intent returnIntent = new Intent();
            returnIntent.putExtra("ACCESS_TOKEN", accessToken);
            returnIntent.putExtra("REFRESH_TOKEN", refreshToken);
            // Passes the caller's login method back unchanged, so the caller can tell which
            // sign-in produced the tokens.
            returnIntent.putExtra("LOGIN_METHOD", getIntent().getStringExtra("LOGIN_METHOD"));
            setResult(1, returnIntent);
            finish();
        } catch (JSONException e) {
            finish();
        }
    }


    @Override
    protected void onAfterViews(@Nullable Bundle savedInstanceState) {
        getToolbarView().setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {

        // Back moves through the page history first and leaves the activity only when there is
        // none.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media_login);

        webView = findViewById(R.id.web_login);
        // This client is replaced by the one set after loadUrl below.
        webView.setWebViewClient(new WebViewClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Both extras are null if the starting intent lacks them.
        url = getIntent().getStringExtra("LOGIN_URL");
        codeVerifier = getIntent().getStringExtra("CODE_VERIFIER");
        webSettings.setUserAgentString(userAgentWeb);

        // Third-party cookies are accepted so that cookies set during the sign-in flow are kept.
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);

        webView.setWebChromeClient(new CustomChromeClient());

        // Lets script open windows, which are then handled by CustomChromeClient.onCreateWindow.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true);
        webSettings.setSaveFormData(true);
        webSettings.setEnableSmoothTransition(true);

        webSettings.setDisplayZoomControls(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        webView.loadUrl(url);

        // Example: a finished page at "cb?code=abc&state=x" contains "?code=" and starts the
        // exchange. If code is not the first query parameter ("&code="), the URL does not match.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url1) {
                // Pairs with showLoading in onPageStarted, so the indicator covers every page
                // load.
                hideLoading();
                if (url1.contains(CODE_KEY)) {
                    callTokenOauth2(url1);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
            }
        });

    }

    class CustomChromeClient extends WebChromeClient {

        public CustomChromeClient() {
            super();
        }


        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // A new popup view per window request; its chrome client is also a CustomChromeClient,
            // so nested windows get popups too.
            webViewPopUp = new WebView(SocialMediaLogin.this);
            webViewPopUp.setVerticalScrollBarEnabled(false);
            webViewPopUp.setHorizontalScrollBarEnabled(false);

            webViewPopUp.setWebChromeClient(new CustomChromeClient());
            webViewPopUp.getSettings().setJavaScriptEnabled(true);
            webViewPopUp.getSettings().setSaveFormData(true);
            webViewPopUp.getSettings().setEnableSmoothTransition(true);
            webViewPopUp.getSettings().setUserAgentString(userAgentWeb);

            AlertDialog dialog = new AlertDialog.Builder(SocialMediaLogin.this).create();
            popUpDialog = dialog;
            dialog.setTitle("");
            dialog.setView(webViewPopUp);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Close", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Close destroys the popup view before dismissing the dialog.
                    webViewPopUp.destroy();
                    dialog.dismiss();
                }
            });
            dialog.show();
            if (dialog.getWindow() != null) {
                // Lets the keyboard reach the popup web view inside the dialog.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            }

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webViewPopUp, true);
            // Both views accept third-party cookies, so session cookies set in the popup also work
            // in the main view through the shared CookieManager.
            cookieManager.setAcceptThirdPartyCookies(webView, true);

            // Hands the popup to the requesting page through the message transport; returning true
            // tells WebView the window was created.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(webViewPopUp);
            resultMsg.sendToTarget();

            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // Dismisses only the latest dialog, then destroys the popup and the closing window.
            if (popUpDialog != null) {
                popUpDialog.dismiss();
            }
            try {
                // Destroy errors are swallowed so that the second destroy still runs.
                webViewPopUp.destroy();
            } catch (Exception e) {
                e.getStackTrace();
            }
            try {
                window.destroy();
            } catch (Exception e) {
                e.getStackTrace();
            }
        }
    }
}
