package com.solmelin.layout.splash;

import android.app.Activity;
import android.graphics.Color;

/**
 * Google Play channel splash: green logo badge on white.
 */
public class GoogleChannelSplashView extends ChannelSplashView {
	public GoogleChannelSplashView(Activity activity) {
		// White background and a green badge with the channel's name.
		super(activity, Color.WHITE, Color.rgb(0x01, 0x87, 0x5F), "Google Play");
	}
}
