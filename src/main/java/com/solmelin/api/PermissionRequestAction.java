/*
 * Checker.Action1 callback that shows a confirm dialog explaining why the phone permission is
 * needed. Confirm goes to PermissionConfirmListener, which requests needPermission with
 * requestCode; cancel goes to PermissionRefuseListener. The permissions argument is not read.
 */
package com.solmelin.api;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;

import com.solmelin.permission.Checker;

class PermissionRequestAction implements Checker.Action1 {
    private final Activity activity;
    private final Ilovegame.onRuntimePermissionCheckListener listener;
    private final String needPermission;
    private final int requestCode;

    PermissionRequestAction(Activity activity, Ilovegame.onRuntimePermissionCheckListener listener, String needPermission, int requestCode) {
        this.activity = activity;
        this.listener = listener;
        this.needPermission = needPermission;
        this.requestCode = requestCode;
    }

    /**
     * Targets M because the confirm path calls Activity.requestPermissions.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void call(String[] permissions) {
        AlertDialog.Builder alert = new AlertDialog.Builder(activity);
        alert.setPositiveButton("확인", new PermissionConfirmListener(this, listener, activity, needPermission, requestCode));
        alert.setNegativeButton("취소", new PermissionRefuseListener(this, listener));
        alert.setMessage("최신 정보 알림에 동의를 하기 위해 아래와 같은 권한이 필요합니다.\n\n" +
                "* 전화\n\n최신 정보를 알려드리기 위해 필요한 정보로 안심하시고 수락하셔도 됩니다.\n\n" +
                "'다시 묻지 않기'를 체크할 경우 설정 페이지에서 권한을 허가 해주시기 바랍니다.");
        // Back and outside touches cannot close the dialog, so it ends only through one of the two
        // buttons.
        alert.setCancelable(false);
        alert.show();
    }
}
