/*
 * Builds the time and sign pair that starts each request body. sign is the lowercase hex MD5 of
 * the time string itself, so the server can check it from time alone. signedQuery calls
 * signedParams once, so both values come from the same timestamp.
 */
package com.base.bj.paysdk.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求签名：time 为当前毫秒数，sign 为 time 的 MD5（小写十六进制）
 */
public final class RequestSigner {

	private RequestSigner() {
	}

	/** time 与 sign，键为 "time"、"sign" */
	public static Map<String, String> signedParams() {
		String time = String.valueOf(System.currentTimeMillis());
		Map<String, String> map = new HashMap<String, String>();
		map.put("time", time);
		map.put("sign", md5(time));
		return map;
	}

	/** time=…&amp;sign=… */
	public static String signedQuery() {
		Map<String, String> map = signedParams();
		return "time=" + map.get("time") + "&sign=" + map.get("sign");
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff maps the signed byte onto 0..255 so that %02x always writes two digits,
				// e.g. -1 becomes ff. The 16 digest bytes give 32 characters.
				builder.append(String.format("%02x", b & 0xff));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this branch is not expected to run.
			throw new IllegalStateException(e);
		}
	}
}
