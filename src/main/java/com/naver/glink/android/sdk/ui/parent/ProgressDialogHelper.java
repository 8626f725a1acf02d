/*
 * Shows and dismisses loading dialogs held in static fields. One slot holds a single current
 * dialog, which each showProgress replaces. A map holds at most one dialog per tag until that tag
 * is dismissed. Any exception from creating, showing or dismissing a dialog is caught and logged
 * only when debug logging is on for the tag. dismissAllProgress clears both the slot and the map.
 */
package com.naver.glink.android.sdk.ui.parent;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.naver.glink.android.sdk.ui.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProgressDialogHelper {

    private static final String logTag = "ProgressDialogHelper";
    private static ProgressDialog currentDialog;
    private static Map<String, ProgressDialog> dialogsByTag = new HashMap<>();

    public static void showProgress(Context context, CharSequence message) {
        // The previous dialog is closed first, so at most one untagged dialog is open.
        dismissProgress();
        try {
            // A null or empty message gets a LoadingDialog. Any other message gets a standard
            // ProgressDialog showing that text.
            if (TextUtils.isEmpty(message)) {
                // The dialog is stored before show(). If show() throws, currentDialog still points
                // to the unshown dialog.
                currentDialog = new LoadingDialog(context);
                currentDialog.show();
            } else {
                currentDialog = ProgressDialog.show(context, null, message);
            }
        } catch (Exception e) {
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, "exception: " + e);
            }
        }
    }

    public static void dismissProgress() {
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                // The field is cleared only after dismiss succeeds. If dismiss throws, the
                // reference stays.
                currentDialog = null;
            }
        } catch (Exception e) {
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, "exception: " + e);
            }
        }
    }

    public static boolean isProgressShowing () {
        return currentDialog != null && currentDialog.isShowing();
    }

    public static void showProgressForTag(Context context, String tag) {
        // A second call with a tag that is already registered does nothing. The map gets the
        // dialog only after show() succeeds.
        if (dialogsByTag.get(tag) == null) {
            try {
                ProgressDialog d = new LoadingDialog(context);
                d.show();
                dialogsByTag.put(tag, d);
            } catch (Exception e) {
                if (Log.isLoggable(logTag, Log.DEBUG)) {
                    Log.d(logTag, "exception: " + e);
                }
            }
        }
    }

    public static void dismissProgressForTag(String tag) {
        try {
            ProgressDialog d = dialogsByTag.get(tag);
            if (d != null) {
                d.dismiss();
                // The entry is removed only after a successful dismiss, so a failed dismiss leaves
                // the tag registered.
                dialogsByTag.remove(tag);
            }
        } catch (Exception e) {
            if (Log.isLoggable(logTag, Log.DEBUG)) {
                Log.d(logTag, "exception: " + e);
            }
        }
    }

    public static void dismissAllProgress() {
        dismissProgress();

        // Iterate over a copy, since dismissing removes entries from the map.
        for (String tag: new ArrayList<>(dialogsByTag.keySet())) {
            dismissProgressForTag(tag);
        }
    }
}
