package com.naver.glink.android.sdk.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.naver.glink.android.sdk.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 색이 지정된 문자열을 구성하기 위해 사용한다.
 */
public class ColoredTextBuilder {
    /**
     * Each span records its range in the text at the moment it was appended, so the ranges stay
     * valid as long as text is only appended to.
     */
    private List<SpanRange> spans = new ArrayList<>();
    private StringBuilder text = new StringBuilder();

    /**
     * 일반 문자열을 추가한다.
     *
     * @param text 추가할 문자열
     * @return 현재 빌더의 인스턴스를 반환한다. 즉 부가적인 인자를 붙일 수 있다.
     */
    public ColoredTextBuilder append(String text) {
        // Null or empty text is ignored and the builder is returned unchanged.
        if (!TextUtils.isEmpty(text)) {
            this.text.append(text);
        }
        return this;
    }

    /**
     * 추가하고자 하는 문자열에 색을 지정한다.
     *
     * @param text 추가하고자 하는 문자열
     * @param color 지정하고자 하는 색
     * @return 현재 빌더의 인스턴스를 반환한다.
     */
    public ColoredTextBuilder appendColored(String text, int color) {
        // Skipping empty text avoids creating a zero-length span.
        if (!TextUtils.isEmpty(text)) {
            final ForegroundColorSpan span = new ForegroundColorSpan(color);
            spans.add(
                    new SpanRange(
                            span,
                            this.text.length(),
                            this.text.length() + text.length()
                    )
            );
            this.text.append(text);
        }
        return this;
    }

    /**
     * 최종 문자열 객체를 반환한다.
     *
     * @return 최종 후 결과 문자열
     */
    public SpannableStringBuilder build() {
        final SpannableStringBuilder builder = new SpannableStringBuilder(text.toString());
        for (SpanRange range : spans) {
            // EXCLUSIVE_EXCLUSIVE keeps the color from spreading onto text inserted later at
            // either edge of a span.
            builder.setSpan(range.span, range.start, range.end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    private static class SpanRange extends BaseModel {
        final Object span;
        final int start;
        final int end;

        SpanRange(Object span, int start, int end) {
            this.span = span;
            this.start = start;
            this.end = end;
        }
    }
}
