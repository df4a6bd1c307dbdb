/*
 * Base64 encoding and decoding of byte arrays; NO_WRAP keeps the encoded output on one line.
 */
package com.framework.util.encrypt;

import android.util.Base64;

/**
 * Base64 of the stored password.
 */
public class Base64Util {

	public static byte[] encodeBase64(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decodeBase64(byte[] data) {
		return Base64.decode(data, Base64.NO_WRAP);
	}
}
