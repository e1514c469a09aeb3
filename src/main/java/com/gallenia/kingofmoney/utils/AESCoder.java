/*
 * Encrypts a byte array in one doFinal call, with a new Cipher on every call. AES needs a 16, 24
 * or 32-byte key, and any other length makes init throw.
 */
package com.gallenia.kingofmoney.utils;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the 16-byte key the caller passes; the app's server decrypts with the same key.
 */
public class AESCoder {
	public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
		return cipher.doFinal(data);
	}
}
