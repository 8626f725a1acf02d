/*
 * Fills the screen with a VideoView that has playback controls and starts playing the URI from the
 * com.naver.glink.ARG_VIDEO_URL extra.
 */
package com.naver.glink.android.sdk.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays a cafe movie full screen from the address in its extra.
 */
public class VideoPlayActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		video.setMediaController(new MediaController(this));
		setContentView(video);
		String url = getIntent().getStringExtra("com.naver.glink.ARG_VIDEO_URL");
		// Without that extra the player is shown empty and nothing starts.
		if (url != null) {
			video.setVideoURI(Uri.parse(url));
			video.start();
		}
	}
}
