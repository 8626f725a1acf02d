package standin;

import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.solmelin.api.ILoveLinkingActivity;
import com.solmelin.api.ILoveLoginActivity;
import com.solmelin.api.MultiLanguageManager;
import com.solmelin.api.Settings;
import com.welvavex.lying.maingameHanguo.Wly_Uqee;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The game's start under Robolectric, the Android host here: starts the API server stand-in,
 * launches the manifest's launcher activity as Android would, lets it initialise the SDK, signs in
 * through the SDK's login screen as a player would (agreeing to the terms), enters the game screen
 * and writes a picture of it to target/start/game.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        Settings.set_baseUrl(server.baseUrl());
        say("API server stand-in at " + server.baseUrl());

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        say("launcher activity: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Wly_Uqee game = (Wly_Uqee) Robolectric.buildActivity(launcher, launch).setup().get();

        waitUntil("SDK init", Settings::is_sdkinit);
        say("SDK initialised: store " + Settings.get_store() + ", login type " + Settings.get_logintype());

        waitUntil("login screen", () -> shadowOf(game).peekNextStartedActivityForResult() != null);
        ILoveLoginActivity login = launchStarted(game, ILoveLoginActivity.class);
        say("login screen shown; the player agrees to the terms");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        find(login.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        idle();
        ((Button) findByText(login.getWindow().getDecorView(), new MultiLanguageManager(MultiLanguageManager.LANGUAGE_KO).getMessage(86))).performClick();

        waitUntil("linking screen", () -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ILoveLinkingActivity linking = launchStarted(login, ILoveLinkingActivity.class);
        waitUntil("account linked", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliverResult(login, linking);
        deliverResult(game, login);
        say("signed in as " + Wly_Uqee.getAccountInfo());

        waitUntil("game screen", () -> game.mGLView != null);
        say("entered the game screen: GL view " + game.mGLView.getClass().getSimpleName()
                + " with text field " + game.mGLView.getTextField().getClass().getSimpleName() + ", in game = " + Wly_Uqee.isInGame);

        View screen = game.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start/game.png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        say("picture of the screen: " + out.getAbsolutePath());
        server.stop();
    }
}
