/*
 * Extracts the host from http and https URLs, and resolves a host to its first IPv4 address as
 * dotted text; getIPByURL chains the two, and each returns null for empty or unhandled input.
 */
package com.baidu.tuan.core.util;

import android.text.TextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;

public class NetworkUtil {
	/**
	 * 获取host部分
	 * 
	 * @param url
	 *            url
	 * @return host
	 */
	public static String getHost(String url) {
		String host = null;
		if (!TextUtils.isEmpty(url)) {
			int index = -1;
			// Any other scheme, or no scheme, leaves index at -1, so the method returns null.
			if (url.startsWith("http://")) {
				index = 7;
			} else if (url.startsWith("https://")) {
				index = 8;
			}
			if (index >= 0) {
				host = url.substring(index);
				index = indexOfAny(host, "/?#");
				if (index > 0) {
					host = host.substring(0, index);
				}
				index = host.lastIndexOf(':');
				// A colon before the last ']' lies inside a bracketed IPv6 literal, so "[::1]" is
				// kept whole.
				if (index > 0 && index > host.lastIndexOf(']')) {
					host = host.substring(0, index);
				}
			}
		}
		return host;
	}

	private static int indexOfAny(String s, String chars) {
		for (int i = 0; i < s.length(); i++) {
			if (chars.indexOf(s.charAt(i)) >= 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据主机地址获取IP地址
	 * 
	 * @param host
	 *            主机地址
	 * @return IP地址
	 */
	public static String getIPByHost(String host) {
		String ip = null;
		if (TextUtils.isEmpty(host) == false) {
			try {
				byte[] addresses = null;
				// May block on a DNS lookup; only the first IPv4 result is used.
				for (InetAddress address : InetAddress.getAllByName(host)) {
					if (address instanceof Inet4Address) {
						addresses = address.getAddress();
						break;
					}
				}
				// & 0xFF maps each signed byte to 0–255; for example, byte -64 gives 192. With no
				// IPv4 result, addresses stays null, the indexing throws, and the catch leaves ip
				// null.
				ip = "" + (addresses[0] & 0xFF) + '.'
						+ (addresses[1] & 0xFF) + '.'
						+ (addresses[2] & 0xFF) + '.'
						+ (addresses[3] & 0xFF);
			} catch (Exception e) {
			}
		}
		return ip;
	}

	/**
	 * 根据URL获取IP地址
	 * 
	 * @param url
	 *            url
	 * @return IP地址
	 */
	public static String getIPByURL(String url) {
		return getIPByHost(getHost(url));
	}

	/**
	 * 该url是否是https开头
	 * 
	 * @param url
	 *            url
	 */
	public static boolean isHttps(String url) {
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			result = url.startsWith("https://");
		}
		return result;
	}
}
