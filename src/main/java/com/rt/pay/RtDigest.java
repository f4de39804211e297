/*
 * Hashes text with the platform MD5 digest and returns it as hex.
 */
package com.rt.pay;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class RtDigest {
	/** MD5 of the UTF-8 text, as 32 lower-case hex digits */
	public static String digest(String text) {
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : md5) {
				// For a byte, %02x prints the unsigned value, so -1 becomes "ff" and each of the
				// 16 bytes gives exactly two digits.
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
