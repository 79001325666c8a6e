package com.base.bj.paysdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.base.bj.paysdk.domain.TrPayResult;
import com.base.bj.paysdk.domain.AlipayResult;
import com.base.bj.paysdk.domain.PayParam;
import com.base.bj.paysdk.domain.PayType;
import com.base.bj.paysdk.utils.TrPay;
import com.base.bj.paysdk.utils.LoadingDialog;
import com.base.bj.paysdk.utils.PayDialogs;
import com.base.bj.paysdk.utils.RequestSigner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrPayAcitivity extends Activity implements View.OnClickListener {

	private LinearLayout layout;

	private TextView goodsNameView;
	private TextView priceView;

	private LinearLayout alipayButton;
	private LinearLayout weixinButton;
	private LinearLayout unionButton;

	private WebView webView;

	/**
	 * Read from the Intent extra "PayParam" in onCreate. When it is null, no click listener is
	 * ever attached, so no branch below can run without it.
	 */
	private PayParam payParam;// 传递过来的支付参数

	/**
	 * Shared by both handlers and the WebView client. It is shown on a button click or dialog
	 * confirm and dismissed in each reply branch.
	 */
	private LoadingDialog loadingDialog = new LoadingDialog();

	/**
	 * Set by onPageFinished when the WeChat pay page is ready; case 6 keeps polling this flag.
	 */
	private boolean payPageFinished = false;

	/**
	 * Kept in a field so the pay runnable can read it. It is written on the UI thread before that
	 * thread starts.
	 */
	private String orderInfo;

	/**
	 * Created during field initialisation on the UI thread, so it is bound to the main looper.
	 * Messages sent from worker threads are therefore handled where views may be touched.
	 */
	private Handler pollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 4://发生异常
					loadingDialog.dismiss();
					showToast(TrPayAcitivity.this, "");
					break;
				case 1://获取支付宝的订单号
					loadingDialog.dismiss();
					JSONObject alipayOrder = (JSONObject) msg.obj;
					try {
						// A status of -1 means the server refused the order and explains why in
						// msg; any other status must carry result.orderinfo.
						if (alipayOrder.getInt("status") == -1) {
							showToast(TrPayAcitivity.this, alipayOrder.getString("msg"));
						} else {
							orderInfo = alipayOrder.getJSONObject("result").getString("orderinfo");
							if (TextUtils.isEmpty(orderInfo)) {
								showToast(TrPayAcitivity.this, "");
								return;
							}
							// payV2 blocks until the Alipay flow ends, so it runs on a new thread.
							// Passing true lets the SDK show its own loading UI. The result map
							// returns through resultHandler case 1.
							Runnable payRunnable = new Runnable() {

								@Override
								public void run() {
									// 构造PayTask 对象
									PayTask alipay = new PayTask(TrPayAcitivity.this);
									// 调用支付接口，获取支付结果
									Map<String, String> result = alipay.payV2(orderInfo, true);
									Message msg = new Message();
									msg.what = 1;
									msg.obj = result;
									resultHandler.sendMessage(msg);
								}
							};
							// 在子线程中调用支付接口
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					} catch (Exception e) {
						showToast(TrPayAcitivity.this, "");
					}
					break;
				case 2://获取微信的支付链接成功
					loadingDialog.dismiss();
					JSONObject json = (JSONObject) msg.obj;
					try {
						if (json.getInt("status") == -1) {
							showToast(TrPayAcitivity.this, json.getString("msg"));
						} else {
							String wxpayurl =
									json.getJSONObject("result").getString("wxpayurl");
							if (TextUtils.isEmpty(wxpayurl)) {
								showToast(TrPayAcitivity.this, "");
								return;
							}
							// The same Referer header is added to every later navigation in
							// shouldOverrideUrlLoading.
							Map<String, String> extraHeaders = new HashMap<String, String>();
							extraHeaders.put("Referer", "https://payment-gateway.example");

							webView.loadUrl(wxpayurl, extraHeaders);
							// The page loads asynchronously, so case 6 starts at once and waits
							// for it.
							pollHandler.sendEmptyMessage(6);
						}
					} catch (Exception e) {
						showToast(TrPayAcitivity.this, "");
					}
					break;
				case 6:
					// 等待微信支付页面加载完成后，通过js提交订单
					if (!payPageFinished) {
						pollHandler.sendEmptyMessageDelayed(6, 1000);
					} else {
						loadingDialog.dismiss();
						JSONObject orderJson = new JSONObject();
						try {
							orderJson.put("tradename", payParam.tradeName);
							orderJson.put("outtradeno", payParam.outTradeNo);
							orderJson.put("amount", payParam.amount);
							orderJson.put("backparams", payParam.backParams);
							orderJson.put("channel", payParam.channel);
							orderJson.put("appkey", payParam.appKey);
							orderJson.put("notifyurl", payParam.notifyUrl);
							orderJson.put("payuserid", payParam.payUserId);
							orderJson.put("payType", PayType.TR_PAY_TYPE_WEIXIN.value);
							// time and sign come from one signedParams call so that they belong to
							// each other.
							Map<String, String> map = RequestSigner.signedParams();
							orderJson.put("time", map.get("time"));
							orderJson.put("sign", map.get("sign"));
							orderJson.put("packagename", payParam.packageName);
							orderJson.put("systemos", "andorid");
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// JSONObject.quote turns the JSON into an escaped JavaScript string
						// literal, so the page receives text, not an object. For example,
						// {"amount":100} is passed as "{\"amount\":100}".
						webView.loadUrl("javascript:window.batchOrder(" + JSONObject.quote(orderJson.toString()) + ")", null);
					}
					break;
			}
		}
	};

	private Handler resultHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, whatever the message kind.
			loadingDialog.dismiss();
			switch (msg.what) {
				case 1:

					// AlipayResult reads the raw map that payV2 returned.
					AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
					String resultStatus = payResult.resultStatus;
					// 判断resultStatus 为"9000"则代表支付成功
					if (TextUtils.equals(resultStatus, "9000")) {

						// The listener comes from the TrPay singleton and receives the order
						// number, result code, pay type, amount and trade name.
						TrPay.getInstance(TrPayAcitivity.this).payResultListener.onPayFinish(TrPayAcitivity.this,
								payParam.outTradeNo, TrPayResult.RESULT_CODE_SUCC.getId(), "",
								PayType.TR_PAY_TYPE_ALIPAY.value, payParam.amount, payParam.tradeName);

					} else {
						// 其他值判断为支付失败
						String memo = payResult.memo;
						// A null memo is replaced, so the listener never receives null.
						if (TextUtils.isEmpty(memo)) {
							memo = "";
						}
						TrPay.getInstance(TrPayAcitivity.this).payResultListener.onPayFinish(TrPayAcitivity.this,
								payParam.outTradeNo, TrPayResult.RESULT_CODE_FAIL.getId(), memo,
								PayType.TR_PAY_TYPE_ALIPAY.value, payParam.amount, payParam.tradeName);
					}
					break;
				case 2:
					JSONObject json = (JSONObject) msg.obj;
					try {
						if (json.getInt("status") == -1) {
							showToast(TrPayAcitivity.this, json.getString("msg"));
						} else {
							// Only the exact string "SUCCESS" counts as paid; any other non-empty
							// trade_state is reported as a failure.
							String trade_state = json.getJSONObject("result").getString("trade_state");
							if (TextUtils.isEmpty(trade_state)) {
								showToast(TrPayAcitivity.this, "");
								return;
							}
							if (trade_state.equals("SUCCESS")) {
								TrPay.getInstance(TrPayAcitivity.this).payResultListener.onPayFinish(TrPayAcitivity.this,
										payParam.outTradeNo, TrPayResult.RESULT_CODE_SUCC.getId(), "",
										PayType.TR_PAY_TYPE_WEIXIN.value, payParam.amount, payParam.tradeName);
							} else {
								TrPay.getInstance(TrPayAcitivity.this).payResultListener.onPayFinish(TrPayAcitivity.this,
										payParam.outTradeNo, TrPayResult.RESULT_CODE_FAIL.getId(), "",
										PayType.TR_PAY_TYPE_WEIXIN.value, payParam.amount, payParam.tradeName);
							}
						}
					} catch (Exception e) {
						showToast(TrPayAcitivity.this, "");
					}
					break;
				case 5:
					// Reached when the WeChat status query throws.
					showToast(TrPayAcitivity.this, "");
					break;
			}
		};
	};

	public static void showToast(TrPayAcitivity activity, String message) {
		Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * The order threads call this static accessor and getPayParam to reach private fields.
	 */
	public static Handler getPollHandler(TrPayAcitivity activity) {
		return activity.pollHandler;
	}

	public static PayParam getPayParam(TrPayAcitivity activity) {
		return activity.payParam;
	}

	// 查询微信的订单交易状态
	public final void queryWxOrderStatus() {
		// 2秒之后进行调用接口查询状态
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The delayed runnable runs on the thread that created the Handler (the UI thread
				// when called from a dialog click). The HTTP query is therefore moved to its own
				// thread. Success posts resultHandler 2 and any exception posts 5.
				new Thread() {
					@Override
					public void run() {
						try {
							URL url = new URL(TrPay.SERVER_URL + "/app/payorder/queryWxOrder");
							HttpURLConnection connection = (HttpURLConnection) url.openConnection();
							connection.setRequestMethod("POST");
							connection.setDoOutput(true);
							connection.connect();

							BufferedWriter writer = new BufferedWriter(
									new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
							String param = "";
							// The order is identified by outtradeno together with appkey and
							// packagename, alongside the signature fields.
							param += RequestSigner.signedQuery();
							param += "&payType=" + PayType.TR_PAY_TYPE_WEIXIN.value;
							param += ("&outtradeno=" + payParam.outTradeNo);
							param += ("&appkey=" + payParam.appKey);
							param += ("&packagename=" + payParam.packageName);
							param += ("&sdkversion=" + TrPay.SDK_VERSION);

							writer.write(param);
							writer.flush();

							BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
							String line = null;
							String response = "";
							while ((line = reader.readLine()) != null) {
								response += line;
							}
							JSONObject json = new JSONObject(response);
							Message msg = resultHandler.obtainMessage();
							msg.what = 2;
							msg.obj = json;
							resultHandler.sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = resultHandler.obtainMessage();
							msg.what = 5;
							resultHandler.sendMessage(msg);
						}
					}
				}.start();
			}
		}, 2000);
	}

	@Override
	public void onClick(View v) {
		// Each payment branch shows the loader before its thread starts, so the reply branch that
		// dismisses it always follows.
		if (v.getId() == R.id.ll_alipay) {
			loadingDialog.show(this, "");
			new AlipayOrderThread(this).start();
		} else if (v.getId() == R.id.ll_weixin) {
			loadingDialog.show(this, "");
			new WeixinOrderThread(this).start();
		} else if (v.getId() == R.id.ll_union) {
			Intent intent = new Intent(TrPayAcitivity.this, TrPayUnionAcitivity.class);
			// UnionPay receives the same PayParam under the same extra key.
			intent.putExtra("PayParam", payParam);
			startActivity(intent);
		} else if (v.getId() == R.id.back_bt) {
			finish();
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tr_pay_activity);

		// 初始化webview;
		webView = findViewById(R.id.tr_webview);

		WebSettings webSettings = webView.getSettings();
		// JavaScript is required: case 6 calls window.batchOrder, and the page reports back
		// through trpayapp links.
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 设置js可以直接打开窗口，如window.open()，默认为false
		webView.setWebChromeClient(new WebChromeClient());
		WebViewClient client = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				if (url.contains("trpayapp")) {
					url = url.replace("trpayapp://", "");
					String[] params = url.split("&");
					Map<String, String> actionParams = new HashMap<String, String>();
					for (String param : params) {
						String key = param.split("@@")[0];
						String value = param.split("@@")[1];
						actionParams.put(key, value);
					}
					String action = actionParams.get("action");
					if (action.equals("tip")) {
						loadingDialog.dismiss();
						String code = actionParams.get("code");
						// A code of "1" only dismisses the loader; any other code goes to the
						// error branch.
						if (!code.equals("1")) {
							Message m = pollHandler.obtainMessage();
							m.what = 4;
							pollHandler.sendMessage(m);
							return true;
						}
					}
					return true;
				}

				// The WeChat pay link goes to the system. If no app handles it, the exception is
				// only logged and the confirm dialog still appears.
				if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					// 2500 ms later, a dialog asks the user to confirm. Both buttons do the same
					// thing, and queryWxOrderStatus waits a further 2000 ms before querying.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							PayDialogs.showConfirmDialog("温馨提示", "", "取消",
									"确定", new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											loadingDialog.show(TrPayAcitivity.this);
											queryWxOrderStatus();
										}
									}, new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											loadingDialog.show(TrPayAcitivity.this);
											queryWxOrderStatus();
										}
									}, TrPayAcitivity.this);
						}
					}, 2500);
					return true;
				}
				// Every other URL is reloaded in this WebView with the Referer header. Returning
				// true keeps navigation inside the app and repeats the header on each hop.
				Map<String, String> extraHeaders = new HashMap<String, String>();
				extraHeaders.put("Referer", "https://payment-gateway.example");
				view.loadUrl(url, extraHeaders);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Only a URL ending in pay/wxpay.jsp releases the case 6 wait.
				if (url.endsWith("pay/wxpay.jsp")) {
					payPageFinished = true;
				}
			}

			@Override
			public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}
		};

		webView.setWebViewClient(client);

		// The extra must be a Serializable PayParam; any other type fails the cast.
		payParam = (PayParam) getIntent().getSerializableExtra("PayParam");

		// Without parameters the screen stays open, but nothing is clickable.
		if (payParam == null) {
			Toast.makeText(this, "支付参数不全！", Toast.LENGTH_LONG).show();
			return;
		}

		payPageFinished = false;

		goodsNameView = this.findViewById(R.id.tr_tv_good_name);
		priceView = this.findViewById(R.id.tr_tv_good_price);
		alipayButton = this.findViewById(R.id.ll_alipay);
		weixinButton = this.findViewById(R.id.ll_weixin);
		unionButton = this.findViewById(R.id.ll_union);
		layout = this.findViewById(R.id.tr_layout);
		this.findViewById(R.id.back_bt).setOnClickListener(this);

		alipayButton.setOnClickListener(this);
		weixinButton.setOnClickListener(this);
		unionButton.setOnClickListener(this);

		goodsNameView.setText(payParam.tradeName);
		// Shows the amount divided by 100; for example, 1999 displays as 19.99 and 100 as 1.0.
		priceView.setText((payParam.amount / 100.0) + "");
		// Registered in the TrPay singleton through a WeakReference, which does not keep this
		// activity alive after it finishes.
		TrPay.getInstance(this).closableActivityRef = new WeakReference<Activity>(this);

	}

}
