/*
 * Wraps the Facebook SDK's active Session for sign-in, profile and friend lookups, feed posts and
 * app requests, and reports each outcome through the listener interfaces declared here. Every
 * Graph call uses Session.getActiveSession() rather than a stored session, so login must have
 * opened it first. The host activity must forward onActivityResult for login to complete. Failures
 * reach listeners as a FacebookResultMessage with LISTENER_RESULT_ERROR. The login-cancelled text
 * comes from MultiLanguageManager in the language given to the constructor. initSession, onStart
 * and onStop do nothing.
 */
package com.solmelin.api;

import android.app.Activity;
import android.content.Intent;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Facebook sign-in, profile, friends, feed posts and invites over the Facebook SDK's session, in
 * the manner of GoogleManager: results reach the listeners with LISTENER_RESULT_* codes.
 */
public class FacebookManager {
	/**
	 * Codes carried in FacebookResultMessage and in the onSuccess calls; every success path here
	 * passes LISTENER_RESULT_OK.
	 */
	public final static int LISTENER_RESULT_OK = 0;
	public final static int LISTENER_RESULT_ERROR = -1;
	public final static int LISTENER_RESULT_ERROR_NETWORK = -4;

	public interface FacebookSessionStatusListener {
		void onSessionStatus(Session _session);
	}

	public interface FacebookErrorListener {
		void onError(FacebookResultMessage _message);
	}

	public interface FacebookResultListener extends FacebookErrorListener {
		void onSuccess(FacebookResultMessage _message);
	}

	public interface FacebookLocalUserListener extends FacebookErrorListener {
		void onSuccess(int _code, GraphUser _user);
	}

	public interface FacebookInviteSuccessListener extends FacebookErrorListener {
		void onSuccess(int _code, String _userid);
	}

	public interface FacebookGetInviteListener extends FacebookErrorListener {
		void onSuccess(int _code, JSONArray _friends);
	}

	public interface FacebookGetFriendListener extends FacebookErrorListener {
		void onSuccess(int _code, List<GraphUser> _friends);
	}

	private MultiLanguageManager languageManager;
	/**
	 * Optional. It is told of every session state the login callback sees, before the per-call
	 * listener.
	 */
	private FacebookSessionStatusListener mStatusListener;

	public FacebookManager(int _language) {
		languageManager = new MultiLanguageManager(_language);
	}

	public void initSession(Activity _activity) {
	}

	public void setSessionStatusListener(FacebookSessionStatusListener _listener) {
		mStatusListener = _listener;
	}

	public void onStart() {
	}

	public void onStop() {
	}

	/**
	 * Forwards the login activity's result to the active session so the openActiveSession callback
	 * can fire. With no active session the result is dropped.
	 */
	public void onActivityResult(Activity _activity, int _requestCode, int _resultCode, Intent _data) {
		Session session = Session.getActiveSession();
		if (session != null)
			session.onActivityResult(_activity, _requestCode, _resultCode, _data);
	}

