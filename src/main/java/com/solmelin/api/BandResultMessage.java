/*
 * Holds an integer result code and a message for listener error callbacks; getMessage turns a null
 * message into an empty string.
 */
package com.solmelin.api;

public class BandResultMessage {

	private int					nCode;
	private String				strMessage;

	public BandResultMessage(final int _code, final String _message) {
		nCode = _code;
		strMessage = _message;
	}

	public int getCode() {
		return nCode;
	}

	public String getMessage() {
		return null == strMessage ? "" : strMessage;
	}

	@Override
	public String toString() {
		// Uses the raw field, so a null message prints as "null" here.
		return "Code = " + nCode + ", Message : " + strMessage;
	}
}
