/*
 * Replaces text by longest-match lookup in a table of key and replacement pairs. The constructor
 * records the shortest and longest key lengths. translateAt tries each length from longest to
 * shortest at the given index, writes the first replacement it finds, and returns how many input
 * characters it consumed, or 0 when nothing matches.
 */
package com.naver.glink.android.sdk.util;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

/**
 * Translates a value using a lookup table.
 */
public class LookupTranslator extends CharSequenceTranslator {

    private final HashMap<CharSequence, CharSequence> lookupMap;

    private final int minKeyLength;

    private final int maxKeyLength;

    /**
     * Define the lookup table to be used in translation
     * 
     * @param lookup CharSequence[][] table of size [*][2]
     */
    public LookupTranslator(final CharSequence[]... lookup) {
        lookupMap = new HashMap<CharSequence, CharSequence>();
        int _minKeyLength = Integer.MAX_VALUE;
        int _maxKeyLength = 0;
        // A null table leaves the map empty, with min at Integer.MAX_VALUE and max at 0, so the
        // loop in translateAt never runs and it always returns 0.
        if (lookup != null) {
            for (final CharSequence[] seq : lookup) {
                // For a duplicate key, the later row's replacement wins.
                this.lookupMap.put(seq[0], seq[1]);
                final int sz = seq[0].length();
                if (sz < _minKeyLength) {
                    _minKeyLength = sz;
                }
                if (sz > _maxKeyLength) {
                    _maxKeyLength = sz;
                }
            }
        }
        this.minKeyLength = _minKeyLength;
        this.maxKeyLength = _maxKeyLength;
    }

    /**
     *  {@inheritDoc}
     */
    @Override
    public int translateAt(final CharSequence input, final int index, final Writer out) {
        try {
            // check if translation exists for the input at position index
            int max = maxKeyLength;
            // Clips the longest try to the remaining input. With keys of length 4 and 5 and only 3
            // characters left, max becomes 3, which is below the minimum, so no lookup happens.
            if(max + index > input.length()) max = input.length() - index;

            for (int i = max; i >= minKeyLength; i--) {
                final CharSequence sequence = input.subSequence(index, index + i);
                final CharSequence result = lookupMap.get(sequence);
                if (result != null) {
                    out.write(result.toString());
                    return i;
                }
            }
            return 0;
        } catch (IOException e) {
            // rethrows the write failure unchanged without declaring it
            throw LookupTranslator.<RuntimeException>sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
