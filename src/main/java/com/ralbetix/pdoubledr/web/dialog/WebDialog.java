/*
 * Dialog that, once created, fills itself with a new WebView loading the address given to the
 * constructor; the back key can cancel it.
 */
package com.ralbetix.pdoubledr.web.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Cancelable dialog that shows one web page.
 */
public class WebDialog extends Dialog {

    private String mUrl = null;

    public WebDialog(Context context, String url) {
        super(context);
        mUrl = url;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is built in onCreate, so the page starts loading only when the dialog is first
        // shown.
        WebView webView = new WebView(getContext());
        webView.loadUrl(mUrl);
        setContentView(webView);
    }
}
