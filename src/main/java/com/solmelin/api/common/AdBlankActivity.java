/*
 * Acts as a short-lived relay with no layout. It reads the mode and data extras from its launching
 * intent and opens either a market details page for a package name or an arbitrary URI with
 * ACTION_VIEW. It then finishes at once.
 */
package com.solmelin.api.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class AdBlankActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Empty defaults let the equals checks below work when an extra is absent. An unknown mode
		// opens nothing.
		String strmode = "";
		String strdata = "";
		
		if (this.getIntent().hasExtra("mode"))
			strmode = this.getIntent().getStringExtra("mode");
		
		if (this.getIntent().hasExtra("data"))
			strdata = this.getIntent().getStringExtra("data");
		
		if (strmode.equals("market"))
		{
			if (!TextUtils.isEmpty(strdata))
			{
				try
				{
					String addUri = "market://details?id=" + strdata;
					Uri uri = Uri.parse(addUri);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(intent);
				}
				catch (Exception _e)
				{
					_e.printStackTrace();
				}
			}
		}
		else if (strmode.equals("link"))
		{
			if (!TextUtils.isEmpty(strdata))
			{
				try
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strdata));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(intent);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		
		// Reached on every path, including caught failures, so the activity never stays open.
		finish();
	}	
}
