/*
 * Forwards HTTP client calls from Java to a native library: Init sets device and app identity, the
 * setters pass session values down, Post sends a request, and the getters read the response code,
 * data and error bytes back from native code. close and finalize both release the native side.
 */
package com.solmelin.api;

public class HttpClientJNI {
	public void Init(String token, String devicename, String deviceos, String version, String SDKVersion, String Packagename, int versioncode) {
		// The last native argument is always 0 here.
		JNIHttpInit(token, devicename, deviceos, version, SDKVersion, Packagename, versioncode, 0);
	}

	public int Post(String URL, String Param) {
		// storageRefId is reset before each request.
		storageRefId = 0;
		return JNIHttpPost(URL, Param);
	}

	public void setLanguage(String Lang) {
		JNILanguage(Lang);
	}

	public void setToken(String token) {
		JNIToken(token);
	}

	public void setAdvertisingId(String advertisingId) {
		JNIAdvertisingId(advertisingId);
	}

	public void setKakaoAccessToken(String token) {
		JNIKakaoAccessToken(token);
	}

	public void setKakaoKAHeader(String akHeader) {
		JNIKakaoKAHeader(akHeader);
	}

	public void setServerId(int Id) {
		JNIServerId(Id);
	}

	public void setLinkKey(String key) {
		JNILinkKey(key);
	}

	public void close() {
		JNIClose();
	}

	/**
	 * Makes the native close run even when close() was never called; after an explicit close() it
	 * runs a second time.
	 */
	@Override
	protected void finalize() {
		JNIClose();
	}

	public int getResponseCode() {
		return JNIGetResponseCode();
	}

	public byte[] getData() {
		return JNIGetData();
	}

	public byte[] getError() {
		return JNIGetError();
	}

	static {
		// Loaded once when the class initializes; if the library is missing, this throws
		// UnsatisfiedLinkError.
		System.loadLibrary("HttpClientJNI");
	}

	private final static String TAG = "HttpClientJNI";
	private native void JNIToken(String token);
	private native void JNIAdvertisingId(String advertisingId);
	private native void JNIHttpInit(String token, String DevModel, String DevOsVer, String AppVer, String SdkVer, String PackageName, int VersionCode, int BlowFishCipherFlag);
	private native int JNIHttpPost(String URL, String Param);
	private native int JNIHttpKey(String Token);
	private native void JNIKakaoAccessToken(String token);
	private native void JNIKakaoKAHeader(String kaHeader);
	private native void JNILanguage(String Lang);
	private native void JNIServerId(int Id);
	private native void JNILinkKey(String key);
	private native int JNIPerform();
	private native void JNIClose();
	private native int JNIGetResponseCode();
	private native byte[] JNIGetData();
	private native byte[] JNIGetError();
	private long storageRefId;
}
