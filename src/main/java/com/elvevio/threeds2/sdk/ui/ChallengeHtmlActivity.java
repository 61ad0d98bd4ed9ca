package com.elvevio.threeds2.sdk.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.branezo.listeners.ChallengeType;
import com.branezo.listeners.GenericChallengeListener;
import com.branezo.listeners.SDKChallengeListener;
import com.branezo.listeners.WebChallengeListener;
import com.elvevio.threeds2.sdk.R;
import com.elvevio.threeds2.sdk.cfg.ErrorMessage;
import com.elvevio.threeds2.sdk.event.ProtocolErrorEvent;
import com.elvevio.threeds2.sdk.event.RuntimeErrorEvent;
import com.elvevio.threeds2.sdk.pojo.CReq;
import com.elvevio.threeds2.sdk.util.RequestThrottle;

import org.jose4j.base64url.Base64Url;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as both the generic and the web challenge listener for this one screen, so
 * getChallengeType, getWebView and the click handlers all answer for the page shown here.
 */
public class ChallengeHtmlActivity extends BaseChallengeActivity implements GenericChallengeListener, WebChallengeListener {

    /**
     * Gates the network call in submitChallengeHtmlData. The request runs only when
     * isRequestAllowed returns true for this activity, and reset is called once the stream
     * completes or fails.
     */
    private RequestThrottle requestThrottle = new RequestThrottle();

    SDKWebView webView;
    boolean pageLoaded = false;
    /**
     * The Base64url-encoded HTML most recently taken from cRes, before decoding.
     */
    String currentHtml = "";
    /**
     * Set by onPause and by a restored instance state; when true, onResume calls refreshUI.
     */
    private boolean refreshOnResume = false;
    /**
     * Decided from configParameters.isCustomDialogLoader in onCreate and again on every submit; it
     * picks which progress dialog is shown and which is tried first on dismissal.
     */
    private Boolean useCustomDialog = false;

    /**
     * The lowercase copy is used only for searching, so the page keeps its original casing. When
     * no form method is found, the HTML is loaded unchanged.
     */
    private void loadWebView(String html) {
        //inspect the html for changing the form method to get
        String newDataString;
        // Lowercased one char at a time, so the copy keeps the length of the page in any locale.
        char[] lcChars = html.toCharArray();
        for (int n = 0; n < lcChars.length; n++) lcChars[n] = Character.toLowerCase(lcChars[n]);
        String htmlLc = new String(lcChars);
        newDataString = changeFormMethodToGet(html, htmlLc, 0);
        if (newDataString != null) {
            html = newDataString;
        }
        // loadData takes the markup itself rather than a URL, so this page's URL begins with
        // data:, which the client callbacks below let through.
        webView.loadData(html, "text/html", "utf-8");
    }

