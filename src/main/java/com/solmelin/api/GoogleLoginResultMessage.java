/*
 * Holds a result code and a message, both set once in the constructor; with no setters, a message
 * never changes after it is made.
 */
package com.solmelin.api;

/**
 * Code and message handed to GoogleManager's listeners.
 */
public class GoogleLoginResultMessage {
	private int nCode;
	private String strMessage;

	public GoogleLoginResultMessage(int _code, String _message) {
		nCode = _code;
		strMessage = _message;
	}

	public int getCode() {
		return nCode;
	}

	public String getMessage() {
		return strMessage;
	}
}
