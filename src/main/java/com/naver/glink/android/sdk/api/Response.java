package com.naver.glink.android.sdk.api;

/**
 * A cafe reply, built by Gson from its JSON body; error is set when the cafe refused the call.
 */
public class Response {
	private GlinkError error;
	/**
	 * Transient, so Gson neither fills nor writes it; the raw body is set separately through
	 * setBodyString.
	 */
	private transient String bodyString;

	public GlinkError getError() {
		return error;
	}

	/** What to tell the player of a failed request: the cafe's message, or a network error. */
	public static String errorMessage(Response response) {
		// A null response means no reply arrived, as with a transport error.
		return response != null && response.getError() != null ? response.getError().message : "네트워크 오류";
	}

	/**
	 * Only the error field decides; a reply without an error counts as success whatever else it
	 * holds.
	 */
	public boolean isSuccess() {
		return error == null;
	}

	public String getBodyString() {
		return bodyString;
	}

	public void setBodyString(String bodyString) {
		this.bodyString = bodyString;
	}
}
