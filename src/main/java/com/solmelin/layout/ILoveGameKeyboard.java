/*
 * Shows a full-screen text-entry overlay on top of an activity's decor view, with a single-line
 * edit box and cancel and confirm buttons labelled through MultiLanguageManager. The constructors
 * build the view tree in setLayout and request the soft keyboard. Nothing is visible until show()
 * attaches this frame to the decor view and then the inner layout to the frame. Confirm passes the
 * edit box text to onResult, and confirm, cancel and the back key all hide the keyboard and call
 * remove, which empties and detaches the overlay.
 */
package com.solmelin.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solmelin.api.Ilovegame;
import com.solmelin.api.MultiLanguageManager;
import com.solmelin.api.MultiLanguageMessage;

public class ILoveGameKeyboard extends FrameLayout {

	// Back color
	private static final int BACKGROUNDCOLOR = 0x40000000;

	// Edit box border
	private static final String EDITBOX_STROKE_COLOR = "#FF9900";
	/**
	 * Stroke width and corner radius are raw pixels, not scaled by density like the margins and
	 * padding.
	 */
	private static final int EDITBOX_ROUNDCONER_WIDTH = 5;
	private static final int EDITBOX_ROUNDCONER_RADIUS = 5;

	// Activity
	private Activity mActivity = null;
	// Main layout
	private LinearLayout mMainLayout = null;
	// Edit box
	private EditText mEditBox = null;

	// Key Input manager
	private InputMethodManager mInputManager = null;
	// listener
	private Ilovegame.onKeyboardListener mListener = null;
	// Initial text of the edit box
	private String mInitString = null;
	
	/**
	 * Built from the language type given to the constructor; supplies the two button labels.
	 */
	private MultiLanguageManager mLanguageManager = null;

	/**
	 * Initial Constructor
	 */
	public ILoveGameKeyboard(Activity _activity, int _nLanguageType, Ilovegame.onKeyboardListener _listener) 
	{
		super(_activity);
		this.mActivity = _activity;
		this.mListener = _listener;
		
		mLanguageManager = new MultiLanguageManager(_nLanguageType);
		
		initialize();
	}
	
	/**
	 * Initial Constructor
	 */
	public ILoveGameKeyboard(Activity _activity, int _nLanguageType, String _strInitString, Ilovegame.onKeyboardListener _listener)
	{
		super(_activity);
		this.mActivity = _activity;
		this.mListener = _listener;
		// Must be set before initialize(), which puts it into the edit box.
		this.mInitString = _strInitString;
		
		mLanguageManager = new MultiLanguageManager(_nLanguageType);
		
		initialize();
	}

	/**
	 * Initialize
	 */
	private void initialize()
	{
		setLayout();
	}

	/**
	 * Set layout
	 */
	@SuppressLint("NewApi")
	private void setLayout()
	{
		LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		this.mMainLayout = new LinearLayout(mActivity);
		this.mMainLayout.setLayoutParams(mainLayoutParams);
		this.mMainLayout.setOrientation(LinearLayout.VERTICAL);
		
		// 0x40000000 is black at alpha 64 of 255, about 25 percent, dimming the activity beneath.
		this.setBackgroundColor(BACKGROUNDCOLOR);
		
		// Passing null still marks the frame clickable, so taps on the dimmed area are consumed
		// instead of reaching the activity.
		this.setOnClickListener(null);

		LinearLayout.LayoutParams contantsLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout contantsLayout = new LinearLayout(mActivity);
		contantsLayout.setLayoutParams(contantsLayoutParams);
		contantsLayout.setOrientation(LinearLayout.VERTICAL);

		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(EDITBOX_ROUNDCONER_RADIUS);
		shape.setColor(Color.WHITE);
		shape.setStroke(EDITBOX_ROUNDCONER_WIDTH, Color.parseColor(EDITBOX_STROKE_COLOR));

		LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 10 dp on the sides and bottom, 40 dp on top.
        editLayoutParams.setMargins(getConvertDensity(10), getConvertDensity(40), getConvertDensity(10), getConvertDensity(10));

		mEditBox = new EditText(mActivity);
		mEditBox.setLayoutParams(editLayoutParams);
		mEditBox.setGravity(Gravity.TOP);
		mEditBox.setVerticalScrollBarEnabled(true);
		mEditBox.setTextColor(Color.BLACK);
		mEditBox.setFocusable(true);
		mEditBox.setSingleLine();
		mEditBox.requestFocus();
		
		mEditBox.setPadding(getConvertDensity(7), getConvertDensity(7), getConvertDensity(7), getConvertDensity(7));

		if (mInitString != null)
		{
			mEditBox.setText(mInitString);
			// Puts the cursor at the end of the initial text so typing appends to it.
			mEditBox.setSelection(mEditBox.length());
		}

		// The keyboard is requested now, before show() attaches the overlay; showKeyboard defers
		// the actual request.
		showKeyboard(mEditBox);

		if (Build.VERSION.SDK_INT < 16)
		{
			mEditBox.setBackgroundDrawable(shape);
		}
		else
		{
			mEditBox.setBackground(shape);
		}

		mEditBox.setEms(10);
		// Keeps the input method from switching to its full-screen extract editor, as it may in
		// landscape, so the overlay stays visible.
		mEditBox.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

        mEditBox.setOnKeyListener(new OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {
                boolean isConsume = false;

                // The back key closes the overlay like cancel, without calling the listener.
                // Returning true keeps the key from being handled further.
                if (keyCode == KeyEvent.KEYCODE_BACK)
                {
                    hideKeyboard(mEditBox);
                    remove();
                    isConsume = true;
                }

                return isConsume;
            }
        });

