/*
 * Launches BlankLoginActivity with a message and a code and checks that it finishes at once,
 * returning both as a failed login.
 */
package com.solmelin.api;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BlankLoginActivityTest {
    @Test
    public void handsItsMessageAndCodeBackAsAFailedLogin() {
        Intent intent = new Intent().putExtra("message", "check the network").putExtra("code", -999);
        Activity activity = Robolectric.buildActivity(BlankLoginActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        assertTrue(activity.isFinishing());
        // The result code must be -99, and both extras must pass through unchanged; -999 differs
        // from getIntExtra's default 0, so a missing code would be caught.
        assertEquals(-99, shadow.getResultCode());
        assertEquals("check the network", shadow.getResultIntent().getStringExtra("message"));
        assertEquals(-999, shadow.getResultIntent().getIntExtra("code", 0));
    }
}
