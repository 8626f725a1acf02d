package com.naver.glink.android.sdk.api;

/**
 * A cafe reply, built by Gson from its JSON body; error is set when the cafe refused the call.
 */
public class Response {
	private GlinkError error;
	private transient String bodyString;

	public GlinkError getError() {
		return error;
	}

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
