/*
 * Places a union-pay order from the PayParam in the launching Intent and shows the payment page
 * the server returns in a full-screen WebView. onCreate builds the WebView and then starts a
 * worker thread. That thread POSTs the signed form to the server's createOrder path and passes the
 * parsed JSON, or a failure, to pollHandler as message 3 or 4. pollHandler runs on the main
 * thread, so every Toast and the loadUrl call happen there. The webView field is set before the
 * worker starts, because the handler reads it when the reply arrives.
 */
package com.base.bj.paysdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.base.bj.paysdk.domain.PayParam;
import com.base.bj.paysdk.utils.RequestSigner;
import com.base.bj.paysdk.utils.TrPay;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 收银台的银联支付页面：下单（payType=3）后在 WebView 中打开银联支付链接
 */
public class TrPayUnionAcitivity extends Activity {

	private WebView webView;

	private PayParam payParam;// 传递过来的支付参数

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity,
	 * which is the UI thread. Message 3 carries a JSONObject in msg.obj; message 4 carries
	 * nothing.
	 */
	private Handler pollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4://发生异常
					Toast.makeText(TrPayUnionAcitivity.this, "银联下单失败", Toast.LENGTH_LONG).show();
					break;
				case 3://获取银联的支付链接
					JSONObject json = (JSONObject) msg.obj;
					try {
						// A status of -1 means the server refused the order, for example for an
						// amount of 0. Its msg is shown as it is and nothing is loaded.
						if (json.getInt("status") == -1) {
							Toast.makeText(TrPayUnionAcitivity.this, json.getString("msg"), Toast.LENGTH_LONG).show();
							return;
						}
						// If result or unionpayurl is missing, a JSONException is thrown and the
						// catch below shows the generic failure toast.
						String unionpayurl = json.getJSONObject("result").getString("unionpayurl");
						if (TextUtils.isEmpty(unionpayurl)) {
							Toast.makeText(TrPayUnionAcitivity.this, "银联下单失败", Toast.LENGTH_LONG).show();
							return;
						}
						Map<String, String> extraHeaders = new HashMap<String, String>();
						extraHeaders.put("Referer", "https://payment-gateway.example");
						webView.loadUrl(unionpayurl, extraHeaders);
					} catch (Exception e) {
						Toast.makeText(TrPayUnionAcitivity.this, "银联下单失败", Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);

		// Without a PayParam the activity stays open on an empty WebView and shows only the toast;
		// no request is made.
		payParam = (PayParam) getIntent().getSerializableExtra("PayParam");
		if (payParam == null) {
			Toast.makeText(this, "支付参数不全！", Toast.LENGTH_LONG).show();
			return;
		}

		new Thread() {
			@Override
			public void run() {
				Message msg = pollHandler.obtainMessage();
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(TrPay.SERVER_URL + "/app/payorder/createOrder").openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.connect();

					BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
					String backparams;
					try {
						// backParams is optional: encoding a null value throws, so in that case
						// the field is sent empty.
						backparams = URLEncoder.encode(payParam.backParams, "utf-8");
					} catch (Exception e) {
						backparams = "";
					}
					// time and sign come first, then payType 3 and the order fields. tradename,
					// backparams, notifyurl and payuserid are URL-encoded, so an '&' in a name
					// cannot split a field. String.valueOf turns a null notifyUrl into the text
					// null.
					writer.write(RequestSigner.signedQuery() + "&payType=3" + "&tradename="
							+ URLEncoder.encode(payParam.tradeName, "utf-8")
							+ "&outtradeno=" + payParam.outTradeNo + "&amount=" + payParam.amount + "&backparams="
							+ backparams + "&channel=" + payParam.channel + "&appkey=" + payParam.appKey
							+ "&notifyurl=" + URLEncoder.encode(String.valueOf(payParam.notifyUrl), "utf-8")
							+ "&payuserid=" + URLEncoder.encode(String.valueOf(payParam.payUserId), "utf-8")
							+ "&packagename=" + payParam.packageName + "&sdkversion=" + TrPay.SDK_VERSION);
					writer.flush();

					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String line = null;
					String result = "";
					while ((line = reader.readLine()) != null) {
						result += line;
					}
					msg.what = 3;
					msg.obj = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
					msg.what = 4;
				}
				pollHandler.sendMessage(msg);
			}
		}.start();
	}
}
