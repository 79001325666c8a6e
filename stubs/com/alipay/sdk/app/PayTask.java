/*
 * Stand-in for the Alipay SDK's PayTask (a billing service: the Alipay app that takes the payment is not here).
 * payV2 never takes money, so every order stays unpaid: it answers resultStatus 6001 with a memo saying why.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "未支付：此设备上没有支付宝");
        return result;
    }
}
