/*
 * A full-screen splash that builds its content, adds itself to the activity and starts its
 * SHOW_TIME timer all inside the constructor. Creating it shows it at once, and the end listener
 * is told on the main thread. The listener must be set within that window to be told, and remove
 * cancels the timer and takes the view down.
 */
package com.solmelin.layout.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.api.Ilovegame;

import java.util.ArrayList;

/**
 * The company splash, shown over the activity as soon as it is made: the company logo (a solid
 * badge), the developer line when asked for, and the game's grade lines, in the theme's colours;
 * after SHOW_TIME ms the end listener is told.
 */
public class ILoveGameSplashView extends LinearLayout {
	public interface onILoveGameSplashEndListener {
		void onEnd();
	}

	private static final long SHOW_TIME = 2000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private onILoveGameSplashEndListener mListener;
	private final Runnable mEnd = new Runnable() {
		@Override
		public void run() {
			if (mListener != null)
				mListener.onEnd();
		}
	};

	public ILoveGameSplashView(Activity activity, ArrayList<String> arrGradeEtc, Ilovegame.COMPANY_SPLASH_THEME theme, boolean withDeveloper) {
		super(activity);
		// Any theme other than BLACK gives the white background.
		boolean black = theme == Ilovegame.COMPANY_SPLASH_THEME.BLACK;
		int background = black ? Color.BLACK : Color.WHITE;
		int foreground = black ? Color.WHITE : Color.BLACK;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundColor(background);
		setClickable(true);

		TextView logo = new TextView(activity);
		logo.setText("ILOVEGAME");
		logo.setTextSize(24);
		// The logo badge swaps the two colours, so it reads as a solid block of the foreground
		// colour with background-coloured text.
		logo.setTextColor(background);
		logo.setBackgroundColor(foreground);
		logo.setPadding(40, 24, 40, 24);
		addView(logo);
		if (withDeveloper)
			addLine(activity, "Developer", foreground);
		// A null list adds no grade lines, the same as an empty one.
		if (arrGradeEtc != null) {
			for (String line : arrGradeEtc)
				addLine(activity, line, foreground);
		}
		activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Unlike ChannelSplashView nothing pauses this timer, so it runs through a paused
		// activity.
		mHandler.postDelayed(mEnd, SHOW_TIME);
	}

	private void addLine(Activity activity, String text, int color) {
		TextView line = new TextView(activity);
		line.setText(text);
		line.setTextColor(color);
		line.setGravity(Gravity.CENTER);
		addView(line);
	}

	public void setOnILoveGameSplashEndListener(onILoveGameSplashEndListener listener) {
		mListener = listener;
	}

	public void remove() {
		// Cancelling first means the listener is never told after the view has been removed.
		mHandler.removeCallbacks(mEnd);
		if (getParent() != null)
			((ViewGroup) getParent()).removeView(this);
	}
}
