/*
 * Receives push callbacks from the GCM client library and turns incoming messages into SDK calls
 * or system notifications. onMessage reads the payload extras and drops a message whose id equals
 * the last id saved in SharedPreferences. It then hands ticker messages to the SDK, exits the
 * process on kill messages, and otherwise calls generateNotification. That method sends ads
 * messages down an asynchronous path: it fetches an icon with Universal Image Loader and fills a
 * custom RemoteViews layout that opens AdBlankActivity. All other messages become a plain big-text
 * notification that opens Wly_Uqee. The static iloveapi, set in the constructor, is checked for
 * null by every callback before use.
 */
package com.solmelin.api.common;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.welvavex.lying.maingameHanguo.R;
import com.welvavex.lying.maingameHanguo.Wly_Uqee;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GCMIntentService extends GCMBaseIntentService
{
	private static final String TAG = "GCMIntentService";
	/**
	 * Filled from IloveApi.getInstance(), which passes an empty token. That call only returns an
	 * SDK instance already created elsewhere; otherwise this stays null and the callbacks skip
	 * their SDK calls.
	 */
	public static Ilovegame iloveapi = null;
	
	static NotificationManager notificationManager;
	static Notification myNotification;
	
	/**
	 * Name of the private SharedPreferences file that holds the last push id, stored under
	 * KEY_PREVPUSHID.
	 */
	private final String SAHREDNAME = "IloveGameSDK";
	private final String KEY_PREVPUSHID = "PrevPushId";
	
	/**
	 * Carries the image loader's result back to notificationAdvertise. onComplete gets the loaded
	 * bitmap, and onFail covers both failed and cancelled loads.
	 */
	private interface IconImageDownloadListener
	{
		public void onComplete(Bitmap _bitmap);

		public void onFail();
	}
	
	public GCMIntentService()
	{
		// The base class uses this sender id for registration. The SDK lookup that follows
		// refreshes iloveapi each time a service object is built.
		super(Settings.get_sender_id());
		iloveapi = IloveApi.getInstance();
	}

	@Override
	protected void onRegistered(Context context, String registrationId)
	{
		if (iloveapi != null)
			iloveapi.GCMRegister(registrationId);
			
		// Marks the registration as sent even when no SDK instance exists to receive the id.
		GCMRegistrar.setRegisteredOnServer(context, true);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId)
	{
		if (iloveapi != null)
			iloveapi.GCMUnRegister(registrationId);
		
		Toast.makeText(getApplicationContext(), "unregister success", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onDeletedMessages(Context context, int total)
	{
		Toast.makeText(getApplicationContext(), "Received deleted messages notification", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(Context context, String errorId)
	{
		Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId)
	{
		// Delegates to the base class, whose return value decides whether the library retries.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent)
	{
		if (intent != null)
		{
			Log.d(TAG, "onMessage : " + intent.getExtras().toString());
			String message = intent.getStringExtra("message");
			String image = intent.getStringExtra("image");
			String msgtype = intent.getStringExtra("msgtype");
			String bgColor = intent.getStringExtra("bgcolor");
			String title = intent.getStringExtra("title");
			String mode = intent.getStringExtra("mode");
			String data = intent.getStringExtra("data");
			
			// Checked only when the payload carries an id, so messages without one are never
			// treated as repeats.
			if (intent.hasExtra("id") && IsDuplicate(context, intent.getStringExtra("id")))
			{
				Log.d(TAG, "IsDuplicate : true");
				return;
			}
			
			Log.d(TAG, "IsDuplicate : false");
			
			if (!TextUtils.isEmpty(msgtype))
			{
				// Ticker and kill messages are consumed here and never become notifications, even
				// when iloveapi is null and nothing else happens.
				if (msgtype.equals("ticker"))
				{
					if (iloveapi != null)
					{
						Log.d(TAG, "message received: " + message);
						iloveapi.addTickerMessage(message);
					}
					return;
				}
				else if (msgtype.equals("kill"))
				{
					if (iloveapi != null)
					{
						// Ends the whole process immediately with status 0, but only while an SDK
						// instance exists.
						System.exit(0);
					}
					return;
				}
			}
			
			generateNotification(context, title, message, msgtype, image, bgColor, mode, data);
		}
	}
	
	/**
	 * Remembers one previous id, not a history. Ids 5 then 5 drop the second, but 5, 6, 5 shows
	 * all three. A non-numeric id throws in parseInt, is caught, counts as new and is not stored.
	 * Before anything is stored the default is -1, so a first id of "-1" is reported as a repeat.
	 */
	private boolean IsDuplicate(Context _context, String _push_id)
	{
		boolean isDuplicate = false;
		
		try
		{
			SharedPreferences preferences = _context.getSharedPreferences(SAHREDNAME, Context.MODE_PRIVATE);
				
			int nPushId = Integer.parseInt(_push_id);
			int nPrevPushId = preferences.getInt(KEY_PREVPUSHID, -1);
			
			Log.d(TAG, "PREVPUSHID : " + nPrevPushId + ", PUSHID: " + nPushId);
			
			if (nPrevPushId == nPushId)
			{
				isDuplicate = true;
			}
			else
			{
				isDuplicate = false;
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt(KEY_PREVPUSHID, nPushId);
				// commit writes synchronously, so the stored id is in place before the next
				// message is checked.
				editor.commit();
			}
		}
		catch (Exception e)
		{
			isDuplicate = false;
		}
		
		return isDuplicate;
	}
	
	@SuppressLint("NewApi")
	public void generateNotification(Context context, String title, String message, String msgtype, String image, String bgColor, String mode, String data)
	{
		// An empty or null message produces only a log line and no notification.
		if (TextUtils.isEmpty(message))
		{
			Log.d(TAG, "message received: " + message);
		}
		else
		{
			if (TextUtils.isEmpty(title))
			{
				title = context.getString(R.string.app_name);
			}
			
			// The literal comes first in this equals call, so a null msgtype takes the default
			// branch without a separate null check.
			if ("ads".equals(msgtype))
			{
				notificationAdvertise(context, title, message, image, bgColor, mode, data, AdBlankActivity.class);
			}
			else
			{
				makeDefaultNotification(context, title, message, R.drawable.icon, mode, data, Wly_Uqee.class);
			}
		}
	}

	// 광고
	private static void downloadIconImageFromURL(Context _context, final String _strURL, final IconImageDownloadListener _listener)
	{
		// Tears down any existing loader and re-initialises it with this context. Every ad
		// download therefore starts from a fresh configuration with debug logging on.
		if (ImageLoader.getInstance().isInited())
		{
			ImageLoader.getInstance().destroy();
		}

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(_context).defaultDisplayImageOptions(defaultOptions).writeDebugLogs().build();

		ImageLoader.getInstance().init(config);

		// loadImage returns at once and reports through the listener later, so the ad notification
		// is built in the loader's callback, not during this call.
		ImageLoader.getInstance().loadImage(_strURL, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String arg0, View arg1)
			{
			}

			@Override
			public void onLoadingFailed(String arg0, View arg1, FailReason arg2)
			{
				_listener.onFail();
			}

			@Override
			public void onLoadingComplete(String arg0, View arg1, Bitmap arg2)
			{
				_listener.onComplete(arg2);
			}

			@Override
			public void onLoadingCancelled(String arg0, View arg1)
			{
				_listener.onFail();
			}
		});
	}

	private void notificationAdvertise(final Context context, final String title, final String message, final String image, final String backgroundColor, final String mode, final String data, final Class<?> _activityClass)
	{
		downloadIconImageFromURL(context, image, new IconImageDownloadListener()
		{
			@Override
			public void onFail()
			{
				// When the icon cannot be fetched, the app icon stands in so the ad notification
				// still appears.
				Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
				makeAdNotification(context, title, message, largeIcon, backgroundColor, mode, data, _activityClass);
			}

			@Override
			public void onComplete(Bitmap _bitmap)
			{
				makeAdNotification(context, title, message, _bitmap, backgroundColor, mode, data, _activityClass);
			}
		});
	}

	private static int getNotificationSmallIcon()
	{
		return R.drawable.icon;
	}

	private void makeAdNotification(Context context, String title, String message, Bitmap image, String backgroundColor, String mode, String data, Class<?> activityClass)
	{
		Intent intent = new Intent(context, activityClass);
		// Extras are added only when non-empty; AdBlankActivity then falls back to its own
		// empty-string defaults.
		if (!TextUtils.isEmpty(mode))
			intent.putExtra("mode", mode);

		if (!TextUtils.isEmpty(data))
			intent.putExtra("data", data);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT makes each new ad reuse one PendingIntent and
		// overwrite its extras. An older ad's tap therefore follows the newest mode and data.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.push);

		if (!TextUtils.isEmpty(backgroundColor))
		{
			// The string goes through Color.parseColor, so it must use a form that method accepts,
			// such as #RRGGBB.
			remoteViews.setInt(R.id.push_layout, "setBackgroundColor", Color.parseColor(backgroundColor));
		}

		// From Android 8 a notification shows only on a channel, the one the default notification uses.
		String channel = context.getString(R.string.app_name);
		if (Build.VERSION.SDK_INT >= 26)
			((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(channel, channel, NotificationManager.IMPORTANCE_HIGH));
		// The custom layout is applied with setContent, so title and message appear only through
		// the RemoteViews texts set below.
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channel).setAutoCancel(true).setSmallIcon(getNotificationSmallIcon())
				.setContentIntent(pendingIntent).setDefaults(Notification.DEFAULT_VIBRATE).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContent(remoteViews);

		// setPriority is only available since Jelly Bean
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			builder.setPriority(NotificationCompat.PRIORITY_MAX);

		// Noti 텍스트 설정
		remoteViews.setTextViewText(R.id.push_text, Html.fromHtml(title));
		// Both texts pass through Html.fromHtml, so the payload may carry simple markup.
		remoteViews.setTextViewText(R.id.push_message, Html.fromHtml(message));

		// Noti 아이콘 이미지 설정
		remoteViews.setImageViewBitmap(R.id.push_icon, image);

		// 시간
		long now = System.currentTimeMillis();
		Date date = new Date(now);
		// 오전/오후 hh:mm
		SimpleDateFormat sdfNow = new SimpleDateFormat("a hh:mm");
		String strTime = sdfNow.format(date);
		remoteViews.setTextViewText(R.id.push_date, strTime);

		NotificationManager managernotification = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// Fixed id 200 means a new ad replaces the previous ad notification. Default notifications
		// use id 100, so one of each can show at the same time.
		managernotification.notify(200, builder.build());
	}

	private static void makeDefaultNotification(Context context, String title, String message, int icon, String mode, String data, Class<?> _activityClass)
	{
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), icon);

		{
			Intent intent = new Intent(context, _activityClass);
			// This intent carries no extras or flags, so a tap only opens the activity.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			// From API 26 a channel is created with vibration enabled, named after the app as on
			// the ad path. Older devices build without a channel.
			if (Build.VERSION.SDK_INT >= 26)
			{
				String notiChannelName = context.getString(R.string.app_name);
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				NotificationChannel channel = new NotificationChannel(notiChannelName,notiChannelName,NotificationManager.IMPORTANCE_HIGH);
				channel.enableVibration(true);
				notificationManager.createNotificationChannel(channel);
				
				NotificationCompat.Builder builder = new NotificationCompat.Builder(context,notiChannelName).setSmallIcon(getNotificationSmallIcon()).setLargeIcon(largeIcon)
						.setTicker(message).setContentTitle(title).setContentText(message);
				
				// setPriority is only available since Jelly Bean
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					builder.setPriority(NotificationCompat.PRIORITY_MAX);

				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.setBigContentTitle(title);
				bigTextStyle.bigText(message);
				builder.setStyle(bigTextStyle);
				
				builder.setContentIntent(pendingIntent).setAutoCancel(true);
				builder.setDefaults(Notification.DEFAULT_VIBRATE)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				// Both branches use fixed id 100, so each default message replaces the one before.
				notificationManager.notify(100, builder.build());
			}
			else
			{
				NotificationCompat.Builder builder = 
						new NotificationCompat.Builder(context)
						.setSmallIcon(getNotificationSmallIcon()).setLargeIcon(largeIcon)
						.setTicker(message)
						.setContentTitle(title).setContentText(message);
						
				if (Build.VERSION.SDK_INT >= 16)
		        {
		        	builder.setPriority(NotificationCompat.PRIORITY_MAX);
		        }

				NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
				bigTextStyle.setBigContentTitle(title);
				bigTextStyle.bigText(message);
				builder.setStyle(bigTextStyle);
				
				builder.setContentIntent(pendingIntent).setAutoCancel(true);
				builder.setDefaults(Notification.DEFAULT_VIBRATE).setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				
				NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.notify(100, builder.build());
			}
		}
	}
}
