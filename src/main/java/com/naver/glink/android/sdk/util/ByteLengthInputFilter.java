package com.naver.glink.android.sdk.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.io.UnsupportedEncodingException;

/**
 * 지정된 Byte 수 만큼만 에디트박스에 입력을 처리할 수 있는 InputFilter모듈
 * <pre><code>
 * mEditText.setFilters(
 *      new InputFilter[] {new ByteLengthInputFilter(30, ByteLengthInputFilter.ENCODING_UTF_8, false)}
 *      );
 * </code></pre>
 */
public class ByteLengthInputFilter implements InputFilter {

	public static final int DEFAULT_MAX_BYTES = 40;
	public static final String ENCODING_EUC_KR = "EUC-KR";
	public static final String ENCODING_UTF_8 = "UTF-8";
	public static final String ENCODING_KSC5601 = "KSC5601";
	private int maxBytes = DEFAULT_MAX_BYTES;
	private String encoding = ENCODING_EUC_KR;
	private boolean convertBeforeCount;

	/**
	 * 에디트 박스에 입력가능한 기본 2진수 값인 <code>40 byte</code>와 <code>{@link #ENCODING_EUC_KR}</code>로 초기화합니다.
	 */
	public ByteLengthInputFilter() {
		super();
		this.maxBytes = DEFAULT_MAX_BYTES;
		this.encoding = ENCODING_EUC_KR;
	}

	/**
	 * 에디트 박스에 입력가능한 2진 수를 바이트 단위로 입력받아 해당 입력모듈을 만듭니다.
	 *
	 * @param maxBytes 바이트 단위의 길이 값
	 */
	public ByteLengthInputFilter(int maxBytes) {
		super();
		this.maxBytes = maxBytes;
		this.encoding = ENCODING_EUC_KR;
	}

	/**
	 * 에디트 박스에 입력가능한 2진 수를 바이트 단위로 입력받아 해당 입력모듈을 만듭니다.
	 *
	 * @param maxBytes           바이트 단위의 길이 값
	 * @param encoding           사용할 인코딩
	 * @param convertBeforeCount 2진 값을 구하에 앞서 HTML escape 과정 수행여부
	 */
	public ByteLengthInputFilter(int maxBytes, String encoding, boolean convertBeforeCount) {
		super();
		this.maxBytes = maxBytes;
		this.encoding = encoding;
		this.convertBeforeCount = convertBeforeCount;
	}

	/**
	 * 에디트 박스에 입력가능한 2진 수를 바이트 단위로 입력받아 해당 입력모듈을 만듭니다.
	 *
	 * @param maxBytes 바이트 단위의 길이 값
	 * @param encoding 사용할 인코딩
	 */
	public ByteLengthInputFilter(int maxBytes, String encoding) {
		this(maxBytes, encoding, false);
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		CharSequence result = "";
		try {
			String now = new String();
			now += dest.subSequence(0, dstart);
			String added = now + source.subSequence(start, end);
			String after = added + dest.subSequence(dend, dest.length());

			// The result is maxBytes minus the extra bytes beyond one per char for the whole
			// resulting text. Empty text gives 0.
			int byteAfterDelete = remainingBytes(after);
			int byteReplaceDest = dest.length() - (dend - dstart);
			// 삭제할 스트링이 dest의 길이보다 작으면 음수값이 넘어와 RuntimeException 발생 처리.
			int maxLength = byteAfterDelete - byteReplaceDest;
			maxLength = maxLength >= 0 ? maxLength : 0;
			// This is the number of source chars, from start, whose bytes still fit in maxBytes
			// minus the bytes of dest that the source does not replace.
			int actualModified = findFittingLength(now + dest.subSequence(dend, dest.length()), source.toString(), start);

			if (maxLength <= 0 && actualModified <= 0) {
				result = "";
			} else if (maxLength >= (end - start)) {
				// Returning null tells Android to accept the source unchanged.
				result = null; // keep original
			} else if (dest.length() == 0 && actualModified <= 0) {
				result = source.subSequence(start, maxLength + start);
			} else if (actualModified <= 0) {
				result = source.subSequence(start, source.length() - 1 + start);
			} else {
				result = source.subSequence(start, start + actualModified);
			}
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return result;
	}

	protected int findFittingLength(String dest, String source, int start) {
		int availableLength = source.length() - start;
		int allowedBytes = maxBytes - countBytes(dest);

		// The length shrinks one char at a time, so a long paste costs one byte count per removed
		// char. It stops at length 0 even when allowedBytes is negative, because the empty string
		// counts 0 bytes.
		while ( countBytes(source.subSequence(start, start + availableLength).toString()) > allowedBytes) {
			availableLength--;
		}

		return availableLength;
	}

	protected int remainingBytes(String source) {
		return countBytes(source) == 0 ? 0 : (maxBytes - (countBytes(source) - source.length()));
	}

	/**
	 * With convertBeforeCount set, the count uses the HTML-escaped form, so for example "<" counts
	 * as "&lt;". An unsupported encoding counts as 0 bytes.
	 */
	int countBytes(String source) {
		int byteCount = 0;
		try {
			if (convertBeforeCount) {
				byteCount = HtmlEscaper.escape(source).getBytes(this.encoding).length;
			} else {
				byteCount = source.getBytes(this.encoding).length;
			}
		} catch (UnsupportedEncodingException unused) {
		}
		return byteCount;
	}
}
