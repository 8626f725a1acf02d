package com.solmelin.api;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * Shows an error reply of the Kakao SDK as a toast: its message, or the status codes when it has none.
 */
public class MessageUtil {
	public static void toastForError(Context context, int httpStatus, int kakaoStatus, JSONObject result) {
		// optString gives "" when the key is absent.
		String message = result != null ? result.optString("message") : "";
		if (message.length() == 0)
			message = "error " + httpStatus + " / " + kakaoStatus;
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
