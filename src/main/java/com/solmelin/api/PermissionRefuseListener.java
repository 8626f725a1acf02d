/*
 * Handles the cancel button of the permission dialog: it tells the listener, if one exists, that
 * the permission was refused, then dismisses the dialog without making any system request.
 */
package com.solmelin.api;

import android.content.DialogInterface;

class PermissionRefuseListener implements DialogInterface.OnClickListener {
    final PermissionRequestAction requestAction;

    private final Ilovegame.onRuntimePermissionCheckListener listener;

    PermissionRefuseListener(PermissionRequestAction owner, Ilovegame.onRuntimePermissionCheckListener listener) {
        this.requestAction = owner;
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Ilovegame.logDebug("refusePermission");
        if(listener != null) {
            listener.refusePermission();
        }
        dialog.dismiss();
    }
}
