/*
 * Encrypts bytes with Triple DES in ECB mode with PKCS5 padding, using a built-in key unless a key
 * is supplied; StatisticsCache Base64-encodes the result into its files.
 */
package com.baidu.tuan.util;

import java.security.Key;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class TripleDes {

	private static final byte[] defaultKey = "PLACEHOLDER_3DES_KEY_24B".getBytes();

	private static Key buildKey(byte[] bytes) throws Exception {
		// DESedeKeySpec uses the first 24 bytes of the array and throws InvalidKeyException if
		// fewer are given.
		DESedeKeySpec dks = new DESedeKeySpec(bytes);
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");

		return factory.generateSecret(dks);
	}

	public static byte[] encrypt(byte[] data) throws Exception {
		return encrypt(data, defaultKey);
	}

	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		String transformation = "DESede/ECB/PKCS5Padding";

		return doEncrypt(data, key, transformation);
	}

	private static byte[] doEncrypt(byte[] data, byte[] key, String transformation) throws Exception {
		// Each call builds its own Cipher and key, so concurrent calls share no cipher state.
		Cipher cipher = Cipher.getInstance(transformation);
		cipher.init(Cipher.ENCRYPT_MODE, buildKey(key));

		data = padBlock(data, (byte) 0);

		// Output length is the input rounded up to the next multiple of 8, with a full extra block
		// when already aligned: 16 bytes in give 24 out.
		return cipher.doFinal(data);
	}

	private static byte[] padBlock(byte[] data, byte fill) {
		String transformation = "PKCS5Padding";

		boolean bPadding = transformation.equals("Nopadding");
		if (bPadding) {
			int padLength = 8 - data.length % 8;
			if (!(8 == padLength && data.length != 0)) {
				byte[] paddedData = new byte[data.length + padLength];
				System.arraycopy(data, 0, paddedData, 0, data.length);
				Arrays.fill(paddedData, data.length, paddedData.length, fill);

				data = paddedData;
			}
		}

		return data;
	}
}
