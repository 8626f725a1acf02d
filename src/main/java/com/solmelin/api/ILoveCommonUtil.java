/*
 * Static helpers that store, read and remove single values in named private SharedPreferences
 * files, and report an activity's display size and orientation.
 */
package com.solmelin.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

public class ILoveCommonUtil
{

	/**
	 * strKey names the preferences file and keyValue the entry within it. Only String, Integer and
	 * Boolean values are written; any other type, or null, commits an unchanged editor. commit
	 * writes synchronously.
	 */
	public static void putObject(Activity activity,String strKey, String keyValue, Object value)
	{
		SharedPreferences prefs = activity.getSharedPreferences(strKey, Context.MODE_PRIVATE);

		SharedPreferences.Editor pEditor = prefs.edit();

		if(value instanceof String)
		{
			pEditor.putString(keyValue, (String)value);
		}

		if(value instanceof Integer)
		{
			pEditor.putInt(keyValue, (Integer)value);
		}

		if(value instanceof Boolean)
		{
			pEditor.putBoolean(keyValue, (Boolean)value);
		}

		pEditor.commit();
	}

	/**
	 * In these getters a missing entry reads as "", 0 or false, so a stored default cannot be told
	 * apart from an absent entry.
	 */
	public static String getString(Activity activity,String strKey, String keyValue)
	{
		SharedPreferences prefs = activity.getSharedPreferences(strKey, Context.MODE_PRIVATE);

		return prefs.getString(keyValue, "");
	}

	public static Integer getInteger(Activity activity,String strKey, String keyValue)
	{
		SharedPreferences prefs = activity.getSharedPreferences(strKey, Context.MODE_PRIVATE);

		return prefs.getInt(keyValue, 0);
	}

	public static Boolean getBoolean(Activity activity,String strKey, String keyValue)
	{
		SharedPreferences prefs = activity.getSharedPreferences(strKey, Context.MODE_PRIVATE);

		return prefs.getBoolean(keyValue, false);
	}
	
	public static void removeWithKey(Activity activity, String strKey, String keyValue) {
		
		SharedPreferences prefs = activity.getSharedPreferences(strKey, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove(keyValue);
		editor.commit();
	}
	
	@SuppressLint("NewApi")
	public static Point getScreenRealSize(Activity activity) throws Exception{
		Display display = activity.getWindowManager().getDefaultDisplay();
		Point size = new Point();
		
		// Display.getSize is unavailable below API 13, so getWidth and getHeight are used instead;
		// both give pixel dimensions.
		if(Build.VERSION.SDK_INT < 13) {
			size.x = display.getWidth();
			size.y = display.getHeight();
		} else {
			display.getSize(size);
		}
		return size;
	}
	
	/**
	 * Returns a Configuration orientation constant such as ORIENTATION_PORTRAIT or
	 * ORIENTATION_LANDSCAPE.
	 */
	public static int getScreenOrientation(Activity activity) { 
		return activity.getResources().getConfiguration().orientation;
    }
}
