/*
 * Treats null, empty or whitespace-only text as blank.
 */
package com.naver.glink.android.sdk.util;

import android.text.TextUtils;

public class TextCheck {
    public static boolean isBlank(String text) {
        return TextUtils.isEmpty(text) || TextUtils.isEmpty(text.replaceAll("\\s+", ""));
    }
}
