/*
 * Exposes commons-lang's EntityArrays tables through static methods. Each escape table is paired
 * with its unescape counterpart, and invert swaps a table's two columns.
 */
package com.naver.glink.android.sdk.util;

import org.apache.commons.lang3.text.translate.EntityArrays;

/**
 * The HTML entity tables that HtmlEscaper's translators use, from commons-lang's EntityArrays.
 */
@SuppressWarnings("deprecation")
public class HtmlEntities {
	public static String[][] basicEscape() {
		return EntityArrays.BASIC_ESCAPE();
	}

	public static String[][] basicUnescape() {
		return EntityArrays.BASIC_UNESCAPE();
	}

	public static String[][] isoLatin1Escape() {
		return EntityArrays.ISO8859_1_ESCAPE();
	}

	public static String[][] isoLatin1Unescape() {
		return EntityArrays.ISO8859_1_UNESCAPE();
	}

	public static String[][] html40ExtendedEscape() {
		return EntityArrays.HTML40_EXTENDED_ESCAPE();
	}

	public static String[][] html40ExtendedUnescape() {
		return EntityArrays.HTML40_EXTENDED_UNESCAPE();
	}

	/**
	 * Each row of the result swaps the pair in the given row, turning an escape table into the
	 * matching unescape table.
	 */
	public static String[][] invert(String[][] table) {
		return EntityArrays.invert(table);
	}
}
