/*
 * Stores, reads and clears string values in one private SharedPreferences file, whose name is
 * fixed at construction. Each call reopens that file through the held Activity.
 */
package com.welvavex.lying.maingameHanguo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one named SharedPreferences file, opened in private mode.
 */
public class Rms{
	private Activity aty;
	private String rsname;
	public Rms(Activity _aty,String _rsname){
		aty=_aty;
		rsname=_rsname;
	}
	public void put(String key,String value){
		SharedPreferences.Editor sharedata = aty.getSharedPreferences(rsname, Context.MODE_PRIVATE).edit();
		sharedata.putString(key, value);
		// commit writes the change synchronously before returning.
		sharedata.commit();
	}
	public String get(String key){
		SharedPreferences sharedata = aty.getSharedPreferences(rsname, Context.MODE_PRIVATE);
		// Returns null when the key was never stored or has been cleared.
		return sharedata.getString(key, null);
	}
	
	public void clear(){
		SharedPreferences.Editor sharedata = aty.getSharedPreferences(rsname, Context.MODE_PRIVATE).edit();
		sharedata.clear();
		sharedata.commit();
	}
}
