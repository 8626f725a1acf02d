/*
 * Handles the confirm button of the permission dialog built by PermissionRequestAction. It
 * dismisses the dialog, stores the listener in the static
 * Ilovegame.mRuntimePermissionCheckListener, then asks the system for the one permission with the
 * given requestCode.
 */
package com.solmelin.api;

import android.app.Activity;
import android.content.DialogInterface;

class PermissionConfirmListener implements DialogInterface.OnClickListener {
    final PermissionRequestAction requestAction;

    private final Ilovegame.onRuntimePermissionCheckListener listener;
    private final Activity activity;
    private final String needPermission;
    private final int requestCode;

    PermissionConfirmListener(PermissionRequestAction owner, Ilovegame.onRuntimePermissionCheckListener listener, Activity activity, String needPermission, int requestCode) {
        this.requestAction = owner;
        this.listener = listener;
        this.activity = activity;
        this.needPermission = needPermission;
        this.requestCode = requestCode;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        Ilovegame.logDebug("requestPermission");
        dialog.dismiss();
        // The listener is stored before the request, so it is already in place when the
        // asynchronous result arrives.
        Ilovegame.mRuntimePermissionCheckListener = listener;
        activity.requestPermissions(new String[]{needPermission}, requestCode);
    }
}
