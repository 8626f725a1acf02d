package standin;

import static standin.AndroidHost.waitUntil;

import android.Manifest;
import android.app.Activity;

import com.solmelin.api.ILoveResponseHandler;
import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.solmelin.api.common.IloveApi;
import com.solmelin.listener.LoginResponseListener;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Starts the SDK as a game does, against an API server stand-in, and collects its answers. The SDK
 * and its HTTP client are process-wide, so there is one per test JVM (each test class has its own):
 * shared() starts it in multi-token mode, and loginWithToken initialises it again for a token.
 */
public final class Sdk {
    private static Sdk shared;

    public static Sdk shared() throws Exception {
        // The instance is created on first use; later calls reuse it and its server.
        if (shared == null) shared = new Sdk("game-token", true);
        return shared;
    }

    public final ApiServer server;
    public final Activity activity;
    public final Ilovegame api;

    private Sdk(String token, boolean multiToken) throws Exception {
        server = new ApiServer();
        // The base URL is set before getInstance, so init talks to this server.
        Settings.set_baseUrl(server.baseUrl());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Reply init = new Reply();
        api = IloveApi.getInstance(token, "kr", multiToken, activity, activity.getApplicationContext(), init);
        // onFailure also sets done, so a failed init ends the wait instead of timing out.
        waitUntil("SDK init", () -> init.done);
    }

    /** Initialises the SDK again for the game token, whose login type the server is told first. */
    public void initFor(String token, int loginType) {
        // Store 1 is used when no store is given.
        initFor(token, loginType, 1);
    }

    /** Initialises the SDK again for the game token, with the login type and store of that game. */
    public void initFor(String token, int loginType, int store) {
        // The server is told the login type and store before loginWithToken, so the reinit sees
        // them.
        server.loginTypes.put(token, loginType);
        server.stores.put(token, store);
        Reply init = new Reply();
        api.loginWithToken(token, init);
        init.await();
    }

    /** Signs in the guest account of this device. */
    public void loginAsGuest() {
        Login login = new Login();
        api.LoginOther(9, login);
        // Any outcome other than success, including retry or unregistered, fails here.
        if (!"success".equals(login.await().outcome)) throw new AssertionError("guest login: " + login.outcome);
    }

    /** An ILoveResponseHandler that keeps the last answer. */
    public static class Reply extends ILoveResponseHandler {
        /**
         * The SDK answers on other threads while waitUntil polls on the test thread. code and json
         * are written before the volatile done, so they are visible once done reads true.
         */
        public volatile boolean done, failed;
        public int code;
        public JSONObject json;

        @Override
        public void onSuccess(int statusCode, JSONObject result) {
            code = statusCode;
            json = result;
            done = true;
        }

        @Override
        public void onFailure(int statusCode, JSONObject result) {
            code = statusCode;
            json = result;
            // A failure also sets done, so await returns on either answer; callers must check
            // failed.
            done = failed = true;
        }

        public Reply await() {
            waitUntil("SDK answer", () -> done);
            return this;
        }
    }

    /** A LoginResponseListener that keeps the outcome. */
    public static class Login extends LoginResponseListener {
        /**
         * outcome is volatile and written last, so code and data are visible once it is non-null.
         */
        public volatile String outcome;
        public int code;
        public JSONObject data;

        @Override
        public void onSuccess() { outcome = "success"; }

        @Override
        public void onFail(int resultCode, JSONObject errorData) {
            code = resultCode;
            data = errorData;
            outcome = "fail";
        }

        @Override
        public void onRetry() { outcome = "retry"; }

        @Override
        public void onUnregistered(JSONObject result) {
            data = result;
            outcome = "unregistered";
        }

        /**
         * This returns on any outcome; callers check which one themselves.
         */
        public Login await() {
            waitUntil("login outcome", () -> outcome != null);
            return this;
        }
    }
}
