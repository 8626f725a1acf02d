/*
 * Wraps one GoogleApiClient for Google sign-in, sign-out, account data, sharing and Play Games
 * achievements and leaderboards, reporting outcomes through listener interfaces that carry
 * GoogleLoginResultMessage codes. The constructor builds the client and connects at once, and the
 * connection callbacks keep bLogin current and notify a one-shot initialize listener. login stores
 * the caller's listener and sets mSignInClicked, then resolveSignInError launches the resolution
 * saved from the last failed connection. The host activity must forward onActivityResult here, so
 * that a resolved error leads to connect() again and onConnected delivers the pending success.
 * mListener and initializeListener are set to null after each call, so each registration fires at
 * most once.
 */
package com.solmelin.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.Person;
import com.google.android.gms.plus.model.people.PersonBuffer;

import java.io.IOException;

public class GoogleManager implements	GoogleApiClient.ConnectionCallbacks,
										GoogleApiClient.OnConnectionFailedListener,
										ResultCallback<People.LoadPeopleResult> {

	// Specific Error Code
	public final static int LISTENER_RESULT_OK = 0;
	/**
	 * Failure codes are negative; login also reports 999 when Play services is unavailable, a
	 * value outside this set.
	 */
	public final static int LISTENER_RESULT_ERROR = -1;
	public final static int LISTENER_RESULT_ERROR_ETC = -2;
	public final static int LISTENER_RESULT_ERROR_NETWORK = -4;
	public final static int LISTENER_RESULT_ERROR_USER_CANCEL = -5;
	
	// RequestCode for startActivityForResult.
	private final int REQUEST_CODE_SIGN_IN = 1;
	/**
	 * Results for these two codes go through the sign-in branch of onActivityResult.
	 */
	private final int REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES = 2;
	/**
	 * These two codes mark the games screens, so that onActivityResult can spot
	 * RESULT_RECONNECT_REQUIRED coming back from them.
	 */
	private final int REQEUST_CODE_ACHIEVEMENTS = 9000001;
	private final int REQUEST_CODE_LEADERBOARD = 9000002;
	
	// for MultiLanguage.
	private MultiLanguageManager languageManager;

	// Callback for GoogleLoginListener.
	public interface GoogleLoginErrorListener {
		/**
		 * _message carries one of the LISTENER_RESULT codes (or 999) together with a localized or
		 * fixed text.
		 */
		void onError(GoogleLoginResultMessage _message);
	}

	/**
	 * login, logout and unregister all report through this type; a stored instance is cleared once
	 * it has been called.
	 */
	public interface GoogleLoginResultListener extends GoogleLoginErrorListener {
		void onSuccess(GoogleLoginResultMessage _message);
	}
	
	// GoogleAPIClient related.
	private GoogleApiClient mGoogleApiClient;
	/**
	 * Host for resolution activities, the context for token requests and the target of
	 * runOnUiThread; login replaces it with the activity passed in.
	 */
	private Activity mActivity;
	
	// Login Step related.
	private GoogleLoginResultListener mListener;
	/**
	 * True from login until the attempt succeeds, fails or is cancelled; while it is set,
	 * onConnectionFailed resolves a new failure at once instead of only storing it.
	 */
	private boolean mSignInClicked;
	/**
	 * Last failed connection, kept so login can resolve it later; onConnected sets it to null,
	 * which resolveSignInError treats as "nothing to resolve".
	 */
	private ConnectionResult mConnectionResult;
	/**
	 * True while a resolution activity is showing; onConnectionFailed ignores failures during that
	 * time so the result being resolved is not replaced.
	 */
	private boolean mIntentInProgress;
	
	// Is GooglePlayService Exist?
	private boolean mIsWithPlayService;

	/**
	 * Reflects the latest connection callback: true after onConnected, false after a failure or a
	 * suspension.
	 */
	private boolean bLogin;
	/**
	 * Lets the polling thread in login start sign-in only once, on its first pass after the client
	 * stops connecting.
	 */
	private boolean bLoginProcessing;

	private final static String LOG_TAG = "ILoveGameSDK_Debug";
	
	/**
	 * _context must be an Activity, or the cast throws ClassCastException. With isWithPlayService
	 * the client adds the Games API and scope, which logout and the achievement and leaderboard
	 * methods rely on; without it only Plus is added, with the login and profile scopes.
	 */
	public GoogleManager(Context _context, int nLanguageCode, boolean isWithPlayService) {
		Ilovegame.logDebug(LOG_TAG, "GoogleLoginManager - nLanguageCode : " + nLanguageCode);
		Ilovegame.logDebug(LOG_TAG, "GoogleLoginManager - bWithPlayService : " + isWithPlayService);
		
		mActivity = (Activity) _context;
		languageManager = new MultiLanguageManager(nLanguageCode);
		if( isWithPlayService ) {
			mIsWithPlayService = true;
			mGoogleApiClient = new GoogleApiClient.Builder(_context)
		        .addApi(Plus.API)
		        .addScope(Plus.SCOPE_PLUS_LOGIN)
		        .addApi(Games.API)
		        .addScope(Games.SCOPE_GAMES)
		        .addConnectionCallbacks(this)
		        .addOnConnectionFailedListener(this)
		        .build();
		} else {
			mIsWithPlayService = false;
			mGoogleApiClient = new GoogleApiClient.Builder(_context)
		        .addApi(Plus.API)
		        .addScope(Plus.SCOPE_PLUS_LOGIN)
		        .addScope(Plus.SCOPE_PLUS_PROFILE)
		        .addConnectionCallbacks(this)
		        .addOnConnectionFailedListener(this)
		        .build();
		}
		mGoogleApiClient.connect();
	}

	private GoogleInitializeListener initializeListener;
	/**
	 * Hears only the first connection outcome that arrives after it is set, and is cleared once
	 * called; a suspension is also reported as onConnectionFailed.
	 */
	public interface GoogleInitializeListener {
		void onConnectionFailed();
		void onConnected();
	}
	public void setInitializeListener(GoogleInitializeListener listener) {
		initializeListener = listener;
	}
	
	public void onStart() {
		Ilovegame.logDebug(LOG_TAG, "GoogleLoginManager - onStart");
	}
	
	public void onStop() {
		Ilovegame.logDebug(LOG_TAG, "GoogleLoginManager - onStop");
	}
	
	/**
	 * Must be called from the host activity's onActivityResult. For the sign-in codes, RESULT_OK
	 * reconnects and onConnected then reports success, RESULT_CANCELED reports USER_CANCEL, and
	 * any other result reports ERROR_ETC with a message that depends on the request code. For the
	 * games screens, only RESULT_RECONNECT_REQUIRED is acted on.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Ilovegame.logDebug(LOG_TAG, "onActivityResult - requestCode : " + requestCode + ", resultCode : " + resultCode);
		if( requestCode == REQUEST_CODE_SIGN_IN || requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES ) {
        	// The resolution activity has closed, so onConnectionFailed may store new results
        	// again.
        	mIntentInProgress = false;
            
            if( resultCode == Activity.RESULT_OK ) {
            	// connect() is issued only when the client is idle; a client already connecting
            	// reaches onConnected without it.
            	if (!mGoogleApiClient.isConnected() && !mGoogleApiClient.isConnecting()) {
					Ilovegame.logDebug(LOG_TAG, "Resolved a recoverable error, now try connect() again.");
					mGoogleApiClient.connect();
				} else {
					Ilovegame.logDebug(LOG_TAG, "else");
				}
            } else {
            	// Ends this attempt, so later connection failures are only stored and not resolved
            	// automatically.
            	mSignInClicked = false;
            	if( resultCode == Activity.RESULT_CANCELED ) {
            		if( mListener != null ) {
            			mListener.onError( new GoogleLoginResultMessage( LISTENER_RESULT_ERROR_USER_CANCEL, languageManager.getMessage(MultiLanguageMessage.MESSAGE_LOGIN_CANCELLED) ) );
            			mListener = null;
            		}
            	} else {
            		if( requestCode == REQUEST_CODE_GET_GOOGLE_PLAY_SERVICES ) {
            			if( mListener != null ) {
        					mListener.onError( new GoogleLoginResultMessage( LISTENER_RESULT_ERROR_ETC, languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_NEED_TO_UPDATE) ) );
        					mListener = null;
        				}
            		} else {
	            		if( mListener != null ) {
	    					mListener.onError( new GoogleLoginResultMessage( LISTENER_RESULT_ERROR_ETC, "Error during resolving recoverable error." ) );
	    					mListener = null;
	    				}
            		}
            	}
            }
        }
        else if( requestCode == REQUEST_CODE_LEADERBOARD || requestCode == REQEUST_CODE_ACHIEVEMENTS ) {
        	if( resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED ) {
        		// The games screen asked for a reconnect; if a logout listener is registered, the
        		// full logout then runs and reports to it.
        		mGoogleApiClient.reconnect();
        		if( logoutListener != null ) {
        			logout( logoutListener );
        		}
        	}
        }
	}
		
	/**
	 * A failure during a pending sign-in is resolved straight away; otherwise it is only stored
	 * for the next login. The first failed connect after construction, for example when no account
	 * is signed in, supplies the result that login later resolves.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult result) { 
		Ilovegame.logDebug(LOG_TAG, "onConnectionFailed - result : " + result);
		
		if (!mIntentInProgress) {
			// Store the ConnectionResult so that we can use it later when the user clicks
            // 'sign-in'.
            mConnectionResult = result;
            
            if (mSignInClicked) {
                // The user has already clicked 'sign-in' so we attempt to resolve all
                // errors until the user is signed in, or they cancel.
            	resolveSignInError();
            }
            
            bLogin = false;
            if( initializeListener != null ) {
            	initializeListener.onConnectionFailed();
            	initializeListener = null;
            }
		}
	}

	/**
	 * Success reaches mListener only when a sign-in attempt is pending; a connection that succeeds
	 * on its own, such as the one started in the constructor, notifies only initializeListener.
	 */
	@Override
	public void onConnected(Bundle connectionHint) {
		Ilovegame.logDebug(LOG_TAG, "onConnected - connectionHint : " + connectionHint);
		// We've resolved any connection errors.  mGoogleApiClient can be used to
        // access Google APIs on behalf of the user.
        mConnectionResult = null;
        
        bLogin = true;
        
        if( initializeListener != null ) {
        	initializeListener.onConnected();
        	initializeListener = null;
        }
        
        if( mSignInClicked ) {
        	if( mListener != null ) {
        		mListener.onSuccess( new GoogleLoginResultMessage( LISTENER_RESULT_OK, "" ) );
        		mListener = null;
        	}
        	mSignInClicked = false;
        }
	}

	/**
	 * Starts connecting again right away and reports the suspension to the initialize listener as
	 * a failure.
	 */
	@Override
	public void onConnectionSuspended(int cause) {
		Ilovegame.logDebug(LOG_TAG, "onConnectionSuspended - cause : " + cause);
		mGoogleApiClient.connect();
		bLogin = false;
		if( initializeListener != null ) {
        	initializeListener.onConnectionFailed();
        	initializeListener = null;
        }
	}
	
	/**
	 * Returns the flag kept by the callbacks rather than asking the client, so it lags until a
	 * callback has arrived.
	 */
	public boolean isOpened() {
		Ilovegame.logDebug(LOG_TAG, "isOpened");
		return bLogin;
	}

	/**
	 * Has three paths: with no network it reports ERROR_NETWORK; with an idle client it checks
	 * Play services and then either reports 999 or starts sign-in; with a client still connecting
	 * it starts a thread that polls until the connection settles.
	 */
	public void login(final Activity _activity, final GoogleLoginResultListener _listener) {
		Ilovegame.logDebug(LOG_TAG, "login");
		
		if( !Ilovegame.IsConnect() ) {
			if( _listener != null ) {
				_listener.onError( new GoogleLoginResultMessage( LISTENER_RESULT_ERROR_NETWORK, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS) ) );
			}
		} else if( !mGoogleApiClient.isConnecting() ) {
			int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_activity);
			if( available != ConnectionResult.SUCCESS ) {
				if( _listener != null ) {
					String message = "";
					switch( available ) {
					case ConnectionResult.SERVICE_MISSING:
						message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_SERVICE_MISSING);
						break;
					case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
						message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_SERVICE_VERSION_UPDATE_REQUIRED);
						break;
					case ConnectionResult.SERVICE_DISABLED:
						message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_SERVICE_DISABLED);
						break;
					case ConnectionResult.SERVICE_INVALID:
						message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_SERVICE_INVALID);
						break;
					}
					
					// message stays empty for availability codes not in the switch, so only "
					// code:N" reaches the listener.
					_listener.onError( new GoogleLoginResultMessage( 999, message + " code:" + available ) );
				}
			} else {
				mSignInClicked = true;
				mActivity = _activity;
				mListener = _listener;
				resolveSignInError();
			}
		} else {
			// The client is still connecting: poll every 200ms until it is done, then start the sign-in.
			bLoginProcessing = false;
			new Thread( new Runnable() {

				@Override
				public void run() {
					// Polls at most 25 times, 200 ms apart, which is about five seconds.
					int nCount = 25;
					while( nCount-- > 0 ) {
						if( mGoogleApiClient.isConnecting() ) {
							// nCount has already been decremented, so this is true on pass 24 (25
							// minus 24 gives 1), after 23 sleeps or about 4.6 s. The listener then
							// gets TRY_AGAIN and polling stops.
							if( nCount <= 1 && _listener != null ) {
								mActivity.runOnUiThread( new Runnable() {
									
									@Override
									public void run() {
										_listener.onError( new GoogleLoginResultMessage( LISTENER_RESULT_ERROR, languageManager.getMessage(MultiLanguageMessage.MESSAGE_TRY_AGAIN) ) );
									}
								} );
								break;
							}
						} else {
							// On the first idle pass the flag is set and sign-in goes ahead; on
							// the next pass the flag is already set and the loop exits.
							if( !bLoginProcessing ) {
								bLoginProcessing = true;
							} else {
								break;
							}
							
							// Repeats the availability check from the idle path; any failure is
							// reported on the UI thread and ends polling.
							int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_activity);
							if( available != ConnectionResult.SUCCESS ) {
								mActivity.runOnUiThread( new Runnable() {
									
									@Override
									public void run() {
										if( _listener != null ) {
											String message = "";
											switch( available ) {
											case ConnectionResult.SERVICE_MISSING:
												message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_SERVICE_MISSING);
												break;
											case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
												message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_SERVICE_VERSION_UPDATE_REQUIRED);
												break;
											case ConnectionResult.SERVICE_DISABLED:
												message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_SERVICE_DISABLED);
												break;
											case ConnectionResult.SERVICE_INVALID:
												message = languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_SERVICE_INVALID);
												break;
											}
											
											_listener.onError( new GoogleLoginResultMessage( 999, message + " code:" + available ) );
										}
									}
								} );
								break;
							} else {
								mSignInClicked = true;
								mActivity = _activity;
								mListener = _listener;
								// Posted to the UI thread because resolveSignInError starts an
								// activity and may call the listener.
								mActivity.runOnUiThread( new Runnable() {
									
									@Override
									public void run() {
										resolveSignInError();
									}
								} );
							}
						}
						try {
							Thread.sleep(200);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}).start();
		}
	}

	public interface GoogleAccesstokenResultListener {
		void onReceived(String accesstoken);
	}

	/**
	 * GoogleAuthUtil.getToken blocks, so it runs in doInBackground for the client's account with
	 * the plus.login OAuth2 scope. Every exception is only logged, and the listener then gets an
	 * empty string; onPostExecute delivers the result on the UI thread.
	 */
	public void getAccessToken(GoogleAccesstokenResultListener listener)
	{
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String accessToken = "";
				String scope = "oauth2:https://www.googleapis.com/auth/plus.login";
				try {
					accessToken = GoogleAuthUtil.getToken(mActivity, Plus.AccountApi.getAccountName(mGoogleApiClient),scope);
				} catch (IOException transientEx) {
					// network or server error
					Ilovegame.logDebug(transientEx.toString());
				} catch (UserRecoverableAuthException e) {
					Ilovegame.logDebug(e.toString());
				} catch (GoogleAuthException authEx) {
					Ilovegame.logDebug(authEx.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				return accessToken;
			}

			@Override
			protected void onPostExecute(String accesstoken ) {
				Ilovegame.logDebug("Accesstoken retrieved");
				if (listener != null) {
					listener.onReceived(accesstoken);
				}
			}
		};
		task.execute();
	}
	
	/**
	 * 로그인시 정보를 가진 Person을 반환한다.
	 */
	public Person localUser() {
		Ilovegame.logDebug(LOG_TAG, "localUser");
		Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
		return person;
	}
	
	/**
	 * Returns the account name of the connected client.
	 */
	public String getEmail() {
		Ilovegame.logDebug(LOG_TAG, "getEmail");
		return Plus.AccountApi.getAccountName(mGoogleApiClient);
	}
	
	/**
	 * Asynchronous: the result arrives in onResult on this object, which only logs names, so
	 * callers receive no data.
	 */
	public void loadFriends() {
		PendingResult<People.LoadPeopleResult> peopleData = Plus.PeopleApi.loadVisible(mGoogleApiClient, null);
		peopleData.setResultCallback(this);
	}
	
	/**
	 * The buffer is released in finally, so it is freed even if reading an entry throws.
	 */
	@Override
	public void onResult(People.LoadPeopleResult peopleData) {
		if (peopleData.getStatus().getStatusCode() == CommonStatusCodes.SUCCESS) {
            PersonBuffer personBuffer = peopleData.getPersonBuffer();
            try {
                int count = personBuffer.getCount();
                for (int i = 0; i < count; i++) {
                    Ilovegame.logDebug("Display name: " + personBuffer.get(i).getDisplayName());
                }
            } finally {
                personBuffer.release();
            }
        } else {
            Ilovegame.logDebug("Error requesting visible circles: " + peopleData.getStatus());
        }
	}
	
	/**
	 * When connected, it signs out of Games (only if the client was built with that API), clears
	 * the default account so the next sign-in offers the account choice again, and reconnects,
	 * which reaches the connection callbacks. Success is reported even when the client was not
	 * connected.
	 */
	public void logout(GoogleLoginResultListener _listener) {
		Ilovegame.logDebug(LOG_TAG, "logout");
		
		if( !Ilovegame.IsConnect() ) {
			if( _listener != null ) {
				_listener.onError( new GoogleLoginResultMessage( LISTENER_RESULT_ERROR_NETWORK, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS) ) );
			}
		} else {
			if( mGoogleApiClient.isConnected() ) {
				if( mIsWithPlayService ) {
					Games.signOut(mGoogleApiClient);
				}
				Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
				mGoogleApiClient.reconnect();
			}
			
			if( _listener != null ) {
				_listener.onSuccess( new GoogleLoginResultMessage( LISTENER_RESULT_OK, "" ) );
			}
		}
	}
	
	/**
	 * Runs the same network check as logout and then delegates to it, so the check runs twice.
	 */
	public void unregister(GoogleLoginResultListener _listener) {
		Ilovegame.logDebug(LOG_TAG, "unregister");
		
		if( !Ilovegame.IsConnect() ) {
			if( _listener != null ) {
				_listener.onError( new GoogleLoginResultMessage( LISTENER_RESULT_ERROR_NETWORK, languageManager.getMessage(MultiLanguageMessage.MESSAGE_CHECK_NETWORK_STATUS) ) );
			}
		} else {
			logout( _listener );
		}
	}
	
	/**
	 * Has three outcomes: a stored result with a resolution launches it under
	 * REQUEST_CODE_SIGN_IN, with the answer arriving in onActivityResult; a result without one
	 * reports GOOGLE_INFO_ERROR; and no stored result, which is what onConnected leaves, throws
	 * the NullPointerException handled below.
	 */
	private void resolveSignInError() {
		Ilovegame.logDebug(LOG_TAG, "resolveSignInError");
		try {
			// A result with no resolution ends this sign-in attempt with an error.
			if (mConnectionResult.hasResolution()) {
			try {
				// Set before launching so that failures arriving while the activity is shown do
				// not overwrite the result being resolved.
				mIntentInProgress = true;
				mConnectionResult.startResolutionForResult(mActivity, REQUEST_CODE_SIGN_IN);
				} catch (IntentSender.SendIntentException e) {
 					// The intent was canceled before it was sent.  Return to the default
                    // state and attempt to connect to get an updated ConnectionResult.
                    mIntentInProgress = false;
                    // A fresh connect() produces a new result in onConnectionFailed; because
                    // mSignInClicked is still set, that result is resolved again.
                    mGoogleApiClient.connect();
                    }
                } else if (mListener != null) {
                    // The failure cannot be resolved, so the attempt ends here.
                    mSignInClicked = false;
                    mListener.onError( new GoogleLoginResultMessage( LISTENER_RESULT_ERROR_ETC, languageManager.getMessage(MultiLanguageMessage.MESSAGE_GOOGLE_INFO_ERROR) ) );
                    mListener = null;
                }
            } catch(NullPointerException e) {
            	Ilovegame.logDebug(LOG_TAG, "mConnectionResult == null");
            	// A null result with bLogin set means the client is already connected, so the
            	// pending login succeeds without any resolution.
            	if( bLogin ) {
            		Ilovegame.logDebug(LOG_TAG, "bLogin == true");
            		if( mSignInClicked ) {
            			Ilovegame.logDebug(LOG_TAG, "mSignInClicked == true");
            			if( mListener != null ) {
            				mListener.onSuccess( new GoogleLoginResultMessage( LISTENER_RESULT_OK, "" ) );
                			mListener = null;
            			}
            			mSignInClicked = false;
            		}
            	} else {
            		Ilovegame.logDebug(LOG_TAG, "bLogin == false");
            		// Not connected and nothing stored: the account state is reset through logout,
            		// and its outcome is discarded.
            		logout( new GoogleLoginResultListener() {
						
						@Override
						public void onSuccess(GoogleLoginResultMessage _message) {
						}
						
						@Override
						public void onError(GoogleLoginResultMessage _message) {
						}
					});
            	}
            }
	}
	
	/**
	 * Calls made while the client is not connected are dropped without any report; the same holds
	 * for the increment and score methods.
	 */
	public void achievementUnlock( String strAchievementID ) {
		if( mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
			Games.Achievements.unlock( mGoogleApiClient, strAchievementID );
		}
	}
	
	public void achievementIncrement( String strAchievemnetID, int nIncrementSize ) {
		if( mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
			Games.Achievements.increment( mGoogleApiClient, strAchievemnetID, nIncrementSize );
		}
	}
	
	/**
	 * Opened with a request code of its own so that onActivityResult can react to
	 * RESULT_RECONNECT_REQUIRED.
	 */
	public void showAchievement( Activity _activity ) {
		if( _activity != null && mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
			_activity.startActivityForResult( Games.Achievements.getAchievementsIntent( mGoogleApiClient ), REQEUST_CODE_ACHIEVEMENTS );
		}
	}
	
	public void showLeaderBoard( Activity _activity ) {
		if( _activity != null && mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
			_activity.startActivityForResult( Games.Leaderboards.getAllLeaderboardsIntent( mGoogleApiClient ), REQUEST_CODE_LEADERBOARD );
		}
	}
	
	public void leaderboardSubmitScore( String strLeaderboardID, int nScore ) {
		if( mGoogleApiClient != null && mGoogleApiClient.isConnected() ) {
			Games.Leaderboards.submitScore( mGoogleApiClient, strLeaderboardID, nScore );
		}
	}
	
	/**
	 * Unlike mListener, this listener is never cleared, so it is called on every
	 * reconnect-required result from the games screens.
	 */
	private GoogleLoginResultListener logoutListener;
	public void setLogoutListener( GoogleLoginResultListener _listener ) {
		logoutListener = _listener;
	}
	
	/**
	 * Opens a Google+ share of the player's nickname and a store page link; request code 0 is not
	 * handled in onActivityResult.
	 */
	public void sendPost(Activity activity)
	{
		Intent shareIntent = new PlusShare.Builder(activity)
				.setType("text/plain")
				.setText(Settings.get_nickname() + ". Welcome to the Google+ platform.")
				.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.solmelin.arcane_kr_gg"))
				.getIntent();

		activity.startActivityForResult(shareIntent, 0);
	}
}
