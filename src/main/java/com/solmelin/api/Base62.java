package com.solmelin.api;

import java.security.SecureRandom;

/**
 * Random strings over the 62 letters and digits, for the simple login's id and password.
 */
public class Base62 {
	private static final String ALPHABET = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
	private static final SecureRandom random = new SecureRandom();

	/**
	 * Each character is drawn on its own from SecureRandom.nextInt(62), which has no modulo bias.
	 * A length of 0 gives "", and a negative length throws NegativeArraySizeException.
	 */
	public static String generate(int _length) {
		StringBuilder out = new StringBuilder(_length);
		for (int i = 0; i < _length; i++)
			out.append(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
		return out.toString();
	}
}
