/*
 * Robolectric tests that drive the pay SDK end to end against a local PayGateway. Each test starts
 * a merchant activity and registers the SDK, then places an order through the cashier or a direct
 * call. It then checks both what the gateway recorded and what the listener or the UI shows.
 * @Before resets the TrPay singleton and points SERVER_URL at a fresh gateway, so no state carries
 * over between tests. Asynchronous steps are awaited with waitUntil, which drives the main looper.
 */
package com.base.bj.paysdk;

import static com.base.bj.paysdk.PayTestHost.field;
import static com.base.bj.paysdk.PayTestHost.openCashier;
import static com.base.bj.paysdk.PayTestHost.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.base.bj.paysdk.domain.PayType;
import com.base.bj.paysdk.domain.TrPayResult;
import com.base.bj.paysdk.utils.LoadingDialog;
import com.base.bj.paysdk.utils.PayDialogs;
import com.base.bj.paysdk.utils.PayWebViewClient;
import com.base.bj.paysdk.utils.TrPay;
import com.base.bj.paysdk.view.PageLoadingView;

import gateway.PayGateway;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private PayGateway gateway;
	private Activity merchant;
	private TrPay trPay;
	/**
	 * JUnit creates a new test instance for each test, so each test gets its own listener and
	 * earlier results never carry over.
	 */
	private final PayTestHost.PayResult result = new PayTestHost.PayResult();
	/** A goods name and a notify address holding the characters that a form body or a script string treats apart. */
	private static final String TRADE_NAME = "Tom's 会员&月卡";
	/**
	 * The quote and the '&' in these values must reach the gateway and the page script unchanged,
	 * which proves form encoding and script escaping.
	 */
	private static final String NOTIFY_URL = "http://notify.example/back?shop=1&from=app";

	@Before
	public void startApp() throws Exception {
		gateway = new PayGateway();
		// Must be set before initPaySdk, because device registration is sent to SERVER_URL.
		TrPay.SERVER_URL = gateway.baseUrl();
		// Clears the singleton, so getInstance below creates a new one for this test's merchant
		// activity.
		PayTestHost.resetTrPay();
		merchant = Robolectric.buildActivity(Activity.class).setup().get();
		trPay = TrPay.getInstance(merchant);
		trPay.initPaySdk("app-key", "store");
	}

	@After
	public void stopGateway() {
		gateway.stop();
	}

	private TrPayAcitivity cashier(String outTradeNo, long amount) {
		// callPay starts the cashier through the merchant; openCashier takes that Intent and
		// builds the cashier from it.
		trPay.callPay(TRADE_NAME, outTradeNo, amount, "from=test", NOTIFY_URL, "user-1", result);
		return openCashier(merchant);
	}

	private void assertGatewayGotTheOrder(String outTradeNo) {
		// gateway.orders is keyed by outtradeno. These checks pass only if the exact strings
		// arrive after decoding.
		assertEquals(TRADE_NAME, gateway.orders.get(outTradeNo).get("tradename"));
		assertEquals(NOTIFY_URL, gateway.orders.get(outTradeNo).get("notifyurl"));
	}

	private static TextView text(View root, int id) {
		return root.findViewById(id);
	}

	private static void click(Dialog dialog, int buttonId) {
		dialog.findViewById(buttonId).performClick();
	}

	@Test
	public void initPaySdkRegistersTheDevice() throws Exception {
		// Registration runs in the background after initPaySdk, so the test waits for the first
		// device record.
		waitUntil(() -> !gateway.devices.isEmpty());
		Map<String, String> device = gateway.devices.get(0);
		assertEquals("app-key", device.get("appkey"));
		assertEquals("1.2.5", device.get("sdkversion"));
		assertEquals("android", device.get("platform"));
		assertEquals(merchant.getPackageName(), device.get("package"));
	}

	@Test
	public void callPayOpensTheCashierWithTheOrder() {
		// A null trade name or a null amount must not start the cashier; neither call leaves a
		// started Intent behind.
		trPay.callPay(null, "T1", 100L, null, null, null, result);
		trPay.callPay("会员月卡", "T1", null, null, null, null, result);
		assertNull(shadowOf(merchant).getNextStartedActivity());

		TrPayAcitivity cashier = cashier("T1", 1250L);
		assertEquals(TRADE_NAME, text(cashier.getWindow().getDecorView(), R.id.tr_tv_good_name).getText().toString());
		// The amount is in fen: 1250 is shown as 12.5 yuan, with no trailing zero.
		assertEquals("12.5", text(cashier.getWindow().getDecorView(), R.id.tr_tv_good_price).getText().toString());

		// An Intent with no PayParam makes the cashier show a toast instead of failing.
		Robolectric.buildActivity(TrPayAcitivity.class, new Intent()).setup();
		assertEquals("支付参数不全！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cashierAlipayReportsTheUnpaidOrder() throws Exception {
		cashier("T2", 990L).findViewById(R.id.ll_alipay).performClick();
		waitUntil(() -> result.resultCode != null);
		// The cashier's Alipay entry sends payType 1.
		assertEquals("1", gateway.orders.get("T2").get("payType"));
		assertGatewayGotTheOrder("T2");
		assertEquals(TrPayResult.RESULT_CODE_FAIL.getId(), (int) result.resultCode);
		// The listener text must equal the memo that payV2 returns. Anything but status 9000 is
		// reported as failure.
		assertEquals(new PayTask(merchant).payV2("x", true).get("memo"), result.resultString);
		assertEquals(PayType.TR_PAY_TYPE_ALIPAY.value, result.payType);
		assertEquals(Long.valueOf(990), result.amount);
	}

	/**
	 * Answers resultStatus 9000, the paid status, for any order.
	 */
	@Implements(PayTask.class)
	public static class ShadowPaidPayTask {
		@Implementation
		protected Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
			Map<String, String> answer = new HashMap<String, String>();
			answer.put("resultStatus", "9000");
			return answer;
		}
	}

	@Test
	@Config(shadows = ShadowPaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
	public void cashierAlipayReportsAPaidOrder() throws Exception {
		cashier("T3", 990L).findViewById(R.id.ll_alipay).performClick();
		waitUntil(() -> result.resultCode != null);
		assertEquals(TrPayResult.RESULT_CODE_SUCC.getId(), (int) result.resultCode);
		assertEquals("T3", result.outTradeNo);
	}

	@Test
	public void cashierWeixinPaysThroughThePageAndQueriesTheOrder() throws Exception {
		TrPayAcitivity cashier = cashier("T4", 300L);
		cashier.findViewById(R.id.ll_weixin).performClick();
		WebView webView = cashier.findViewById(R.id.tr_webview);
		ShadowWebView page = shadowOf(webView);
		// The WeChat entry loads the pay page with a Referer header once the order call returns,
		// hence the wait.
		waitUntil(() -> (gateway.baseUrl() + "/pay/wxpay.jsp").equals(page.getLastLoadedUrl()));
		assertEquals("https://payment-gateway.example", page.getLastAdditionalHttpHeaders().get("Referer"));

		// Robolectric does not fire page callbacks, so onPageFinished is called by hand; it leads
		// the SDK to pass the order to window.batchOrder.
		page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
		waitUntil(() -> page.getLastLoadedUrl().startsWith("javascript:window.batchOrder("));
		String call = page.getLastLoadedUrl();
		// The argument is a JavaScript string literal holding JSON. JSONTokener reads the literal
		// back, and the name must match exactly, which proves the quote and '&' were escaped.
		String argument = (String) new JSONTokener(call.substring(call.indexOf('(') + 1, call.length() - 1)).nextValue();
		assertEquals(TRADE_NAME, new JSONObject(argument).getString("tradename"));

		// A trpayapp tip link with code 0 is intercepted and shows one toast.
		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "trpayapp://action@@tip&code@@0"));
		waitUntil(() -> ShadowToast.shownToastCount() == 1);

		assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=wx1"));
		// A weixin link leaves the WebView as a started Intent whose data is the link. After that
		// a 温馨提示 dialog appears.
		assertEquals("weixin://wap/pay?prepayid=wx1", shadowOf(cashier).getNextStartedActivity().getDataString());
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("温馨提示", text(confirm.getWindow().getDecorView(), R.id.tv_alertDialog_title).getText().toString());
		// Confirming ends with a failure report for payType 2, because the gateway never marks the
		// order paid.
		click(confirm, R.id.alertDialog_btn_confirm);
		waitUntil(() -> result.resultCode != null);
		assertEquals(TrPayResult.RESULT_CODE_FAIL.getId(), (int) result.resultCode);
		assertEquals(PayType.TR_PAY_TYPE_WEIXIN.value, result.payType);
	}

	@Test
	public void cashierUnionOpensTheUnionPage() throws Exception {
		TrPayAcitivity cashier = cashier("T5", 500L);
		cashier.findViewById(R.id.ll_union).performClick();
		Intent intent = shadowOf(cashier).getNextStartedActivity();
		// The union entry starts TrPayUnionAcitivity with the order. Building it places a payType
		// 3 order and loads the unionpayurl returned.
		assertEquals(TrPayUnionAcitivity.class.getName(), intent.getComponent().getClassName());
		Activity union = Robolectric.buildActivity(TrPayUnionAcitivity.class, intent).setup().get();
		// The union WebView is the only child of the content frame, because it is set directly as
		// the content view.
		ShadowWebView page = shadowOf((WebView) ((ViewGroup) union.findViewById(android.R.id.content)).getChildAt(0));
		waitUntil(() -> page.getLastLoadedUrl() != null);
		assertEquals(gateway.baseUrl() + "/pay/unionpay.jsp?outtradeno=T5", page.getLastLoadedUrl());
		assertEquals("3", gateway.orders.get("T5").get("payType"));
	}

	@Test
	public void cashierClosesByBackAndByClosePayView() {
		TrPayAcitivity cashier = cashier("T6", 100L);
		cashier.findViewById(R.id.back_bt).performClick();
		// The back button finishes the cashier.
		assertTrue(cashier.isFinishing());

		TrPayAcitivity second = cashier("T7", 100L);
		assertFalse(second.isFinishing());
		// closePayView on the singleton finishes the cashier that is open now, here the second
		// one.
		TrPay.getInstance(merchant).closePayView();
		assertTrue(second.isFinishing());
	}

	@Test
	public void callAlipayReportsTheUnpaidOrderWithoutTheCashier() throws Exception {
		// callAlipay starts no activity, yet the gateway still records the order and the listener
		// gets a failure report.
		trPay.callAlipay(TRADE_NAME, "T8", 800L, null, NOTIFY_URL, "user-1", result);
		waitUntil(() -> result.resultCode != null);
		assertNull(shadowOf(merchant).getNextStartedActivity());
		assertEquals(TrPayResult.RESULT_CODE_FAIL.getId(), (int) result.resultCode);
		assertEquals(PayType.TR_PAY_TYPE_ALIPAY.value, result.payType);
		assertEquals("T8", result.outTradeNo);
		assertGatewayGotTheOrder("T8");
	}

	@Test
	public void callWxPayLoadsTheHiddenPageAndQueriesAfterAnSslError() throws Exception {
		trPay.callWxPay(TRADE_NAME, "T9", 600L, null, NOTIFY_URL, "user-1", result);
		// callWxPay keeps its hidden WebView in a private TrPay field, which is read here by
		// reflection.
		WebView webView = (WebView) field(trPay, "webView");
		ShadowWebView page = shadowOf(webView);
		waitUntil(() -> (gateway.baseUrl() + "/pay/wxpay.jsp").equals(page.getLastLoadedUrl()));
		page.getWebViewClient().onPageFinished(webView, page.getLastLoadedUrl());
		waitUntil(() -> page.getLastLoadedUrl().startsWith("javascript:window.batchOrder("));
		assertGatewayGotTheOrder("T9");

		// An SSL error shows a dialog with a 确定 button. Pressing cancel there still ends the
		// payment with a failure report for payType 2.
		page.getWebViewClient().onReceivedSslError(webView, null, null);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("确定", text(confirm.getWindow().getDecorView(), R.id.alertDialog_btn_confirm).getText().toString());
		click(confirm, R.id.alertDialog_btn_cancel);
		waitUntil(() -> result.resultCode != null);
		assertEquals(TrPayResult.RESULT_CODE_FAIL.getId(), (int) result.resultCode);
		assertEquals(PayType.TR_PAY_TYPE_WEIXIN.value, result.payType);
	}

	@Test
	public void payWebViewClientHandlesTipWeixinLinksAndSslErrors() throws Exception {
		PayWebViewClient client = new PayWebViewClient(trPay);
		WebView webView = new WebView(merchant);

		// A tip with code 0 shows a toast; code 1 shows none, which is checked after idling the
		// looper.
		assertTrue(client.shouldOverrideUrlLoading(webView, "trpayapp://action@@tip&code@@0"));
		waitUntil(() -> ShadowToast.shownToastCount() == 1);
		client.shouldOverrideUrlLoading(webView, "trpayapp://action@@tip&code@@1");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());

		client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=wx2");
		assertEquals(Intent.ACTION_VIEW, shadowOf(merchant).getNextStartedActivity().getAction());
		// checkActivities(true) makes startActivity throw when no activity resolves the Intent, so
		// the next weixin link must be handled without the call escaping.
		shadowOf(merchant.getApplication()).checkActivities(true); // no WeChat on this device
		client.shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=wx3");

		// Any other link is reloaded in the same WebView with a Referer header.
		client.shouldOverrideUrlLoading(webView, "http://shop.example/next");
		assertEquals("http://shop.example/next", shadowOf(webView).getLastLoadedUrl());
		assertEquals("https://pay.paygateway.example", shadowOf(webView).getLastAdditionalHttpHeaders().get("Referer"));

		final StringBuilder answers = new StringBuilder();
		SslErrorHandler handler = new SslErrorHandler() {
			@Override
			public void proceed() {
				answers.append("proceed ");
			}

			@Override
			public void cancel() {
				answers.append("cancel ");
			}
		};
		client.onReceivedSslError(webView, handler, null);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		client.onReceivedSslError(webView, handler, null);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> answers.length() > 0);
		// The handler is expected to hear cancel after the positive button as well as after the
		// negative one.
		assertEquals("cancel cancel ", answers.toString());
	}

	@Test
	public void dialogsShowWhatTheyAreGiven() {
		final StringBuilder clicks = new StringBuilder();
		// An empty content string hides the content view. The cancel listener runs and the dialog
		// closes.
		PayDialogs.showConfirmDialog("温馨提示", "", "取消", "确定", v -> clicks.append("cancel"), v -> clicks.append("ok"),
				merchant);
		Dialog confirm = ShadowDialog.getLatestDialog();
		View root = confirm.getWindow().getDecorView();
		assertEquals(View.GONE, root.findViewById(R.id.tv_alertDialog_content).getVisibility());
		assertEquals("取消", text(root, R.id.alertDialog_btn_cancel).getText().toString());
		click(confirm, R.id.alertDialog_btn_cancel);
		assertEquals("cancel", clicks.toString());
		assertFalse(confirm.isShowing());

		// Empty button texts hide the confirm button and the divider line.
		PayDialogs.showConfirmDialog("", "只有内容", "", "", null, null, merchant);
		root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals(View.GONE, root.findViewById(R.id.alertDialog_btn_confirm).getVisibility());
		assertEquals(View.GONE, root.findViewById(R.id.line).getVisibility());

		// show returns the LoadingDialog itself. The text gets '...' appended, and the spinner
		// holds two children, one of them animated.
		LoadingDialog loading = new LoadingDialog().show(merchant, "正在生成订单");
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("正在生成订单...", text(shown.getWindow().getDecorView(), R.id.tv_pro_text).getText().toString());
		PageLoadingView spinner = shown.findViewById(R.id.loading_bar);
		assertEquals(2, spinner.getChildCount());
		assertTrue(spinner.circleImage.getAnimation() != null);
		loading.dismiss();
		assertFalse(shown.isShowing());
	}

	@Test
	public void aRefusedOrderShowsTheGatewaysMessage() throws Exception {
		// The gateway refuses an amount of 0 through the cashier and -5 through callWxPay. Each
		// shows the refusal message as a toast, and no result reaches the listener.
		cashier("T10", 0L).findViewById(R.id.ll_alipay).performClick();
		waitUntil(() -> "金额必须大于0".equals(ShadowToast.getTextOfLatestToast()));

		trPay.callWxPay("会员月卡", "T11", -5L, null, null, null, result);
		waitUntil(() -> ShadowToast.shownToastCount() == 2);
		assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());
		assertNull(result.resultCode);
	}
}
