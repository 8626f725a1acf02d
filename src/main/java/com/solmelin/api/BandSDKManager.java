/*
 * Wraps the Band SDK's singleton BandManager for an Android activity: the constructor initializes
 * it with client credentials and sends a profile request to set the login flag. Each public
 * operation forwards to one BandManager call with an anonymous ApiCallbacks that passes the
 * success payload to a typed listener and sends API-specific errors through sendError. sendError
 * picks the message text, and sendErrorMessage delivers it according to the listener's interface
 * type. Login results arrive through the shared onLoginApiCallBack field, which onActivityResult
 * also uses, so the host activity must forward its activity results here. The isVailedLogin flag
 * is shared state, written by the profile, login, logout and disconnect callbacks.
 */
package com.solmelin.api;

import android.app.Activity;
import android.content.Intent;

import com.campmobile.android.bandsdk.BandManager;
import com.campmobile.android.bandsdk.BandManagerFactory;
import com.campmobile.android.bandsdk.api.ApiCallbacks;
import com.campmobile.android.bandsdk.api.LoginCallbacks;
import com.campmobile.android.bandsdk.constant.ApiSpecificError;
import com.campmobile.android.bandsdk.entity.AccessToken;
import com.campmobile.android.bandsdk.entity.BandKey;
import com.campmobile.android.bandsdk.entity.Bands;
import com.campmobile.android.bandsdk.entity.Friends;
import com.campmobile.android.bandsdk.entity.Members;
import com.campmobile.android.bandsdk.entity.Profile;
import com.campmobile.android.bandsdk.entity.Quotas;

import java.io.File;

public class BandSDKManager {

	/**
	 * Log tag, used only by the constructor's debug line.
	 */
	private static final String					TAG						= "BandManager";

	/**
	 * Set by the constructor and replaced on each login call; onActivityResult hands it to the
	 * SDK.
	 */
	private Activity							mActivity				= null;
	private BandManager							bandManager				= null;
	/**
	 * Boxed flag that starts false and changes only inside SDK callbacks; isVaildLogin unboxes it.
	 */
	private Boolean								isVailedLogin			= false;

	/**
	 * Holds only the listener from the latest login call, so a second login before the first
	 * finishes sends both results to the newer listener.
	 */
	private BandLoginListener					mLoginListner			= null;

	/**
	 * Built once from the constructor's language code; it is used only for the login-cancelled
	 * message.
	 */
	private MultiLanguageManager				languageManager			= null;

	/**
	 * Result code given to the login listener's onError when the user cancels login.
	 */
	public static final int						LISTENER_RESULT_ERROR_USER_CANCEL	= -5;

	/**
	 * Base listener carrying onError; each sub-interface below adds a single onSuccess with the
	 * payload type of its SDK call.
	 */
	public interface BandErrorListener {
		void onError(BandResultMessage resultMessage);
	}

	public interface BandLoginListener extends BandErrorListener {
		void onSuccess(AccessToken accessToken);
	}

	public interface BandLocalUserListener extends BandErrorListener {
		void onSuccess(Profile profile);
	}

	public interface BandCommonListener extends BandErrorListener {
		void onSuccess();
	}

	public interface BandListListener extends BandErrorListener {
		void onSuccess(Bands bands);
	}

	public interface BandCreateListener extends BandErrorListener {
		void onSuccess(BandKey bandKey);
	}

	public interface BandInviteListListener extends BandErrorListener {
		void onSuccess(Members members);
	}

	public interface BandFriendListListener extends BandErrorListener {
		void onSuccess(Friends friends);
	}

	public interface BandQuotaListener extends BandErrorListener {
		void onSuccess(Quotas quotas);
	}

	/**
	 * Creates the language manager, stores the activity and initializes the singleton before any
	 * request is made. The profile probe at the end is asynchronous, so isVaildLogin reports false
	 * until its callback arrives.
	 */
	public BandSDKManager(Activity _activity, final String _strClientId, final String _strSecret, final int nLanguageCode) {
		Ilovegame.logDebug(TAG, "Band Manager Initialize!");
		languageManager = new MultiLanguageManager(nLanguageCode);

		mActivity = _activity;
		bandManager = BandManagerFactory.getSingleton();
		bandManager.init(mActivity, _strClientId, _strSecret, true);

		// Probe only: a profile response sets the login flag, an API error clears it, and no
		// listener is told about either.
		bandManager.getProfile(new ApiCallbacks<Profile>() {

			@Override
			public void onResponse(Profile profile) {
				isVailedLogin = true;
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				isVailedLogin = false;
			}

			// Calls super first, then clears the flag for any unsuccessful request, whether or not
			// onApiSpecificResponse also ran.
			@Override
			public void onPostExecute(boolean isSuccess) {
				super.onPostExecute(isSuccess);
				if (!isSuccess) {
					isVailedLogin = false;
				}
			};
		});
	}

