/*
 * Singleton payment client that creates orders on the payment server, drives an Alipay or WeChat
 * payment, and reports the outcome to the caller's PayResultListener. Each flow posts a signed,
 * form-style body from a worker thread and hands the parsed JSON to one of two handlers bound to
 * the looper of the thread that created the instance: requestHandler processes order creation,
 * payHandler processes final results. Alipay orders go to the Alipay SDK's PayTask on another
 * thread. WeChat orders load a payment page in a WebView created for the call, wait until it
 * finishes, then call its batchOrder script; an SSL error on that page shows a confirmation dialog
 * whose buttons start the order-status query. Parameters, activity reference and pay type are
 * shared instance fields, so each new call overwrites the previous one's.
 */
package com.base.bj.paysdk.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.base.bj.paysdk.TrPayAcitivity;
import com.base.bj.paysdk.domain.AlipayResult;
import com.base.bj.paysdk.domain.PayParam;
import com.base.bj.paysdk.domain.PayType;
import com.base.bj.paysdk.domain.TrPayResult;
import com.base.bj.paysdk.listener.PayResultListener;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付实现类 单例
 */
public class TrPay {

	/**
	 * Private so getInstance is the only way to obtain the shared instance.
	 */
	private TrPay() {
	}

	/** SDK 版本号 */
	public static String SDK_VERSION = "1.2.5";

	/** 支付服务器地址 */
	public static String SERVER_URL = "https://checkout.example";

	/** 支付参数 */
	private PayParam payParams;

	/** 支付渠道 */
	private String channel;
	/** 客户端调用Key */
	public String appKey;
	/** 支付结果监听 */
	public PayResultListener payResultListener;
	/** 弱引用 Context */
	public WeakReference<Activity> activityRef;
	/** 客户端包名 */
	private String packageName;

	/** 加载loading */
	private LoadingDialog loadingDialog = new LoadingDialog();

	/** 支付类型 */
	private int payType;
	/** 当前操作平台 */
	public String platform = "android";
	/** 微信支付 webview */
	private WebView webView = null;
	/** 页面是否加载完成 */
	private boolean pageLoaded = false;
	/**
	 * Alipay order string from the create-order reply; stored before the empty check and later
	 * read by the PayTask thread.
	 */
	private String orderInfo;

	/**
	 * The single shared TrPay, created lazily by getInstance under the class lock.
	 */
	private static TrPay instance;

