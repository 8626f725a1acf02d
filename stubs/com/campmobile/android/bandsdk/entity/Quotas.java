/* Stand-in for the Band SDK's daily quotas. */
package com.campmobile.android.bandsdk.entity;

import java.util.Map;

public class Quotas {
    public static class Quota {
        private final int remaining;

        Quota(int remaining) { this.remaining = remaining; }

        public int getRemaining() { return remaining; }
        public long getExpiredIn() { return 86400; }
    }

    private final Map<QuotaType, Integer> remaining;

    public Quotas(Map<QuotaType, Integer> remaining) { this.remaining = remaining; }

    public Quota getQuota(QuotaType type) { return new Quota(remaining.getOrDefault(type, 0)); }
}