    /**
     * value is the query string cut from the intercepted URL, for example otp=123456. A progress
     * dialog is shown first, the request is built on an io thread, and the outcome is handled on
     * the main thread.
     */
    private void submitChallengeHtmlData(final String value) {
        // A submission the throttle refuses is dropped before any dialog is shown for it.
        if (!requestThrottle.isRequestAllowed(ChallengeHtmlActivity.this)) {
            return;
        }
        // With progressDialog cleared, the dismiss chains can only close the custom or default
        // dialog created below.
        progressDialog = null;

        if (transactionImpl != null) {
            if (configParameters != null && configParameters.isCustomDialogLoader()) {
                customProgressDialog = new CustomProgressDialog(this, configParameters.getLoaderColorCode());
                useCustomDialog = true;
            } else {
                useCustomDialog = false;
            }
            // The default dialog is created whenever transactionImpl is set, even when the custom
            // one is shown, so the fallback dismiss branches always have an object to check.
            defaultProgressDialog = new DefaultProgressDialog(this);
            // Dialogs are shown only when the activity is not finishing and was not rebuilt from
            // saved state; in a rebuilt instance configChanged is true.
            if (!isFinishing() && !configChanged) {
                if (useCustomDialog) {
                    customProgressDialog.show();
                } else {
                    defaultProgressDialog.show();
                }
            }
        }

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                try {
                    // Runs on Schedulers.io(). The CReq from transactionImpl.getCReq() receives the
                    // entry data before it is passed to transactionImpl.sendChallengeRequest.
                    CReq cReq = transactionImpl.getCReq();
                    cReq.setChallengeHTMLDataEntry(value);
                    transactionImpl.sendChallengeRequest(cReq, activity);
                    sub.onNext(true);

                } catch (Throwable ex) {
                    Log.e("examplepay.3dssdk.ChHtml", "Error: " + ex, ex);
                    sub.onError(ex);
                } finally {
                    sub.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {

            @Override
            public void onCompleted() {
                // Lets a later submission pass the throttle again.
                requestThrottle.reset();
            }

            @Override
            public void onError(Throwable e) {
                // onCompleted does not follow an error, so the throttle is released here.
                requestThrottle.reset();
                // Only one dialog is dismissed, checked in the order custom, default, then
                // progressDialog, and none is touched in a recreated instance. The error is
                // reported as runtime error "1" and the activity stays open.
                if (!configChanged) {
                    if (useCustomDialog && customProgressDialog != null && customProgressDialog.isShowing()) {
                        UiUtil.dismissCustomDialog(customProgressDialog);
                    } else if (defaultProgressDialog != null && defaultProgressDialog.isShowing()) {
                        UiUtil.dismissProgressDialog(defaultProgressDialog);
                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
                transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", e.getMessage()));
                Log.e("examplepay.3dssdk.ChHtml", "We have error: " + e, e);
            }

            @Override
            public void onNext(Boolean aBoolean) {
                // Reads the response and the error object left by transactionImpl.sendChallengeRequest;
                // this runs on the main thread after that call has returned.
                cRes = transactionImpl.getCRes();
                errorMessages = transactionImpl.getErrorMessages();
                if (!configChanged) {
                    if (useCustomDialog && customProgressDialog != null && customProgressDialog.isShowing()) {
                        UiUtil.dismissCustomDialog(customProgressDialog);
                    } else if (defaultProgressDialog != null && defaultProgressDialog.isShowing()) {
                        UiUtil.dismissProgressDialog(defaultProgressDialog);
                    } else if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                if (errorMessages != null) {
                    // getErrorCode must be non-null whenever errorMessages is set. Code 302 is
                    // reported as runtime error "1" with the we_could_not_decrypt_cres text. Any
                    // other code is copied field by field into an ErrorMessage and reported as a
                    // protocol error under the SDK transaction id. Both paths finish the activity.
                    if (errorMessages.getErrorCode().equalsIgnoreCase("302")) {
                        transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", getResources().getString(R.string.we_could_not_decrypt_cres)));
                        finish();

                    } else {
                        ErrorMessage errorMessage = new ErrorMessage(errorMessages.getAcsTransID(), errorMessages.getErrorCode(), errorMessages.getErrorDescription(), errorMessages.getErrorDetail());
                        errorMessage.setErrorComponent(errorMessages.getErrorComponent());
                        errorMessage.setErrorMessageType(errorMessages.getErrorMessageType());
                        errorMessage.setMessageType(errorMessages.getMessageType());
                        transactionImpl.getChallengeStatusReceiver().protocolError(new ProtocolErrorEvent(transactionImpl.getAuthenticationRequestParameters().getSDKTransactionID(), errorMessage));
                        finish();
                    }
                } else {
                    processAcsResult(false);
                }
            }
        });
    }

    /**
     * Returns the HTML with the quoted value of the first method attribute after the first <form
     * replaced by GET; an unquoted value is replaced up to the next blank or '>'. It returns null
     * when there is no <form, no method and "=" after it, or no closing quote. Positions found in
     * htmlLc are used to cut html, so the two strings must line up character for character.
     */
    private String changeFormMethodToGet(String html, String htmlLc, int index) {
        int i;
        if ((i = htmlLc.indexOf("<form")) != -1) {
            int j;
            // i += 5 moves the search past the five characters of <form.
            if ((j = htmlLc.indexOf("method", i += 5)) != -1) {
                int k;
                char tickType = '\0';
                // The value follows "=" and any blanks. A single quote there makes tickType 1, so
                // the closing quote is searched with the same character; with no quote there,
                // tickType is 2 and k stays before the value, which ends at a blank or '>'.
                if ((k = htmlLc.indexOf("=", j)) != -1) {
                    while (k + 1 < htmlLc.length() && Character.isWhitespace(htmlLc.charAt(k + 1))) k++;
                    char c = k + 1 < htmlLc.length() ? htmlLc.charAt(k + 1) : '>';
                    if (c == '"' || c == '\'') {
                        k++;
                        tickType = c == '\'' ? '\001' : '\0';
                    } else {
                        tickType = '\002';
                    }
                }
                if (k != -1) {
                    int l;
                    if (tickType == '\002') {
                        l = k + 1;
                        while (l < htmlLc.length() && !Character.isWhitespace(htmlLc.charAt(l)) && htmlLc.charAt(l) != '>') l++;
                    } else if (tickType != 0) {
                        l = htmlLc.indexOf("'", k + 1);
                    } else {
                        l = htmlLc.indexOf("\"", k + 1);
                    }
                    if (l != -1) {
                        // Example: for <form action="/x" method="post">, k is the quote before
                        // post and l the quote after it. substring(0, k + 1) keeps the opening
                        // quote and substring(l) starts at the closing one, giving method="GET".
                        // With GET, a submit puts the form fields into the URL query string, which
                        // the WebView client then catches.
                        String attrValue = html.substring(k + 1, l);
                        String postData = html.substring(0, k + 1) + "GET"
                                + html.substring(l);
                        return postData;
                    }
                }
            }
        }
        return null;
    }

    private void manageUrlLoadForEmv(String url) {
        String data;
        int i = url.indexOf("?");
        data = url.substring(i + 1);
        submitChallengeHtmlData(data);
    }

    private void setupWebView() {
        //webview already set!
        webView.loadData("<html><body><center><h4>please wait</h4><center></body></html>", "text/html", "utf-8");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int percent) {
            }
        });
        webView.setWebViewClientInternal(new WebViewClient() {

            // Set once a challenge URL has been stopped in onPageStarted or onPageFinished. It is
            // never reset, so from then on onPageFinished returns right after setting pageLoaded.
            boolean stopLoadingDone = false;


            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The API 24 overload forwards the URL string to the older overload, so both share
                // one check.
                return shouldOverrideUrlLoading(view, request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String lc = url.toLowerCase();
                // Returning true keeps the WebView from loading the challenge URL, whose query is
                // submitted instead; any other URL loads normally.
                if (lc.startsWith("https://emv3ds/challenge")) {
                    manageUrlLoadForEmv(url);
                    return true;
                }
                return false;
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                if (url.startsWith("data:")) {
                    super.onLoadResource(view, url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!url.startsWith("data:")) {
                    String lc = url.toLowerCase();
                    // Catches a challenge URL that reaches page start: loading stops,
                    // stopLoadingDone is set and the query is submitted. Returning here skips
                    // super.onPageStarted.
                    if (lc.startsWith("https://emv3ds/challenge")) {
                        stopLoadingDone = true;
                        view.stopLoading();
                        manageUrlLoadForEmv(url);
                        return;
                    }
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                if (stopLoadingDone) {
                    Log.w("examplepay.3dssdk.ChHtml", "Stop loading already done");
                    return;
                }
                if (!url.startsWith("data:")) {
                    String lc = url.toLowerCase();
                    // A challenge URL first seen at page finish is stopped but not submitted;
                    // submission happens only from shouldOverrideUrlLoading and onPageStarted.
                    if (lc.startsWith("https://emv3ds/challenge")) {
                        stopLoadingDone = true;
                        view.stopLoading();
                        return;
                    }
                }


            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling refuses the page that has the certificate error. The transaction then
                // gets runtime error "1" and the activity closes.
                handler.cancel();
                transactionImpl.getChallengeStatusReceiver().runtimeError(new RuntimeErrorEvent("1", "Error while loading web page please try again"));
                finish();
            }

        }
        );


    }

    /**
     * Restores the two flags and builds the view. setupWebView runs before
     * processAcsResult(false), so the placeholder page and the client are in place for any page
     * loaded afterwards.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // configChanged was stored with putSerializable, so it comes back as a Boolean and is
            // unboxed here.
            configChanged = (Boolean) savedInstanceState.getSerializable("configChanged");
            refreshOnResume = savedInstanceState.getBoolean("refresh_ui", false);
        }
        setContentView(R.layout.activity_challenge_html);
        webView = findViewById(R.id.web_view);
        if (configParameters != null && configParameters.isCustomDialogLoader()) {
            useCustomDialog = true;
        } else {
            useCustomDialog = false;
        }
        setupWebView();


        processAcsResult(false);
    }

    /**
     * Picks acsHTMLRefreshHTML when acsRefreshHTMLAvailable is set and acsHTML otherwise. It
     * decodes the choice from Base64url into a String using the platform default charset and loads
     * it. A missing or empty acsHTML, with no refresh HTML chosen, is reported as protocol error
     * 201 and the screen finishes.
     */
    @Override
    protected void updateUI() {
        if (cRes != null) {

            if (cRes.getAcsHTML() == null || cRes.getAcsHTML().isEmpty()) {
                Log.e("examplepay.3dssdk.ChHtml", "We do not have acsHTML!");
                // Without the refresh HTML to show instead, the missing element is reported as
                // protocol error 201 and the screen closes.
                if (!acsRefreshHTMLAvailable) {
                    ErrorMessage errorMessage = new ErrorMessage(cRes.getAcsTransID(), "201", "acsHTML was null", "acsHTML was null");
                    errorMessage.setErrorMessageType("CRes");
                    errorMessage.setErrorComponent("C");
                    transactionImpl.getChallengeStatusReceiver().protocolError(new ProtocolErrorEvent(transactionImpl.getAuthenticationRequestParameters().getSDKTransactionID(), errorMessage));
                    finish();
                    return;
                }
            }

            if (acsRefreshHTMLAvailable) {
                currentHtml = cRes.getAcsHTMLRefreshHTML();
                acsRefreshHTMLAvailable = true;
            } else
                currentHtml = cRes.getAcsHTML();

            String htmlStr = new String(Base64Url.decode(currentHtml));

            loadWebView(htmlStr);
        }
    }

    @Override
    public void clickSubmitButton() {

    }

    @Override
    public void clickCancelButton() {
        dealWithUserCancel(false);
    }

    /**
     * Maps acsUiType codes 01 through 05 onto ChallengeType values, and any other code returns
     * null. cRes must already be set, because its fields are read without a null check.
     */
    @Override
    public ChallengeType getChallengeType() {
        if (cRes.getAcsUiType().equals("01"))
            return ChallengeType.TextChallenge;
        if (cRes.getAcsUiType().equals("02"))
            return ChallengeType.SingleSelector;
        if (cRes.getAcsUiType().equals("03"))
            return ChallengeType.MultiSelector;
        if (cRes.getAcsUiType().equals("04"))
            return ChallengeType.OOB;
        if (cRes.getAcsUiType().equals("05"))
            return ChallengeType.WebChallenge;
        return null;
    }

    @Override
    public void setChallengeListener(SDKChallengeListener challengeListener) {
        this.sdkChallengeListener = challengeListener;
    }

    @Override
    public void expandTextsBeforeScreenshot() {

    }

    @Override
    public Object getWebView() {
        return webView;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    /**
     * Unless the instance was recreated, dismisses the first showing dialog in the same order the
     * submit handlers use. It then calls dismiss on whatever transactionImpl.getCustomProgressDialog() or getProgressDialog() returns,
     * chosen by useCustomDialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!configChanged) {
            if (useCustomDialog && customProgressDialog != null && customProgressDialog.isShowing()) {
                UiUtil.dismissCustomDialog(customProgressDialog);
            } else if (defaultProgressDialog != null && defaultProgressDialog.isShowing()) {
                UiUtil.dismissProgressDialog(defaultProgressDialog);
            } else if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        if (transactionImpl != null) {
            if (useCustomDialog) {
                transactionImpl.getCustomProgressDialog().dismiss();
            } else {
                transactionImpl.getProgressDialog().dismiss();
            }
        }
    }

    /**
     * Both flags are always written as true. An instance rebuilt from this state therefore treats
     * itself as recreated: it shows and dismisses no dialogs and refreshes the page on its first
     * resume.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("configChanged", true);
        outState.putBoolean("refresh_ui", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (refreshOnResume) {
            refreshUI();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Every resume that follows a pause therefore calls refreshUI.
        refreshOnResume = true;
    }

    /**
     * Acts only when acsUiType is 05. When acsHTMLRefreshHTML is non-empty, the flag is set and
     * that HTML is decoded and loaded; otherwise the current page stays. Because the flag is set
     * here, later updateUI calls also choose the refresh HTML.
     */
    @Override
    public void refreshUI() {
        if (cRes.getAcsUiType().equals("05")) {
            {
                if (cRes.getAcsHTMLRefreshHTML() != null && !cRes.getAcsHTMLRefreshHTML().isEmpty()) {
                    acsRefreshHTMLAvailable = true;
                }

                if (cRes.getAcsHTMLRefreshHTML() != null && !cRes.getAcsHTMLRefreshHTML().isEmpty() && acsRefreshHTMLAvailable) {
                    currentHtml = cRes.getAcsHTMLRefreshHTML();
                    String htmlStr = new String(Base64Url.decode(currentHtml));
                    loadWebView(htmlStr);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