	/**
	 * Receives final results: what 1 carries the Alipay SDK result map, what 2 the WeChat
	 * order-query JSON, what 5 a failed query. The no-argument Handler constructor binds it to the
	 * looper of the thread that built the instance.
	 */
	private Handler payHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed first, so the loading dialog closes on every outcome, including unknown
			// codes.
			getLoadingDialog().dismiss();
			switch (msg.what) {
			case 1:
				AlipayResult aliPayResult = new AlipayResult((Map<String, String>) msg.obj);
				// 获取交易状态码
				String resultStatus = aliPayResult.resultStatus;
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// getInstance returns this same singleton and re-wraps the current activity,
					// so the listener called is this instance's payResultListener.
					getInstance(activityRef.get()).payResultListener.onPayFinish(activityRef.get(),
							payParams.outTradeNo, TrPayResult.RESULT_CODE_SUCC.getId(), "", PayType.TR_PAY_TYPE_ALIPAY.value,
							payParams.amount, payParams.tradeName);
				} else {
					// Every status other than 9000 is reported as a failure, with the SDK memo as
					// message, or an empty string when memo is null or empty.
					String errMsg = aliPayResult.memo;
					if (TextUtils.isEmpty(errMsg)) {
						errMsg = "";
					}
					getInstance(activityRef.get()).payResultListener.onPayFinish(activityRef.get(),
							payParams.outTradeNo, TrPayResult.RESULT_CODE_FAIL.getId(), errMsg, PayType.TR_PAY_TYPE_ALIPAY.value,
							payParams.amount, payParams.tradeName);
				}
				break;
			case 2:
				JSONObject result = (JSONObject) msg.obj;
				try {
					// A status of -1 means the server rejected the query; its msg is shown as a
					// toast and the listener is not called.
					if (result.getInt("status") == -1) {
						showToast(result.getString("msg"));
						return;
					}
					JSONObject order = result.getJSONObject("result");
					// getString throws if trade_state is absent, which lands in the catch below; a
					// present but empty value only shows a toast.
					String tradeState = order.getString("trade_state");

					if (TextUtils.isEmpty(tradeState)) {
						showToast("");
						return;
					}

					// Only the exact value SUCCESS counts as paid; any other non-empty state is
					// reported to the listener as a failure.
					if (tradeState.equals("SUCCESS")) {
						getInstance(activityRef.get()).payResultListener.onPayFinish(activityRef.get(),
								payParams.outTradeNo, TrPayResult.RESULT_CODE_SUCC.getId(), "",
								PayType.TR_PAY_TYPE_WEIXIN.value, payParams.amount, payParams.tradeName);
					}else{
						getInstance(activityRef.get()).payResultListener.onPayFinish(activityRef.get(),
								payParams.outTradeNo, TrPayResult.RESULT_CODE_FAIL.getId(), "",
								PayType.TR_PAY_TYPE_WEIXIN.value, payParams.amount, payParams.tradeName);
					}
				} catch (Exception e) {
					// JSON errors, such as a missing status or result, end with a toast instead of
					// a listener call.
					showToast("");
				}
				break;
			case 5:
				showToast("");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Handles order creation: what 1 is an Alipay order reply, 2 a WeChat order reply, 4 a failed
	 * create request, and 6 the poll that waits for the WeChat page before calling its script.
	 */
	private Handler requestHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getLoadingDialog().dismiss();
				JSONObject result = (JSONObject) msg.obj;
				try {
					if (result.getInt("status") == -1) {
						showToast(result.getString("msg"));
						return;
					}
					JSONObject order = result.getJSONObject("result");
					setOrderInfo(order.getString("orderinfo"));

					if (TextUtils.isEmpty(getOrderInfo())) {
						showToast("");
						return;
					}
					// PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread
					// and sends the result map to payHandler as what 1.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(activityRef.get());
							Map<String, String> result = alipay.payV2(getOrderInfo(), true);
							Message msg = new Message();
							msg.what = 1;
							msg.obj = result;
							payHandler.sendMessage(msg);
						}
					};
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				} catch (Exception e) {
					showToast("");
				}
				break;
			case 2:
				getLoadingDialog().dismiss();
				JSONObject wxOrder = (JSONObject) msg.obj;
				try {
					if (wxOrder.getInt("status") == -1) {
						showToast(wxOrder.getString("msg"));
						return;
					}
					JSONObject order = wxOrder.getJSONObject("result");
					String wxpayurl = order.getString("wxpayurl");

					if (TextUtils.isEmpty(wxpayurl)) {
						showToast("");
						return;
					}
					// The payment page is requested with a Referer header equal to the default
					// SERVER_URL value.
					Map<String, String> extraHeaders = new HashMap<String, String>();
					extraHeaders.put("Referer", "https://checkout.example");
					getWebView().loadUrl(wxpayurl, extraHeaders);
					// Starts the page-loaded poll handled by case 6; the loading dialog was
					// already dismissed above.
					getRequestHandler().sendEmptyMessage(6);
				} catch (Exception e) {
					showToast("");
				}
				break;
			case 4:
				getLoadingDialog().dismiss();
				showToast("");
				break;
			case 6:
				// Re-posts itself every 1000 ms until onPageFinished sets pageLoaded; for example,
				// a page finishing at 2.5 s is seen on the fourth check, at about 3 s.
				if (!isPageLoaded()) {
					getRequestHandler().sendEmptyMessageDelayed(6, 1000);
					return;
				}
				getLoadingDialog().dismiss();
				// 调用web端 重新下单方法拉起微信支付。
				JSONObject jsonObj = new JSONObject();
				try {
					// Sends the same order fields that were posted to createOrder, plus a fresh
					// time and sign pair from RequestSigner.
					jsonObj.put("tradename", payParams.tradeName);
					jsonObj.put("outtradeno", payParams.outTradeNo);
					jsonObj.put("amount", payParams.amount);
					jsonObj.put("backparams", payParams.backParams);
					jsonObj.put("channel", payParams.channel);
					jsonObj.put("appkey", payParams.appKey);
					jsonObj.put("notifyurl", payParams.notifyUrl);
					jsonObj.put("payuserid", payParams.payUserId);
					jsonObj.put("payType", PayType.TR_PAY_TYPE_WEIXIN.value);
					Map<String, String> timeSign = RequestSigner.signedParams();
					jsonObj.put("time", timeSign.get("time"));
					jsonObj.put("sign", timeSign.get("sign"));
					jsonObj.put("systemos", "andorid");
					jsonObj.put("packagename", payParams.packageName);
				} catch (JSONException e) {
					// A failed put is only logged; the script is still called with the fields
					// added so far.
					e.printStackTrace();
				}
				// JSON 文本作为 JS 字符串字面量传入，避免引号破坏脚本
				getWebView().loadUrl("javascript:window.batchOrder(" + JSONObject.quote(jsonObj.toString()) + ")", null);

				break;
			default:
				break;
			}
		}
	};
	/**
	 * Activity that closePayView finishes; this class only reads it, so it has to be assigned from
	 * outside before closing.
	 */
	public WeakReference<Activity> closableActivityRef = null;

	/**
	 * packageName is taken from the first caller's activity only, while every call replaces the
	 * weak activity reference, so the latest caller's activity is used for dialogs, toasts and
	 * intents.
	 */
	public static synchronized TrPay getInstance(Activity activity) {
		if (instance == null) {
			instance = new TrPay();
			instance.packageName = DeviceUtils.getPackageName(activity);
		}
		instance.setActivity(activity);
		return instance;
	}

	/**
	 * 初始化SDK模块，没有新用户则默认创建
	 * 
	 * @param appKey
	 *            应用 Key
	 * @param channel
	 *            支付渠道
	 */
	public void initPaySdk(String appKey, String channel) {
		// Stored for the PayParam built by each later call method; until this runs both are null.
		this.appKey = appKey;
		this.channel = channel;
		try {
			// Registers the device with the server on a background thread; any failure is only
			// logged and nothing is reported to the caller.
			Thread getUserThread = new Thread() {
				@Override
				public void run() {
					try {
						URL url = new URL(SERVER_URL + "/app/softuser/addSoftUser");
						HttpURLConnection connection = (HttpURLConnection) url.openConnection();
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.connect();
						BufferedWriter output = new BufferedWriter(
								new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
						String sign = RequestSigner.signedQuery();
						// devicename is always sent empty; the other fields come from Build and
						// DeviceUtils and are appended after the signed query.
						String appInfo = "devicename=&appkey=" + TrPay.this.appKey + "&deviceid=" + DeviceUtils.getDeviceId(activityRef.get())
								+ "&sdkversion=" + SDK_VERSION + "&platform=" + platform + "&phonemodel=" + Build.MODEL
								+ "&brand=" + Build.BRAND + "&ipaddress=" + DeviceUtils.getIpAddress() + "&appversion="
								+ DeviceUtils.getAppVersion(activityRef.get()) + "&package="
								+ DeviceUtils.getPackageName(activityRef.get());
						output.write(sign + "&" + appInfo);
						output.flush();
						BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
						String backString = "", inputString = null;
						while ((inputString = reader.readLine()) != null) {
							backString += inputString;
						}
						output.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			getUserThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拉起支付界面，方式为: activity mode.
	 */
	public void callPay(String tradeName, String outTradeNo, Long amount, String backParams, String notifyUrl,
			String payUserId, PayResultListener listener) {
		// Returns silently, with no listener callback, when a required argument is null;
		// backParams, notifyUrl and payUserId may be null.
		if (tradeName == null || outTradeNo == null || amount == null || listener == null) {
			return;
		}

		this.payResultListener = listener;

		PayParam params = new PayParam();
		params.tradeName = tradeName;
		params.outTradeNo = outTradeNo;
		params.amount = amount;
		params.backParams = backParams;
		params.channel = channel;
		params.appKey = appKey;
		params.notifyUrl = notifyUrl;
		params.payUserId = payUserId;
		params.packageName = packageName;
		this.payParams = params;

		// Hands the parameters to TrPayAcitivity as the PayParam extra; payType is not set here,
		// which matters to closePayView.
		Intent intent = new Intent(activityRef.get(), TrPayAcitivity.class);
		intent.putExtra("PayParam", params);
		activityRef.get().startActivity(intent);
	}

	/**
	 * 调用支付宝支付，客户端不拉起收银台
	 */
	public void callAlipay(String tradeName, String outTradeNo, Long amount, String backParams, String notifyUrl,
			String payUserId, PayResultListener listener) {
		if (tradeName == null || outTradeNo == null || amount == null || listener == null) {
			return;
		}
		this.payResultListener = listener;
		PayParam params = new PayParam();
		params.tradeName = tradeName;
		params.outTradeNo = outTradeNo;
		params.amount = amount;
		params.backParams = RequestSigner.isEmpty(backParams) ? "" : backParams;
		params.channel = RequestSigner.isEmpty(channel) ? "" : channel;
		params.appKey = appKey;
		params.notifyUrl = notifyUrl;
		params.payUserId = payUserId;
		params.packageName = packageName;
		// Recorded so closePayView skips finishing an activity for this flow.
		this.payType = PayType.TR_PAY_TYPE_ALIPAY.value;
		this.payParams = params;
		// Shown here and dismissed by requestHandler when the create reply or failure arrives.
		getLoadingDialog().show(activityRef.get(), "正在生成订单...");
		Thread alipayThread = new Thread() {
			@Override
			public void run() {
				try {
					URL url = new URL(SERVER_URL + "/app/payorder/createOrder");
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.connect();
					BufferedWriter output = new BufferedWriter(
							new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
					String backParamsTmp = "";
					try {
						// If encoding throws, backparams is sent empty instead of aborting the
						// request.
						backParamsTmp = URLEncoder.encode(payParams.backParams, "utf-8");
					} catch (Exception e) {
					}
					// tradename, notifyurl and payuserid are URL-encoded; String.valueOf turns a
					// null notifyUrl into notifyurl=null. outtradeno, channel, appkey and
					// packagename are sent as given.
					String info = RequestSigner.signedQuery() + "&payType=" + PayType.TR_PAY_TYPE_ALIPAY.value + "&tradename="
							+ URLEncoder.encode(payParams.tradeName, "utf-8")
							+ "&outtradeno=" + payParams.outTradeNo + "&amount=" + payParams.amount + "&backparams="
							+ backParamsTmp + "&channel=" + payParams.channel + "&appkey=" + payParams.appKey
							+ "&notifyurl=" + URLEncoder.encode(String.valueOf(payParams.notifyUrl), "utf-8")
							+ "&payuserid=" + URLEncoder.encode(String.valueOf(payParams.payUserId), "utf-8")
							+ "&packagename=" + payParams.packageName + "&sdkversion=" + SDK_VERSION;

					output.write(info);
					output.flush();
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String backString = "", inputString = null;
					// Lines are joined without separators before JSON parsing.
					while ((inputString = reader.readLine()) != null) {
						backString += inputString;
					}
					JSONObject object = new JSONObject(backString);
					Message msg = getRequestHandler().obtainMessage();
					msg.what = 1;
					msg.obj = object;
					// what 1 routes the reply to the Alipay branch of requestHandler.
					getRequestHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, from connecting to JSON parsing, becomes what 4: loading
					// dismissed and a toast, with no listener call.
					Message msg = getRequestHandler().obtainMessage();
					msg.what = 4;
					getRequestHandler().sendMessage(msg);
				}
			}
		};
		alipayThread.start();
	}

	/**
	 * 客户端不拉起收银台，通过 WebView 发起微信支付
	 */
	public void callWxPay(String tradeName, String outTradeNo, Long amount, String backParams, String notifyUrl,
			String payUserId, PayResultListener listener) {
		if (tradeName == null || outTradeNo == null || amount == null || listener == null) {
			return;
		}

		this.payResultListener = listener;

		PayParam params = new PayParam();
		params.tradeName = tradeName;
		params.outTradeNo = outTradeNo;
		params.amount = amount;

		params.backParams = RequestSigner.isEmpty(backParams) ? "" : backParams;
		params.channel = RequestSigner.isEmpty(channel) ? "" : channel;
		params.appKey = appKey;
		params.notifyUrl = notifyUrl;
		params.payUserId = payUserId;
		params.packageName = packageName;
		this.payType = PayType.TR_PAY_TYPE_WEIXIN.value;
		this.payParams = params;
		// A new WebView is built on each call, replacing the previous one and the page it held.
		webView = new WebView(activityRef.get());
		WebSettings settings = webView.getSettings();
		// JavaScript is required for the later window.batchOrder call made from requestHandler
		// case 6.
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.setWebChromeClient(new WebChromeClient());
		WebViewClient client = new WebViewClient() {
			// 拦截跳转，进入微信支付
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (TextUtils.isEmpty(url)) {
					return false;
				}
				if (url.indexOf("weixin") == 0 || url.indexOf("alipays") == 0 || url.indexOf("paytypeselect") >= 0) {
					view.goBack();
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// Clearing component and selector leaves only the URI to choose the target
					// app.
					intent.setComponent(null);
					// Intent.setSelector exists from API 15, hence the version guard.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
						intent.setSelector(null);
					}
					try {
						activityRef.get().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					return true;
				}
				// All other URLs load inside the WebView.
				return false;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Read by requestHandler case 6 to end its polling.
				pageLoaded = true;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Shows the SslErrorDialogRunnable confirmation on the callback thread; its
				// buttons start the delayed order query.
				SslErrorDialogRunnable runnable = new SslErrorDialogRunnable(TrPay.this);

				runnable.run();
			}
		};
		webView.setWebViewClient(client);
		getLoadingDialog().show(activityRef.get(), "正在生成订单...");
		// Same createOrder request as the Alipay flow but with the WeChat pay type; the reply is
		// routed as what 2, failures as what 4.
		Thread wxPayThread = new Thread() {
			public void run() {
				try {
					URL url = new URL(SERVER_URL + "/app/payorder/createOrder");
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.connect();
					BufferedWriter output = new BufferedWriter(
							new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
					String backParamsTmp = "";
					try {
						backParamsTmp = URLEncoder.encode(payParams.backParams, "utf-8");
					} catch (Exception e) {
					}
					String info = RequestSigner.signedQuery() + "&payType=" + PayType.TR_PAY_TYPE_WEIXIN.value + "&tradename="
							+ URLEncoder.encode(payParams.tradeName, "utf-8")
							+ "&outtradeno=" + payParams.outTradeNo + "&amount=" + payParams.amount + "&backparams="
							+ backParamsTmp + "&channel=" + payParams.channel + "&appkey=" + payParams.appKey
							+ "&notifyurl=" + URLEncoder.encode(String.valueOf(payParams.notifyUrl), "utf-8")
							+ "&payuserid=" + URLEncoder.encode(String.valueOf(payParams.payUserId), "utf-8")
							+ "&packagename=" + payParams.packageName + "&sdkversion=" + SDK_VERSION;
					output.write(info);
					output.flush();
					BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					String backString = "", inputString = null;
					while ((inputString = reader.readLine()) != null) {
						backString += inputString;
					}
					JSONObject object = new JSONObject(backString);
					Message msg = getRequestHandler().obtainMessage();
					msg.what = 2;
					msg.obj = object;
					getRequestHandler().sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = getRequestHandler().obtainMessage();
					msg.what = 4;
					getRequestHandler().sendMessage(msg);
				}
			}
		};
		wxPayThread.start();
	}

	/**
	 * 延迟 2 秒后查询微信订单是否完成
	 */
	public final void queryWxOrder() {
		// new Handler() binds to the calling thread's looper, so this must be called on a looper
		// thread such as the UI thread; the request starts 2000 ms later on a new worker thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Thread queryWxOrderThread = new Thread() {
					public void run() {
						try {
							URL url = new URL(SERVER_URL + "/app/payorder/queryWxOrder");
							HttpURLConnection connection = (HttpURLConnection) url.openConnection();
							connection.setRequestMethod("POST");
							connection.setDoOutput(true);
							connection.connect();
							BufferedWriter output = new BufferedWriter(
									new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
							// The order is identified by trade number, app key and package only;
							// outtradeno is sent unencoded.
							String info = RequestSigner.signedQuery() + "&payType=" + PayType.TR_PAY_TYPE_WEIXIN.value + "&outtradeno="
									+ payParams.outTradeNo + "&appkey=" + payParams.appKey + "&packagename="
									+ payParams.packageName + "&sdkversion=" + SDK_VERSION;
							output.write(info);
							output.flush();
							BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
							String backString = "", inputString = null;
							while ((inputString = reader.readLine()) != null) {
								backString += inputString;
							}
							JSONObject object = new JSONObject(backString);
							// what 2 carries the query JSON to payHandler, which reports success
							// or failure to the listener.
							Message msg = getPayHandler().obtainMessage();
							msg.what = 2;
							msg.obj = object;
							getPayHandler().sendMessage(msg);
						} catch (Exception e) {
							e.printStackTrace();
							Message msg = getPayHandler().obtainMessage();
							msg.what = 5;
							getPayHandler().sendMessage(msg);
						}
					}
				};
				queryWxOrderThread.start();
			}
		}, 2000);

	}

	/**
	 * 关闭支付收银台窗口
	 */
	public void closePayView() {
		try {
			// payType is set only by callAlipay and callWxPay and never cleared in this class, so
			// once either has run this returns without finishing anything.
			if (payType == PayType.TR_PAY_TYPE_ALIPAY.value || payType == PayType.TR_PAY_TYPE_WEIXIN.value) {
				return;
			}
			// A null closableActivityRef or collected activity throws here and is only logged;
			// after clearing activityRef, a later getInstance call is needed before anything uses
			// it.
			getClosableActivityRef().get().finish();
			activityRef = null;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	LoadingDialog getLoadingDialog() {
		return loadingDialog;
	}

	private WeakReference<Activity> getClosableActivityRef() {
		return closableActivityRef;
	}

	Handler getRequestHandler() {
		return requestHandler;
	}

	private Handler getPayHandler() {
		return payHandler;
	}

	private WebView getWebView() {
		return webView;
	}

	private boolean isPageLoaded() {
		return pageLoaded;
	}

	WeakReference<Activity> getActivityRef() {
		return activityRef;
	}

	private String setOrderInfo(String orderInfo) {
		this.orderInfo = orderInfo;
		return orderInfo;
	}

	private String getOrderInfo() {
		return orderInfo;
	}

	/**
	 * Held weakly so the singleton does not keep a finished activity alive.
	 */
	private void setActivity(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
	}

	/**
	 * Uses the current activity as context and shows a long toast.
	 */
	private void showToast(String str) {
		Toast.makeText(activityRef.get(), str, Toast.LENGTH_LONG).show();
	}

}
