/*
 * Payment channels, each with the numeric payType value sent to the server.
 */
package com.base.bj.paysdk.domain;

/**
 * 支付类型，value 即请求中的 payType
 */
public enum PayType {
	TR_PAY_TYPE_ALIPAY(1), TR_PAY_TYPE_WEIXIN(2);

	public final int value;

	PayType(int value) {
		this.value = value;
	}
}
