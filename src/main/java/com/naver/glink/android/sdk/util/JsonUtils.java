package com.naver.glink.android.sdk.util;

import com.google.gson.Gson;

/**
 * JSON helpers for the cafe's form fields.
 */
public class JsonUtils {
	private static final Gson gson = new Gson();

	/** The value as it stands inside a JSON string: quotes, backslashes and controls escaped. */
	public static String escape(String value) {
		if (value == null) {
			return "";
		}
		String quoted = gson.toJson(value);
		return sanitize(quoted.substring(1, quoted.length() - 1));
	}

	public static String toJson(Object value) {
		return gson.toJson(value);
	}

	/** Turns Gson's HTML-safe escapes back into the characters, so HTML tags stay readable. */
	public static String sanitize(String json) {
		if (json == null) {
			return null;
		}
		return json.replace("\\u003c", "<").replace("\\u003e", ">").replace("\\u0026", "&")
				.replace("\\u003d", "=").replace("\\u0027", "'");
	}
}
