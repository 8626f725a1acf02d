/*
 * Keeps one Ilovegame instance for the process, created lazily. The shorter overloads fill in
 * defaults, language "kr" and multi-login off, and pass through to the six-argument version. Once
 * an instance exists, later calls only swap in a non-null activity or context and ignore the other
 * arguments.
 */
package com.solmelin.api.common;

import android.app.Activity;
import android.content.Context;

import com.solmelin.api.ILoveResponseHandler;
import com.solmelin.api.Ilovegame;

/**
 * ILOVEAPI SDK 생성
 */
public class IloveApi 
{
	private static Ilovegame ilovegame = null;

	public static Ilovegame getInstance()
	{
		String token = "";
		return getInstance(token, null, null);
	}
	
	public static Ilovegame getInstance(String _token, Activity _activity, Context _context)
	{
		String language = "kr";
		boolean bmultiLogin = false;

		return getInstance(_token, language, bmultiLogin, _activity, _context, null);
	}
	
	/*************************
	 * Function : getInstance
	 * 
	 * Desc : 모듈 호출 (액티비티)
	 *************************/
	public static Ilovegame getInstance(String _token, String _language, boolean _bmultiLogin, Activity _activity, Context _context, ILoveResponseHandler _responsehandler)
	{
		if (ilovegame != null)
		{
			if (_activity != null)
			{
				ilovegame.setActivity(_activity);
			}
			
			if (_context != null)
			{
				ilovegame.setContext(_context);
			}
		}
		else
		{
			try
			{
				// Creation needs a non-empty token. The no-argument overload passes "", so it can
				// only return an instance already built. A null token throws here, is caught, and
				// yields null.
				if (_token.length() > 0)
				{
					ilovegame = new Ilovegame(_token, _activity, _context, _responsehandler, "", _language, _bmultiLogin);
				}
				else
				{
					return null;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return ilovegame;
	}	
}
