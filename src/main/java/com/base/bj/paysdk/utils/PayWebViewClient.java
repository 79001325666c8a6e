/*
 * Steers navigation in the payment WebView. Links containing trpayapp carry key@@value pairs; a
 * tip action closes TrPay's loading dialog and, unless code is "1", sends message 4 to TrPay's
 * request handler. weixin wap-pay links open an outside app, and the loading dialog closes 2.5 s
 * later. Any other URL is reloaded in the same view with a fixed Referer header, and SSL errors
 * ask the user through a dialog.
 */
package com.base.bj.paysdk.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public final class PayWebViewClient extends WebViewClient {
    private final TrPay trPay;

    public PayWebViewClient(TrPay trPay) {
        this.trPay = trPay;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        url.endsWith("pay/wxpay.jsp");
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("trpayapp")) {
            String urlParams = url.replace("trpayapp://", "");
            String[] params = urlParams.split("&");
            Map<String, String> paramsMap = new HashMap<>();
            for (String param : params) {
                String key = param.split("@@")[0];
                String value = param.split("@@")[1];
                paramsMap.put(key, value);
            }

            String action = paramsMap.get("action");

            if (action.equals("tip")) {
                trPay.getLoadingDialog().dismiss();
                if (!paramsMap.get("code").equals("1")) {
                    Message msg = trPay.getRequestHandler().obtainMessage();
                    msg.what = 4;
                    trPay.getRequestHandler().sendMessage(msg);
                }
            }
        } else if (url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                // When no app handles the intent, the exception is printed, and the delayed
                // dismiss below still runs.
                trPay.getActivityRef().get().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // The new Handler posts to the calling thread's looper, so the loading dialog is
            // dismissed there after 2500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    trPay.getLoadingDialog().dismiss();
                }
            }, 2500);
        } else {
            Map<String, String> headerMap = new HashMap<String, String>();
            headerMap.put("Referer", "https://pay.paygateway.example");
            view.loadUrl(url, headerMap);
        }
        // Returning true in every branch stops the WebView from loading the URL itself; the else
        // branch loads it explicitly with the header.
        return true;
    }

    @Override
    public final void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
        // Both buttons get a SslCancelListener holding the handler; this method itself neither
        // proceeds nor cancels.
        AlertDialog.Builder builder = new AlertDialog.Builder(trPay.getActivityRef().get());
        builder.setMessage("是否继续支付?");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new SslCancelListener(this, handler));
        builder.setNegativeButton("取消", new SslCancelListener(this, handler));
        builder.create().show();
    }
}
