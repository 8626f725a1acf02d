/* Stand-in for Google Ads conversion tracking: no network; reports are kept in reports. */
package com.google.ads.conversiontracking;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdWordsConversionReporter {
    public static final List<String> reports = new ArrayList<>();

    public static void reportWithConversionId(Context context, String conversionId, String label, String value, boolean repeatable) {
        reports.add(conversionId + "/" + label + "/" + value);
    }
}
