/*
 * Builds form-style parameter strings for a server's endpoints and hands each one, with a path and
 * a response handler, to a single HttpClientWorker held in a static field that all instances
 * share. The constructor and every do-method call startup, which creates that worker on first use,
 * so any number of wrappers send through one client. The setters forward session values straight
 * to the worker without calling startup, so they depend on an instance having been built first.
 * Values are joined raw, URL-encoded, Base64-encoded from CP1252 or UTF-8 bytes, or passed through
 * the URL-then-Base64 helper, depending on the endpoint. Methods returning int pass back
 * executeClient's result, or -1 when startup reports false.
 */
package com.solmelin.api;

import android.app.Application;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpRequest extends Application {
	private static final String TAG = "Request";
	/**
	 * Static, so the worker and whatever session state the setters give it outlive any one
	 * HttpRequest and are shared by all instances.
	 */
	private static HttpClientWorker httpWorker = null;
	/**
	 * Creating the worker here lets the setters below dereference it directly; without a prior
	 * construction they would throw NullPointerException.
	 */
	public HttpRequest() {
		startup();
	}
	
	/**
	 * Creates the worker only when the static field is still null, so repeated calls reuse one
	 * instance. The result is true when a worker is present; every do-method checks it before
	 * building parameters.
	 */
	private Boolean startup() {
		Boolean result = true;
		if(HttpRequest.httpWorker == null) {
			HttpRequest.httpWorker = new HttpClientWorker(1);
		}
		if (HttpRequest.httpWorker != null) {
			result = true;
		} else {
			Log.e(TAG, "httpWorker is null");
			result = false;
		}
		return result;
	}
	
	/**
	 * This setter and the five after it skip startup and pass their value straight to the shared
	 * worker.
	 */
	public void changeToken(String token) {
		HttpRequest.httpWorker.setToken(token);
	}

	public void setAdvertisingId(String advertisingid) {
		HttpRequest.httpWorker.setAdvertisingId(advertisingid);
	}
	
	public void setKakaoAccessToken(String accesstoken) {
		HttpRequest.httpWorker.setKakaoAccessToken(accesstoken);
	}
	
	public void setKakaoKAHeader(String header) {
		HttpRequest.httpWorker.setKakaoKAHeader(header);
	}
	
	public void setServerId(int serverid) {
		HttpRequest.httpWorker.setServerId(serverid);
	}
	
	public void setLinkKey(String key){
		HttpRequest.httpWorker.setLinkKey(key);
	}
	
	public void doInit(ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			HttpRequest.httpWorker.executeClient("/init", "", responsehandler);
		}
	}
	
	/**
	 * The referrer is Base64-encoded from CP1252 bytes with flag 0 (Base64.DEFAULT, which ends the
	 * output with a newline). If the charset lookup throws, the value stays empty and the request
	 * is still sent as "referrer=".
	 */
	public void doReferrer(String referrer, int type, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String encoderegId = "";
			try {
				byte[] data = Base64.encode(referrer.getBytes("CP1252"), 0);
				encoderegId = new String(data, "CP1252");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			String params = "type=" + type + "&referrer=" + encoderegId;
			HttpRequest.httpWorker.executeClient("/referrer", params, responsehandler);
		}
	}
	
	/**
	 * The sub key is URL-encoded as UTF-8 only when it is non-empty; for null or "" the result is
	 * "channel=adbrix&type=T&ck=K&sub_ck=". The other values are ints, so they need no encoding.
	 */
	public void doAdbrixReferrer(int conversionKey, String subConversionKey, int type, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			params.append("channel=").append("adbrix");
			params.append("&type=").append(type);
			params.append("&ck=").append(conversionKey);
			try {
				params.append("&sub_ck=").append(TextUtils.isEmpty(subConversionKey) ? "" : URLEncoder.encode(subConversionKey, "UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpRequest.httpWorker.executeClient("/tracking/log", params.toString(), responsehandler);
		}
	}
	
	/**
	 * Shares the "/tracking/log" path with the method above and tells the two apart by the channel
	 * value; conversion is appended exactly as given.
	 */
	public void doAppsFlyerReferral(int nConversionType, String conversion, int nType, ILoveResponseHandler responseHandler) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			params.append("channel=").append("appsflyer");
			params.append("&conversiontype=").append(nConversionType);
			params.append("&conversion=").append(conversion);
			params.append("&type=").append(nType);
			HttpRequest.httpWorker.executeClient("/tracking/log", params.toString(), responseHandler);
		}
	}

	public void doReceiveGift(String id, String serverid, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "id=" + id + "&serverid=" + serverid;
			HttpRequest.httpWorker.executeClient("/receivegift", params, responsehandler);
		}
	}
	public void doGiftLists(ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			HttpRequest.httpWorker.executeClient("/giftlist", "type=1", responsehandler);
		}
	}

	public void doMessageBlock(int enable, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "enable=" + enable;
			HttpRequest.httpWorker.executeClient("/block", params, responsehandler);
		}
	}
	
	public void doChargeImage(int serverid, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "serverid=" + serverid;
			HttpRequest.httpWorker.executeClient("/purchasestate", params, responsehandler);
		}
	}
	
	/**
	 * URL-encodes with the one-argument URLEncoder, which uses the platform default charset, then
	 * Base64-encodes the default-charset bytes with DEFAULT flags. For example, "a b" becomes
	 * "a+b", then "YSti" plus a trailing newline. A null input gives "" instead of an exception.
	 */
	public static String encodeUrlEncodeAndBase64(String str) {
		if(str == null){
			return "";
		}
		
		return Base64.encodeToString(URLEncoder.encode(str).toString().getBytes(), Base64.DEFAULT);	
	}
	
	/**
	 * The error text is Base64-encoded first and then URL-encoded, so the '+', '/', '=' and
	 * newline characters that Base64 can produce survive as a form value. The handler passed is
	 * null.
	 */
	public void doSendCrash(String error) {
		if(this.startup()) {
			String enc_error = Base64.encodeToString(error.toString().getBytes(), Base64.DEFAULT);
			String params = "";
			try {
				params = "error=" + URLEncoder.encode(enc_error, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			HttpRequest.httpWorker.executeClient("/crash", params, null);
		}
	}
	
	/**
	 * Username, password and email are URL-encoded with the default charset; nickname, realname
	 * and image use the double-encoding helper; hash and lineNumber go in unchanged.
	 * message_blocked maps to "Y" or "N".
	 */
	public int doLogin(String username, String password, String email, String nickname, String realname, String image, String hash, boolean message_blocked, String lineNumber, ILoveResponseHandler responsehandler) {
		int result = -1;
		if(this.startup()) {
			String s = message_blocked == true ? "Y" : "N";
			String params = "username=" + URLEncoder.encode(username) + "&password=" + URLEncoder.encode(password) + "&email=" + URLEncoder.encode(email) + "&nickname=" + encodeUrlEncodeAndBase64(nickname) + "&realname=" + encodeUrlEncodeAndBase64(realname) + "&image=" + encodeUrlEncodeAndBase64(image) + "&hash=" + hash + "&message_blocked="+ s + "&phone=" + lineNumber;
			result = HttpRequest.httpWorker.executeClient("/login", params, responsehandler);
		}
		return result;
	}
	
	public int doCoupon(String number, String serverid, ILoveResponseHandler responsehandler) {
		int result = -1;
		if(this.startup()) {
			String params = "number=" + number + "&serverid=" + serverid;
			result = HttpRequest.httpWorker.executeClient("/coupon", params, responsehandler);
		}
		return result;
	}
	
	public int doCouponLogging(int campaignkey, String number, String serverid, ILoveResponseHandler responsehandler) {
		int result = -1;
		if(this.startup()) {
			String params = "campaign_key=" + campaignkey + "&coupon_number=" + number + "&serverid=" + serverid;
			result = HttpRequest.httpWorker.executeClient("/adbrix_coupon", params, responsehandler);
		}
		return result;
	}
	
	public int doUpdate(String packagename, String versioncode, String versionname, ILoveResponseHandler responsehandler) {
		int result = -1;
		if(this.startup()) {
			String params = "packagename=" + packagename + "&versioncode=" + versioncode + "&versionname=" + versionname;
			result = HttpRequest.httpWorker.executeClient("/update", params, responsehandler);
		}
		return result;
	}
	
	public int doLogout(ILoveResponseHandler responsehandler) {
		int result = -1;
		if(this.startup()) {
			String params = "";
			result = HttpRequest.httpWorker.executeClient("/logout", params, responsehandler);
		}
		return result;
	}
	
	/**
	 * The password is sent twice, as password and as repassword. If UTF-8 were unsupported, params
	 * would stay "" and the request would still go to "/register".
	 */
	public int doRegister(String username, String password, String email, String nickname, String realname, ILoveResponseHandler responsehandler) {
		int result = -1;
		if(this.startup()) {
			String params = "";
			try {
				params = "username=" + URLEncoder.encode(username, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8") + "&repassword=" + URLEncoder.encode(password, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8") + "&nickname=" + encodeUrlEncodeAndBase64(nickname) + "&realname=" + encodeUrlEncodeAndBase64(realname);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			result = HttpRequest.httpWorker.executeClient("/register", params, responsehandler);
		}
		return result;
	}
	
	/**
	 * The user id comes from Settings rather than from a parameter. isNewUser true is sent as
	 * unregister=Y.
	 */
	public void doUnregisterCancel(boolean isNewUser, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "usersid=" + Settings.get_username() + "&unregister=" + (isNewUser ? "Y" : "N");
			HttpRequest.httpWorker.executeClient("/unregister_cancel", params, responsehandler);
		}
	}
	
	public void doUnregister(ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "usersid=" + Settings.get_username();
			HttpRequest.httpWorker.executeClient("/unregister", params, responsehandler);
		}
	}
	
	public void doAddFriend(String username, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "username=" + username;
			HttpRequest.httpWorker.executeClient("/friend_add", params, responsehandler);
		}
	}

	/**
	 * The same server id is sent under the name server_id here, where other endpoints use
	 * serverid.
	 */
	public void doHealthCheckServer(String serverid, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "server_id=" + serverid;
			HttpRequest.httpWorker.executeClient("/servercheck", params, responsehandler);
		}		
	}
	
	public void doServerList(String sort, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "sort=" + sort;
			HttpRequest.httpWorker.executeClient("/serverlist", params, responsehandler);
		}		
	}
	/**
	 * Encodes the registration id the same way as doReferrer, Base64 of CP1252 bytes with DEFAULT
	 * flags; doGCMUnRegister below repeats the steps for the matching unregister path.
	 */
	public void doGCMRegister(String regId, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String encoderegId = "";
			try {
				byte[] data = Base64.encode(regId.getBytes("CP1252"), 0);
				encoderegId = new String(data, "CP1252");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			String params = "regid=" + encoderegId;
			HttpRequest.httpWorker.executeClient("/gcm_register", params, responsehandler);
		}		
	}
	
	public void doGCMUnRegister(String regId, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String encoderegId = "";
			try {
				byte[] data = Base64.encode(regId.getBytes("CP1252"), 0);
				encoderegId = new String(data, "CP1252");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			
			String params = "regid=" + encoderegId;
			HttpRequest.httpWorker.executeClient("/gcm_unregister", params, responsehandler);
		}		
	}
	
	/**
	 * Both values go through the URL-then-Base64 helper, so a null username or message is sent as
	 * an empty value.
	 */
	public void doSendPush(String username, String message, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			
			String params = "username=" + encodeUrlEncodeAndBase64(username);
			params += "&message="  + encodeUrlEncodeAndBase64(message);
			
			HttpRequest.httpWorker.executeClient("/push", params, responsehandler);
		}
	}
	
	/**
	 * Supplies its own handler, which only logs, so the caller never sees the server's answer. The
	 * returned true means only that startup succeeded and the request was handed to the worker,
	 * not that the purchase was verified.
	 */
	public boolean doVerifyPurchase(String signeddata, String signature) {
		boolean bRet = false;
		if(this.startup()) {
			String encodeSigned = "";
			String encodeSignature = "";
			try {
				// Both strings are Base64-encoded from CP1252 bytes; etc is sent empty.
				byte[] data = Base64.encode(signeddata.getBytes("CP1252"), 0);
				encodeSigned = new String(data, "CP1252");
				data = Base64.encode(signature.getBytes("CP1252"), 0);
				encodeSignature = new String(data, "CP1252");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			String params = "signeddata=" + encodeSigned;
			params += "&signature=" + encodeSignature;
			params += "&etc=";
			
			HttpRequest.httpWorker.executeClient("/verifypurchase", params, new ILoveResponseHandler() {
				public void onSuccess(int statusCode, JSONObject result) {
					Log.e(TAG, "onSuccess() - statusCode: " + statusCode + ", result: " + result);
				}
				public void onFailure(int statusCode, JSONObject result) {
					Log.e(TAG, "onFailure:" + result.toString());
				}
			});
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * Builds serverid, productid and sandbox in that order; the currency argument is not placed in
	 * params.
	 */
	public void doCheckPurchase(String serverid, String productid, String currency, String sandboxmode, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "";
			params += "serverid=" + serverid;
			params += "&productid=" + productid;
			params += "&sandbox=" + sandboxmode;
			HttpRequest.httpWorker.executeClient("/check", params, responsehandler);
		}
	}
	
	public void doPurchaseMycard(String authcode, String sandboxmode, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "";
			params += "authcode=" + authcode;
			params += "&sandbox=" + sandboxmode;
			HttpRequest.httpWorker.executeClient("/charge_mycard", params, responsehandler);
		}
	}
	
	/**
	 * Receipt, signature and order id are each Base64-encoded from CP1252 bytes. If encoding
	 * throws partway, the values not yet reached stay empty, and the request is still sent with
	 * etc empty and username unencoded.
	 */
	public void doPurchase(String serverid, String productid, String giftusername, String receipt, String signature, String orderId, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "";
			String encodeReceipt = "";
			String encodeSignature = "";
			String encodeOrderid = "";
			try {
				byte[] data = Base64.encode(receipt.getBytes("CP1252"), 0);
				encodeReceipt = new String(data, "CP1252");
				data = Base64.encode(signature.getBytes("CP1252"), 0);
				encodeSignature = new String(data, "CP1252");
				data = Base64.encode(orderId.getBytes("CP1252"), 0);
				encodeOrderid = new String(data, "CP1252");
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params += "serverid=" + serverid;
			params += "&receipt=" + encodeReceipt;
			params += "&productid=" + productid;
			params += "&username=" + giftusername;
			params += "&signature=" + encodeSignature;
			params += "&etc=";
			params += "&order_id=" + encodeOrderid;
			
			HttpRequest.httpWorker.executeClient("/purchase", params, responsehandler);
		}
	}
	
	/**
	 * Both response and request must be non-null, because toString is called on each before
	 * encoding. Each is Base64-encoded and then URL-encoded like the crash report, while level and
	 * tag go in raw and no handler is given.
	 */
	public void doLogMessage(int level, String tag, String response, String request) {
		if(this.startup()) {
			Log.e(TAG, "<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
			String enc_response = Base64.encodeToString(response.toString().getBytes(), Base64.DEFAULT);
			String enc_request = Base64.encodeToString(request.toString().getBytes(), Base64.DEFAULT);
			
			String params = "";
			try {
				params = "level=" + level;
				params += "&tag=" + tag;
				params += "&request=" + URLEncoder.encode(enc_request, "utf-8");
				params += "&response=" + URLEncoder.encode(enc_response, "utf-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			HttpRequest.httpWorker.executeClient("/log", params, null);
		}
	}
	
	/**
	 * Unlike the CP1252 encodings elsewhere, the JSON text is turned into UTF-8 bytes, so
	 * characters outside that code page are kept before Base64 encoding.
	 */
	public void doPlayerInfo(JSONObject jsonobj, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			
			String params = "playerinfo=";
			String encodeData = "";
			try {
				byte[] data = Base64.encode(jsonobj.toString().getBytes("UTF-8"), 0);
				encodeData = new String(data, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			params += encodeData;
			HttpRequest.httpWorker.executeClient("/playerinfo", params, responsehandler);
		}
	}
	
	public void doFriendList(int sort, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "sort=" + sort;
			HttpRequest.httpWorker.executeClient("/friend_list", params, responsehandler);
		}
	}

	/**
	 * isWin is sent as the given int, unlike the Y/N flags other methods build from booleans.
	 */
	public void doAttack(String username, int isWin, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "username=" + username + "&iswin=" + isWin ;
			HttpRequest.httpWorker.executeClient("/attack", params, responsehandler);
		}
	}
	
	public void doRequestHeart(String username, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "username=" + username;
			HttpRequest.httpWorker.executeClient("/request_heart", params, responsehandler);
		}
	}
	
	public void doSendHeart(String username, String serverid, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "username=" + username + "&serverid=" + serverid;
			HttpRequest.httpWorker.executeClient("/send_heart", params, responsehandler);
		}
	}
	
	public void doSendGift(String username, String serverid, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "username=" + username + "&serverid=" + serverid;
			HttpRequest.httpWorker.executeClient("/gift", params, responsehandler);
		}
	}
	/**
	 * The username argument is sent under the name user_id, not username as in the heart and gift
	 * calls above.
	 */
	public void doSendInvite(String username, String serverid, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "user_id=" + username + "&serverid=" + serverid;
			HttpRequest.httpWorker.executeClient("/invite", params, responsehandler);
		}
	}
	
	public void doSendPosting(String serverid, String postType, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "serverid=" + serverid + "&post_type=" + postType;
			HttpRequest.httpWorker.executeClient("/post", params, responsehandler);
		}
	}
	
	/**
	 * The whole list string goes through the URL-then-Base64 helper as one value; a null list
	 * becomes "friendlists=".
	 */
	public void doPutFriendList(String friendlists, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "friendlists=" + encodeUrlEncodeAndBase64(friendlists);
			HttpRequest.httpWorker.executeClient("/friends", params, responsehandler);
		}
	}
	
	public void doPutSchoolList(String lists, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "lists=" + encodeUrlEncodeAndBase64(lists);
			HttpRequest.httpWorker.executeClient("/school", params, responsehandler);
		}
	}
	
	/**
	 * serverid, tempsid and token are appended unencoded.
	 */
	public void doGuest(String serverid, String tempsid, String token, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "serverid=" + serverid;
			params += "&tempsid=" + tempsid;
			params += "&token=" + token;
			HttpRequest.httpWorker.executeClient("/guest", params, responsehandler);
		}
	}
	
	public void doAgree(ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "flag=Y";
			HttpRequest.httpWorker.executeClient("/agree", params, responsehandler);
		}
	}
	
	public void doBind(String guestUserName, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			String params = "username=" + guestUserName;
			HttpRequest.httpWorker.executeClient("/bind", params, responsehandler);
		}
	}
	
	
	/**
	 * Passes null rather than "" as params; doAdGame does the same.
	 */
	public void doRecommendGame(ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			HttpRequest.httpWorker.executeClient("/game/more", null, responsehandler);
		}
	}
	
	public void doAdGame(ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			HttpRequest.httpWorker.executeClient("/game/ad", null, responsehandler);
		}
	}
	
	/**
	 * All five values are appended unencoded in a fixed order.
	 */
	public void doPromotion(String username, String serverid, String appkey, String missionkey, String missionvalue, ILoveResponseHandler responsehandler) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			params.append("username=").append(username);
			params.append("&serverid=").append(serverid);
			params.append("&appkey=").append(appkey);
			params.append("&missionkey=").append(missionkey);
			params.append("&missionvalue=").append(missionvalue);
			HttpRequest.httpWorker.executeClient("/promotion", params.toString(), responsehandler);
		}
	}
	
	/**
	 * Uses the same "/link" path as doLinking, but with the field names type and id instead of
	 * social.
	 */
	public void doConnectLink(String strLoginType, String strLoginID, String strUserName, ILoveResponseHandler responseHandler) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			params.append("type=").append(strLoginType);
			params.append("&id=").append(strLoginID);
			params.append("&username=").append(strUserName);
			HttpRequest.httpWorker.executeClient("/link", params.toString(), responseHandler);
		}
	}
	
	/**
	 * Takes the same fields as doConnectLink, in the same order, and sends them to "/unlink".
	 */
	public void doDisconnectLink(String strLoginType, String strLoginID, String strUserName, ILoveResponseHandler responseHandler) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			params.append("type=").append(strLoginType);
			params.append("&id=").append(strLoginID);
			params.append("&username=").append(strUserName);
			HttpRequest.httpWorker.executeClient("/unlink", params.toString(), responseHandler);
		}
	}
	
	/**
	 * Each field is added only when non-empty, and only action and body are double-encoded. With
	 * action empty and level "3", the string begins "&level=3". No handler is passed.
	 */
	public void doTracking(String action, String level, String body) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			if (!TextUtils.isEmpty(action)) {
				params.append("action=").append(encodeUrlEncodeAndBase64(action));
			}
			if (!TextUtils.isEmpty(level)) {
				params.append("&level=").append(level);
			}
			if (!TextUtils.isEmpty(body)) {
				params.append("&body=").append(encodeUrlEncodeAndBase64(body));
			}			
			
			HttpRequest.httpWorker.executeClient("/event/log", params.toString(), null);
		}		
	}
	
	/**
	 * -1 marks an id to omit. For example, action 2, menuid -1, articleid 7 gives
	 * "action=2&articleid=7".
	 */
	public void doCafeLog(int action, int menuid, int articleid) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			params.append("action=").append(action);
			if (menuid != -1) {
				params.append("&menuid=").append(menuid);
			}
			if (articleid != -1) {
				params.append("&articleid=").append(articleid);
			}
			HttpRequest.httpWorker.executeClient("/cafe/log", params.toString(), null);
		}	
	}
	
	/**
	 * Optional fields are added only when non-empty, but overwrite is always appended.
	 * StringBuffer.append turns a null overwrite into the text "null", and an empty type makes the
	 * string start with '&'.
	 */
	public void doLinking(String type, String overwrite, String username, String userid, String email, String token, ILoveResponseHandler responseHandler) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			if (!TextUtils.isEmpty(type)) {
				params.append("social=").append(type);
			}
			if (!TextUtils.isEmpty(username)) {
				params.append("&username=").append(username);
			}
			if (!TextUtils.isEmpty(userid)) {
				params.append("&id=").append(userid);
			}
			if (!TextUtils.isEmpty(email)) {
				params.append("&email=").append(email);
			}
			if (!TextUtils.isEmpty(token)) {
				params.append("&token=").append(token);
			}
			params.append("&overwrite=").append(overwrite);
			HttpRequest.httpWorker.executeClient("/link", params.toString(), responseHandler);
		}
	}
	
	/**
	 * The boolean is sent as "1" or "0".
	 */
	public void doPushState(boolean enable, ILoveResponseHandler responseHandler) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			params.append("enable=").append(enable ? "1" : "0");
			HttpRequest.httpWorker.executeClient("/pushstate", params.toString(), responseHandler);
		}
	}
	
	/**
	 * type is sent under the short name ty, and both it and the uri are appended as given.
	 */
	public void doValidateS3Url(String type, String uri, ILoveResponseHandler responseHandler) {
		if(this.startup()) {
			StringBuffer params = new StringBuffer();
			params.append("ty=").append(type);
			params.append("&uri=").append(uri);
			HttpRequest.httpWorker.executeClient("/upload", params.toString(), responseHandler);
		}
	}
	
}
