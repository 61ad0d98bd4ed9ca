/*
 * WebView for the ACS's HTML challenge. The SDK sets its client through setWebViewClientInternal.
 */
package com.elvevio.threeds2.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebViewClient;
import android.webkit.WebView;

public class SDKWebView extends WebView {
	public SDKWebView(Context context) {
		super(context);
	}

	public SDKWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SDKWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setWebViewClientInternal(WebViewClient client) {
		super.setWebViewClient(client);
	}
}
