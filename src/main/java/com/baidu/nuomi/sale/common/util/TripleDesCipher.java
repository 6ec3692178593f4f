/*
 * Encrypts bytes with Triple DES in ECB mode with PKCS5 padding, using either a built-in key or a
 * key from the caller. Each call builds a new Cipher and secret key.
 */
package com.baidu.nuomi.sale.common.util;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDesCipher {

	private static final byte[] defaultKey = "REPLACE_WITH_24_BYTE_KEY".getBytes();

	// 将密码转化为 3DES的 secretKey
	private static Key toSecretKey(byte[] key) throws Exception {
		// DESedeKeySpec uses the first 24 bytes of key and throws InvalidKeyException if there are
		// fewer.
		DESedeKeySpec keySpec = new DESedeKeySpec(key);
		SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DESede");
		return keyFactory.generateSecret(keySpec);
	}

	public static byte[] encrypt(byte data[]) throws Exception {
		return encryptWithKey(data, defaultKey);
	}

	public static byte[] encryptWithKey(byte data[], byte[] key)
			throws Exception {
		return TripleDesCipher.encryptWithTransformation(data, key,
				"DESede/ECB/PKCS5Padding");
	}

	// 加密函数
	private static byte[] encryptWithTransformation(byte data[],
			byte[] key, String transformation) throws Exception {
		Cipher cipher = Cipher.getInstance(transformation);
		Key secretKey = toSecretKey(key);
		cipher.init(Cipher.ENCRYPT_MODE, secretKey);
		// The cipher pads itself, so the output is the input rounded up to the next multiple of 8,
		// with a full extra block when the length is already a multiple of 8: 5 bytes give 8, and
		// 16 give 24.
		return cipher.doFinal(padWithByte(data, (byte) 0));
	}

	private static byte[] padWithByte(final byte[] data, final byte padding) {
		final String paddingMethod = "PKCS5Padding";
		byte[] result = data;
		if (paddingMethod.equals("Nopadding")) {
			int padSize = 8 - data.length % 8;
			if (8 != padSize || data.length == 0) {
				final int paddedSize = data.length + padSize;
				result = new byte[paddedSize];
				System.arraycopy(data, 0, result, 0, data.length);
				Arrays.fill(result, data.length, result.length, padding);
			}
		}
		return result;
	}
}
