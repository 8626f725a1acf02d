package com.solmelin.layout.splash;

import android.app.Activity;
import android.graphics.Color;

/**
 * KakaoTalk channel splash: dark logo badge on Kakao yellow.
 */
public class KakaoChannelSplashView extends ChannelSplashView {
	public KakaoChannelSplashView(Activity activity) {
		// Yellow background and a dark badge reading "for Kakao".
		super(activity, Color.rgb(0xFE, 0xE5, 0x00), Color.rgb(0x3C, 0x1E, 0x1E), "for Kakao");
	}
}
