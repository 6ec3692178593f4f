/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, and returns the input unchanged if
 * the digest fails.
 */
package com.baidu.tuan.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

	/**
	 * 生成md5摘要
	 */
	public static String md5(String s) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] messageDigest = md.digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(messageDigest.length * 2);
			for (byte b : messageDigest) {
				// Integer.toHexString drops leading zeros, so byte 0x0a would give "a"; the extra
				// "0" keeps every byte at two digits and the result at 32 characters.
				if ((b & 0xFF) < 0x10) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(b & 0xFF));
			}

			s = sb.toString();

		} catch (NoSuchAlgorithmException ignore) {
		} catch (UnsupportedEncodingException ignore) {
		}

		return s;
	}
}
