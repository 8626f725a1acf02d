/* Stand-in for Toast analytics' campaign exception. */
package com.toast.android.analytics.exception;

public class CampaignException extends Exception {
}
