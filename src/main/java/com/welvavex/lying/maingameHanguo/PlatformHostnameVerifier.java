package com.welvavex.lying.maingameHanguo;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Accepts a host only when the platform's default verifier does.
 */
class PlatformHostnameVerifier implements HostnameVerifier {  
	/**
	 * Captured once at class load; a default verifier set later is not picked up.
	 */
	private static final HostnameVerifier PLATFORM_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();

	/**
	 * Passes each check to the platform default, so it accepts exactly the hosts that one does.
	 */
	public boolean verify(String hostname, SSLSession session) {  
		return PLATFORM_VERIFIER.verify(hostname, session);  
	}  
}
