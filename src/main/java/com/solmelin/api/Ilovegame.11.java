package com.solmelin.api;
import android.app.Application;
import android.util.Log;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kakao.auth.ErrorCode;
import com.kakao.friends.response.model.FriendInfo;
import com.kakao.network.ErrorResult;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ilovegame extends Application {

    private static HttpRequest httpClient = null;
    
    private KakaoManager mKakaoManager;
    private List<FriendInfo> mKakaoFriendList;
    private List<FriendInfo> mKakaoInviteFriendList;
    
    private Kakao kakao;
    
    private FacebookManager mFacebookManager;
    
    @Deprecated
    public boolean sendGift(final String username, final String serverid, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendGift - username : " + username + ", serverid : " + serverid);
        if (!startup(responsehandler)) {
            return false;
        }
        
        if (!Islogin(responsehandler)) {
            return false;
        }
        
        // A null username or serverid throws here instead of reaching the handler. Only empty
        // strings get a critical message.
        if(username.length() <= 0) {
        	sendCritical(-1, "username is empty", responsehandler);
            return false;
        }
        
        if(serverid.length() <= 0) {
        	sendCritical(-1, "serverid is empty", responsehandler);
            return false;
        }
        
        String userid = "";

        try {
            // A username is mapped to its platform id through the cached global friend list. The
            // first match wins. A JSON error partway through leaves userid empty, which the check
            // below turns into "ID not found".
            for(int i = 0; i < Settings.get_global_friendlists().length(); i++) {
                JSONObject obj = (JSONObject)Settings.get_global_friendlists().getJSONObject(i);
                if(username.equals(obj.getString("username"))) {
                     userid = obj.getString("id");
                     break;
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        
        if(userid.length() <= 0) {
        	sendCritical(-1, "ID not found", responsehandler);
            return false;
        }
        
        // Login type 2 goes through Kakao and type 4 skips messaging and calls the gift API
        // directly. Any other type does nothing, and the handler is never called.
        switch (Settings.get_logintype()) {
            case 2:
            {
                // In debuggable builds the Kakao message is skipped and the gift is recorded on
                // the server at once.
                if (Settings.is_debugable() == true) {
                    sendGiftSuccess(username, serverid, responsehandler);
                }
                else {
                    String templateId = Settings.get_kakao_templateid();
                    
                    String nickname = Settings.get_nickname();
                    String excuteurl = Settings.get_kakao_executeurl();
                       
                    // The Kakao v2 path needs the FriendInfo object from mKakaoFriendList, matched
                    // by numeric id as a string. The legacy path sends straight to userid. A null
                    // mKakaoFriendList throws here, since this loop has no null guard, unlike the
                    // invite path.
                    if (isUseKakaoVer2() == true) {
                        
                        HashMap<String, String> linkMessageMetaInfo = new HashMap<String, String>();
                        // v2 templates take the placeholder key "${sender_nick}". The legacy API
                        // below uses plain keys plus message and executeurl.
                        linkMessageMetaInfo.put("${sender_nick}", nickname);
                        
                        FriendInfo sendFriend = null;
                        for (FriendInfo friendInfo : mKakaoFriendList) {
                            if (String.valueOf(friendInfo.getId()).equals(userid)) {
                                sendFriend = friendInfo;
                                break;
                            }
                        }
                        
                        if(sendFriend == null)
                        {
                        	sendCritical(-1, "Friend Info not found", responsehandler);
                            return false;
                        }

                        mKakaoManager.sendGameMessage(new KakaoManager.KakaoSendMessageListener() {
                            @Override
                            public void onSuccess(Boolean result) {
                                // The server-side gift is recorded only after Kakao reports a
                                // delivered message. A false result ends with a critical error and
                                // no server call.
                                if (result == true) {
                                    sendGiftSuccess(username, serverid, responsehandler);
                                } else {
                                    sendCritical(-1, "선물 보내기 실패", responsehandler);
                                }
                            }

                            @Override public void onSessionClosed(ErrorResult errorResult) {
                                JSONObject responseData = new JSONObject();
                                try {
                                    responseData.put("error", errorResult.getErrorMessage());
                                } catch (JSONException e) {	e.printStackTrace(); }
                                if (responsehandler != null) {
                                    responsehandler.SendErrorMessage(-1, responseData);
                                }
                            }
                            @Override public void onNotSignedUp() {
                            	sendCritical(-1, "로그인 되지 않았습니다.", responsehandler);
                            }
                            @Override public void onNotKakaoTalkUser() {
                            	sendCritical(-1, "카카오톡 유저가 아닙니다.", responsehandler);
                            }
                            @Override public void onFailure(int nErrorCode, String errorMessage) {
                                // Known Kakao limit codes are mapped to fixed user-facing messages
                                // with code -1. Unknown codes pass the original code and text
                                // through.
                                if (nErrorCode == ErrorCode.NOT_SUPPORTED_OS.getErrorCode())
                                	sendCritical(-1, "지원하지 않는 OS를 사용하는 유저입니다.", responsehandler);
                                else if (nErrorCode == ErrorCode.MSG_DISABLED.getErrorCode())
                                	sendCritical(-1, "메시지 수신을 차단한 사용자입니다.", responsehandler);
                                else if (nErrorCode == ErrorCode.MSG_SENDER_RECEIVER_MONTHLY.getErrorCode())
                                	sendCritical(-1, "이미 메세지를 전송한 사용자 입니다.", responsehandler);
                                else if (nErrorCode == ErrorCode.MSG_SENDER_DAILY.getErrorCode())
                                	sendCritical(-1, "1일 메세지 전송 횟수를 초과 하였습니다.", responsehandler);                            
                                else
                                	sendCritical(nErrorCode, errorMessage, responsehandler);
                            }
                        }, getParent(), sendFriend, templateId, linkMessageMetaInfo);
                        
                    } else {

                        HashMap<String, Object> linkMessageMetaInfo = new HashMap<String, Object>();
                        linkMessageMetaInfo.put("message", "");
                        linkMessageMetaInfo.put("sender_nick", nickname);
                        linkMessageMetaInfo.put("executeurl", excuteurl);

                        // The activity comes from getParent() and the application context goes to
                        // the handler. sendInvite passes these two the other way round.
                        kakao.sendLinkMessage(getParent(), new KakaoResponseHandler(getApplicationContext()) {
                            public void onComplete(int statusCode, int code, JSONObject obj) {
                                sendGiftSuccess(username, serverid, responsehandler);
                            }

                            public void onError(int statusCode, int code, JSONObject obj) {
                                String sErrorMessage;
                                // The legacy Kakao error codes are translated to user messages.
                                // Any other code falls back to the "message" field of the
                                // response, which may be an empty string.
                                switch (code)
                                {				
                                    case -10:
                                        sErrorMessage = "해당 사용자의 카카오 계정 정보를 찾을 수 없습니다."; break;
                                    case -11:
                                        sErrorMessage = "탈퇴한 사용자 입니다."; break;
                                    case -13:
                                        sErrorMessage = "등록되지 않은 사용자 입니다."; break;
                                    case -14:
                                    case -16:
                                    case -17:
                                        sErrorMessage = "메시지 수신을 차단한 사용자 입니다."; break;
                                    case -31:
                                        sErrorMessage = "이미 초대한 사용자 입니다."; break;
                                    case -32:
                                        sErrorMessage = "1일 초대 횟수를 초과 하였습니다."; break;
                                    default:
                                        sErrorMessage = (String)obj.optString("message"); break;
                                }
                                JSONObject responseData = new JSONObject();
                                try {
                                    responseData.put("error", sErrorMessage);
                                } catch (JSONException e) {	e.printStackTrace(); }
                                if (responsehandler != null) {
                                    responsehandler.SendErrorMessage(-1, responseData);
                                }
                            }
                        }, userid, templateId, linkMessageMetaInfo);
                    }
                    
                }
            }
            break;
            case 4:
            { 
                sendGiftSuccess(username, serverid, responsehandler);
            }
            break;
        }

        // Every path returns false, including the ones that started a send, so callers must read
        // the outcome from the handler and not from this value.
        return false;
    }

    /**
     * This is called only after the platform message step succeeds, or directly in debug or for
     * login type 4. The server call and the local count and visibility updates happen here.
     */
    private void sendGiftSuccess(final String username, final String serverid, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendGiftSuccess - username : " + username + ", serverid : " + serverid);
        httpClient.doSendGift(username, serverid, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final JSONObject result) {
                JSONObject responseData = null;
                try {
                    responseData = new JSONObject(result.toString());

                    // The HTTP-level statusCode is replaced by the "result" field of the body.
                    // Only 1000 counts as success, and callers receive this body code. If parsing
                    // fails, responseData stays null and the handler still gets the original
                    // status with a null payload.
                    statusCode = responseData.getInt("result");

                    if (statusCode == 1000) {

                        // The gift counters are read from the original result, not from the
                        // reparsed copy. Absent keys leave the stored counts untouched.
                        if(result.has("giftcount")) {
                            Settings.set_recv_gift_count(result.getInt("giftcount"));
                        }
                        if(result.has("send_giftcount")) {
                            Settings.set_send_gift_count(result.getInt("send_giftcount"));
                        }

                        // The friend list is rebuilt into a new array and stored back through the
                        // setter. In-place edits to the objects returned by
                        // get_global_friendlists() would otherwise not be persisted by
                        // set_global_friendlists.
                        JSONArray newlist = new JSONArray(new ArrayList<JSONObject>());
                        JSONArray json = Settings.get_global_friendlists();

                        if(json.length() > 0) {
                            try {
                                for(int i = 0; i < json.length(); i++) {
                                    JSONObject obj = (JSONObject)json.getJSONObject(i);
                                    // The sender hides the recipient by setting is_visible to "0"
                                    // once the server reports code 1000. Other entries are copied
                                    // unchanged, so list order is kept.
                                    if(username.equals(obj.get("username"))) {
                                        obj.put("is_visible", "0");
                                    }

                                    newlist.put(obj);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Settings.set_global_friendlists(newlist);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (responsehandler != null) {
                    responsehandler.sendSuccessMessage(statusCode, responseData);
                }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null) {
                    responsehandler.SendErrorMessage(statusCode, result);
                }
            }
        });
    }

    /**
     * The serverid overload is deprecated, and this one fills it in from Settings.
     */
    public void sendInvite(String userid, ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendInvite - userid : " + userid);
        sendInvite(userid, Settings.get_serverid(), responsehandler);
    }

    @Deprecated
    public void sendInvite(final String userid, final String serverid, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendInvite - userid : " + userid + ", serverid : " + serverid);
        if (!startup(responsehandler)) {
            return ;
        }

        if (!Islogin(responsehandler)) {
            return ;
        }

        // Type 2 invites go through Kakao and type 4 through Facebook. Other login types return
        // without calling the handler.
        switch (Settings.get_logintype()) {
           case 2:
           {
               if (Settings.is_debugable() == true) {
            	   sendInviteSuccess(userid, serverid, responsehandler);
               }
               else {
                   String message = "고객님을 초대합니다.";
                   String templateId = Settings.get_kakao_invite_templateid();
                   
                   String nickname = Settings.get_nickname();
                   String excuteurl = Settings.get_kakao_executeurl();
                   
                   if (isUseKakaoVer2() == true) {

                       Map<String, String> linkMessageMetaInfo = new HashMap<String, String>();
                       linkMessageMetaInfo.put("${sender_nick}", nickname);
                       
                       // The invite target is matched by UUID in mKakaoInviteFriendList, not by
                       // id. If nothing matches, sendFriendInfo stays null and is still passed to
                       // sendInviteMessage.
                       FriendInfo sendFriendInfo = null;
                       if (mKakaoInviteFriendList != null && mKakaoInviteFriendList.size() > 0) {
                           for (FriendInfo friendInfo : mKakaoInviteFriendList) {
                               if (String.valueOf(friendInfo.getUUID()).equals(userid)) {
                                   sendFriendInfo = friendInfo; break;
                               }
                           }
                       }
                       
                       mKakaoManager.sendInviteMessage(new KakaoManager.KakaoSendMessageListener() {
                           @Override
                           public void onSuccess(Boolean result) {
                               if (result == true) {
                            	   JSONObject obj = new JSONObject();
                                   try {
                                       obj.put("iv_username", userid);
                                   } catch (JSONException e1) {
                                       e1.printStackTrace();
                                   }
                                   
                                   // The invitee is added to the ignore list before the server
                                   // confirms the invite. A later server failure leaves the entry
                                   // in place.
                                   Settings.get_global_ignoreinvitelists().put(obj);

                            	   sendInviteSuccess(userid, serverid, responsehandler);
                               } else {
                            	   sendCritical(-1, "초대 실패", responsehandler);
                              }
                             }

                           // Session-closed errors are reported through sendCritical. sendGift
                           // instead builds its own {"error": ...} payload for this case.
                           @Override      public void onSessionClosed(ErrorResult errorResult) {sendCritical(-1, errorResult.getErrorMessage(), responsehandler);}
                           @Override      public void onNotSignedUp() {sendCritical(-1, "카카오 로그인이 되지 않았습니다.", responsehandler);}
                           @Override      public void onNotKakaoTalkUser() {sendCritical(-1, "카카오톡 유저가 아닙니다.", responsehandler);}
                           @Override      public void onFailure(final int nErrorCode, final String errorMessage) {
                                                                    if (nErrorCode == ErrorCode.NOT_SUPPORTED_OS.getErrorCode())
                                                                    	sendCritical(-1, "지원하지 않는 OS를 사용하는 유저입니다.", responsehandler);
                                                                    else if (nErrorCode == ErrorCode.MSG_DISABLED.getErrorCode())
                                                                    	sendCritical(-1, "초대메시지 수신을 차단한 사용자입니다.", responsehandler);
                                                                    else if (nErrorCode == ErrorCode.MSG_SENDER_RECEIVER_MONTHLY.getErrorCode())
                                                                    	sendCritical(-1, "이미 초대한 사용자 입니다.", responsehandler);
                                                                    else if (nErrorCode == ErrorCode.MSG_SENDER_DAILY.getErrorCode())
                                                                    	sendCritical(-1, "1일 초대 횟수 30회를 초과 하였습니다.", responsehandler); 
                                                                    else
                                                                    	sendCritical(nErrorCode, errorMessage, responsehandler);
                                                                    }
                                                                    

                       }, getParent(), sendFriendInfo, templateId, linkMessageMetaInfo);
                       
                   } else {

                       HashMap<String, Object> linkMessageMetaInfo = new HashMap<String, Object>();
                       linkMessageMetaInfo.put("message", message);
                       linkMessageMetaInfo.put("sender_nick", nickname);
                       linkMessageMetaInfo.put("executeurl", excuteurl);

                       // The legacy API is addressed by userid directly. The message text,
                       // nickname and execute url travel in the metadata map.
                       kakao.sendLinkMessage(getApplicationContext(), new KakaoResponseHandler(getParent()) {
                           @Override
                           public void onComplete(int httpStatus, int code, JSONObject obj) {
                               JSONObject obj2 = new JSONObject();
                               try {
                            	   obj2.put("iv_username", userid);
                               } catch (JSONException e) {
                                   e.printStackTrace();
                               }
                               
                               Settings.get_global_ignoreinvitelists().put(obj2);

                               sendInviteSuccess(userid, serverid, responsehandler);
                           }

                           @Override
                           public void onError(int httpStatus, int code, JSONObject obj) {
                        	   // The raw Kakao result is logged before mapping. obj is
                        	   // dereferenced here, so a null obj would throw before the handler
                        	   // is reached.
                        	   Log.d("ILoveGameSDK", "httpStatus=" + httpStatus + " kakaoStatus=" + code + " result=" + obj.toString());
                        	   String sErrorMessage;
                        	   switch (code)
                        	   {
                        	     case -10:
                        	          sErrorMessage = "해당 사용자의 카카오 계정 정보를 찾을 수 없습니다."; break;
                               	 case -11:
                                    sErrorMessage = "탈퇴한 사용자 입니다."; break;
                               	 case -13:
	                                sErrorMessage = "등록되지 않은 사용자 입니다."; break;
	                             case -14:
    	                         case -16:
        	                     case -17:
            	                    sErrorMessage = "초대메시지 수신을 차단한 사용자입니다."; break;
                	             case -31:
                    	            sErrorMessage = "이미 초대한 사용자 입니다."; break;
                        	     case -32:
                            	    sErrorMessage = "1일 초대 횟수 30회를 초과 하였습니다."; break;
                                 default:
                                	sErrorMessage = (String)obj.optString("message"); break;
                        	   }
                           JSONObject responseData = new JSONObject();
                           try {
                               responseData.put("error", sErrorMessage);
                           } catch (JSONException e) {	e.printStackTrace(); }
                           if (responsehandler != null) {
                               responsehandler.SendErrorMessage(-1, responseData);
                           }                        	   
                            }
                    }, userid, templateId, linkMessageMetaInfo);
                }
               }
           }
           break;
           case 4:
           {
        	   // Facebook invites take the title and content from the invite message settings. A
        	   // missing key yields an empty string from optString.
        	   JSONObject json = Settings.get_message_invite();
        	   
        	   mFacebookManager.invite(getParent(), userid, json.optString("title"), json.optString("content"), new FacebookManager.FacebookInviteSuccessListener() {
				
				@Override
				public void onError(FacebookResultMessage _message) {
					sendCritical(_message.getCode(), _message.getMessage(), responsehandler);
				}
				
				@Override
				public void onSuccess(int _code, String _userid) {
					// The server invite is recorded under the id returned by Facebook, which can
					// differ from the userid that was requested.
					sendInviteSuccess(_userid, serverid, responsehandler);
					
				}
			});
        	   
        	   break;
           }
        }
    }

    private void sendInviteSuccess(final String username, final String serverid, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "sendInviteSuccess - username : " + username + ", serverid : " + serverid);
        httpClient.doSendInvite(username, serverid, new ILoveResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final JSONObject result) {
                // Unlike sendGiftSuccess, this checks the callback's statusCode before reading the
                // body. Only 1000 goes on to record the invitee and read invitecount.
                if (statusCode != 1000) {
                    if (responsehandler != null) {
                        responsehandler.SendErrorMessage(statusCode, result);
                    }
                } else {
		                JSONObject obj = new JSONObject();
		                try {
		                    obj.put("iv_username", username);
		                    
		                    // The invitee may be added to the ignore-invite list twice, once on
		                    // the Kakao success path and again here. Nothing in this code removes
		                    // duplicates.
		                    Settings.get_global_ignoreinvitelists().put(obj);
		                } catch (JSONException e1) {
		                    e1.printStackTrace();
		                }
                       // statusCode is taken from the body's "result" field, so callers get the
                       // body code on success. A parse failure hands them 1000 with null data.
                       JSONObject responseData = null;
                       try {
                           responseData = new JSONObject(result.toString());
                           statusCode = responseData.getInt("result");
                           // The invite count is refreshed only when the server includes it.
                           if(responseData.has("invitecount")) {
                               Settings.set_invite_count(responseData.getInt("invitecount"));
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                       if (responsehandler != null) {
                           responsehandler.sendSuccessMessage(statusCode, responseData);
                       }
                   }
            }

            @Override
            public void onFailure(int statusCode, JSONObject result) {
                if (responsehandler != null) {
                    responsehandler.SendErrorMessage(statusCode, result);
                }
            }
        });
    }
    
    /**
     * The serverid is filled in from Settings; the overload that takes it does the actual work.
     */
    public void receiveGift(String id, final ILoveResponseHandler responsehandler) {
        logDebug("ILoveGameSDK_Debug", "receiveGift - id : " + id);
        receiveGift(id, Settings.get_serverid(), responsehandler);
    }
}