	/**
	 * Stores the listener and activity before starting login, because onLoginApiCallBack reads
	 * mLoginListner when the result arrives and onActivityResult reads mActivity.
	 */
	public void login(final Activity _activity, final BandLoginListener _listner) {
		mLoginListner = _listner;
		mActivity = _activity;
		bandManager.login(_activity, onLoginApiCallBack);
	}

	/**
	 * Clears the login flag only on a successful response; on an API error the flag keeps its old
	 * value.
	 */
	public void logout(final BandCommonListener _listner) {
		bandManager.logout(new ApiCallbacks<Void>() {

			@Override
			public void onResponse(Void result) {
				isVailedLogin = false;
				if (null != _listner) {
					_listner.onSuccess();
				}
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listner);
			}
		});
	}

	/**
	 * Uses the SDK's disconnect call; like logout, it clears the login flag only on success.
	 */
	public void unRegister(final BandCommonListener _listner) {
		bandManager.disconnect(new ApiCallbacks<Void>() {

			@Override
			public void onResponse(Void result) {
				isVailedLogin = false;
				if (null != _listner) {
					_listner.onSuccess();
				}
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listner);
			}
		});
	}

	/**
	 * The host activity must call this from its own onActivityResult so the SDK can finish login.
	 * It passes the stored activity and the shared login callback, and does nothing if bandManager
	 * is null.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (null != bandManager) {
			bandManager.onActivityResult(mActivity, requestCode, resultCode, data, onLoginApiCallBack);
		}
	}

	/**
	 * Returns the flag as last written by a callback; it does not ask the SDK.
	 */
	public boolean isVaildLogin() {
		return isVailedLogin;
	}

	/**
	 * Unlike the constructor's probe, this profile request leaves the login flag untouched and
	 * only reports to the listener.
	 */
	public void localUser(final BandLocalUserListener _localUserListner) {
		bandManager.getProfile(new ApiCallbacks<Profile>() {
			@Override
			public void onResponse(Profile profile) {
				if (null != _localUserListner) {
					_localUserListner.onSuccess(profile);
				}
			};

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _localUserListner);
			};
		});
	}

	/**
	 * On success the listener receives the BandKey for the new guild band; later calls such as
	 * joinBand and postingBand take a band key string.
	 */
	public void createBand(String _strBandName, final BandCreateListener _listener) {
		bandManager.createGuildBand(_strBandName, new ApiCallbacks<BandKey>() {

			@Override
			public void onResponse(BandKey bandKey) {
				if (null != _listener) {
					_listener.onSuccess(bandKey);
				}
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listener);

			}
		});
	}

	/**
	 * The profile image goes to the SDK as a File, passed through unchanged. ALREADY_JOINED_BAND
	 * and NOT_GUILD_BAND errors reach the listener with fixed texts from sendError.
	 */
	public void joinBand(String _strBandKey, String _strBandUserName, File _strBandProfileImgURL, final BandCommonListener _listener) {
		bandManager.joinGuildBand(_strBandKey, _strBandUserName, _strBandProfileImgURL, new ApiCallbacks<Void>() {

			@Override
			public void onResponse(Void result) {
				if (null != _listener) {
					_listener.onSuccess();
				}
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listener);
			}
		});
	}

	/**
	 * Passes the SDK's Bands result straight to the listener, with no filtering.
	 */
	public void getBand(final BandListListener _listenr) {
		bandManager.getBands(new ApiCallbacks<Bands>() {

			@Override
			public void onResponse(Bands bands) {
				if (null != _listenr) {
					_listenr.onSuccess(bands);
				}
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listenr);
			}

		});
	}

	/**
	 * A BAND_LEADER_CANNOT_LEAVE error reaches the listener with a fixed text rather than the SDK
	 * message.
	 */
	public void leaveBand(final String _strBandKey, final BandCommonListener _listener) {
		bandManager.leaveGuildBand(_strBandKey, new ApiCallbacks<Void>() {

			@Override
			public void onResponse(Void result) {
				if (null != _listener) {
					_listener.onSuccess();
				}
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listener);
			}
		});
	}

	/**
	 * Reads members of the given band through getBandMembers, passing true as the second argument;
	 * the friends list comes from friendList instead.
	 */
	public void inviteFriendList(String _strBandKey, final BandInviteListListener _listener) {
		bandManager.getBandMembers(_strBandKey, true, new ApiCallbacks<Members>() {

			@Override
			public void onResponse(Members members) {
				if (null != _listener) {
					_listener.onSuccess(members);
				}
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listener);
			}
		});
	}

	/**
	 * Same pattern as the other requests: a success hands the Friends result to the listener, and
	 * an error goes through sendError.
	 */
	public void friendList(final BandFriendListListener _listener) {
		bandManager.getFriends(new ApiCallbacks<Friends>() {

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listener);
			}

			@Override
			public void onResponse(Friends friends) {
				if (null != _listener) {
					_listener.onSuccess(friends);
				}
			}
		});
	}

	/**
	 * Logs every argument before sending the invitation. Quota and cool-time errors reach the
	 * listener with fixed texts instead of the SDK message.
	 */
	public void sendInviteMessage(String _strReceiverKey, String _strBandKey, String _strTitle, String _strMessage, String _strImageURL,
			String _strLinkBtnText, String _strAosURL, String _strIosUrl, final BandCommonListener _listener) {

		Ilovegame.logDebug("Invite_ReceiverKey = " + _strReceiverKey);
		Ilovegame.logDebug("Invite_BandKey = " + _strBandKey);
		Ilovegame.logDebug("Invite_title = " + _strTitle);
		Ilovegame.logDebug("Invite_msg = " + _strMessage);
		Ilovegame.logDebug("Invite_img = " + _strImageURL);
		Ilovegame.logDebug("Invite_btnText = " + _strLinkBtnText);
		Ilovegame.logDebug("Invite_aos = " + _strAosURL);
		Ilovegame.logDebug("Invite_ios = " + _strIosUrl);

		bandManager.sendInvitation(_strReceiverKey, _strBandKey, _strTitle, _strMessage, _strImageURL, _strLinkBtnText, _strAosURL, _strIosUrl,
				new ApiCallbacks<Void>() {

					@Override
					public void onResponse(Void result) {
						Ilovegame.logDebug("SendInvite Success");
						if (null != _listener) {
							_listener.onSuccess();
						}
					}

					public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
						Ilovegame.logDebug("Invite ErrorMessage = " + s);
						sendError(apiSpecificError, s, _listener);
					}
				});
	}

	/**
	 * The Quotas result is passed through as is; quota errors from other calls are mapped
	 * separately in sendError.
	 */
	public void getQuota(final BandQuotaListener _listener) {
		bandManager.getQuota(new ApiCallbacks<Quotas>() {

			@Override
			public void onResponse(Quotas quotas) {
				if (null != _listener) {
					_listener.onSuccess(quotas);
				}
			}

			public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
				sendError(apiSpecificError, s, _listener);
			}
		});
	}

	/**
	 * Writes a post to the given band; the two platform URLs are passed to the SDK unchanged.
	 */
	public void postingBand(String _strBandKey, String _strBody, String _strImageURL, String _strSubTitle, String _strSubString, String _strButtonText,
			String _strAOSCustomURL, String _strIOSCustomURL, final BandCommonListener _listener) {
		bandManager.writePost(_strBandKey, _strBody, _strImageURL, _strSubTitle, _strSubString, _strButtonText, _strAOSCustomURL, _strIOSCustomURL,
				new ApiCallbacks<Void>() {

					public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String s) {
						sendError(apiSpecificError, s, _listener);
					}

					@Override
					public void onResponse(Void result) {
						if (null != _listener) {
							_listener.onSuccess();
						}
					}
				});
	}

	/**
	 * A field initializer, so it exists before the constructor body runs. login and
	 * onActivityResult share this one instance. It reads mLoginListner when each result arrives,
	 * not when login was called.
	 */
	LoginCallbacks<AccessToken>			onLoginApiCallBack	= new LoginCallbacks<AccessToken>() {

																		@Override
																		public void onResponse(AccessToken _accessToken) {
																			isVailedLogin = true;
																			if (null != mLoginListner) {
																				mLoginListner.onSuccess(_accessToken);
																			}
																		}

																		// A cancel clears the login flag and reports code -5
																		// rather than an SDK error code.
																		public void onCancel() {
																			isVailedLogin = false;
																			if (null != mLoginListner) {
																				// Uses the login-cancelled text from MultiLanguageManager,
																				// built with the language code given to the
																				// constructor.
																				mLoginListner.onError(new BandResultMessage(LISTENER_RESULT_ERROR_USER_CANCEL, languageManager
																						.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_CANCELLED)));
																			}
																		}

																		// Clears the flag before reporting; the null check
																		// here repeats the one inside sendError.
																		public void onApiSpecificResponse(ApiSpecificError apiSpecificError, String message) {
																			isVailedLogin = false;
																			if (null != mLoginListner) {
																				sendError(apiSpecificError, message, mLoginListner);
																			}
																		}
																	};

	/**
	 * Logs instead of throwing when bandManager is null.
	 */
	public void openBandApp(Activity _activity, String bandKey) {
		if (null != bandManager) {
			bandManager.openBand(_activity, bandKey);
		} else {
			Ilovegame.logDebug("BandManager is null");
		}
	}

	/**
	 * Same null guard as openBandApp.
	 */
	public void installBandApp(Activity _activity) {
		if (null != bandManager) {
			bandManager.installBandApp(_activity);
		} else {
			Ilovegame.logDebug("BandManager is null");
		}
	}

	/**
	 * Needs a non-null apiSpecificError, because it is dereferenced for logging before the
	 * listener check. With a null listener the error is only logged. The code always comes from
	 * getErrorCode. Example: USER_QUOTA_EXCEEDED from sendInviteMessage gives the listener the SDK
	 * code with the fixed quota text, while INVALID_IMAGE_URL gives it the SDK message.
	 */
	private void sendError(ApiSpecificError apiSpecificError, String message, Object listener) {
		Ilovegame.logDebug("apiError = " + apiSpecificError.toString());
		if (null != listener) {
			// Seven error types get fixed texts (both quota types, cool time, not guild band,
			// already connected, band leader leaving, already joined). Every other listed type and
			// the default pass the SDK message through unchanged.
			switch (apiSpecificError.getErrorType()) {
			case GAME_QUOTA_EXCEEDED:
				// Game and user quota errors share the same fixed text.
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), "1일 횟수를 초과 하였습니다.");
				break;
			case USER_QUOTA_EXCEEDED:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), "1일 횟수를 초과 하였습니다.");
				break;
			case COOL_TIME_EXCEEDED:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), "이미 초대메세지를 보낸 사용자 입니다.");
				break;
			case MESSAGE_SENT_TO_SELF:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case OFFICIAL_BAND_INFORMATION_NOT_FOUND:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case INVALID_REQUEST:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case TEXT_PARAMETER_MAX_LENGTH_EXCEEDED:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case NOT_TEST_BAND:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case NOT_GUILD_BAND:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), "길드 밴드 가입에 실패 하였습니다.");
				break;
			case INVALID_PARAMETER:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case UNREGISTERED_USER:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case NOT_FRIEND:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case NOT_JOINED_BAND:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case NOT_CONNECTED_USER:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case ALREADY_CONNECTED_USER:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), "이미 게임을 이용중인 유저 입니다.");
				break;
			case BAND_LEADER_CANNOT_LEAVE:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), "길드밴드장은 탈퇴 할 수 없습니다. Band앱에서 탈퇴를 진행해주세요.");
				break;
			case INVALID_BAND:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case ALREADY_JOINED_BAND:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), "이미 가입된 길드밴드 입니다.");
				break;
			case BAND_MAX_COUNT_EXCEEDED:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case NOT_CONNECTED_BAND:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case MESSAGE_NOT_ALLOWED:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case INVALID_MESSAGE:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case MESSAGE_SERVICE_INOPERABLE:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case POST_NOT_PERMITTED:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			case INVALID_IMAGE_URL:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			default:
				sendErrorMessage(listener, apiSpecificError.getErrorCode(), message);
				break;
			}
		}
	}

	/**
	 * Checks the listener's type in a fixed order and calls onError on the first interface it
	 * matches, so an object that implements several listener interfaces gets one call. An object
	 * that matches none of the types gets nothing.
	 */
	private void sendErrorMessage(Object responseHandler, int nErrorCode, String strErrorMessage) {
		if (responseHandler instanceof BandLoginListener) {
			((BandLoginListener) responseHandler).onError(new BandResultMessage(nErrorCode, strErrorMessage));
		} else if (responseHandler instanceof BandLocalUserListener) {
			((BandLocalUserListener) responseHandler).onError(new BandResultMessage(nErrorCode, strErrorMessage));
		} else if (responseHandler instanceof BandCommonListener) {
			((BandCommonListener) responseHandler).onError(new BandResultMessage(nErrorCode, strErrorMessage));
		} else if (responseHandler instanceof BandListListener) {
			((BandListListener) responseHandler).onError(new BandResultMessage(nErrorCode, strErrorMessage));
		} else if (responseHandler instanceof BandCreateListener) {
			((BandCreateListener) responseHandler).onError(new BandResultMessage(nErrorCode, strErrorMessage));
		} else if (responseHandler instanceof BandInviteListListener) {
			((BandInviteListListener) responseHandler).onError(new BandResultMessage(nErrorCode, strErrorMessage));
		} else if (responseHandler instanceof BandQuotaListener) {
			((BandQuotaListener) responseHandler).onError(new BandResultMessage(nErrorCode, strErrorMessage));
		} else if (responseHandler instanceof BandFriendListListener) {
			((BandFriendListListener) responseHandler).onError(new BandResultMessage(nErrorCode, strErrorMessage));
		}
	}
}
