package com.naver.glink.android.sdk.api;

/**
 * The error part of a cafe reply.
 */
public class GlinkError {
	public String code;
	public String message;

	/** The reply asks for a Naver login (HTTP-style code 401). */
	public boolean isAuthenticationError() {
		return "401".equals(code);
	}
}
