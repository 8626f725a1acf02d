package com.welvavex.lying.maingameHanguo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.solmelin.api.ILoveBaseActivity;
import com.solmelin.api.ILoveResponseHandler;
import com.solmelin.api.Ilovegame;
import com.solmelin.api.Settings;
import com.solmelin.api.common.IloveApi;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

/**
 * The game's main activity. It starts the SDK, signs the player in through the SDK's login screen
 * and then enters the game screen; the native game drives the rest through the static methods
 * below, one per GameHandler message.
 */
public class Wly_Uqee extends Cocos2dxActivity {
	public static final int LOGIN_REQUEST_CODE = 7001;

	/**
	 * Set in onCreate; the static methods the native game calls need onCreate to have run first.
	 */
	public static Wly_Uqee activity;
	public static GameHandler gameHandler;
	public static Rms rms;
	public static Ilovegame iloveapi;
	public static String chargeServerId;
	public static String chargeUserId;
	public static String chargeMoney;
	public static boolean isInGame = false;

	public Cocos2dxGLSurfaceView mGLView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		rms = new Rms(this, "wly");
		gameHandler = new GameHandler();
		// Once the SDK starts, show its login screen; on failure, a dialog offers to try again.
		iloveapi = IloveApi.getInstance(getString(R.string.ilovegame_token), "kr", false, this, getApplicationContext(),
				new ILoveResponseHandler() {
					@Override
					public void onSuccess(int statusCode, JSONObject result) {
						login();
					}

					@Override
					public void onFailure(int statusCode, JSONObject result) {
						showMessage(iloveapi != null ? iloveapi.getMessage(result, "error") : String.valueOf(result), true);
					}
				});
		// When Settings says the SDK already started, log in now rather than waiting for the
		// callback.
		if (iloveapi != null && Settings.is_sdkinit()) {
			login();
		}
	}

	private void login() {
		iloveapi.LoginWithUI(this, LOGIN_REQUEST_CODE);
	}

	private void showMessage(String message, final boolean retryLogin) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(message);
		if (retryLogin) {
			// No cancel: OK logs in again, or recreates the activity so onCreate starts the SDK
			// anew.
			builder.setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (Settings.is_sdkinit()) {
						login();
					} else {
						recreate();
					}
				}
			});
		}
		builder.show();
	}

	/** The signed-in account, for the game's own server calls. */
	public static String getAccountInfo() {
		return iloveapi != null ? iloveapi.get_username() : "";
	}

	private static void send(int what, int arg2, Object obj) {
		Message msg = gameHandler.obtainMessage();
		// The message kind travels in arg1, not in what.
		msg.arg1 = what;
		msg.arg2 = arg2;
		msg.obj = obj;
		gameHandler.sendMessage(msg);
	}

	public static void enterGame() {
		isInGame = true;
		// ENTER_GAME is queued before the post below on the same handler, so the SDK views are set
		// once the game screen is up.
		send(GameHandler.ENTER_GAME, 0, null);
		// Once the game screen is up, the SDK shows its login greeting and push tickers over it.
		gameHandler.post(new Runnable() {
			@Override
			public void run() {
				iloveapi.setToastView(activity);
				iloveapi.setTickerView(activity);
			}
		});
	}

	/** Opens a page in a dialog; arg2 748 shows it without the loading dialog. */
	public static void goToWeb(String url, int arg2) {
		send(GameHandler.GO_TO_WEB, arg2, url);
	}

	public static void changeEditInputNum(int maxLength) {
		send(GameHandler.CHANGE_EDIT_INPUT_NUM, 0, maxLength);
	}

	public static void changeEditNumOnly(boolean numberOnly) {
		send(GameHandler.CHANGE_EDIT_NUM_ONLY, 0, numberOnly);
	}

	/** Buys the amount (1000 … 100000) on the server for the user through the SDK's store. */
	public static void pay(String serverId, String username, String money) {
		// Only the amount is kept statically; server and user go in the bundle.
		chargeMoney = money;
		Bundle bundle = new Bundle();
		bundle.putString("serverId", serverId);
		bundle.putString("username", username);
		send(GameHandler.PAY_3_SDK, 0, bundle);
	}

	/** Opens the SDK's "event", "help" or "homepage" page. */
	public static void openWebPage(String code) {
		send(GameHandler.WEBPAGE, 0, code);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (iloveapi != null) {
			iloveapi.onActivityResult(requestCode, resultCode, data);
			// The SDK's screens make themselves its activity; the game is again when they return.
			iloveapi.setActivity(this);
		}
		// Any result but success shows the returned message, or an empty one with no data, and
		// offers a retry.
		if (requestCode == LOGIN_REQUEST_CODE) {
			if (resultCode == ILoveBaseActivity.ILOVELOGIN_SUCCESS) {
				enterGame();
			} else {
				showMessage(data != null ? data.getStringExtra("message") : "", true);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Ilovegame.runtimeRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (iloveapi != null) {
			iloveapi.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (iloveapi != null) {
			iloveapi.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (iloveapi != null) {
			// The SDK gets this activity back before its own onResume.
			iloveapi.setActivity(this);
			iloveapi.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		// SDK pause and stop run before super, the reverse of start and resume.
		if (iloveapi != null) {
			iloveapi.onPause(this);
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (iloveapi != null) {
			iloveapi.onStop();
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// SDK teardown only when finishing, not when the activity is destroyed to be recreated.
		if (iloveapi != null && isFinishing()) {
			iloveapi.onDestory();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// The SDK handles Back first; the activity acts only if it declines.
		if (iloveapi == null || !iloveapi.onBackPressed(this)) {
			super.onBackPressed();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			Ilovegame.onWindowFocusChanged(this);
		}
	}
}
