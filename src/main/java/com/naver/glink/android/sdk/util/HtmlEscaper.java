package com.naver.glink.android.sdk.util;

import java.io.UnsupportedEncodingException;

/**
 *
 * <p>
 * Provides HTML and XML escape and unescape services.
 * </p>
 *
 */
public class HtmlEscaper {

    private static final String[][] HTML_ENTITIES = {
        {"\u20A9", "&#8361;"},
        {"\u0192", "&fnof;"},
        {"\u2019", "&#8217;"},
        {"\u02CA", "&#714;"},
        {"\u00AB", "&#171;"},
        {"\u00BB", "&#187;"},
    };

    /** Translator object for escaping HTML. */
    public static final CharSequenceTranslator ESCAPER =
            new AggregateTranslator(
                    new LookupTranslator(HtmlEntities.basicEscape()),
                    new LookupTranslator(HtmlEntities.isoLatin1Escape()),
                    new LookupTranslator(HtmlEntities.html40ExtendedEscape()),
                    new LookupTranslator(copyEntities())
            );

    public static String[][] copyEntities() {
         // clone is shallow: the returned outer array is new, but the inner pairs are the same
         // arrays as HTML_ENTITIES.
         return HTML_ENTITIES.clone() ;
    }

    public static String[][] getEntities() {
        // Swaps each pair so the same table maps entity text back to its character when
        // unescaping.
        return HtmlEntities.invert(HTML_ENTITIES);
    }

    /** Translator object for unescaping escaped HTML. */
    public static final CharSequenceTranslator UNESCAPER =
            new AggregateTranslator(
                    new LookupTranslator(HtmlEntities.basicUnescape()),
                    new LookupTranslator(HtmlEntities.isoLatin1Unescape()),
                    new LookupTranslator(HtmlEntities.html40ExtendedUnescape()),
                    new LookupTranslator(getEntities())
            );

    /**
     * <p>Escapes the characters in a {@code String} using HTML entities.</p>
     *
     * @param input  the {@code String} to escape, may be null
     * @return a new escaped {@code String}, {@code null} if null string input
     *
     * @see #unescape(String)
     *
     */
    public static final String escape(final String input) {
        return ESCAPER.translate(input);
    }

    /**
     * <p>
     * Unescapes a string containing entity escapes to a string containing the
     * actual Unicode characters corresponding to the escapes.
     * </p>
     * 
     * <p>
     * If an entity is unrecognized, it is left alone, and inserted verbatim
     * into the result string.
     * </p>
     * 
     * @param input
     *            the {@code String} to unescape, may be null
     * @return a new unescaped {@code String}, {@code null} if null string input
     */
    public static final String unescape(final String input) {
        return UNESCAPER.translate(input);
    }


    /**
     * HTML-escapes the input, then turns characters that MS949 cannot encode into numeric
     * entities; if the charset is not available, the HTML-escaped text is returned as is.
     */
    public static final String escapeUnencodable(final String input){
        String output = escape(input);
        try {
            output = escapeNumeric(output);
        } catch (UnsupportedEncodingException e) {
          // encoding not supported: keep the escaped text
        }
        return output;
    }


    public static String escapeNumeric(String s) throws UnsupportedEncodingException {
        StringBuffer sb = new StringBuffer();
        // The round trip through MS949 leaves characters that cannot be encoded as '?' (0x3f);
        // each code point of s, a surrogate pair included, maps back to one char.
        String decodeString = new String(s.getBytes("MS949"),"MS949");

        char[] decodeStringArr = decodeString.toCharArray();

        for (int i = 0, j = 0; i < decodeStringArr.length; i++, j += Character.charCount(s.codePointAt(j))) {
            char ch = decodeStringArr[i];
            int orgCh = s.codePointAt(j);

            String decodeChStr = Integer.toHexString(ch);
            String srcChStr = Integer.toHexString(orgCh);

            // MS949로 표현되지 않아 '?'로 바뀐 문자는 숫자 엔티티로 바꾼다.
            if (decodeChStr.equals("3f") &&  !decodeChStr.equals(srcChStr)) {
                sb.append("&#" + orgCh + ";");
            } else {
                sb.append(String.valueOf(decodeStringArr[i]));
            }

        }
        return sb.toString();
    }
}
