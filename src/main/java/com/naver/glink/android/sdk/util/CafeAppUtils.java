package com.naver.glink.android.sdk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.ui.ConfirmDialog;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CafeAppUtils {

	public static void openMemberProfile(final Activity activity, String memberId) {
		if (!isCafeAppInstalled(activity)) {
			ConfirmDialog.show(
				activity.getFragmentManager(),
				"네이버 카페앱을 설치하거나 업데이트하시면 이용할 수 있습니다. 설치하시겠습니까?",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openMarketPage(activity);
					}
				});
		} else {
			Map<String, String> params = new HashMap<String, String>();
			// cafeId comes from the global Glink configuration, which must be set before this
			// call.
			params.put("cafeId", String.valueOf(Glink.getConfigure().cafeId));
			params.put("memberId", memberId);
			startIntentSafely(activity, buildCafeIntent("memberprofile", params));
		}
	}

	public static void openUrl(final Activity activity, String url) {
		if (url.startsWith("intent://")) {
			try {
				Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				intent.addCategory(Intent.CATEGORY_BROWSABLE);
				intent.setComponent(null);
				intent.setSelector(null);
				startIntentSafely(activity, intent);
			} catch (URISyntaxException e) {
				Log.d("CafeAppUtils", e.toString());
			}
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			startIntentSafely(activity, intent);
		}
	}

	/**
	 * Does nothing for a null context or intent; if no activity matches, opens the market page for
	 * the intent's package and logs the failure when even that cannot start.
	 */
	public static void startIntentSafely(Context context, Intent intent) {
		if (context == null || intent == null) {
			return;
		}

		PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> resolveinfo =
				packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		if (resolveinfo != null && resolveinfo.size() != 0) {
			context.startActivity(intent);
		} else {
			try {
				Intent installAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ intent.getPackage()));
				context.startActivity(installAppIntent);
			} catch (ActivityNotFoundException e) {
				Log.d("CafeAppUtils", e.toString());
			}
		}
	}

	private static void openMarketPage(Context context) {
		String installPackage = "com.nhn.android.navercafe";
		Intent installAppIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + installPackage));
		installAppIntent.addCategory(Intent.CATEGORY_BROWSABLE);
		startIntentSafely(context, installAppIntent);
	}

	private static boolean isCafeAppInstalled(Context context) {
		List<ResolveInfo> resolveinfo =
				context.getPackageManager().queryIntentActivities(newCafeIntent(), PackageManager.MATCH_DEFAULT_ONLY);
		return !resolveinfo.isEmpty();
	}

	private static Intent newCafeIntent() {
		return buildCafeIntent("", null);
	}

	private static Intent buildCafeIntent(String path, final Map<String, String> params) {
		String query = "";
		if (params != null) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(sb.length() == 0 ? "?" : "&")
						.append(entry.getKey())
						.append("=")
						.append(entry.getValue());
			}
			query = sb.toString();
		}

		Uri uri = Uri.parse("navercafe://" + path + query);
		return new Intent(Intent.ACTION_VIEW, uri);
	}
}
