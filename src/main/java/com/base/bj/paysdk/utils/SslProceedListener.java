/*
 * Dialog button listener that accepts a WebView SSL error: clicking tells the pending
 * SslErrorHandler to proceed, so the page keeps loading despite the certificate problem.
 */
package com.base.bj.paysdk.utils;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

public final class SslProceedListener implements DialogInterface.OnClickListener {
    private final WebViewClient client;
    private final SslErrorHandler handler;

    SslProceedListener(WebViewClient client, SslErrorHandler handler){
        this.client = client;
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which){
        handler.proceed();
    }
}
