/*
 * Checks the SDK's screens in a test activity: the text keyboard, the permission explanation
 * screen, runtime permission checks, the splash sequence and the full-screen flags. The activity
 * helper builds an activity and hands it to the SDK, and the screens below are then found in that
 * activity's window. Time-driven screens are advanced by idling the main looper.
 */
package com.solmelin.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solmelin.layout.ILoveGameKeyboard;
import com.solmelin.layout.splash.ILoveGameSplashView;
import com.solmelin.layout.splash.KakaoChannelSplashView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.Sdk;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    private Activity activity(Sdk sdk) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.api.setActivity(activity);
        return activity;
    }

    @Test
    public void keyboardReturnsTheTypedText() throws Exception {
        Sdk sdk = Sdk.shared();
        Activity activity = activity(sdk);
        List<String> typed = new ArrayList<>();
        // The keyboard opens showing the given text and passes the typed text to the callback.
        sdk.api.showKeyboard("Hero", typed::add);
        ILoveGameKeyboard keyboard = find(activity.getWindow().getDecorView(), ILoveGameKeyboard.class);
        EditText box = find(keyboard, EditText.class);
        assertEquals("Hero", box.getText().toString());
        box.setText("Knight");
        ((Button) findByText(keyboard, new MultiLanguageManager(1).getMessage(7))).performClick();
        assertEquals(List.of("Knight"), typed);
        assertNull(find(activity.getWindow().getDecorView(), ILoveGameKeyboard.class));
    }

    @Test
    public void permissionScreenAsksForWhatIsMissingAndTellsTheGame() throws Exception {
        Sdk sdk = Sdk.shared();
        Activity game = activity(sdk);
        String[] needed = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // The permissions to ask for are set before checkPermission, which then opens the
        // permission screen for those still missing.
        Ilovegame.setNeedToPermission(needed);
        List<String> results = new ArrayList<>();
        Ilovegame.checkPermission(game, () -> results.add("done"));
        // launchStarted opens the activity that the game started.
        ILovePermissionActivity screen = launchStarted(game, ILovePermissionActivity.class);
        // The button is matched by its exact label, spaces included.
        Button next = (Button) findByText(screen.getWindow().getDecorView(), " \ub2e4\uc74c >> ");
        // Next is pressed at most once per needed permission, stopping as soon as the screen asks;
        // the bound keeps the loop from running forever if the screen never asks.
        for (int i = 0; i < needed.length && shadowOf(screen).getLastRequestedPermission() == null; i++) {
            next.performClick();
            idle();
        }
        String[] asked = shadowOf(screen).getLastRequestedPermission().requestedPermissions;
        // Both permissions are asked for in one request, in the order they were given.
        assertEquals(List.of(needed), List.of(asked));

        // The result is sent with request code 1100; with one permission denied, the screen shows
        // a dialog whose message is checked, and nothing is reported to the game.
        screen.onRequestPermissionsResult(1100, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("\uc624\ub514\uc624 \ub179\uc74c"));
        assertTrue(results.isEmpty());

        // Both permissions are granted on the application before the second result, after which
        // the callback runs once and the screen finishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(needed);
        screen.onRequestPermissionsResult(1100, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(List.of("done"), results);
        assertTrue(screen.isFinishing());

        // With everything granted, checkPermission calls the callback at once, with no screen.
        Ilovegame.checkPermission(game, () -> results.add("already"));
        assertEquals(List.of("done", "already"), results);
    }

    @Test
    public void permissionScreenShowsAPageForEachGroupItKnows() throws Exception {
        Sdk sdk = Sdk.shared();
        Activity game = activity(sdk);
        // For these two permissions, the screen builds a single page.
        Ilovegame.setNeedToPermission(new String[] {Manifest.permission.ADD_VOICEMAIL, Manifest.permission.READ_CALENDAR});
        Ilovegame.checkPermission(game, () -> {});
        ILovePermissionActivity screen = launchStarted(game, ILovePermissionActivity.class);
        assertEquals(1, find(screen.getWindow().getDecorView(), android.support.v4.view.ViewPager.class).getAdapter().getCount());
    }

    @Test
    public void runtimePermissionReachesGrantedOrRefused() throws Exception {
        Sdk sdk = Sdk.shared();
        Activity game = activity(sdk);
        List<String> heard = new ArrayList<>();
        Ilovegame.onRuntimePermissionCheckListener listener = new Ilovegame.onRuntimePermissionCheckListener() {
            @Override
            public void hasPermission() { heard.add("granted"); }

            @Override
            public void refusePermission() { heard.add("refused"); }
        };
        String[] camera = {Manifest.permission.CAMERA};
        // Request code 7 passes through to the system permission request.
        Ilovegame.runtimeCheckPermission(game, camera[0], 7, listener);
        assertEquals(7, shadowOf(game).getLastRequestedPermission().requestCode);
        // A denied result calls refusePermission; a later check followed by a granted result calls
        // hasPermission.
        Ilovegame.runtimeRequestPermissionsResult(game, 7, camera, new int[] {PackageManager.PERMISSION_DENIED});
        Ilovegame.runtimeCheckPermission(game, camera[0], 7, listener);
        Ilovegame.runtimeRequestPermissionsResult(game, 7, camera, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("refused", "granted"), heard);
    }

    @Test
    public void splashShowsTheChannelThenTheCompanyAndEnds() throws Exception {
        Sdk sdk = Sdk.shared();
        Activity game = activity(sdk);
        List<String> ended = new ArrayList<>();
        ArrayList<String> grades = new ArrayList<>(List.of("12+"));
        // The Kakao channel splash shows first, then the company splash with the given grades, and
        // the end callback runs after both.
        sdk.api.showSplash(game, Ilovegame.CHANNELTYPE.KAKAO, true, Ilovegame.COMPANY_SPLASH_THEME.BLACK, grades, () -> ended.add("end"));
        View root = game.getWindow().getDecorView();
        assertNotNull(find(root, KakaoChannelSplashView.class));
        // Three seconds of looper time end the channel splash.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(find(root, KakaoChannelSplashView.class));
        assertNotNull(findByText(find(root, ILoveGameSplashView.class), "12+"));
        assertTrue(ended.isEmpty());
        // Another three seconds end the company splash and run the callback.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(find(root, ILoveGameSplashView.class));
        assertEquals(List.of("end"), ended);
    }

    @Test
    public void fullScreenFlagsHideTheBars() throws Exception {
        Sdk sdk = Sdk.shared();
        Activity game = activity(sdk);
        // Calling setHideyBar and then onWindowFocusChanged leaves the fullscreen, hidden
        // navigation and sticky immersive flags set on the decor view.
        Ilovegame.setHideyBar(game);
        Ilovegame.onWindowFocusChanged(game);
        int flags = game.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, flags & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, flags & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
