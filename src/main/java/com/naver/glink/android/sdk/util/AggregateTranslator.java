package com.naver.glink.android.sdk.util;

import java.io.Writer;

/**
 * CharSequenceTranslator implementation that combines multiple CharSequenceTranslator instances.
 */
public class AggregateTranslator extends CharSequenceTranslator {
    
    /**
     * Asked in constructor order, and the first translator that consumes input wins.
     */
    private final CharSequenceTranslator[] translators;
    
    /**
     * Combines multiple CharSequenceTranslators into one by making them search in order
     * 
     * @param translators CharSequenceTranslators to combine
     */
    public AggregateTranslator(final CharSequenceTranslator... translators) {
        if (translators == null) {
            this.translators = null;
        } else {
            this.translators = translators.clone();
        }
    }

    @Override
    public int translateAt(CharSequence input, int index, Writer out) {
        // A null array passed to the constructor makes this throw NullPointerException.
        for (CharSequenceTranslator translator : translators) {
            int consumed = translator.translateAt(input, index, out);
            if (consumed != 0) {
                return consumed;
            }
        }
        // Zero means no translator handled this position, and the caller copies the code point as
        // it is.
        return 0;
    }
}
