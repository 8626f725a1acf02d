package com.solmelin.api;

/**
 * Code and message handed to FacebookManager's listeners.
 */
public class FacebookResultMessage {
	private int nCode;
	private String strMessage;

	/**
	 * The code is one of FacebookManager's LISTENER_RESULT_* values. Successes carry "" as the
	 * message.
	 */
	public FacebookResultMessage(int _code, String _message) {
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
