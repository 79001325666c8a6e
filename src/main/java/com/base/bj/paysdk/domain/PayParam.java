package com.base.bj.paysdk.domain;

import java.io.Serializable;

/**
 * 支付参数，经 Intent 传给收银台
 */
public class PayParam implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 商品名称 */
	public String tradeName;
	/** 商户订单号 */
	public String outTradeNo;
	/** 金额，单位：分 */
	public Long amount;
	/** 回传参数 */
	public String backParams;
	/** 支付渠道 */
	public String channel;
	/** 客户端调用Key */
	public String appKey;
	/** 异步通知地址 */
	public String notifyUrl;
	/** 付款用户 */
	public String payUserId;
	/** 客户端包名 */
	public String packageName;
}
