/*
 * Static, stateless helpers that read package, device-id, version and network details from a
 * Context or from the network interfaces.
 */
package com.base.bj.paysdk.utils;

import android.content.Context;
import android.provider.Settings;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getDeviceId(Context context) {
		// Returns ANDROID_ID, the per-device id string kept in secure settings.
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** 第一个非回环 IPv4 地址 */
	public static String getIpAddress() {
		// Interfaces are checked in enumeration order and the first non-loopback IPv4 address
		// wins. An IPv6-only device, or any exception such as a null enumeration reaching
		// Collections.list, gives an empty string.
		try {
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getAppVersion(Context context) {
		try {
			// versionName may be null; if the package cannot be found, an empty string is returned
			// instead.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}
}
