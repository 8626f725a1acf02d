package com.solmelin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shows nothing: hands its message and code extras back to the caller as a failed login result
 * (ILOVELOGIN_ERROR, as ILoveLoginActivity does) and finishes.
 */
public class BlankLoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("message", getIntent().getStringExtra("message"));
		// -999 stands in when the caller gave no code. The message extra may be null.
		data.putExtra("code", getIntent().getIntExtra("code", -999));
		setResult(ILoveBaseActivity.ILOVELOGIN_ERROR, data);
		// The activity finishes at once without ever showing content.
		finish();
	}
}
