/*
 * Shows a message in an AlertDialog hosted by a DialogFragment and routes OK, Cancel and
 * cancelling to one DialogClickListener. The listener lives in a field, not in the arguments.
 * After the system recreates the fragment, the message comes back but the listener is null, and
 * the buttons only close the dialog.
 */
package com.naver.glink.android.sdk.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * A message with OK and Cancel: OK reaches the listener's onClick, Cancel (the button or the back
 * key) its onCancel.
 */
public class ConfirmDialog extends DialogFragment {
	private static final String TAG = "com.naver.glink.CONFIRM_DIALOG";
	private static final String messageKey = "com.naver.glink.ARG_MESSAGE";

	/**
	 * Hears the dialog's buttons; a listener made from another passes each click on to it.
	 */
	public static class DialogClickListener implements DialogInterface.OnClickListener {
		/**
		 * Null for the no-argument form, whose methods then do nothing.
		 */
		private final DialogClickListener delegate;

		public DialogClickListener() {
			this(null);
		}

		public DialogClickListener(DialogClickListener delegate) {
			this.delegate = delegate;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (delegate != null) {
				delegate.onClick(dialog, which);
			}
		}

		/**
		 * Not part of DialogInterface.OnClickListener; ConfirmDialog calls it both for the Cancel
		 * button and for a cancel.
		 */
		public void onCancel(DialogInterface dialog) {
			if (delegate != null) {
				delegate.onCancel(dialog);
			}
		}
	}

	private DialogClickListener listener;

	public static ConfirmDialog show(FragmentManager fragmentManager, String message, DialogClickListener listener) {
		ConfirmDialog dialog = new ConfirmDialog();
		Bundle args = new Bundle();
		args.putString(messageKey, message);
		dialog.setArguments(args);
		// Set before show, so it is in place when onCreateDialog runs.
		dialog.listener = listener;
		dialog.show(fragmentManager, TAG);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setMessage(getArguments().getString(messageKey))
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							listener.onClick(dialog, which);
						}
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The button dismisses without cancelling, so onCancel below does not also
						// fire and the listener hears this only once.
						if (listener != null) {
							listener.onCancel(dialog);
						}
					}
				})
				.create();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Reached by the back key or any other cancel of the dialog, never by either button.
		super.onCancel(dialog);
		if (listener != null) {
			listener.onCancel(dialog);
		}
	}
}
