/*
 * Helpers for PayTest and PayExample. They put TrPay back to a fresh state, read private fields,
 * and build the cashier from the merchant's last started Intent. They also wait for asynchronous
 * work by driving the Robolectric main looper while gateway replies arrive on other threads.
 * PayResult records the arguments of the latest onPayFinish so tests can assert on them.
 */
package com.base.bj.paysdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.base.bj.paysdk.listener.PayResultListener;
import com.base.bj.paysdk.utils.TrPay;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the pay tests and PayExample share. */
final class PayTestHost {

	private PayTestHost() {
	}

	/** The singleton as a newly started app finds it. */
	static void resetTrPay() throws Exception {
		// Setting the static instance field to null by reflection makes the next getInstance build
		// a new object.
		Field instance = TrPay.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static TrPayAcitivity openCashier(Activity merchant) {
		// getNextStartedActivity consumes the Intent, so each call takes the next one, here the
		// cashier Intent that callPay started.
		Intent intent = shadowOf(merchant).getNextStartedActivity();
		return Robolectric.buildActivity(TrPayAcitivity.class, intent).setup().get();
	}

	/** Runs the main looper, its clock moving on, until the condition holds. */
	static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// Runs at most 200 rounds, each 100 ms of looper time plus a 25 ms real sleep: up to 20 s
		// simulated and about 5 s real before it fails.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** What onPayFinish reported last. */
	static final class PayResult implements PayResultListener {
		/**
		 * Volatile and written last in onPayFinish, so a thread that reads a non-null resultCode
		 * also sees the fields written before it.
		 */
		volatile Integer resultCode;
		String outTradeNo;
		String resultString;
		int payType;
		Long amount;
		String tradeName;

		@Override
		public void onPayFinish(Context context, String outTradeNo, int resultCode, String resultString, int payType,
				Long amount, String tradeName) {
			this.outTradeNo = outTradeNo;
			this.resultString = resultString;
			this.payType = payType;
			this.amount = amount;
			this.tradeName = tradeName;
			this.resultCode = resultCode;
		}

		@Override
		public String toString() {
			return "onPayFinish(" + outTradeNo + ", resultCode=" + resultCode + ", \"" + resultString + "\", payType="
					+ payType + ", amount=" + amount + ", " + tradeName + ")";
		}
	}
}
