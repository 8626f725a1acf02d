package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welvavex.lying.maingameHanguo.Wly_Uqee;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's start under Robolectric, the Android host here: starts the API server stand-in,
 * launches the manifest's launcher activity as Android would, lets it initialise the SDK, signs in
 * through the SDK's login screen as a player would (agreeing to the terms), enters the game screen
 * and writes a picture of it to target/start/game.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {
    /**
     * Prefixes every progress line so the start-up trace stands apart from Robolectric's own
     * output.
     */
    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() throws Exception {
        ApiServer server = new ApiServer();
        Wly_Uqee game = GameHost.startAndLogIn(server, StartGame::say);
        say("entered the game screen: GL view " + game.mGLView.getClass().getSimpleName()
                + " with text field " + game.mGLView.getTextField().getClass().getSimpleName() + ", in game = " + Wly_Uqee.isInGame);
        String greeting = new com.solmelin.api.MultiLanguageManager(com.solmelin.api.MultiLanguageManager.LANGUAGE_KO).getMessage(30);
        // The greeting can appear after the game screen is entered, so this waits for it rather
        // than checking once. The text comes from the Korean message table so it matches what the
        // SDK shows.
        AndroidHost.waitUntil("the SDK's greeting", () -> GameHost.shown.contains(greeting));
        say("the SDK greets the player over the game screen: " + greeting);

        View screen = game.getWindow().getDecorView();
        // Bitmap.createBitmap throws on a zero width or height, so a view that is not yet laid out
        // still gives a 1x1 picture.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File out = new File("target/start/game.png");
        // FileOutputStream fails if target/start does not exist, so the directory is made first.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        say("picture of the screen: " + out.getAbsolutePath());
        server.stop();
    }
}
