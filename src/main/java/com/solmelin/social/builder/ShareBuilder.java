/*
 * Holds what a share needs, set through chained setters and read back by ShareManager. Every field
 * stays null or at its default until set.
 */
package com.solmelin.social.builder;

import android.app.Activity;

import com.solmelin.social.manager.ShareType;

/**
 * What to share, where it may go and who hears the result.
 */
public class ShareBuilder {
	/**
	 * ShareManager calls this once per share with the builder's type, whether it succeeded and a
	 * message; with no listener set, the result is dropped.
	 */
	public interface ExternalShareResultListener {
		void onResult(ShareType type, boolean success, String message);
	}

	private final Activity activity;
	/**
	 * All three start enabled; a builder that is never told otherwise allows every target.
	 */
	private boolean enableFb = true, enableKakao = true, enableNaver = true;
	/**
	 * ShareManager passes title, message, description, url and imageUrl to the feed post.
	 */
	private String title, message, description, imagePath, imageUrl, url;
	/**
	 * Picks the target in ShareManager.share; anything but FACEBOOK, null included, is reported as
	 * a failure with a message such as "null sharing is not available".
	 */
	private ShareType type;
	private ExternalShareResultListener externalShareResultListener;

	public ShareBuilder(Activity _activity) { activity = _activity; }

	public Activity getActivity() { return activity; }
	public ShareBuilder setEnableFb(boolean enable) { enableFb = enable; return this; }
	public ShareBuilder setEnableKakao(boolean enable) { enableKakao = enable; return this; }
	public ShareBuilder setEnableNaver(boolean enable) { enableNaver = enable; return this; }
	public boolean isEnableFb() { return enableFb; }
	public boolean isEnableKakao() { return enableKakao; }
	public boolean isEnableNaver() { return enableNaver; }
	public ShareBuilder setTitle(String _title) { title = _title; return this; }
	public String getTitle() { return title; }
	public ShareBuilder setMessage(String _message) { message = _message; return this; }
	public String getMessage() { return message; }
	public ShareBuilder setDescription(String _description) { description = _description; return this; }
	public String getDescription() { return description; }
	public ShareBuilder setImagePath(String _imagePath) { imagePath = _imagePath; return this; }
	public String getImagePath() { return imagePath; }
	public ShareBuilder setImageUrl(String _imageUrl) { imageUrl = _imageUrl; return this; }
	public String getImageUrl() { return imageUrl; }
	public ShareBuilder setUrl(String _url) { url = _url; return this; }
	public String getUrl() { return url; }
	public ShareBuilder setType(ShareType _type) { type = _type; return this; }
	public ShareType getType() { return type; }
	public ShareBuilder setExternalShareResultListener(ExternalShareResultListener listener) { externalShareResultListener = listener; return this; }
	public ExternalShareResultListener getExternalShareResultListener() { return externalShareResultListener; }
}
