package standin;

import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;

import com.solmelin.api.ILoveLinkingActivity;
import com.solmelin.api.ILoveLoginActivity;
import com.solmelin.api.MultiLanguageManager;
import com.solmelin.api.Settings;
import com.welvavex.lying.maingameHanguo.Wly_Uqee;

import java.util.function.Consumer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game as Android and a new player would: launches the manifest's launcher activity,
 * waits for the SDK's init, agrees to the terms on the SDK's login screen, lets the simple-login
 * account be registered and linked, and hands the results back until the game screen is up.
 */
public final class GameHost {
    private GameHost() {}

    /** The texts shown over the game's window since the last start, as recordTexts keeps them. */
    public static java.util.List<String> shown;

    public static Wly_Uqee startAndLogIn(ApiServer server, Consumer<String> say) throws Exception {
        Settings.set_baseUrl(server.baseUrl());
        say.accept("API server stand-in at " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        say.accept("launcher activity: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // The cast requires the manifest's launcher activity to be Wly_Uqee; any other class
        // throws ClassCastException.
        Wly_Uqee game = (Wly_Uqee) Robolectric.buildActivity(launcher, launch).setup().get();
        // Recording starts right after setup, so texts shown during login end up in shown too.
        shown = recordTexts(game);

        waitUntil("SDK init", Settings::is_sdkinit);
        say.accept("SDK initialised: store " + Settings.get_store() + ", login type " + Settings.get_logintype());
        // This peeks rather than takes, so launchStarted below can still take the same start.
        waitUntil("login screen", () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ILoveLoginActivity login = launchStarted(game, ILoveLoginActivity.class);
        say.accept("login screen shown; the player agrees to the terms");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        find(login.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        // idle() lets the checkbox's listeners run before the start button is pressed. That button
        // is found by message 86 in Korean.
        idle();
        ((Button) findByText(login.getWindow().getDecorView(),
                new MultiLanguageManager(MultiLanguageManager.LANGUAGE_KO).getMessage(86))).performClick();

        waitUntil("linking screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ILoveLinkingActivity linking = launchStarted(login, ILoveLinkingActivity.class);
        // Linking ends with an alert dialog, and its positive button must be pressed before the
        // linking screen finishes.
        waitUntil("account linked", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Results go back innermost first: linking to login, then login to the game.
        deliverResult(login, linking);
        deliverResult(game, login);
        say.accept("signed in as " + Wly_Uqee.getAccountInfo());
        // mGLView appears only after the login result has been handed back, so the test waits for
        // it.
        waitUntil("game screen", () -> game.mGLView != null);
        return game;
    }
}
