package com.naver.glink.android.sdk.ui;

/**
 * Dialog listeners of the cafe screens.
 */
public class DialogHelper {
	/**
	 * A ConfirmDialog listener that also hears the dialog being cancelled.
	 */
	public static class DialogClickListener extends ConfirmDialog.DialogClickListener {
	}
}
