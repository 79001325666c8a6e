/*
 * Callback through which a payment reports its order, result code, text, pay type, amount and
 * goods name.
 */
package com.base.bj.paysdk.listener;

import android.content.Context;

/**
 * 支付结果监听
 */
public interface PayResultListener {

	void onPayFinish(Context context, String outTradeNo, int resultCode, String resultString, int payType, Long amount,
			String tradeName);
}