		contantsLayout.addView(mEditBox);
		
	    RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
	    RelativeLayout buttonLayout = new RelativeLayout(mActivity);
	    buttonLayout.setLayoutParams(buttonLayoutParams);
	    
	    RelativeLayout.LayoutParams cancelButtonLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    cancelButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	    cancelButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    
		Button cancelBtn = new Button(mActivity);
		cancelBtn.setLayoutParams(cancelButtonLayoutParams);
		// The left button closes the overlay without calling the listener.
		cancelBtn.setText(mLanguageManager.getMessage(MultiLanguageMessage.MESSAGE_CANCEL));
		cancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hideKeyboard(mEditBox);
				remove();
			}
		});
		buttonLayout.addView(cancelBtn);
		
	    RelativeLayout.LayoutParams confirmButtonLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    confirmButtonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    confirmButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
	    
		Button confirmBtn = new Button(mActivity);
		confirmBtn.setLayoutParams(confirmButtonLayoutParams);
		// The right button is the only one that passes the text to onResult.
		confirmBtn.setText(mLanguageManager.getMessage(MultiLanguageMessage.MESSAGE_CONFIRM));
		confirmBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					// Passes the current text, which may be empty.
					mListener.onResult(mEditBox.getText().toString());
				}
				hideKeyboard(mEditBox);
				remove();
			}
		});
		
		buttonLayout.addView(confirmBtn);

		contantsLayout.addView(buttonLayout);
		
		this.mMainLayout.addView(contantsLayout);
	}

	/**
	 * Remove layout
	 */
	private void remove()
	{
		// Removes the inner layout first, then detaches the frame if it is still attached. A later
		// call finds no parent and only clears children.
		this.removeAllViews();
		ViewGroup vg = (ViewGroup)this.getParent();
		if (vg != null)
			vg.removeView(this);
	}

	/**
	 * Show the layout to the activity
	 */
	public void show()
	{
		// Casts the decor view to FrameLayout, so the activity's window must provide one.
		FrameLayout frameLayout = (FrameLayout) mActivity.getWindow().getDecorView();
		frameLayout.addView(this);
		// Raises the overlay above the activity's content before attaching the inner layout built
		// in the constructor.
		this.bringToFront();

		this.addView(mMainLayout);
	}

	/**
	 * Show Keyboard
	 * 
	 * @param view
	 */
	private void showKeyboard(final View view)
	{
		mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Runs 100 ms later. Until the overlay is attached, the runnable waits in the view's
		// queue, so the edit box asks for the keyboard only once it is on screen.
		postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				mInputManager.showSoftInput(view, 0);
			}
		}, 100);
	}

	/**
	 * Hide keyboard
	 * 
	 * @param view
	 */
	private void hideKeyboard(View view)
	{
		// Fetches the manager again so this works even before the delayed show has run. The window
		// token comes from the given view.
		mInputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
	private int getConvertDensity(int nSize)
	{
		// Converts dp to whole pixels, rounding up: 40 dp at density 1.5 is 60.
		return (int) Math.ceil(nSize * mActivity.getResources().getDisplayMetrics().density);
	}
}
