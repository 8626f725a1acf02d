package com.solmelin.api;
import android.app.Application;
import android.text.TextUtils;
import com.campmobile.android.bandsdk.entity.Friend;
import com.campmobile.android.bandsdk.entity.Friends;
import com.solmelin.trackers.Observable;
import com.solmelin.trackers.TrackingManager;
import com.facebook.model.GraphUser;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kakao.friends.response.FriendsResponse;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.network.ErrorResult;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application {
	private static HttpRequest httpClient = null;
	private FacebookManager mFacebookManager;
	private JSONArray jArrIgnoreinvitelists;
	private KakaoManager mKakaoManager;
	private List<FriendInfo> mKakaoInviteFriendList;
    private List<FriendInfo> mKakaoFriendList;
	private BandSDKManager mBandManager;
	JSONObject jResult;
	private MultiLanguageManager languageManager;
	private Kakao kakao;
	private TrackingManager mTrackingManager;

	/**
	 * 이루어진 선물의 사용 보고
	 * 
	 * @param id 선물의 아이디
	 * @param serverid 사용될 서버아이디
	 * @param responsehandler 결과값에 대한 리스너를 처리
	 */
	@Deprecated
	public void receiveGift(final String id, String serverid, final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "receiveGift - id : " + id + ", serverid : " + serverid );
		if(startup(null) == true && Islogin(null) == true) {
			httpClient.doReceiveGift(id, serverid, new ILoveResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, JSONObject result) {

					// The cache is rebuilt without the used gift. Every entry whose "id" equals
					// the given id is dropped, and the order of the rest is kept.
					JSONArray newlist = new JSONArray(new ArrayList<JSONObject>());
					
					try {		
						if(result.has("giftcount")){
							Settings.set_recv_gift_count(result.getInt("giftcount"));
						}
						if(result.has("send_giftcount")){
							Settings.set_send_gift_count(result.getInt("send_giftcount"));
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}	
					
					JSONArray json = Settings.get_global_giftlists();
					// When the cache is empty it is left untouched rather than replaced with an
					// empty copy.
					if(json.length() > 0) {
						try {
							for(int i=0; i< json.length();i++){
								JSONObject obj = json.getJSONObject(i);
								
								if(id.equals(obj.get("id")) == false){
									newlist.put(obj);	
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						Settings.set_global_giftlists(newlist);
					}

					JSONObject responseData = null;
		 			
		 			try 
			        {
			            responseData = new JSONObject(result.toString());
			            // The handler gets the server's "result" field as its status, not the HTTP
			            // code. If parsing fails, the original code is passed on.
			            statusCode = responseData.getInt("result");
			        }
			        catch (JSONException e)
			        {
			            e.printStackTrace();
			        }
					
					if(responsehandler != null) {
						responsehandler.sendSuccessMessage(statusCode, responseData);
					}
				}
				
				@Override
				public void onFailure(int statusCode, JSONObject result) {
					if(responsehandler != null) {
						responsehandler.SendErrorMessage(statusCode, result);
					}
				}
			});
		} 
	}

	/**
	 * 선물 목록을 받아온다.
	 * 
	 * @return 선물 리스트 정보
	 */
	public JSONArray getGiftLists() {
		logDebug("ILoveGameSDK_Debug", "getGiftLists");
		// Stays null when the SDK is not started or the user is not logged in.
		JSONArray array = null;
		if(startup(null) == true && Islogin(null) == true) {
			// The cached list is returned at once; the request below only refreshes the cache, so
			// the caller sees new gifts on a later call.
			array = Settings.get_global_giftlists();
			
			httpClient.doGiftLists(new ILoveResponseHandler() {
				@Override
				public void onSuccess(int statusCode, JSONObject result) {
					try {
                        // Each field is applied only if the server sent it, so a partial response
                        // leaves the other cached values as they were.
                        if( result.has("lists")) {
                        	Settings.set_global_giftlists( result.getJSONArray("lists"));
                        }
                        
                        if(result.has("giftcount")){
                        	Settings.set_recv_gift_count(result.getInt("giftcount"));
                        }
                        if(result.has("send_giftcount")){
                        	Settings.set_send_gift_count(result.getInt("send_giftcount"));
                        }
                    }catch (JSONException e) {
                    	e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, JSONObject result) {
				}
			});
		}

		return array;
	}

	/**
	 * 친구 목록을 받아온다.
	 * 
	 * @return 친구 리스트 정보
	 */
	public JSONArray getFriendLists() {
		return getFriendLists(true);
	}
	
	/**
	 * 친구 목록을 받아온다.
	 * @return 친구 리스트 정보
	 */
	@Deprecated
	public JSONArray getFriendLists(boolean appfriends) {
		logDebug("ILoveGameSDK_Debug", "getFriendLists - appfriends : " + appfriends);
		JSONArray array = null;
		if(startup(null) == true && Islogin(null) == true) {
			array = Settings.get_global_friendlists();
			// The returned array is the cached list from before this call; the refresh below runs
			// later on the UI thread and only updates the cache for the next call.
			getParent().runOnUiThread( new Runnable() {

				public void run() {
					putFriendLists(true, null);
				}

			});
		}

		return array;
	};

	/**
	 * 초대 목록을 받아온다.
	 * @return 초대 리스트 정보
	 */
	public JSONArray getInviteLists() {
		return getInviteLists(true);
	}
	
	/**
	 * 초대 목록을 받아온다.
	 * @return 초대 리스트 정보
	 */
	@Deprecated
	public JSONArray getInviteLists(final boolean appfriends) {
		logDebug("ILoveGameSDK_Debug", "getInviteLists - appfriends : " + appfriends);
		
		JSONArray newlist  = null;
		if(startup(null) == true && Islogin(null) == true) {
			// Returns null, not an empty array, when the SDK is not ready or no invite list is
			// cached.
			if(Settings.get_global_invitelists().length() > 0) {
				newlist = new JSONArray(new ArrayList<JSONObject>());
				try {
					JSONArray list  = Settings.get_global_invitelists();
					for(int i=0; i<list.length(); i++){
						JSONObject obj = list.optJSONObject(i);
						// The cached objects are changed in place, so the "is_visible" flag also
						// stays in the stored invite list.
						obj.put("is_visible","1");

						for( int j=0; j<Settings.get_global_ignoreinvitelists().length(); j++) {
							// A friend is hidden ("0") when their user_id matches an "iv_username"
							// in the ignore list. Everyone else is shown ("1").
							if( Settings.get_global_ignoreinvitelists().optJSONObject(j).getString("iv_username").equals(obj.getString("user_id")) ) {
								obj.put("is_visible","0");
								break;
							}
						}
						newlist.put(obj);	
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		return newlist;
	};
	
	public boolean isPossibleKakaoFriend () {
		logDebug("ILoveGameSDK_Debug", "isPossibleKakaoFriend");
		String hashedToken = Settings.get_hashedtoken();
		int logintype = get_logintype();
		// Only login type 2 without a hashed token rules out friends. Every other login type
		// reports true.
		if(logintype == 2 && TextUtils.isEmpty(hashedToken)) {
			return false;
		}
		
		return true;
	}

	/**
	 * Fetches the friend and invite lists for the current login type (4, 2 or 7) and hands the
	 * friends to sendFriendInfo. All work is asynchronous.
	 */
	private JSONObject putFriendLists(final boolean appfriends, final ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "putFriendLists - appfriends : " + appfriends);
		JSONObject object = null;
		if(startup(responsehandler) == true && Islogin(responsehandler) == true) {
			switch(Settings.get_logintype()) {
			case 4:
				
				// The invite list is stored first, then the friend list is fetched and uploaded.
				mFacebookManager.getInviteFriends(getParent(), new FacebookManager.FacebookGetInviteListener(){
					@Override
					public void onSuccess(int _code, JSONArray _jsonArray) {
						JSONArray inviteArray;
						try {
							inviteArray = new JSONArray();
							for( int nIndex = 0 ; nIndex < _jsonArray.length() ; ++nIndex ) {
								JSONObject item = new JSONObject() ;
								JSONObject json = (JSONObject) _jsonArray.opt(nIndex);
								// Each entry is expected to carry picture.data.url for the profile
								// image.
								JSONObject jsonData = json.optJSONObject("picture").optJSONObject("data");
								item.put("is_visible", 1) ;
								item.put("nickname",json.optString("name"));
								item.put("user_id",json.optString("id"));
								item.put("user_id_string",json.optString("id"));
								item.put("profile_image_url",jsonData.optString("url"));
								inviteArray.put(item);
							}
							Settings.set_global_invitelists(inviteArray);
							
							mFacebookManager.getFriends(getParent(), new FacebookManager.FacebookGetFriendListener(){
								@Override
								public void onSuccess(int _code, List<GraphUser> users) {
									checkUsers(users);
								}
								@Override
								public void onError(FacebookResultMessage _message) {
									sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
								}
								
								
								private void checkUsers(List<GraphUser> users) {
									JSONArray friendsArray = new JSONArray();
									for( int i = 0 ; i<users.size() ; ++i ) {
										GraphUser info = users.get(i);
										JSONObject data = new JSONObject() ;
										try 
							            {
							            	data.put("id", info.getId());
							            }
							            catch (JSONException e)
							            {
							                e.printStackTrace();
							            }
										friendsArray.put(data) ;
									}
									// An empty friend list is not uploaded, so the server keeps
									// its last data.
									if( friendsArray.length() > 0 ) {
										sendFriendInfo(friendsArray.toString());
									}
								}
								
							});
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
						
					}
					@Override
					public void onError(FacebookResultMessage _message) {
						// A failed invite-list request is reported, but the friend list is still
						// fetched and uploaded.
						sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
						
						mFacebookManager.getFriends(getParent(), new FacebookManager.FacebookGetFriendListener(){
							@Override
							public void onSuccess(int _code, List<GraphUser> users) {
								checkUsers(users);
							}
							@Override
							public void onError(FacebookResultMessage _message) {
								sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
							}
							
							
							private void checkUsers(List<GraphUser> users) {
								JSONArray friendsArray = new JSONArray();
								for( int i = 0 ; i<users.size() ; ++i ) {
									GraphUser info = users.get(i);
									JSONObject data = new JSONObject() ;
									try 
						            {
						            	data.put("id", info.getId());
						            }
						            catch (JSONException e)
						            {
						                e.printStackTrace();
						            }
									friendsArray.put(data) ;
								}
								if( friendsArray.length() > 0 ) {
									sendFriendInfo(friendsArray.toString());
								}
							}
							
						});
						
					}
					
				});
				
				break;
			case 2:
			{
				if (isUseKakaoVer2()) {
					if (mKakaoManager != null) {
		                 mKakaoManager.inviteFriendList(getParent(), new KakaoManager.KakaoFriendListListener () {
		                     

							@Override
							public void onSuccess(FriendsResponse result) {
								List<FriendInfo> inviteFriendList = result.getFriendInfoList();
								
					    		mKakaoInviteFriendList = inviteFriendList;
								
					    		JSONArray jArrInviteFriendList = new JSONArray();
					    		
					    		// The ignore list starts empty here. sendFriendInfo adds its
					    		// entries after the server's ignore list for login type 2.
					    		jArrIgnoreinvitelists =  new JSONArray();
					    		
					    		for (FriendInfo friendInfo:inviteFriendList) {
					    			if (friendInfo != null) {
					    				JSONObject jObjFriendInfo = new JSONObject();
					    				try {
					    					jObjFriendInfo.put("user_id_string", friendInfo.getUUID());		
					    					jObjFriendInfo.put("user_id", friendInfo.getUUID());
					    					jObjFriendInfo.put("supported_device", friendInfo.isAllowedMsg());
					    					jObjFriendInfo.put("nickname", friendInfo.getProfileNickname());
					    					jObjFriendInfo.put("profile_image_url", friendInfo.getProfileThumbnailImage());
					    				} catch (JSONException e) {
					    					e.printStackTrace();
					    				}
					    				
					    				jArrInviteFriendList.put(jObjFriendInfo);
					    			}
					    		}
					    		logDebug("kakao inivte Friend = " + jArrInviteFriendList.toString());
					    		Settings.set_global_invitelists( jArrInviteFriendList );
					    		
					    		
					    		mKakaoManager.friendList(getParent(), new KakaoManager.KakaoFriendListListener () {
		                            

									@Override
									public void onSuccess(FriendsResponse result) {
										List<FriendInfo> friendList = result.getFriendInfoList();
										
										mKakaoFriendList = friendList;
										
										JSONArray jArrFriendList = new JSONArray();
										
										for (FriendInfo friendInfo:friendList) {
											JSONObject jObjFriendInfo = new JSONObject();
											try {
												jObjFriendInfo.put("id", friendInfo.getId());
											} catch (JSONException e) {
												e.printStackTrace();
											}
											jArrFriendList.put(jObjFriendInfo);
										}
										sendFriendInfo(jArrFriendList.toString());
									}


									@Override
									public void onFailure(ErrorResult errorResult) {
										sendCritical(-1, "친구 목록을 가져오는데 실패했습니다." , responsehandler);
									}
		                            
		                        });
							}

							@Override
							public void onFailure(ErrorResult errorResult) {
								sendCritical(-1, "친구 목록을 가져오는데 실패했습니다." , responsehandler);
							}
	                        
	                    });
		            } else {
		            	// Without a Kakao manager nothing is requested, and null is returned.
		            	return object;
		            }
				} else {
					final String finalAppFriends = "app_friends_info";
					final String finalFriends = "friends_info";
					kakao.friends(new KakaoResponseHandler(this) {
						@Override
						public void onComplete(int httpCode, int errorCode, JSONObject result) {
							jResult = result;
							
							JSONArray friendAppArray = result.optJSONArray(finalAppFriends);
							JSONArray friendArray = result.optJSONArray(finalFriends);
	
							// This stores the same array that the loop below edits, so the cached
							// entries also gain "user_id_string".
							Settings.set_global_invitelists( friendArray );
	
							for(int n = 0; friendArray != null && n<friendArray.length(); n++){
								JSONObject json = (JSONObject)friendArray.opt(n);
								
								try {
									json.put("user_id_string", String.valueOf( json.optLong("user_id") ));
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
	
	
							jArrIgnoreinvitelists =  new JSONArray(new ArrayList<JSONObject>());
							
							if( friendArray != null) {
								if(friendArray.length() > 0){
									for (int nIndex = 0; nIndex < friendArray.length(); ++nIndex) {
										JSONObject obj = (JSONObject)friendArray.opt(nIndex);
										
										if(obj != null) {
											boolean bSupportDevice = obj.optBoolean("supported_device");
											String strUserId = obj.optString("user_id");
	
											// Friends on devices without support are queued for
											// the ignore list, so getInviteLists hides them.
											if(bSupportDevice == false){
												if(strUserId != null) {
													JSONObject ignoreObj = new JSONObject();
													
													try {
														ignoreObj.put("iv_username", strUserId);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													
													jArrIgnoreinvitelists.put(ignoreObj);
												}
											}
										}
									}
								}
							}
							
							ArrayList<JSONObject> sendfriend = new ArrayList<JSONObject>();
							if(friendAppArray != null){
								int nCount = friendAppArray.length();
								for(int i = 0 ; i < nCount ; i++){
									JSONObject friend = friendAppArray.optJSONObject(i);
									JSONObject data = new JSONObject();  
		                            try
		                            {
		                                data.put("id", friend.getString("user_id"));
		                            }
		                            catch (JSONException e)
		                            {
		                                e.printStackTrace();
		                            }
		                            sendfriend.add(data);
								}
							}
							
							// Unlike the other paths, this one uploads even when there are no app
							// friends; the empty list "[]" is still hashed and compared.
							sendFriendInfo(sendfriend.toString());
						}
	
						@Override
						public void onError(int httpCode, int errorCode, JSONObject result) {
							sendCritical(-1, "친구 목록을 가져오는데 실패했습니다." , responsehandler);
						}
						
					});
				}
				break;
			}
			case 7:
			{
				mBandManager.friendList(new BandSDKManager.BandFriendListListener() {

					@Override
					public void onError(BandResultMessage message) {
						
					}

					@Override
					public void onSuccess(Friends _friends) {
						JSONArray friendsArray = new JSONArray();
						for( int i = 0 ; i<_friends.getFriendList().size() ; ++i ) {
							Friend info = _friends.getFriendList().get(i);
							JSONObject data = new JSONObject() ;
							try 
				            {
				            	data.put("id", info.getUserKey());
				            }
				            catch (JSONException e)
				            {
				                e.printStackTrace();
				            }
							friendsArray.put(data) ;
						}
						if( friendsArray.length() > 0 ) {
							sendFriendInfo(friendsArray.toString());
						}
					}

					
					
				});
			}
			break;
			}
			
			// The requests above finish later, so this returns whatever jResult an earlier legacy
			// Kakao call left behind. It may be null.
			object = jResult;
			
		}
		
		return object;
	}
	
	private void sendFriendInfo(String friend) {
		logDebug("ILoveGameSDK_Debug", "sendFriendInfo - friend : " + friend);
		// The MD5 of the serialized friend list is compared with the last one sent, to skip
		// uploads that did not change.
		final String prevFriendData = Settings.get_gameFriend_data_md5();
		final String friendData = MD5Hash.get(friend);
		
		logDebug("sendFriendInfo - prev : " + prevFriendData);
		logDebug("sendFriendInfo - new : " + friendData);
		
		if(friendData.equals(prevFriendData)) {
			// Sort value 1 is passed through to the server unchanged.
			getFriendList(1);	// 친구 데이터가 같으면 서버에서 친구 목록만 다시 받아온다
			
			return;
		}
		
		// The hash is saved before the upload finishes, so the same data is not sent again even if
		// this request fails.
		Settings.set_gameFriend_data_md5(friendData);
		
		
		
		 httpClient.doPutFriendList(friend, new ILoveResponseHandler() {
			 @Override
			 public void onSuccess(int statusCode, JSONObject result) {

				 try {
					 JSONObject responseData = new JSONObject(result.toString());
					 int isSuccess = responseData.getInt("result");
					 
					 // 1000 is the server's success code; any other result leaves the cache
					 // untouched.
					 if( isSuccess == 1000) {
						 if( responseData.has("friendlists")) {
							 Settings.set_global_friendlists( responseData.getJSONArray("friendlists"));
						 }
						 
						 if( responseData.has("invitelists")) {
							 // The server's ignore list replaces the stored one. For login type 2,
							 // the locally found unsupported friends are then added to it.
							 Settings.set_global_ignoreinvitelists( responseData.getJSONArray("invitelists"));
						 }
						 
						 if( responseData.has("giftlists")) {
							 Settings.set_global_giftlists( responseData.getJSONArray("giftlists"));
						 }
						 
						 if (responseData.has("invitecount")) {
							 Settings.set_invite_count(responseData.getInt("invitecount"));
						 }
						 
						 if (responseData.has("giftcount")) {
							 Settings.set_recv_gift_count(responseData.getInt("giftcount"));
						 }
						 
						 if(result.has("send_giftcount")){
	                        Settings.set_send_gift_count(result.getInt("send_giftcount"));
						 }
						 
						 if( Settings.get_logintype() == 2) {
							 
							 if( jArrIgnoreinvitelists != null ) {
								 
								 for( int nIndex = 0 ; nIndex < jArrIgnoreinvitelists.length() ; ++nIndex ) {
									 JSONObject obj = (JSONObject)jArrIgnoreinvitelists.opt(nIndex);
									 if( obj != null ) {
										 // This adds to the array held by Settings, assuming the
										 // getter returns the stored instance rather than a copy.
										 Settings.get_global_ignoreinvitelists().put(obj);
									 }
								 }
							 }
						 }
						 
						 if (mTrackingManager != null) {
							 mTrackingManager.doAction(Observable.Action.TRACKER_FRIENDS_COUNT);
						 }
					 }
				 }catch (JSONException e) {
					e.printStackTrace();
				 }
				 
			 }
			 
			 @Override
			 public void onFailure(int statusCode, JSONObject result) {
				 logError("onFailure:" + result.toString());
			 }
		 });
		
	}
	
	private void getFriendList(int sort) {
		logDebug("ILoveGameSDK_Debug", "getFriendList - sort : " + sort);
		
		httpClient.doFriendList(sort, new ILoveResponseHandler() {
			@Override
			 public void onSuccess(int statusCode, JSONObject result) {
				JSONObject responseData = null;
				
				try 
	            {
		            responseData = new JSONObject(result.toString());
		            int isSuccess = responseData.getInt("result");
		            
		            // The friend list is replaced only on result 1000 when "friendlists" is
		            // present.
		            if( isSuccess == 1000 ) {
						if( responseData.has("friendlists")) {
							Settings.set_global_friendlists( responseData.getJSONArray("friendlists"));
							logDebug("getFriendList onSuccess: " + Settings.get_global_friendlists().toString());
							if (mTrackingManager != null) {
								mTrackingManager.doAction(Observable.Action.TRACKER_FRIENDS_COUNT);
							}
						}
		            }
	            }
	            catch (JSONException e)
	            {
	                e.printStackTrace();
	            }
	         
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				logError("getFriendList onFailure: " + result.toString());
			}
		});
		
	}

	public void healthCheckServer( int serverid , final ILoveResponseHandler responsehandler ) {
		logDebug("ILoveGameSDK_Debug", "healthCheckServer");
		// Without a connection the call fails at once with code -4 and sends no request.
		if(!IsConnect()) {
			String message = languageManager.getMessage(4);
			sendCritical(-4, message, responsehandler);
			return;
		}
		
		httpClient.doHealthCheckServer("" + serverid, new ILoveResponseHandler() {
			@Override
			public void onSuccess(int statusCode, JSONObject result) {
				super.onSuccess(statusCode, result);
				if( responsehandler != null ) {
					// Only status 1000 counts as healthy. Any other code goes to the handler as an
					// error with the server's "error" message.
					if( statusCode == 1000 ) {
						responsehandler.sendSuccessMessage(statusCode, result);
					}else {
						sendCritical(statusCode ,Ilovegame.this.getMessage(result , "error") , responsehandler) ;
					}
				}
			}

			@Override
			public void onFailure(int statusCode, JSONObject result) {
				super.onFailure(statusCode, result);
				if( responsehandler != null ) {
					sendCritical(statusCode ,Ilovegame.this.getMessage(result , "error") , responsehandler) ;
				}
			}
		});
	}

	/**
	 * 게임에 있는 서버 리스트 정보를 받아옵니다.
	 * 
	 * @param responsehandler 결과값에 대한 리스너를 처리
	 */
	public void ServerListNonCaching(ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "ServerList");
		// The boolean turns off caching; "1" is passed the same way in both server list variants.
		ServerList("1",true,responsehandler);
	}

	/**
	 * 게임에 있는 서버 리스트 정보를 받아옵니다.
	 * 
	 * @param responsehandler 결과값에 대한 리스너를 처리
	 */
	public void ServerList(ILoveResponseHandler responsehandler) {
		logDebug("ILoveGameSDK_Debug", "ServerList");
		ServerList("1",false,responsehandler);
	}
	
}
