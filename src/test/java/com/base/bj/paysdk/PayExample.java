/*
 * Runs one cashier payment against a local PayGateway and asserts nothing. The SDK is pointed at
 * the gateway and registered, then asked to pay 1250 for ORDER-1001, and the cashier's Alipay
 * entry is clicked. The test waits for onPayFinish and prints what it reported.
 */
package com.base.bj.paysdk;

import android.app.Activity;

import com.base.bj.paysdk.utils.TrPay;

import gateway.PayGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A merchant app's part: register, open the cashier, tap 支付宝 and print what onPayFinish reports. */
@RunWith(RobolectricTestRunner.class)
public class PayExample {

	@Test
	public void payByAlipayAtTheCashier() throws Exception {
		PayGateway gateway = new PayGateway();
		// SERVER_URL is static, so it has to be set before any SDK call builds a request.
		TrPay.SERVER_URL = gateway.baseUrl();
		try {
			Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
			TrPay.getInstance(merchant).initPaySdk("app-key", "store");

			PayTestHost.PayResult result = new PayTestHost.PayResult();
			TrPay.getInstance(merchant).callPay("会员月卡", "ORDER-1001", 1250L, "", "http://notify.example", "user-1",
					result);
			PayTestHost.openCashier(merchant).findViewById(R.id.ll_alipay).performClick();
			PayTestHost.waitUntil(() -> result.resultCode != null);
			System.out.println(result);
		} finally {
			// Stops the gateway even if a step fails.
			gateway.stop();
		}
	}
}
