/*
 * Returns a SpannableString of the text with a colour span over every case-insensitive match of
 * the word. A null or empty word leaves the text unstyled.
 */
package com.naver.glink.android.sdk.ui;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Colours each occurrence of a word in a text, ignoring case.
 */
public class TextHighlighter {
	public static CharSequence highlight(String text, String word, int color) {
		SpannableString out = new SpannableString(text);
		if (TextUtils.isEmpty(word)) {
			return out;
		}
		String lowerText = text.toLowerCase(Locale.ROOT);
		String lowerWord = word.toLowerCase(Locale.ROOT);
		// Matches never overlap, because the next search starts at the end of the last match. With
		// "aaaa" and "aa", spans cover 0–2 and 2–4.
		for (int i = lowerText.indexOf(lowerWord); i >= 0; i = lowerText.indexOf(lowerWord, i + lowerWord.length())) {
			out.setSpan(new ForegroundColorSpan(color), i, i + lowerWord.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return out;
	}
}