	public boolean isOpened() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened();
	}

	/**
	 * Gives an empty string rather than null when no session is open.
	 */
	public String getAccessToken() {
		return isOpened() ? Session.getActiveSession().getAccessToken() : "";
	}

	/**
	 * Builds the Graph picture URL from the id alone, with no request and no token.
	 */
	public String getProfileImageUrl(String _userid) {
		return "https://graph.facebook.com/" + _userid + "/picture?type=large";
	}

	private FacebookResultMessage error(String _message) {
		return new FacebookResultMessage(LISTENER_RESULT_ERROR, _message);
	}

	public void login(Activity _activity, final FacebookResultListener _listener) {
		Session.openActiveSession(_activity, true, new Session.StatusCallback() {
			@Override
			public void call(Session session, Exception exception) {
				// The status listener hears each callback, even when no result listener was given.
				if (mStatusListener != null)
					mStatusListener.onSessionStatus(session);
				if (_listener == null)
					return;
				// Anything but an opened session counts as failure. The message is the exception's
				// text when there is one, otherwise the localized login-cancelled text.
				if (session.isOpened())
					_listener.onSuccess(new FacebookResultMessage(LISTENER_RESULT_OK, ""));
				else
					_listener.onError(error(exception != null ? exception.getMessage() : languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_CANCELLED)));
			}
		});
	}

	/**
	 * Closes the session and clears its cached token so a later login cannot reuse it. Success is
	 * reported even when there was no session.
	 */
	public void logout(Activity _activity, FacebookResultListener _listener) {
		Session session = Session.getActiveSession();
		if (session != null)
			session.closeAndClearTokenInformation();
		if (_listener != null)
			_listener.onSuccess(new FacebookResultMessage(LISTENER_RESULT_OK, ""));
	}

	/**
	 * _listener is called without a null check, so callers must pass one; the same holds for
	 * getFriends.
	 */
	public void localUser(final FacebookLocalUserListener _listener) {
		Request.newMeRequest(Session.getActiveSession(), new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (response.getError() != null)
					_listener.onError(error(response.getError()));
				else
					_listener.onSuccess(LISTENER_RESULT_OK, user);
			}
		}).executeAsync();
	}

	public void getFriends(Activity _activity, final FacebookGetFriendListener _listener) {
		Request.newMyFriendsRequest(Session.getActiveSession(), new Request.GraphUserListCallback() {
			@Override
			public void onCompleted(List<GraphUser> users, Response response) {
				if (response.getError() != null)
					_listener.onError(error(response.getError()));
				else
					_listener.onSuccess(LISTENER_RESULT_OK, users);
			}
		}).executeAsync();
	}

	/**
	 * Friends who can be invited, as the Graph API gives them: {id, name, picture: {data: {url}}}.
	 */
	public void getInviteFriends(Activity _activity, final FacebookGetInviteListener _listener) {
		// Builds on getFriends, so its errors pass through unchanged; each friend is reshaped into
		// the JSON form described above.
		getFriends(_activity, new FacebookGetFriendListener() {
			@Override
			public void onSuccess(int _code, List<GraphUser> _friends) {
				JSONArray array = new JSONArray();
				try {
					// The picture URL is built locally by getProfileImageUrl. A JSONException
					// stops the loop and reports only the error, never a partial list.
					for (GraphUser user : _friends)
						array.put(new JSONObject().put("id", user.getId()).put("name", user.getName())
								.put("picture", new JSONObject().put("data", new JSONObject().put("url", getProfileImageUrl(user.getId())))));
				} catch (JSONException e) {
					_listener.onError(error(e.getMessage()));
					return;
				}
				_listener.onSuccess(_code, array);
			}

			@Override
			public void onError(FacebookResultMessage _message) {
				_listener.onError(_message);
			}
		});
	}

	/**
	 * Shared by post and invite: it posts _fields to _path under the active session. On error only
	 * _listener, if present, hears of it; on success _onSuccess runs and makes its own null check.
	 */
	private void postTo(String _path, JSONObject _fields, final Runnable _onSuccess, final FacebookErrorListener _listener) {
		Request.newPostRequest(Session.getActiveSession(), _path, _fields, new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				if (response.getError() != null) {
					if (_listener != null)
						_listener.onError(error(response.getError()));
				} else {
					_onSuccess.run();
				}
			}
		}).executeAsync();
	}

	public void post(Activity _activity, String _name, String _message, String _caption, String _description, String _link, String _picture, final FacebookResultListener _listener) {
		JSONObject fields = new JSONObject();
		try {
			// A null argument is simply left out, since JSONObject.put with a null value removes
			// that key.
			fields.put("name", _name).put("message", _message).put("caption", _caption).put("description", _description)
				.put("link", _link).put("picture", _picture);
		} catch (JSONException e) {
			// A failure to build the fields is reported at once and no request is sent.
			_listener.onError(error(e.getMessage()));
			return;
		}
		postTo("me/feed", fields, new Runnable() {
			@Override
			public void run() {
				if (_listener != null)
					_listener.onSuccess(new FacebookResultMessage(LISTENER_RESULT_OK, ""));
			}
		}, _listener);
	}

	/**
	 * Sends an app request through the _userid/apprequests path; success echoes that same id back
	 * to the listener.
	 */
	public void invite(Activity _activity, final String _userid, String _title, String _message, final FacebookInviteSuccessListener _listener) {
		JSONObject fields = new JSONObject();
		try {
			fields.put("title", _title).put("message", _message);
		} catch (JSONException e) {
			_listener.onError(error(e.getMessage()));
			return;
		}
		postTo(_userid + "/apprequests", fields, new Runnable() {
			@Override
			public void run() {
				if (_listener != null)
					_listener.onSuccess(LISTENER_RESULT_OK, _userid);
			}
		}, _listener);
	}
}
