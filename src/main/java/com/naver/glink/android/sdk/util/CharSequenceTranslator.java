/*
 * Base for text translators that walk input one code point at a time. A subclass implements
 * translateAt, which may write a replacement and returns how many code points it consumed.
 * translateTo drives the loop, and with combines translators into an AggregateTranslator.
 */
package com.naver.glink.android.sdk.util;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Locale;

public abstract class CharSequenceTranslator {

    /**
     * Returns the number of code points consumed at progress; 0 means this translator does not
     * handle that position.
     */
    public abstract int translateAt(final CharSequence input, final int progress, final Writer writer);

    public final String translate(CharSequence input) {
        if (input == null) {
            return null;
        }
        try {
            // Capacity of twice the input length leaves room for escapes that lengthen the text;
            // an IOException is rethrown unchecked.
            StringWriter writer = new StringWriter(input.length() * 2);
            translateTo(input, writer);
            return writer.toString();
        } catch (IOException ioe) {
            throw new RuntimeException(ioe);
        }
    }

    public final void translateTo(CharSequence input, Writer out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("The Writer must not be null");
        }
        if (input == null) {
            return;
        }

        int progress = 0;
        final int inputLength = input.length();

        while (progress < inputLength) {
            int consumed = translateAt(input, progress, out);
            // An unhandled position is copied unchanged, one whole code point, so surrogate pairs
            // are never split.
            if (consumed == 0) {
                final char[] chars = Character.toChars(Character.codePointAt(input, progress));
                out.write(chars);
                progress += chars.length;
            } else {
                // consumed counts code points, so progress advances by each one's char length (2
                // for a surrogate pair).
                for (int i = 0; i < consumed; i++) {
                    progress += Character.charCount(Character.codePointAt(input, progress));
                }
            }
        }
    }

    /**
     * This translator is tried first, then the given ones in order; the first that consumes
     * anything wins at each position.
     */
    public final CharSequenceTranslator with(final CharSequenceTranslator... translators) {
        final CharSequenceTranslator[] newArray = new CharSequenceTranslator[1 + translators.length];
        newArray[0] = this;
        System.arraycopy(translators, 0, newArray, 1, translators.length);
        return new AggregateTranslator(newArray);
    }

    /**
     * Example: 233 gives "E9"; the English locale keeps the letters A–F regardless of the device
     * locale.
     */
    public static String toHex(final int codepoint) {
        return Integer.toHexString(codepoint).toUpperCase(Locale.ENGLISH);
    }

}
