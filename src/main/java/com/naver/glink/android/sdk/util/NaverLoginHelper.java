/*
 * Wraps the OAuthLogin singleton for login checks, logout and a login flow. Every public entry
 * point calls initIfNeeded first, which initializes the singleton with the client id, secret and
 * name from Glink's configuration only while its state is NEED_INIT. A LoginRequest is built with
 * an activity and a handler, optionally given an alert, then started. It either opens the login
 * screen or refreshes the access token in the background, falling back to login when no token
 * comes back.
 */
package com.naver.glink.android.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.ui.ConfirmDialog;
import com.naver.glink.android.sdk.ui.parent.ProgressDialogHelper;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.nhn.android.naverlogin.data.OAuthLoginState;

import java.lang.ref.WeakReference;

public class NaverLoginHelper {

    /**
     * Refreshes the access token off the main thread, shows a progress dialog for the duration,
     * and hands the token, possibly empty, to the callback on the main thread.
     */
    private static class RefreshTokenTask extends AsyncTask<Void, Void, String> {
        private Context context;
        private TokenCallback callback;

        RefreshTokenTask(Context context, TokenCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            ProgressDialogHelper.showProgress(context, (CharSequence) null);
        }

        @Override
        protected String doInBackground(Void... voids) {
            return OAuthLogin.getInstance().refreshAccessToken(context);
        }

        @Override
        protected void onPostExecute(String token) {
            // The callback runs before the dialog is dismissed; with a null callback the task only
            // dismisses it.
            if (callback != null) {
                callback.onResult(token);
            }
            ProgressDialogHelper.dismissProgress();
        }

        interface TokenCallback {
            void onResult(String token);
        }
    }

    public static LoginRequest newLoginRequest(Activity activity, OAuthLoginHandler handler) {
        return new LoginRequest(activity, handler);
    }

    public static void logout2(Activity activity) {
        NaverLoginHelper.initIfNeeded(activity);
        OAuthLogin.getInstance().logout(activity);
    }

    /**
     * True only when the SDK state is OK; a state that needs a token refresh counts as not logged
     * in.
     */
    public static boolean isLoggedIn(Context context) {
        NaverLoginHelper.initIfNeeded(context);
        return OAuthLoginState.OK.equals(OAuthLogin.getInstance().getState(context));
    }

    public static boolean needsTokenRefresh(Context context) {
        NaverLoginHelper.initIfNeeded(context);
        return OAuthLoginState.NEED_REFRESH_TOKEN.equals(OAuthLogin.getInstance().getState(context));
    }

    static void initIfNeeded(Context context) {
        if (OAuthLoginState.NEED_INIT.equals(OAuthLogin.getInstance().getState(context))) {
            String cid = Glink.getConfigure().clientId;
            String secret = Glink.getConfigure().clientSecret;
            String name = Glink.getConfigure().clientName;
            OAuthLogin.getInstance().init(context, cid, secret, name);
        }
    }

    public static class LoginRequest {
        private static final String LOG_TAG = "Login";
        /**
         * Held weakly so a pending request does not keep the activity alive; start does nothing
         * once the activity has been collected.
         */
        private WeakReference<Activity> activityRef;
        private String alertMessage;
        private OAuthLoginHandler handler;
        private ConfirmDialog.DialogClickListener dialogListener;

        LoginRequest(Activity activity, OAuthLoginHandler handler) {
            activityRef = new WeakReference<>(activity);
            this.handler = handler;
        }

        /**
         * Sets a confirmation message shown before the login screen. Call it before start; an
         * empty message skips the dialog.
         */
        public LoginRequest withAlert(String alertMessage, ConfirmDialog.DialogClickListener listener) {
            this.alertMessage = alertMessage;
            this.dialogListener = listener;
            return this;
        }

        public void start() {
            if (Log.isLoggable(LOG_TAG, Log.DEBUG)) {
                Log.d(LOG_TAG, "login execute");
                Log.d(LOG_TAG, "alertMessage: " + alertMessage);
                Log.d(LOG_TAG, "handler: " + handler);
            }
            final Activity activity = activityRef.get();
            if (activity != null) {
                NaverLoginHelper.initIfNeeded(activity);
                OAuthLogin instance = OAuthLogin.getInstance();
                // States other than NEED_LOGIN, OK and NEED_REFRESH_TOKEN fall to default, which
                // neither opens login nor calls the handler.
                switch (instance.getState(activity)) {
                    case NEED_LOGIN:
                        startLogin(activity);
                        break;
                    case OK:
                    case NEED_REFRESH_TOKEN:
                        // Even an OK state goes through a refresh when a refresh token exists;
                        // with no refresh token the user must log in again.
                        if (TextUtils.isEmpty(instance.getRefreshToken(activity))) {
                            startLogin(activity);
                        } else {
                            new RefreshTokenTask(activity, new RefreshTokenTask.TokenCallback() {
                                @Override
                                public void onResult(String token) {
                                    if (TextUtils.isEmpty(token)) {
                                        startLogin(activity);
                                    } else {
                                        // After a successful refresh the handler is called
                                        // directly with true, since no login screen runs to report
                                        // a result.
                                        notifyResult(true);
                                    }
                                }
                            }).execute();
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * Any exception from the handler, including one from a null handler, is caught and only
         * logged, so the refresh callback cannot fail through it.
         */
        private void notifyResult(boolean result) {
            try {
                handler.run(result);
            } catch (Exception e) {
                Log.d("Glink", e.toString());
            }
        }

        private void startLogin(final Activity activity) {
            if (TextUtils.isEmpty(alertMessage)) {
                // Without an alert the login screen opens right away; otherwise it opens only from
                // the dialog listener's onClick.
                OAuthLogin.getInstance().startOauthLoginActivity(activity, handler);
            } else {
                ConfirmDialog.show(activity.getFragmentManager(),
                        alertMessage,
                        new ConfirmDialog.DialogClickListener(dialogListener) {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                OAuthLogin.getInstance().startOauthLoginActivity(activity, handler);
                            }
                        }
                );
            }
        }
    }
}
