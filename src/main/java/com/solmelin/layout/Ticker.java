/*
 * Shows queued text messages one at a time as a strip laid over the activity's window: it slides
 * in from above, scrolls the text across, slides back out and is detached. A daemon thread posts
 * an empty message to queueHandler every second, and the handler rebuilds the views and shows the
 * head of mArrBuilder whenever nothing is playing. show() measures the text, builds the three
 * animations through changeTextViewWidth and makeAnimation, and chains them with listeners. The
 * last one calls remove(), which drops the head entry and clears mIsPlaying so the next tick can
 * show the next entry.
 */
package com.solmelin.layout;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class Ticker extends FrameLayout implements View.OnClickListener
{
	/**
	 * Hosts the ticker's window and supplies display size and density; it must be set before
	 * makeView runs.
	 */
	private Activity mActivity										= null;
	/**
	 * Pending messages in arrival order; index 0 is the one showing or next to show, and remove()
	 * drops it.
	 */
	private ArrayList<Builder>	mArrBuilder							= null;
	
	/**
	 * These views are recreated by makeView before every message, so no layout or animation state
	 * carries over between messages.
	 */
	private LinearLayout 				mMainLayout						= null;
	private TextView 						mTextViewTickerMsg		= null;
	private Button							mBtnTicerExit					= null;
	
	/**
	 * Slide-in of the strip, scroll of the text, and slide-out of the strip, in that order;
	 * makeAnimation rebuilds all three per message.
	 */
	private Animation						mFristAni							= null;
	private Animation						mSecondAni						= null;
	private Animation						mThridAni							= null;

	/**
	 * Keeps the polling loop alive; once stop() clears it, the thread exits after at most one more
	 * sleep.
	 */
	private boolean							mIsQueueWork					= false;
	private boolean							mIsPlaying						= false;
	private Thread							mQueue								= null;

	private final static String DEFAULT_BACKGROUND_COLOR= "#77000000";
	/**
	 * In dp, converted to pixels by getConvertDensity.
	 */
	private final static int TICKER_VIEW_HEIGHT					= 30;
	/**
	 * Lets onClick recognise the close button.
	 */
	private final static int EXIT_BUTTON_ID							= 100000;
	/**
	 * Scroll duration in ms for text no wider than the window; wider text scrolls proportionally
	 * longer.
	 */
	private final static int LANDSCAPE_TICKER_DURATAION = 8000;
	private final static int PORTRAIT_TICKER_DURATION		= 5000;
	private final static int QUEUE_SLEEP_TIME						= 1000;
	
	/**
	 * setActivity assigns mActivity before makeView, which needs it for density and window width.
	 */
	public Ticker(Activity _activity)
	{
		super(_activity);
		setActivity(_activity);
		if(mArrBuilder == null)
			mArrBuilder = new ArrayList<Builder>();
	}

	public void setActivity(Activity _activity)
	{
		mActivity = _activity;
		makeView(_activity);
	}

	/**
	 * Repeat calls while polling is active do nothing; after stop() a new thread is created.
	 */
	public void start()
	{
		if(!mIsQueueWork)
		{
			mIsQueueWork = true;

			mQueue = new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					while(mIsQueueWork)
					{
						// Handled on the looper queueHandler was created on (the thread that built
						// the Ticker), so view work never runs on this thread.
						queueHandler.sendEmptyMessage(1);
						
						try {
							Thread.sleep(QUEUE_SLEEP_TIME);
						}
						catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			});

			// A daemon thread does not keep the process's JVM from exiting.
			mQueue.setDaemon(true);
			mQueue.start();
		}
	}
	
	/**
	 * A null builder is ignored; the text stays invisible until the scroll animation starts.
	 */
	private void show(Builder _builder)
	{
		if(_builder != null)
		{
			mTextViewTickerMsg.setText(_builder.strMessage);
			mTextViewTickerMsg.setVisibility(View.INVISIBLE);
			
			// Pixel width of the message in the TextView's paint; it sizes the TextView and the
			// scroll distance and duration.
			int nWidth = getWidthByString(_builder.strMessage);
			changeTextViewWidth(nWidth);

			// An empty color falls back to the default translucent black; any other string goes to
			// Color.parseColor, which throws IllegalArgumentException if it cannot parse it.
			if(TextUtils.isEmpty(_builder.strColor))
				mMainLayout.setBackgroundColor(Color.parseColor(DEFAULT_BACKGROUND_COLOR));
			else
				mMainLayout.setBackgroundColor(Color.parseColor(_builder.strColor));

			mBtnTicerExit.setVisibility(_builder.bIsCloseButtonEnable ? View.VISIBLE : View.INVISIBLE);
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The ticker is attached to the window for each message and detached again in
			// remove(). show() must not run while it still has a parent, so mIsPlaying is set as
			// it is attached and cleared again in remove().
			mIsPlaying = true;
			mActivity.getWindow().addContentView(this, param);

			bringToFront();
			addView(mMainLayout);
			
			// Chain: slide-in end starts the text scroll, scroll end starts slide-out, slide-out
			// end calls remove().
			mMainLayout.startAnimation(mFristAni);
			mFristAni.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					mTextViewTickerMsg.startAnimation(mSecondAni);
				}
			});
			
			mSecondAni.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) {
					// Revealed only once scrolling begins, so the text is not seen during the
					// slide-in.
					mTextViewTickerMsg.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					mTextViewTickerMsg.setVisibility(View.INVISIBLE);
					mMainLayout.startAnimation(mThridAni);
				}
			});
			
			mThridAni.setAnimationListener(new Animation.AnimationListener()
			{
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationRepeat(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					remove();
				}
			});
		}
	}
	
	/**
	 * Slide-in and slide-out move the strip by its own height over 700 ms. The scroll starts at
	 * the right edge and lasts textWidth * base / windowWidth ms. Portrait, window 1080, text
	 * 2160: 10000 > 5000, so the text runs from 1080 to -2160 over 10000 ms. Text 540: 2500, so it
	 * runs from 1080 to -1080 over the base 5000 ms. A window width of 0 would throw
	 * ArithmeticException.
	 */
	private void makeAnimation(int nWindowsWidth, int nTextWidth)
	{
		mFristAni = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, 
				Animation.ABSOLUTE, getConvertDensity(-TICKER_VIEW_HEIGHT), Animation.ABSOLUTE, 0);
		
		mFristAni.setInterpolator(new AccelerateInterpolator());
		mFristAni.setDuration(700);
		
		mThridAni = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, 
				Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getConvertDensity(-TICKER_VIEW_HEIGHT));
		
		mThridAni.setInterpolator(new AccelerateInterpolator());
		mThridAni.setDuration(700);
		
		long lDuration;
		int nWinWidth = getWindowsWidth();
		int nWinHeight = getWindowsHeight();

		// Orientation is decided from the current display size, not from the width passed in.
		if(nWinWidth > nWinHeight)
		{
			lDuration = (nTextWidth * LANDSCAPE_TICKER_DURATAION / nWindowsWidth);
			if(lDuration > LANDSCAPE_TICKER_DURATAION)
			{
				mSecondAni = new TranslateAnimation(Animation.ABSOLUTE, nWindowsWidth, Animation.ABSOLUTE, -nTextWidth, 
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				
				mSecondAni.setInterpolator(new LinearInterpolator());
				mSecondAni.setDuration(lDuration);
			}
			else
			{
				mSecondAni = new TranslateAnimation(Animation.ABSOLUTE, nWindowsWidth, Animation.ABSOLUTE, -nWindowsWidth, 
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				
				mSecondAni.setInterpolator(new LinearInterpolator());
				mSecondAni.setDuration(LANDSCAPE_TICKER_DURATAION);
			}
		}
		else
		{
			lDuration = (nTextWidth * PORTRAIT_TICKER_DURATION / nWindowsWidth);
			if(lDuration > PORTRAIT_TICKER_DURATION)
			{
				mSecondAni = new TranslateAnimation(Animation.ABSOLUTE, nWindowsWidth, Animation.ABSOLUTE, -nTextWidth, 
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				
				mSecondAni.setInterpolator(new LinearInterpolator());
				mSecondAni.setDuration(lDuration);
			}
			else
			{
				mSecondAni = new TranslateAnimation(Animation.ABSOLUTE, nWindowsWidth, Animation.ABSOLUTE, -nWindowsWidth, 
						Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				
				mSecondAni.setInterpolator(new LinearInterpolator());
				mSecondAni.setDuration(PORTRAIT_TICKER_DURATION);
			}
		}
	}

	/**
	 * Below API 13 the older Display.getWidth is used; otherwise getSize.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  private int getWindowsWidth()
 	{
 		int nWindowsWidth = 0;
 		Display display = mActivity.getWindowManager().getDefaultDisplay();
 		
     if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
     	nWindowsWidth = display.getWidth();
     else
     {
         Point size = new Point();
         display.getSize(size);
         nWindowsWidth = size.x;
     } 
     
     return nWindowsWidth;
 	}
 	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  private int getWindowsHeight()
 	{
 		int nWindowsHeight = 0;
 		Display display = mActivity.getWindowManager().getDefaultDisplay();
 		
     if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2)
     	nWindowsHeight = display.getHeight();
     else
     {
         Point size = new Point();
         display.getSize(size);
         nWindowsHeight = size.y;
     }
     
     return nWindowsHeight;
 	}
	
	/**
	 * The TextView is made at least as wide as the window so long text is laid out in full before
	 * being translated. For example, text 2160 in window 1080 gives width 2160, and text 540 gives
	 * 1080. It then builds the animations, so the text must be measured first.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private void changeTextViewWidth(int nWidth)
	{
		int nWindowsWidth = getWindowsWidth();

		if(nWidth >= nWindowsWidth)
			mTextViewTickerMsg.getLayoutParams().width = nWidth;
		else
			mTextViewTickerMsg.getLayoutParams().width = nWindowsWidth;

		makeAnimation(nWindowsWidth, nWidth);
	}
	
	/**
	 * Null or empty text gives 0; otherwise the width of the text's bounds in the TextView's
	 * current bold 14sp paint.
	 */
	private int getWidthByString(String _strText)
	{
		int nTextWidth = 0;

		if(TextUtils.isEmpty(_strText))
			nTextWidth = 0;
		else
		{
			Rect bounds = new Rect();
			mTextViewTickerMsg.getPaint().getTextBounds(_strText, 0, _strText.length(), bounds);
			nTextWidth = bounds.width();
		}

		return nTextWidth;
	}
	
	private Handler queueHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			
			// Runs only with something queued and nothing playing; fresh views are built first
			// because the previous message's views were detached in remove().
			if(!mArrBuilder.isEmpty() && !mIsPlaying)
			{
				makeView(mActivity);
				show(mArrBuilder.get(0));
			}
		}
	};
	
	/**
	 * Reached from the end of the slide-out, the close button and stop(). It detaches the strip,
	 * drops the head entry (if any) and lets the handler show the next message.
	 */
	private void remove()
	{
		removeAllViews();

		if(mArrBuilder.size() > 0)
			mArrBuilder.remove(0);
		
		// The parent is null if the ticker was never attached, e.g. stop() before any message was
		// shown.
		ViewGroup vg = (ViewGroup)getParent();
		if(vg != null)
			vg.removeView(this);
		
		mIsPlaying = false;
	}
	
	/**
	 * remove() runs before clear(), so the ticker is detached even if the list is already empty.
	 */
	public void stop()
	{
		mIsQueueWork = false;
		remove();
		mArrBuilder.clear();
	}

	public void enqueue(Builder _builder)
	{
		mArrBuilder.add(_builder);
	}
	
	/**
	 * Builds a horizontal strip of the ticker height split 99:1 by weight between the text area
	 * and the close-button area.
	 */
	private void makeView(Activity _activity)
	{
		LinearLayout.LayoutParams mainLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, getConvertDensity(TICKER_VIEW_HEIGHT));
		mainLayoutParam.gravity = Gravity.CENTER_VERTICAL;
		mMainLayout = new LinearLayout(_activity);
		mMainLayout.setLayoutParams(mainLayoutParam);
		mMainLayout.setOrientation(LinearLayout.HORIZONTAL);
		mMainLayout.setWeightSum(100.0f);
		mMainLayout.setBackgroundColor(Color.parseColor(DEFAULT_BACKGROUND_COLOR));
		
		LinearLayout.LayoutParams subTextLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		subTextLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		subTextLayoutParams.weight = 99.0f;
		LinearLayout subLinearLayout = new LinearLayout(_activity);
		subLinearLayout.setLayoutParams(subTextLayoutParams);

		LinearLayout.LayoutParams subButtonLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
		subButtonLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		subButtonLayoutParams.weight = 1.0f;
		LinearLayout subButtonLayout = new LinearLayout(_activity);
		subButtonLayout.setLayoutParams(subButtonLayoutParams);
		
		mMainLayout.addView(subLinearLayout);
		mMainLayout.addView(subButtonLayout);
		
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		textViewParams.gravity = Gravity.CENTER;
		mTextViewTickerMsg = new TextView(_activity);
		mTextViewTickerMsg.setLayoutParams(textViewParams);
		mTextViewTickerMsg.setGravity(Gravity.CENTER);
		mTextViewTickerMsg.setTextColor(Color.WHITE);
		mTextViewTickerMsg.setTextSize(14);
		mTextViewTickerMsg.setTypeface(null, Typeface.BOLD);
		mTextViewTickerMsg.setSingleLine(true);
		
		subLinearLayout.addView(mTextViewTickerMsg);
		
		FrameLayout.LayoutParams cancelButtonParams = new FrameLayout.LayoutParams(getConvertDensity(TICKER_VIEW_HEIGHT), getConvertDensity(TICKER_VIEW_HEIGHT));
		mBtnTicerExit = new Button(_activity);
		mBtnTicerExit.setLayoutParams(cancelButtonParams);
		mBtnTicerExit.setText("X");
		mBtnTicerExit.setTextSize(10);
		mBtnTicerExit.setTypeface(null, Typeface.BOLD);
		mBtnTicerExit.setId(EXIT_BUTTON_ID);
		mBtnTicerExit.setBackgroundColor(Color.TRANSPARENT);
		mBtnTicerExit.setOnClickListener(this);
		// Pushes the button toward the right edge: window width minus 40 px.
		cancelButtonParams.leftMargin = getWindowsWidth() - 40;
		
		subButtonLayout.addView(mBtnTicerExit);
	}
	
	/**
	 * dp to pixels, rounded up; density 2.625 turns 30 dp into 78.75, stored as 79.
	 */
	private int getConvertDensity(int nSize)
	{
		return (int) Math.ceil( nSize * mActivity.getResources().getDisplayMetrics().density);
	}

	/**
	 * Message settings; the defaults are an empty message, the default color and a visible close
	 * button. Setters return the same instance for chaining, and build() returns it unchanged.
	 */
	public static class Builder
	{
		private String strMessage			= "";
		private String strColor				= "";
		private boolean bIsCloseButtonEnable = true;

		public Builder setMessage(String _message)
		{
			strMessage = _message;
			return this;
		}

		public Builder setColor(String _strColor)
		{
			strColor = _strColor;
			return this;
		}

		public Builder setCloseButton(boolean _bIsEnable)
		{
			bIsCloseButtonEnable = _bIsEnable;
			return this;
		}

		public Builder build()
		{
			return this;
		}
	}

	/**
	 * The close button ends the current message at once; the next tick shows the following one.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case EXIT_BUTTON_ID:
			remove();
			break;
		}
	}
}
