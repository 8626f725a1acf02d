/*
 * Points the GCM broadcast receiver at GCMIntentService, so that service handles incoming push
 * intents.
 */
package com.solmelin.api.common;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver 
{
	@Override
	protected String getGCMIntentServiceClassName(Context context)
	{
		return  GCMIntentService.class.getCanonicalName();
	}
}
