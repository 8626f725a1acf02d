/*
 * Checks the builder-style permission helpers. AndroidPermissions.check takes an activity and
 * permissions, and its check call runs hasPermissions when all are granted or noPermissions with
 * only the missing ones. AndroidPermissions.result ties a request code to the permissions asked
 * and to two actions. result runs the granted action when every answer is granted and the refused
 * action with the split into granted and denied, and does nothing for a code that was never added.
 */
package com.solmelin.permission;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class AndroidPermissionsTest {
    @Test
    public void checkReportsOnlyTheMissingPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only CAMERA is granted to the application, so READ_PHONE_STATE is the one missing.
        Shadows.shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        List<String> seen = new ArrayList<>();
        AndroidPermissions.check(activity).permissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE)
                .hasPermissions(p -> seen.add("has"))
                .noPermissions(p -> seen.add("no " + Arrays.toString(p)))
                .check();
        // noPermissions receives just the missing permission, and hasPermissions is not called at
        // all.
        assertEquals(Arrays.asList("no [" + Manifest.permission.READ_PHONE_STATE + "]"), seen);

        AndroidPermissions.check(activity).permissions(Manifest.permission.CAMERA)
                .hasPermissions(p -> seen.add("has")).noPermissions(p -> seen.add("no")).check();
        // With only CAMERA asked, and granted, the second check appends "has" after the earlier
        // entry.
        assertEquals("has", seen.get(1));
    }

    @Test
    public void resultRunsTheGrantedOrRefusedActionOfItsRequestCode() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
        List<String> seen = new ArrayList<>();
        Result result = AndroidPermissions.result(activity).addPermissions(7, asked)
                .putActions(7, () -> seen.add("granted"), (has, no) -> seen.add(Arrays.toString(has) + Arrays.toString(no)));
        result.result(7, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // In the mixed answer CAMERA is granted and READ_PHONE_STATE denied, so the refused action
        // gets [CAMERA] then [READ_PHONE_STATE].
        result.result(7, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Code 8 was never added, so this answer adds nothing to the list.
        result.result(8, asked, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("granted", "[" + asked[0] + "][" + asked[1] + "]"), seen);
    }
}
