/*
 * Creates an Alipay order on the server from a background thread. It posts a signed, form-encoded
 * body built from the activity's PayParam to the createOrder endpoint, reads the whole reply and
 * parses it as JSON. The parsed reply goes to the activity's poll handler as message 1, where the
 * Alipay SDK is started. If any step throws (network, encoding or JSON parsing), message 4 is sent
 * instead, and that branch dismisses the loading dialog and shows a toast.
 */
package com.base.bj.paysdk;

import android.os.Message;

import com.base.bj.paysdk.domain.PayType;
import com.base.bj.paysdk.utils.TrPay;
import com.base.bj.paysdk.utils.RequestSigner;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Holds the activity only to reach its PayParam and pollHandler through the static accessors. It
 * is a Thread because Android rejects network calls on the main thread.
 */
public final class AlipayOrderThread extends Thread{
	private final TrPayAcitivity activity;

	public AlipayOrderThread(TrPayAcitivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {

		try {
			URL url = new URL(TrPay.SERVER_URL + "/app/payorder/createOrder");
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			// 连接
			connection.connect();

			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
			String param = "";
			// signedQuery supplies the first fields, so every field added after it starts with its
			// own "&".
			param += RequestSigner.signedQuery();
			param += "&payType=" + PayType.TR_PAY_TYPE_ALIPAY.value;
			// Free-text values (tradename, backparams, notifyurl, payuserid) are URL-encoded so
			// that an "&" or "=" inside them cannot split the form body; the other values are
			// appended as they are.
			param += ("&tradename=" + URLEncoder.encode(TrPayAcitivity.getPayParam(activity).tradeName, "utf-8"));
			param += ("&outtradeno=" + TrPayAcitivity.getPayParam(activity).outTradeNo);
			param += ("&amount=" + TrPayAcitivity.getPayParam(activity).amount);

			String backparams;
			// URLEncoder.encode throws NullPointerException on a null backParams; catching it
			// sends an empty field instead of abandoning the whole order.
			try {
				backparams = URLEncoder.encode(TrPayAcitivity.getPayParam(activity).backParams, "utf-8");
			} catch (Exception e) {
				backparams = "";
			}
			param += ("&backparams=" + backparams);
			param += ("&channel=" + TrPayAcitivity.getPayParam(activity).channel);
			param += ("&appkey=" + TrPayAcitivity.getPayParam(activity).appKey);
			// String.valueOf turns a null notifyUrl or payUserId into the text "null" before
			// encoding, so these two fields never throw.
			param += ("&notifyurl=" + URLEncoder.encode(String.valueOf(TrPayAcitivity.getPayParam(activity).notifyUrl), "utf-8"));
			param += ("&payuserid=" + URLEncoder.encode(String.valueOf(TrPayAcitivity.getPayParam(activity).payUserId), "utf-8"));
			param += ("&packagename=" + TrPayAcitivity.getPayParam(activity).packageName);
			param += ("&sdkversion=" + TrPay.SDK_VERSION);
			writer.write(param);

			writer.flush();

			// Asking for the input stream completes the request and waits for the reply. Lines are
			// joined without separators, which does not affect JSON parsing.
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = null;
			String result = "";
			while ((line = reader.readLine()) != null) {
				result += line;
			}
			JSONObject json = new JSONObject(result);
			Message msg = TrPayAcitivity.getPollHandler(activity).obtainMessage();
			// what = 1 selects the Alipay branch of pollHandler, which reads status, msg and
			// result.orderinfo from this JSON.
			msg.what = 1;
			msg.obj = json;
			TrPayAcitivity.getPollHandler(activity).sendMessage(msg);

		} catch (Exception e) {
			e.printStackTrace();
			// 异常，发送异常信息
			Message msg = TrPayAcitivity.getPollHandler(activity).obtainMessage();
			// what = 4 is the shared failure branch, which dismisses the loading dialog.
			msg.what = 4;
			TrPayAcitivity.getPollHandler(activity).sendMessage(msg);
		}
	}
}
