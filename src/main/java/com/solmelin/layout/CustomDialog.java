/*
 * Base for the SDK's dialogs. Each constructor removes the title, makes the window fullscreen and
 * builds a root RelativeLayout as the content view, with an X button at the top right when
 * requested. It then adds whatever the subclass's customView returns. customView is called from
 * inside the constructor, before any subclass constructor body or field initializer runs, so it
 * may rely only on state set here, such as mLanguageManager.
 */
package com.solmelin.layout;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solmelin.api.MultiLanguageManager;

public abstract class CustomDialog extends Dialog implements View.OnClickListener
{
    protected static final int EXIT_BUTTON = 23232;

	private RelativeLayout mMainLayout = null;
	private Button mBtnExit = null;
	private boolean mIsVisibleExitBtn = false;
	/**
	 * Created only by the language-code constructor; it stays null on the boolean path.
	 */
	protected MultiLanguageManager mLanguageManager = null;
	
	public abstract View customView(Activity activity);

	public CustomDialog(Activity activity, boolean isEnableExitBtn)
	{
		super(activity);

        // The title feature must be requested before content is added, which makeView does, so
        // this order cannot be swapped.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mIsVisibleExitBtn = isEnableExitBtn;

		mMainLayout = makeView(activity);

		View customView = customView(activity);
		if(customView != null){
			mMainLayout.addView(customView);
			if(mBtnExit != null) {
				// The X button was added first, so without this the custom view would be drawn
				// over it and take its touches.
				mBtnExit.bringToFront();
			}
		}
	}

	public CustomDialog(Activity activity, int nLanguageCode)
	{
		super(activity);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		if(mLanguageManager == null)
			mLanguageManager = new MultiLanguageManager(nLanguageCode);

		mMainLayout = makeView(activity);

        View customView = customView(activity);
        if(customView != null){
            mMainLayout.addView(customView);
            if(mBtnExit != null) {
                mBtnExit.bringToFront();
            }
        }
	}

	/**
	 * Reads mIsVisibleExitBtn, so the flag must be set before the call. The 10 margins passed to
	 * setContentView are raw pixels, not density-converted.
	 */
	private RelativeLayout makeView(Activity activity) 
    {
		RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout mainLayout = new RelativeLayout(activity);
        mainLayout.setLayoutParams(mainLayoutParams);

        //make view
        if(mIsVisibleExitBtn){
			RelativeLayout.LayoutParams btnExitParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			btnExitParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            mBtnExit = new Button(activity);
            mBtnExit.setId(EXIT_BUTTON);
            mBtnExit.setLayoutParams(btnExitParams);
            mBtnExit.setText("X");
            mBtnExit.setBackgroundColor(Color.TRANSPARENT);
			mBtnExit.setTypeface(null, Typeface.BOLD);
            mBtnExit.setOnClickListener(this);

            mainLayout.addView(mBtnExit);
        }

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10,10,10,10);

		setContentView(mainLayout, layoutParams);

        return mainLayout;
    }
}
