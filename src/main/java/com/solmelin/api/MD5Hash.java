/*
 * Hashes the string's UTF-8 bytes with MessageDigest MD5 and writes each of the 16 digest bytes as
 * two hex digits, giving 32 characters.
 */
package com.solmelin.api;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Lower-case hex MD5 of a string's UTF-8 bytes.
 */
public class MD5Hash {
	public static String get(String _text) {
		try {
			StringBuilder hex = new StringBuilder();
			// %02x prints a byte as unsigned, so a byte of -1 becomes ff and a byte of 5 becomes
			// 05.
			for (byte b : MessageDigest.getInstance("MD5").digest(_text.getBytes(Charset.forName("UTF-8"))))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// MD5 must be present on every Java platform, so its absence is turned into an
			// unchecked exception rather than declared.
			throw new IllegalStateException(e);
		}
	}
}
