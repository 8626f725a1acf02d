/*
 * Caches the referrer extra of each received broadcast, both in a static field and under the
 * InstallReferral key of the private IloveGameSDK preferences. It then hands the same intent to
 * four ad-tracking receivers in turn. Each hand-off sits in its own try block, so an exception in
 * one receiver is printed and the next one still runs. getferrer reads back the static copy.
 */
package com.solmelin.api.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.conversiontracking.InstallReceiver;
import com.igaworks.IgawReceiver;
import com.tnkfactory.ad.TnkReceiver;

import kr.co.cashslide.ReferrerReceiver;

public class ReferrerCatcher extends BroadcastReceiver {
    private static String referrer = "";

    final String INSTALL_PREFERENCE = "IloveGameSDK";
    final String REFERRAL_URL = "InstallReferral";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reset first, so a broadcast without extras leaves an empty string rather than the
        // previous referrer, and the preferences are not written in that case.
        referrer = "";
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // Bundle.getString gives null when the key is absent, so the cached field can be null
            // here.
            referrer = extras.getString("referrer");

            SharedPreferences settings = context.getSharedPreferences(INSTALL_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();

            editor.putString(REFERRAL_URL, referrer);
            // commit writes synchronously, so the value is stored before the receivers below run.
            editor.commit();
        }

        //GoogleAdsClickTrackProvider
        try{
            final InstallReceiver googleAdsReceiver = new InstallReceiver();
            googleAdsReceiver.onReceive(context, intent);

        }catch(Exception e1){
            e1.printStackTrace();
        }

        //CashSlideProvider
        try {
            ReferrerReceiver receiver = new ReferrerReceiver();
            if (receiver != null)
                receiver.onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            TnkReceiver tnkReceiver = new TnkReceiver();
            if (tnkReceiver != null)
                tnkReceiver.onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //IGAworks
        try {
            IgawReceiver igawReceiver = new IgawReceiver();
            igawReceiver.onReceive(context, intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("installReferralTracker", "Cached Referral URI: " + referrer);
    }

    public static String getferrer() {
        return referrer;
    }
}
