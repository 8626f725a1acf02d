package com.welvavex.lying.maingameHanguo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static standin.AndroidHost.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputFilter;
import android.text.InputType;
import android.webkit.WebView;

import com.android.vending.billing.util.IabHelper;
import com.solmelin.api.Settings;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.ApiServer;
import standin.GameHost;

@RunWith(RobolectricTestRunner.class)
public class WlyUqeeTest {
    private Wly_Uqee start(ApiServer server) throws Exception {
        // The empty consumer drops the progress lines that startAndLogIn reports.
        return GameHost.startAndLogIn(server, line -> { });
    }

    @Test
    public void gameScreenComesUpAfterLogin() throws Exception {
        ApiServer server = new ApiServer();
        Wly_Uqee game = start(server);
        assertNotNull(game.mGLView.getTextField());
        assertSame(game.mGLView, game.findViewById(R.id.game_gl_surfaceview));
        assertTrue(Wly_Uqee.isInGame);
        assertEquals(Settings.get_username(), Wly_Uqee.getAccountInfo());
        assertEquals("google", server.account(Settings.get_username()).links.keySet().iterator().next());
        String greeting = new com.solmelin.api.MultiLanguageManager(1).getMessage(30);
        // The greeting may come after login returns, so the test polls GameHost.shown, which also
        // keeps texts that are removed again before a look.
        waitUntil("the SDK's greeting over the game", () -> GameHost.shown.contains(greeting));

        Wly_Uqee.changeEditInputNum(4);
        Wly_Uqee.changeEditNumOnly(true);
        // idle runs the main looper so the two changes are applied before the text field is read.
        idle();
        InputFilter[] filters = game.mGLView.getTextField().getFilters();
        // The length limit is expected as the first filter in the field's filter array.
        assertEquals(4, ((InputFilter.LengthFilter) filters[0]).getMax());
        assertEquals(InputType.TYPE_CLASS_NUMBER, game.mGLView.getTextField().getInputType());
        Wly_Uqee.changeEditNumOnly(false);
        idle();
        assertEquals(InputType.TYPE_CLASS_TEXT, game.mGLView.getTextField().getInputType());
    }
}
