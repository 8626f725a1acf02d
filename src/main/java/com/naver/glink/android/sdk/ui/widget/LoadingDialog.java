package com.naver.glink.android.sdk.ui.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinner shown while a cafe request runs; the back key cancels it.
 */
public class LoadingDialog extends ProgressDialog {
	public LoadingDialog(Context context) {
		super(context);
		setIndeterminate(true);
		// The back key cancels the dialog, but a touch outside it does not.
		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setMessage("Loading...");
	}
}
