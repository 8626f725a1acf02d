/*
 * Finds the EditText that holds input focus and hides the soft keyboard for it.
 * findFocusedEditText first checks the activity window. If that fails, and Glink.isLowVersionSDK()
 * is false, it checks the dialog of the fragment tagged "mainFragment". hideKeyboard chains the
 * lookup into hideKeyboardAndClearFocus.
 */
package com.naver.glink.android.sdk.ui.parent;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.naver.glink.android.sdk.Glink;

public class KeyboardUtil {
    /**
     * This returns null for a null activity or when neither window has an EditText in focus.
     */
    public static EditText findFocusedEditText(Activity activity) {
        if (activity == null) {
            return null;
        }

        View focused = activity.getCurrentFocus();

        if (focused instanceof EditText) {
            return (EditText) focused;

        } else if (!Glink.isLowVersionSDK()) {
            // The SDK's main UI may be shown as a dialog; look for focus inside it.
            DialogFragment mainFragment = (DialogFragment) activity.getFragmentManager().findFragmentByTag("mainFragment");
            // This assumes a fragment with that tag is a DialogFragment. A missing fragment or
            // dialog falls through to null.
            Dialog dialog = mainFragment != null ? mainFragment.getDialog() : null;

            if (dialog != null) {
                focused = dialog.getWindow().getCurrentFocus();

                if (focused instanceof EditText) {
                    return (EditText) focused;
                }
            }
        }

        return null;
    }

    public static void hideKeyboard (Activity activity) {
        if (activity == null) {
            return;
        }

        EditText focusedEditText = findFocusedEditText(activity);
        hideKeyboardAndClearFocus(activity, focusedEditText);
    }

    /**
     * The view's own window token is used, so this works for an EditText inside the dialog as well
     * as in the activity. A null activity or view does nothing.
     */
    public static void hideKeyboardAndClearFocus (Activity activity, EditText requestedFocusView) {
        if (activity == null) {
            return;
        }

        if (requestedFocusView != null) {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(requestedFocusView.getWindowToken(), 0);
            requestedFocusView.clearFocus();
        }
    }
}
