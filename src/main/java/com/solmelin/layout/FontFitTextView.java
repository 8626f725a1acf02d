/*
 * Keeps a single-line label's text inside its width by shrinking the text size from a remembered
 * maximum. The maximum is the size last set through setTextSize, and a refit runs when the text or
 * the width changes.
 */
package com.solmelin.layout;

import android.app.Activity;
import android.graphics.Paint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line text view that shrinks its text size until the text fits its width.
 */
public class FontFitTextView extends TextView {
	/**
	 * Floor in pixels; text still too wide at this size is drawn at it anyway.
	 */
	private static final float MIN_TEXT_SIZE = 8;
	private float mMaxTextSize;

	public FontFitTextView(Activity activity) {
		super(activity);
		setSingleLine(true);
		mMaxTextSize = getTextSize();
	}

	private void refitText(String text, int width) {
		int available = width - getPaddingLeft() - getPaddingRight();
		if (available <= 0)
			return;
		// Measures with a copy of the view's paint so trial sizes never touch the drawn text; a
		// 40px maximum that first fits at 26px takes 14 one-pixel steps.
		Paint paint = new Paint(getPaint());
		float size = mMaxTextSize;
		paint.setTextSize(size);
		while (size > MIN_TEXT_SIZE && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		// Calls TextView's setTextSize directly so the fitted size does not overwrite
		// mMaxTextSize.
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		mMaxTextSize = getTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
			refitText(getText().toString(), w);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		// Zero while TextView's constructor runs, before this field is set, so that call is
		// skipped; before layout getWidth() is 0 and refitText returns early.
		if (mMaxTextSize > 0)
			refitText(text.toString(), getWidth());
	}
}
