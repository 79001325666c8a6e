/*
 * Copies resultStatus and memo out of the map that payV2 returns; a null map leaves both fields
 * null.
 */
package com.base.bj.paysdk.domain;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果
 */
public class AlipayResult {

	/** 交易状态码，9000 为支付成功 */
	public String resultStatus;
	/** 结果说明 */
	public String memo;

	public AlipayResult(Map<String, String> rawResult) {
		if (rawResult == null) {
			return;
		}
		resultStatus = rawResult.get("resultStatus");
		memo = rawResult.get("memo");
	}
}
