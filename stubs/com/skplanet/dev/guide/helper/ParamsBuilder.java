/* Stand-in for T store's request builder: key=value pairs joined with '&'. */
package com.skplanet.dev.guide.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Insertion order kept; repeated keys keep first place, last value.
 */
public class ParamsBuilder {
    private final Map<String, String> params = new LinkedHashMap<>();

    public ParamsBuilder put(String key, String value) {
        params.put(key, value);
        return this;
    }

    public String build() {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (out.length() > 0) out.append('&');
            out.append(e.getKey()).append('=').append(e.getValue());
        }
        return out.toString();
    }
}
