package com.solmelin.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.text.TextUtils;
import com.solmelin.trackers.Observable;
import com.solmelin.trackers.TrackingManager;
import com.solmelin.trackers.TrackingType;
import com.tnkfactory.ad.TnkSession;
import com.toast.android.analytics.GameAnalytics;
import com.toast.android.analytics.exception.CampaignException;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Application subclass that routes SDK calls through shared checks (connectivity, SDK init, login)
 * before each request, reporting results to the caller's ILoveResponseHandler.
 */
public class Ilovegame extends Application {
	public static boolean m_bNewCharge = false;
	
	private MultiLanguageManager languageManager;
	private static HttpRequest httpClient = null;
	private TrackingManager mTrackingManager;
	private int nUserLevel;
	private boolean mMycardTestMode;
	private String mMycardAuthcode;
	private String m_strPreviousServerID;
	
	/**
	 * 서버 목록을 조회하는 메소드입니다.
	 * 서버 목록이 필요할 때마다 호출해주시면 됩니다.
	 * 
	 * @param sort
	 * 			로그에 기록되는 정렬 값입니다. 서버 목록은 항상 "1" 로 요청합니다.
	 * @param bDirectRead
	 * 			true 이면 저장된 서버 목록 대신 서버의 응답을 전달합니다.
	 * @param responsehandler
	 */
	@Deprecated
	public void ServerList(String sort, boolean bDirectRead, final ILoveResponseHandler responsehandler)
	{
		logDebug("ILoveGameSDK_Debug", "ServerList - sort : " + sort);
		
		if (IsConnect() == false) {
			String message = languageManager.getMessage(4);
			sendCritical(-4, message, responsehandler);
		} else if (Settings.is_sdkinit() == false) {
			startup(responsehandler);
		} else {
			String strServerList = Settings.get_serverlist();
			
			if(!TextUtils.isEmpty(strServerList) && !bDirectRead)
			{
				try {
					JSONObject responseData = new JSONObject(strServerList);
					int nStatusCode = 1000;
					responsehandler.sendSuccessMessage(nStatusCode, responseData);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// The request is sent even when a cached list was already delivered, so the cache is
			// refreshed for the next call; the caller is answered from this response only when
			// bDirectRead is true or no cached list existed.
			httpClient.doServerList("1", new ILoveResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					// The old value must be read before it is overwritten, because it decides
					// whether the caller was already answered from the cache.
					String _strServerList = Settings.get_serverlist();
					Settings.set_serverlist(result.toString());

					if(bDirectRead || TextUtils.isEmpty(_strServerList))
					{
						if (responsehandler == null) {
							return;
						}
						
						try {
							JSONObject responseData = new JSONObject(result.toString());
							statusCode = responseData.getInt("result");
							responsehandler.sendSuccessMessage(statusCode, responseData);
						} catch (JSONException e) {
							e.printStackTrace();
							sendCritical(-999, languageManager.getMessage(4), responsehandler);
						}
						return;
					}
				}

				@Override
				public void onFailure(int statusCode, JSONObject result) {
					String _strServerList = Settings.get_serverlist();
					// A failed request clears the cache, so the next call with bDirectRead false
					// goes to the server instead of returning a stale list.
					Settings.set_serverlist(null);
					
					if((bDirectRead || TextUtils.isEmpty(_strServerList)) && responsehandler != null)
					{
						JSONObject responseData = null;
						try {
							responseData = new JSONObject(result.toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Failures are reported through sendSuccessMessage with the HTTP status
						// code, so callers tell success from failure by the code, not by the
						// callback; responseData stays null if the body cannot be parsed.
						responsehandler.sendSuccessMessage(statusCode, responseData);
					}
				}
			});
		}
	}
	
	/**
	 * 유저 정보를 전달해 해당 정보의 최신 상태를 갖도록 하기 위한 메소드입니다.
	 * level, serverid는 필수 정보로 채워지도록 해야 합니다.
	 * 
	 * @param jsonobj
	 *            입력값 예시<br>
	 *            {
	 *              "level":45,<br>
	 *              "serverid":"서버아이디",<br>
	 *              "rank":"1급",<br>
	 *              "job":"창기사"<br>
	 *             }
	 * @param responsehandler
	 *
	 * @return 항상 false 를 반환합니다. 결과는 파라미터로 전달한 responsehandler 로 전달됩니다.
	 */
	public boolean playerInfo( final JSONObject jsonobj, final ILoveResponseHandler responsehandler) 
	{
		logDebug("ILoveGameSDK_Debug", "playerInfo = " + jsonobj.toString());
		// Never set to true, so every branch returns false; the real outcome arrives only through
		// responsehandler.
		boolean returnValue = false;
		int level = 0;
		if (IsConnect() == false) {
			String message = languageManager.getMessage(4);
			sendCritical(-4, message, responsehandler);
		} 
		else if (Settings.is_sdkinit() == false)  {
			if (startup(responsehandler) == false) {
				return false;
			}
		} else if (Islogin(responsehandler)) {
			try {
				// If "level" or "serverid" is missing, the exception is swallowed: level stays 0
				// and the stored server id keeps its previous value, yet traceLevel and the
				// request still run.
				level = jsonobj.getInt("level");
				nUserLevel = level;
				
				Settings.setUserLevel(nUserLevel);
				Settings.set_serverid(jsonobj.getString("serverid"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			traceLevel(level);

			if (httpClient != null) {
				try {
					// A non-numeric server id such as "J05" fails to parse and leaves the HTTP
					// client's server id unchanged.
					httpClient.setServerId(Integer.parseInt(Settings.get_serverid()));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			httpClient.doPlayerInfo(jsonobj, new ILoveResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					// Cross-promotion hooks run only after the server accepts the player info,
					// using the server id stored above.
					traceTNKCross(Settings.get_serverid());
					adbrixCross(Settings.get_serverid());
					
					try {
						JSONObject responseData = new JSONObject(result.toString());
						statusCode = responseData.getInt("result");
						if (responsehandler == null) {
							return;
						}
						responsehandler.sendSuccessMessage(statusCode, responseData);
					} catch (JSONException e) {
						e.printStackTrace();
						sendCritical(-999, languageManager.getMessage(4), responsehandler);
					}
				}

				@Override
				public void onFailure(int statusCode, JSONObject result) {
					JSONObject responseData = null;
					try {
						responseData = new JSONObject(result.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
					if (responsehandler == null) {
						return;
					}
					responsehandler.sendSuccessMessage(statusCode, responseData);
				}
			});
		}

		return returnValue;
	}

	/**
	 * Runs the per-level hooks in order: Toast promotion report, custom tracker, survey site, then
	 * review prompt. Returns true only when a survey page was opened for this exact level.
	 */
	private boolean traceLevel(int _level)
	{
		boolean bReturnValue = false;
		
		logDebug("ILoveGameSDK_Debug", "traceLevel - _level : " + _level);
		
		if(!TextUtils.isEmpty(Settings.get_toast_appid()) && !TextUtils.isEmpty(Settings.get_toast_companyid()) && !TextUtils.isEmpty(Settings.get_toast_cross()))
		{
			JSONObject jsonData;
			try {
				jsonData = new JSONObject(Settings.get_toast_cross());
				logDebug("ILoveGameSDK_Debug","traceLevel - Toast promotion : " + jsonData.toString());
				if(jsonData != null)
				{
					if(jsonData.has("level"))
					{
						String strlevel = "";
						strlevel = "" + jsonData.optInt("level");
	
						// The promotion report fires for every level at or above the configured
						// threshold, not once; with threshold 30, levels 30, 31 and 45 each send a
						// request.
						if (Integer.parseInt(strlevel) <= _level) {
							// 서버에 레벨 정보를 보낸다.
							httpClient.doPromotion(Settings.get_username(), Settings.get_serverid(), Settings.get_toast_appid(), "level", "" + _level, null);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 커스텀 트래킹 서버로 보낸다.
		if (mTrackingManager != null) {
			mTrackingManager.doAction(Observable.Action.TRACKER_LEVEL, new Observable.TrackerLevelBuilder().setLevel(_level).build());
		}
		
		if(Settings.get_surveysite() != null && Settings.get_surveysite().length() > 0)
		{
			JSONArray arrSurveySites = Settings.get_surveysite();
			
			if (arrSurveySites != null)
			{
				logDebug("ILoveGameSDK_Debug", "arrSurveySites - " + arrSurveySites.toString());
				
				for (int nCnt = 0; nCnt < arrSurveySites.length(); nCnt++) 
				{
					try
					{
						JSONObject objSurveySite = arrSurveySites.optJSONObject(nCnt);

						if(objSurveySite != null && objSurveySite.has("level"))
						{
							int nLevel = objSurveySite.getInt("level");
							// Survey sites match only on an exact level, and only the first
							// matching entry with a "site" is opened.
							if(nLevel == _level)
							{
								logDebug("ILoveGameSDK_Debug", "level same");
								
								if(objSurveySite.has("site"))
								{
									String strSite = objSurveySite.optString("site");
									bReturnValue = openSurveyURLWebView(strSite);
									break;
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		
		if(Settings.getReviews() != null && Settings.getReviews().length() > 0) {
			JSONObject reviewObj = Settings.getReviews();
			try {
				JSONArray reviewArr = reviewObj.getJSONArray("body");
				final String title = reviewObj.getString("header");
				int index = -1;
				if(reviewArr != null) {
					for(int nCnt = 0; nCnt < reviewArr.length(); nCnt++) {
						JSONObject obj = reviewArr.getJSONObject(nCnt);
						int level = obj.getInt("level");
						if(_level == level) {
							index = nCnt;
							break;
						}
					}
				}
				logDebug("found review index = " + index);
				if(index != -1) {
					JSONObject obj = reviewArr.getJSONObject(index);
					int reviewLevel = ILoveCommonUtil.getInteger(getParent(), "review", "level");
					logDebug("reviewLevel = " + reviewLevel);
					// A stored value of -1 means the user already chose to open the store, so the
					// prompt never returns. A stored value equal to the current level means this
					// level was already shown. Any other stored value lets a later matching level
					// prompt again.
					if(reviewLevel == -1 || _level == reviewLevel) return bReturnValue;
					final int level = _level;
					final String message = obj.getString("text");
					getParent().runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// The dialog needs an Activity and must be built on the UI thread, so
							// it is posted to getParent().
							AlertDialog.Builder builder = new AlertDialog.Builder(getParent())
							.setTitle(title)
							.setMessage(message)
							.setCancelable(false)
							.setPositiveButton("좋아요", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									// -1 permanently disables the review prompt.
									ILoveCommonUtil.putObject(getParent(), "review","level", -1);
									setTrackingEx("review", "openappstore");
									openAppStore(Settings.get_store(), Settings.get_store_id());
								}
							})
							.setNegativeButton("별로에요", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setTrackingEx("review", "cancel");
									// Storing the level suppresses the prompt only for this level;
									// a different configured level can still show it.
									ILoveCommonUtil.putObject(getParent(), "review","level", level);
								}
							})
							.setNeutralButton("다음에 할께요", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									setTrackingEx("review", "next");
									ILoveCommonUtil.putObject(getParent(), "review","level",level);
								}
							});
							builder.create().show();
						}
					});
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		
		return bReturnValue;
	}
	
	/**
	 * 트래킹 정보를 전송하는 메소드입니다.
	 * 
	 * @param _type 트래킹 정보를 선택합니다.
	 */
	public void sendTracking(TrackingType _type)
	{
		if (mTrackingManager != null) {
			mTrackingManager.doAction(Observable.Action.TRACKER_CUSTOM, _type.getMessage());
		}
		
		trackingProc("sendTracking", nUserLevel, _type.getMessage());
	}
	
	/**
	 * 트래킹 정보를 전송하는 메소드입니다.
	 * <br/><br/>
	 * <strong>가이드에 명시된 트래킹 코드를 사용해주세요.</strong><br/><br/>
	 * 
	 * @param _strTrackingType 트래킹 정보를 명시합니다.
	 */
	public void sendTracking(String _strTrackingType)
	{
		if (mTrackingManager != null) {
			mTrackingManager.doAction(Observable.Action.TRACKER_CUSTOM, _strTrackingType);
		}
		
		trackingProc("sendTracking", nUserLevel, _strTrackingType);
	}
	
	private void traceTNKCross(String serverID) {
		try 
		{
			// The TNK library is optional at runtime; this check returns early instead of failing
			// with NoClassDefFoundError at TnkSession.
			Class.forName("com.tnkfactory.ad.TnkSession");  
	    }
		catch( Exception e )
		{
			logDebug("there is no tnk library");
			return;
	    }
		
		if (TextUtils.isEmpty(Settings.get_tnkad())) return;
		if (TextUtils.isEmpty(Settings.get_tnk_cross())) return;
		if (!Settings.get_tnkad().equals("Y")) return;
		
		JSONObject jsonData;
		boolean isHasLogicID = false;
		try 
		{
			jsonData = new JSONObject(Settings.get_tnk_cross());
			if(jsonData != null)
			{
				isHasLogicID = jsonData.has("logic_id");
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		if (TextUtils.isEmpty(serverID) || isHasLogicID == false) return;
		// Cross promotion opens only when the server id differs from the last one handled here, so
		// repeated playerInfo calls on the same server do not reopen it.
		if (m_strPreviousServerID.equals(serverID)) return;
		
		// The TNK user name is the user name joined to the server id with "_", e.g. "user_34".
		TnkSession.setUserName(getParent(), Settings.get_username() + "_" + Settings.get_serverid());
		
		m_strPreviousServerID = serverID;
		
		openCrossPromotion();
	}
	
	private void adbrixCross( String _serverID)
	{
	}
	
	/**
	 * Toast Promotion 설정 정보가 있는지 체크하는 메소드입니다.
	 * 
	 * @return 토스트 트래킹이 사용가능한 상태이면 <strong>true</strong>, 토스트 트래킹 사용이 불가능하면 <strong>false</strong>를 반환합니다.
	 */
	public boolean isToastPromotionAvailable()
	{
		// Both Toast ids must be present; the cross settings must also parse and contain "show",
		// otherwise the result is false.
		if(TextUtils.isEmpty(Settings.get_toast_appid()) || TextUtils.isEmpty(Settings.get_toast_companyid()))
		{
			return false;
		}
		
		try
		{
			JSONObject jsonData = new JSONObject(Settings.get_toast_cross());
			
			logDebug("ILoveGameSDK_Debug", "isToastPromotionAvailable - get_toast_cross : " + jsonData.toString());
			
			if(jsonData != null)
			{
				if(jsonData.has("show"))
				{
					boolean isShow = jsonData.optBoolean("show");
					boolean isAvailable = GameAnalytics.isPromotionAvailable();
					
					logDebug("ILoveGameSDK_Debug", "isToastPromotionAvailable - isShow : " + isShow);
					logDebug("ILoveGameSDK_Debug", "isToastPromotionAvailable - isAvailable : " + isAvailable);
					
					// Needs both the configured "show" flag and the Toast SDK reporting that a
					// promotion is available.
					if(isShow && isAvailable)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
				else
				{
					// 설정파일 패턴 미일치
					return false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * Toast Promotion 버튼 이미지의 경로를 반환하는 메소드입니다.
	 * 
	 * @return 이미지의 경로를 반환합니다.
	 */
	public String getPromotionImagePath()
	{
		logDebug("ILoveGameSDK_Debug", "getPromotionImagePath");
		String buttonImagePath = "";
		if (GameAnalytics.isPromotionAvailable()) {
			buttonImagePath = GameAnalytics.getPromotionButtonImagePath();
			logDebug("ILoveGameSDK_Debug", "buttonImagePath : " + buttonImagePath);
		}
		return buttonImagePath;
	}
	
	/**
	 * Toast Promotion 페이지로 이동시키는 메소드입니다.
	 */
	public void launchToastPromotion(Activity _activity)
	{
		if(TextUtils.isEmpty(Settings.get_toast_appid()) || TextUtils.isEmpty(Settings.get_toast_companyid()))
		{
			return;
		}
		
		logDebug("ILoveGameSDK_Debug", "launchToastPromotion");
		
		if (isToastPromotionAvailable()) {
			GameAnalytics.setCampaignListener(new GameAnalytics.CampaignListener() {
				
				@Override
				public void onPromotionVisibilityChanged(boolean arg0) {
					
				}
				
				@Override
				public void onMissionComplete(List<String> arg0) {
					logDebug("ILoveGameSDK_Debug", "launchToastPromotion - onMissionComplete : " + arg0.toString());
					logDebug("ILoveGameSDK_Debug", "launchToastPromotion - current serverid : " + Settings.get_serverid());
					
					// Mission results are dropped while no server id is stored, because the
					// promotion request is tied to a server.
					if(!TextUtils.isEmpty(Settings.get_serverid()))
					{
						int nCnt = 0;
						for (nCnt = 0; nCnt < arg0.size(); nCnt++) {
							try
							{
								// "키|값" 형식의 미션 정보를 서버로 전달한다.
								String[] data;
								// Each entry is expected as "key|value", e.g. "level|45". An entry
								// without "|" throws on data[1], which is caught, so only that
								// entry is skipped.
								data = arg0.get(nCnt).split("\\|");
								
								httpClient.doPromotion(Settings.get_username(), Settings.get_serverid(), Settings.get_toast_appid(), data[0], data[1], null);
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
				
				@Override
				public void onCampaignVisibilityChanged(String arg0, boolean arg1) {
					
				}
				
				@Override
				public void onCampaignLoadSuccess(String arg0) {
					
				}
				
				@Override
				public void onCampaignLoadFail(String arg0,CampaignException arg1) {
					
				}
				
				@Override
				public void onCampaignClick(String arg0) {
					
				}
			});
			// launch a promotion page.
			GameAnalytics.launchPromotionPage(_activity);
		}
	}
	
	/**
	 * 인게임 상품 결제시 username 값에 선물을 받는 유저의 아이디 값을 넣어주는 메소드입니다.
	 * 
	 * @param username	유저 아이디
	 * @param responsehandler
	 */
	public void ChargeGift(String username, String productId, ILoveResponseHandler responsehandler)
	{
		logDebug("ILoveGameSDK_Debug", "ChargeGift - username : " + username + ", productId : " + productId);
		
		ChargeGift(username, Settings.get_serverid(), productId, responsehandler);
	}
	
	@Deprecated
	public void ChargeGift(String username, String serverid, String productId, ILoveResponseHandler responsehandler)
	{
		logDebug("ILoveGameSDK_Debug", "ChargeGift - username : " + username + ", productId : " + productId);
		
		if (startup(responsehandler) == false) 
		{
			return;
		}
		if (Islogin(responsehandler) == false)
		{
			return;
		}
		
		// The gift recipient is stored globally and then picked up by the purchase that follows.
		Settings.set_giftusername(username);
		Charge(serverid, productId, responsehandler);
	}

	/**
	 * 인게임 상품에 대한 infoButtonV2 가이드에 따라 구매를 요청하는 메소드입니다.
	 * 
	 * @param itemCode 상품 코드입니다. infoButtonV2 가이드를 통해 확인바랍니다.
	 * @param responsehandler
	 *            <br>
	 *            <br>
	 *            오버라이드할 핸들러 메서드입니다.<br>
	 *            <li>무시 Override가 필요한 핸들러 메서드가 상태에 따라 달라질 수 있기 때문에, 모든 핸들러 메서드를 구성했습니다.<br>
	 *            <li>필요에 따라 가이드에 부합하게 오버라이드 바랍니다.
	 */
	public void ChargeV2(String itemCode, ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "newCharge - itemCode : " + itemCode);

		// Stays true after this call, and is never reset anywhere in this class.
		m_bNewCharge = true;
		// Rejects item codes with no product mapping before any server check. Charge still
		// receives the item code, and the MyCard path maps it to the product id.
		String prodid = Settings.get_productLists(itemCode);
		if(TextUtils.isEmpty(prodid)){
			sendCritical(-1, languageManager.getMessage(20), responsehandler);
		} else {
			Charge(itemCode, responsehandler);
		}
	}
	
	/**
	 * 인게임 상품에 대한 infoButton 가이드에 따라 구매를 요청하는 메소드입니다.
	 * 
	 * @param productId
	 *            상품번호 infoButton을 통해 확인바랍니다.
	 * @param responsehandler
	 *            <br>
	 *            <br>
	 *            오버라이드할 핸들러 메서드입니다.<br>
	 *            <li>무시 Override가 필요한 핸들러 메서드가 상태에 따라 달라질 수 있기 때문에, 모든 핸들러 메서드를 구성했습니다.<br>
	 *            <li>필요에 따라 가이드에 부합하게 오버라이드 바랍니다.
	 */
	public void Charge(String productId, ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "Charge - productId : " + productId);
		
		// Purchases go in two steps: CheckCharge first, and only on status 1000 the actual Charge
		// with the stored server id.
		CheckCharge(Settings.get_serverid(), productId, new ILoveResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				super.onSuccess(statusCode, result);
				
				if (statusCode == 1000) {
					Charge(Settings.get_serverid(), productId, responsehandler);
				} else {
					if (responsehandler == null) {
						return;
					}
					// Any non-1000 result is turned into a critical error carrying the server's
					// "error" text.
					sendCritical(-1, result.optString("error"), responsehandler);
				}
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				super.onFailure(statusCode, result);
				
				if (responsehandler == null) {
					return;
				}
				sendCritical(-1, languageManager.getMessage(9), responsehandler);
			}
		});
	}

	/**
	 * 인게임 상품에 대한 infoButton 가이드에 따라 구매를 요청하는 메소드입니다.
	 * 
	 * @param serverid
	 *            문자열, 숫자 상관없이 직접 가이드에 명시해주세요.<br>
	 *            예) "J05", "34", "르나"
	 * @param productId
	 *            상품번호 infoButton을 통해 확인바랍니다.
	 * @param responsehandler
	 *            <br>
	 *            <br>
	 *            오버라이드할 핸들러 메서드입니다.<br>
	 *            <li>무시 Override가 필요한 핸들러 메서드가 상태에 따라 달라질 수 있기 때문에, 모든 핸들러 메서드를 구성했습니다.<br>
	 *            <li>필요에 따라 가이드에 부합하게 오버라이드 바랍니다.
	 */
	private void CheckCharge(String serverid, String productId,
			ILoveResponseHandler responsehandler) {
		if (startup(responsehandler) == false) {
			return;
		}
		if (Islogin(responsehandler) == false) {
			return;
		}
		if (TextUtils.isEmpty(serverid) || TextUtils.isEmpty(productId)) {
			sendCritical(-1, languageManager.getMessage(34), responsehandler);
			return;
		}

		int storeCode = Settings.get_store();
		
		switch (storeCode) {
		// Store code 11 is the MyCard path; the auth code is cleared first so a failed check never
		// leaves an earlier code in place.
		case 11:
			// MyCard 결제는 사전에 인증 코드를 받아둔다.
			mMycardAuthcode = "";
			String prodid = Settings.get_productLists(productId);
			// Test mode is used only when the in-app key flag is "Y" and the build is debuggable;
			// otherwise it is always off.
			if(!TextUtils.isEmpty(Settings.get_inappkey()) && Settings.get_inappkey().equals("Y"))
			{
				if(Settings.is_debugable())
				{
					mMycardTestMode = true;
				}
				else
				{
					mMycardTestMode = false;
				}
			}
			else
			{
				mMycardTestMode = false;
			}
			
			httpClient.doCheckPurchase(serverid,
					prodid,
					languageManager.getMessage(999), mMycardTestMode?"1":"0",
					new ILoveResponseHandler() {
						@Override
						public void onSuccess(int statusCode, JSONObject result) {
							super.onSuccess(statusCode, result);
							if (statusCode == 1000) {
								// The auth code is kept only on status 1000 and is read later by
								// the purchase step.
								mMycardAuthcode = result.optString("authcode");
							}
							if (responsehandler == null) {
								return;
							}
							responsehandler.onSuccess(statusCode, result);
						}

						@Override
						public void onFailure(int statusCode, JSONObject result) {
							super.onFailure(statusCode, result);
							// Unlike the success path, this calls sendCritical even when
							// responsehandler is null.
							sendCritical(-1, languageManager.getMessage(9), responsehandler);
						}
					});
			break;
		default:
			// Other stores send the check with empty arguments and pass the caller's handler
			// straight through.
			httpClient.doCheckPurchase("", "", "", "", responsehandler);
			break;
		}
	}
}
