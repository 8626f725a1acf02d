/*
 * Builds a vertical block of a description, a centred row of button cells and a sub-description,
 * and hands its root out through show(). Screens find each button's status label again by tag
 * through findViewWithTag.
 */
package com.solmelin.social;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The row of social buttons that the linking and share screens show: each button with a label
 * under it (tagged with the button's tag plus 1, hidden until the screen sets it), a description
 * above and a sub-description below.
 */
public class SocialFactory {
	private final Context mContext;
	private final LinearLayout mRoot;
	private final LinearLayout mButtons;
	private final TextView mDescription;
	private final TextView mSubDescription;
	/**
	 * Counts the buttons added; it only grows.
	 */
	private int mLength;

	public SocialFactory(Context context) {
		mContext = context;
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		mRoot.setGravity(Gravity.CENTER_HORIZONTAL);
		// setTextSize with a bare number is in sp; the padding values elsewhere are pixels.
		mDescription = label(Color.BLACK, 16);
		mButtons = new LinearLayout(context);
		mButtons.setGravity(Gravity.CENTER);
		mSubDescription = label(Color.DKGRAY, 13);
		mRoot.addView(mDescription);
		mRoot.addView(mButtons);
		mRoot.addView(mSubDescription);
		// GONE takes no space, so an unset description leaves no gap above the buttons.
		mDescription.setVisibility(View.GONE);
		mSubDescription.setVisibility(View.GONE);
	}

	private TextView label(int color, int size) {
		TextView view = new TextView(mContext);
		view.setTextColor(color);
		view.setTextSize(size);
		view.setGravity(Gravity.CENTER);
		return view;
	}

	public void addSocialButton(ImageView button) {
		LinearLayout cell = new LinearLayout(mContext);
		cell.setOrientation(LinearLayout.VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		cell.setPadding(16, 8, 16, 8);
		cell.addView(button);
		TextView status = label(Color.BLACK, 12);
		// A button tagged 10 gets a label tagged 11, and findViewWithTag(11) returns that label.
		// Without an Integer tag the label gets no tag and cannot be found this way.
		if (button.getTag() instanceof Integer)
			status.setTag((Integer) button.getTag() + 1);
		// INVISIBLE, unlike GONE, keeps the label's space, so buttons stay aligned whether or not
		// their label shows.
		status.setVisibility(View.INVISIBLE);
		cell.addView(status);
		mButtons.addView(cell);
		mLength++;
	}

	public void setDescription(String text) {
		mDescription.setText(text);
		mDescription.setVisibility(View.VISIBLE);
	}

	public void setSubDescription(String text) {
		mSubDescription.setText(text);
		mSubDescription.setVisibility(View.VISIBLE);
	}

	public int getLength() {
		return mLength;
	}

	public View show() {
		return mRoot;
	}

	public View findViewWithTag(Object tag) {
		// Searches the whole tree from the root, so a button's tag finds the button itself and tag
		// plus 1 finds its label.
		return mRoot.findViewWithTag(tag);
	}
}
