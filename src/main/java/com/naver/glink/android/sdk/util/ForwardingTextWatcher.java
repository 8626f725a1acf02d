/*
 * TextWatcher that forwards each callback to an optional delegate and does nothing when there is
 * none; subclasses can override only the callbacks they need.
 */
package com.naver.glink.android.sdk.util;

import android.text.Editable;
import android.text.TextWatcher;

public class ForwardingTextWatcher implements TextWatcher {

	private final TextWatcher delegate;

	public ForwardingTextWatcher() {
		delegate = null;
	}

	public ForwardingTextWatcher(final TextWatcher delegate) {
		super();
		this.delegate = delegate;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (delegate != null) {
			delegate.afterTextChanged(s);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		if (delegate != null) {
			delegate.beforeTextChanged(s, start, count, after);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (delegate != null) {
			delegate.onTextChanged(s, start, before, count);
		}
	}

}
