/* Stand-in for Toast analytics' promotion API: no promotion is running here. */
package com.toast.android.analytics;

import android.app.Activity;

import com.toast.android.analytics.exception.CampaignException;

import java.util.List;

/**
 * No promotion, null button image, launch ignored; the listener is only stored.
 */
public class GameAnalytics {
    public interface CampaignListener {
        void onPromotionVisibilityChanged(boolean visible);
        void onMissionComplete(List<String> missions);
        void onCampaignVisibilityChanged(String adspaceName, boolean visible);
        void onCampaignLoadSuccess(String adspaceName);
        void onCampaignLoadFail(String adspaceName, CampaignException e);
        void onCampaignClick(String adspaceName);
    }

    public static CampaignListener listener;

    public static boolean isPromotionAvailable() { return false; }
    public static String getPromotionButtonImagePath() { return null; }
    public static void launchPromotionPage(Activity activity) {}
    public static void setCampaignListener(CampaignListener campaignListener) { listener = campaignListener; }
}
