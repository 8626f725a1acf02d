package com.welvavex.lying.maingameHanguo;

/**
 * Standard Base64 (RFC 4648, with padding, no line breaks) for the game's HTTP headers.
 */
public class MyBase64 {
	public static String encode(byte[] data) {
		// NO_WRAP keeps the output on one line, as a header value needs.
		return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
	}
}
