/*
 * Shows queued text banners one at a time over an Activity's content, each sliding down from the
 * top, staying on screen, then sliding back up. Callers add Builder entries with enqueue and call
 * startQueue, which starts a daemon thread that posts to queueHandler once a second. On each tick,
 * if the list is not empty and no banner is showing, the handler calls show on the first entry.
 * show attaches this view to the window and drops that entry; when the animation ends, remove
 * detaches the view and clears mIsWaiting so a later tick can show the next entry.
 */
package com.solmelin.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmelin.api.Ilovegame;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ILoveSimpleToastView extends FrameLayout {
	private final int ILOVE_TOAST_POSITION_TOP = 1;
	private final int ILOVE_TOAST_POSITION_RIGHT = 2;
	private final int ILOVE_TOAST_POSITION_BOTTOM = 3;
	private final int ILOVE_TOAST_POSITION_LEFT = 4;
	/**
	 * Sizes are in dp and go through getConvertDensity before use; 230 is the slide distance for
	 * the side positions and 25 is the banner height.
	 */
	private final int ILOVE_TOAST_VIEW_WIDTH = 230;
	private final int ILOVE_TOAST_VIEW_HEIGHT = 25;

	private LinearLayout m_mainLayout;
	private Animation mFlowAnimation = null;

	/**
	 * True from the moment the handler picks an entry until remove runs, so only one banner is on
	 * screen at a time.
	 */
	private boolean mIsWaiting = false;
	/**
	 * Keeps the tick loop alive, and stops startQueue from starting a second thread while one is
	 * running.
	 */
	private boolean mIsRunning = false;
	private boolean mIsInit = false;
	private TextView tvTitle;

	InputStream ipsmBackGround = null;
	InputStream ipsmDefaultPhoto = null;
	InputStream ipsmHarteImage = null;
	ImageView mPhotoView = null;

	/** 안드로이드 액티비티 */
	private Activity mActivity;

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the looper of the thread
	 * that creates this view. The worker thread only posts empty messages, and every view change
	 * happens here.
	 */
	@SuppressLint("NewApi")
	private Handler queueHandler = new Handler() {

	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	       
	        if(!arrBuild.isEmpty() && !mIsWaiting){
	        	Ilovegame.logDebug("[even] queueHandler - onProgressUpdate : " + arrBuild.get(0).strMessage);
	        	mIsWaiting = true;
	        	show(arrBuild.get(0));
	        }
	    }

	};
	
	//토스트의 큐
	Thread queue = null;
	/**
	 * Pending banners in arrival order; index 0 is always the next one shown.
	 */
	private ArrayList<Builder> arrBuild;

	public ILoveSimpleToastView(Activity _activity) {
		super(_activity);
		mActivity = _activity;
		arrBuild = new ArrayList<Builder>();
		
		if(!mIsInit){
			init();
			setPosition(ILOVE_TOAST_POSITION_TOP);
		}
	}
	
	public void startQueue(){
		
		if(mIsRunning){
			Ilovegame.logDebug("[even] startQueue - return");
			return;
		}
		
		mIsRunning = true;
		
		Thread queue = new Thread(new Runnable() {
			
			@Override
			public void run() {
				// mIsRunning is checked once per pass, so after stop the thread ends within about
				// one second. An interrupt is printed and the loop goes on.
				while(mIsRunning){
					try {
						queueHandler.sendEmptyMessage(1);
		              	Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// As a daemon thread, it does not keep the process alive.
		queue.setDaemon(true);
		queue.start();
	}
	
	/**
	 * activity 전환이 있을떄 새로운 activity 설정 
	 * @param _activity
	 */
	public void setActivity(Activity _activity) {
		// The layout and its views are created with the Activity as their context, so a new
		// Activity needs init and setPosition to run again before the next show.
		mActivity = _activity;
		init();
		setPosition(ILOVE_TOAST_POSITION_TOP);
	}
	/**
	 * 토스트 레이아웃과 텍스트 뷰 생성
	 */
	protected void init() {

		// The bar is 25 dp high. The fixed background set here is also the fallback that show
		// restores when a Builder has no color.
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, getConvertDensity(25));
		mainLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		m_mainLayout = new LinearLayout(mActivity);
		m_mainLayout.setLayoutParams(mainLayoutParams);
		m_mainLayout.setGravity(Gravity.CENTER);
		m_mainLayout.setOrientation(LinearLayout.HORIZONTAL);
		m_mainLayout.setBackgroundColor(Color.parseColor("#CC669900"));
		
		FrameLayout.LayoutParams subLayoutParams = new FrameLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tvTitle = new TextView(mActivity);
		tvTitle.setLayoutParams(subLayoutParams);
		tvTitle.setGravity(Gravity.CENTER);
		tvTitle.setTextColor(Color.WHITE);
		tvTitle.setTextSize(14);
		tvTitle.setTypeface(null, Typeface.BOLD);
		m_mainLayout.addView(tvTitle);

		setOnClickListener(null); // 클릭 이벤트 제거
	}
	
	/**
	 * 애니메이션의 위치 변경
	 * 
	 * @param nPos
	 *            - 변경할 위치 지정
	 */
	private void setPosition(int nPos) {
		if (nPos < ILOVE_TOAST_POSITION_TOP
				|| nPos > ILOVE_TOAST_POSITION_LEFT)
			return;

		// Only the right, bottom and left cases use this cast. It relies on init having given
		// m_mainLayout LinearLayout parameters.
		LinearLayout.LayoutParams lParam = (LinearLayout.LayoutParams) m_mainLayout
				.getLayoutParams();

		AnimationSet animSet;
		switch (nPos) {
		case ILOVE_TOAST_POSITION_TOP:
			// With false, each child keeps its own AccelerateInterpolator. The set lasts 4700 ms:
			// it slides in from -25 dp to 0 over 700 ms, waits, then slides back to -25 dp from
			// 4000 to 4700 ms.
			animSet = new AnimationSet(false);

			TranslateAnimation startTransAnim = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, getConvertDensity(-25),
					Animation.ABSOLUTE, 0);
			startTransAnim.setInterpolator(new AccelerateInterpolator());
			startTransAnim.setDuration(700);
			animSet.addAnimation(startTransAnim);

			TranslateAnimation endTransAnim = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE,
					getConvertDensity(-25));
			endTransAnim.setInterpolator(new AccelerateInterpolator());
			endTransAnim.setDuration(700);
			endTransAnim.setStartOffset(4000);
			animSet.addAnimation(endTransAnim);

			mFlowAnimation = animSet;
			break;

		case ILOVE_TOAST_POSITION_RIGHT:
			lParam.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lParam.topMargin = getConvertDensity(0);

			animSet = new AnimationSet(true);
			animSet.setInterpolator(new DecelerateInterpolator());

			TranslateAnimation right_open = new TranslateAnimation(
					Animation.ABSOLUTE, getConvertDensity(ILOVE_TOAST_VIEW_WIDTH), Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			right_open.setDuration(2000);
			animSet.addAnimation(right_open);

			TranslateAnimation right_close = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getConvertDensity(ILOVE_TOAST_VIEW_WIDTH),
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			right_close.setDuration(700);
			right_close.setStartOffset(4000);
			animSet.addAnimation(right_close);

			mFlowAnimation = animSet;
			break;

		case ILOVE_TOAST_POSITION_BOTTOM:
			lParam.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
			lParam.topMargin = getConvertDensity(0);

			animSet = new AnimationSet(true);
			animSet.setInterpolator(new DecelerateInterpolator());

			TranslateAnimation bot_open = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT), Animation.ABSOLUTE,
					0);
			bot_open.setDuration(2000);
			animSet.addAnimation(bot_open);

			TranslateAnimation bot_close = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT));
			bot_close.setDuration(700);
			bot_close.setStartOffset(4000);
			animSet.addAnimation(bot_close);

			mFlowAnimation = animSet;
			break;

		case ILOVE_TOAST_POSITION_LEFT:
			lParam.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			lParam.topMargin = getConvertDensity(0);

			animSet = new AnimationSet(true);
			animSet.setInterpolator(new DecelerateInterpolator());

			TranslateAnimation left_open = new TranslateAnimation(
					Animation.ABSOLUTE, getConvertDensity(-ILOVE_TOAST_VIEW_WIDTH),
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,
					Animation.ABSOLUTE, 0);
			left_open.setDuration(2000);
			animSet.addAnimation(left_open);

			TranslateAnimation left_close = new TranslateAnimation(
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, getConvertDensity(-ILOVE_TOAST_VIEW_WIDTH),
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			left_close.setDuration(700);
			left_close.setStartOffset(4000);
			animSet.addAnimation(left_close);

			mFlowAnimation = animSet;
			break;
		}
		// The banner holds its final, off-screen offset until onAnimationEnd detaches it, so it
		// does not flash back into place.
		mFlowAnimation.setFillAfter(true);
		mFlowAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Ending the animation is the only normal way the waiting flag clears, so this is
				// what lets the next queued message appear.
				remove();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
	}
	
	private int getConvertDensity(int nSize) {
		// Rounds up after scaling. At density 1.5, 25 becomes ceil(37.5) = 38, and -25 becomes
		// ceil(-37.5) = -37.
		return (int) Math.ceil(nSize
				* mActivity.getResources().getDisplayMetrics().density);
	}
	/**
	 * 큐에 토스트 메시지를 저장하고 보여질 수 있도록 준비한다.
	 * @param _builder
	 */
	public void enqueue(Builder _builder){
		// Only appends. Nothing is shown until a handler tick finds the entry and no banner is
		// visible.
		arrBuild.add(_builder);
	}
	
	/**
	 * 토스트 메시지 큐에 쌓인 메시지를 없앰
	 */
	public void stop(){
		Ilovegame.logDebug("[even] stop");
		// Ends the tick loop, detaches any visible banner, and drops every pending entry.
		mIsRunning = false;
		remove();
		
		arrBuild.clear();
	}
	
	/**
	 * 토스틑 메시지를 보여줌
	 * @param _build
	 */
	private void show(Builder _build) {
		// A null entry only resets the waiting flag, so nothing is attached.
		if (_build == null) {
			mIsWaiting = false;
			return;
		} else {
			tvTitle.setText(_build.strMessage);
			
			if(TextUtils.isEmpty(_build.strColor)){
				m_mainLayout.setBackgroundColor(Color.parseColor("#CC669900"));
			}else{
				// The color must be a string Color.parseColor accepts, such as #RRGGBB or
				// #AARRGGBB. Otherwise it throws IllegalArgumentException, which is not caught
				// here.
				m_mainLayout.setBackgroundColor(Color.parseColor(_build.strColor));
			}
		}

		FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, getConvertDensity(ILOVE_TOAST_VIEW_HEIGHT));
		// This order adds this view to the window content, starts the animation, raises it above
		// siblings, then adds the bar as its child. If either view still has a parent, the add
		// throws IllegalStateException, which is caught and printed.
		try {
			mActivity.getWindow().addContentView(this, lParam);
			
			//애니메리션 추가 
			startAnimation(mFlowAnimation);
			//최상단으로 토스트 메시지를 가져 옴
			bringToFront();
			//메인레이아웃을 추가
			addView(m_mainLayout);
			
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		
		// The entry is dropped even if attaching failed, so a failed message is not retried. The
		// catch covers the case where the list is already empty.
		try {
			//보여준 메시지를 큐에서 삭제 
			arrBuild.remove(0);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 토스트 메시지 뷰의 리소스를  제거 
	 */
	private void remove() {
		// Removing the bar lets the next show add it again without an IllegalStateException.
		// Called from both onAnimationEnd and stop; when the view has no parent, only the flag
		// reset takes effect.
		removeAllViews();
		ViewGroup vg = (ViewGroup) getParent();
		if (vg != null) {
			vg.removeView(this);
		}
	
		mIsWaiting = false;
	}

	/**
	 * asset 파일에서 비트맵을 읽어옴
	 */
	public static Bitmap getBitmapFromAsset(Context context, String filePath) {
		// Returns null if the asset cannot be opened, because the IOException is swallowed, or if
		// BitmapFactory cannot decode the stream. The stream is closed by try-with-resources.
		AssetManager assetManager = context.getAssets();

		Bitmap bitmap = null;
		try (InputStream istr = assetManager.open(filePath)) {
			bitmap = BitmapFactory.decodeStream(istr);
		} catch (IOException e) {
		}

		return bitmap;
	}

	/**
	 * Holds the text and background color of one banner. Both default to empty, and an empty color
	 * selects the default background in show.
	 */
	public static class Builder {
		private String strMessage = "";
		private String strColor = "";
		/**
		 * 메시지 설정
		 * 
		 * @param _message
		 *            - 메시지
		 * @return this
		 */
		public Builder setMessage(String _message) {
			strMessage = _message;
			return this;
		}

		/**
		 * 배경 색상 설정
		 * 
		 * @param _strColor
		 *            - 배경 색상
		 * @return this
		 */
		public Builder setColor(String _strColor) {
			strColor = _strColor;
			return this;
		}

		/**
		 * Builder에서 설정된 값들 저장
		 * 
		 * @return this
		 */
		public Builder build() {
			// Returns the same instance, not a copy, so later setter calls change a Builder that
			// is already queued until it is shown.
			return this;
		}
	}
}
