package com.welvavex.lying.maingameHanguo;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Thin wrapper over one named SharedPreferences file, opened in mode 0 (private).
 */
public class Rms{
	private Activity aty;
	private String rsname;
	public Rms(Activity _aty,String _rsname){
		aty=_aty;
		rsname=_rsname;
	}
	public void put(String key,String value){
		SharedPreferences.Editor sharedata = aty.getSharedPreferences(rsname, 0).edit();
		sharedata.putString(key, value);
		// commit() writes synchronously, so it blocks the calling thread until the write finishes.
		sharedata.commit();
	}
	public String get(String key){
		SharedPreferences sharedata = aty.getSharedPreferences(rsname, 0);
		// Returns null when the key was never stored.
		String ret = sharedata.getString(key, null);
		return ret;
	}
	
	public void clear(){
		SharedPreferences.Editor sharedata = aty.getSharedPreferences(rsname, 0).edit();
		sharedata.clear();
		sharedata.commit();
	}
}
