/*
 * Keeps SDK configuration and session values in static fields behind static getter and setter
 * pairs, so every caller in the process reads and writes one shared copy without creating an
 * instance. clear() puts most fields back to the same literals their declarations use.
 * get_productLists(String) and get_priceLists(String) turn a product code into a store id or a
 * price, using a keyed JSON object when Ilovegame.m_bNewCharge is true and positional arrays
 * otherwise. Several JSON getters create an empty container on first use so they never return
 * null, and the _link_info helpers keep a list of entries with unique "type" values.
 */
package com.solmelin.api;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//setting값.
public final class Settings extends Application {

    /**
     * Resets the listed fields to the same values their declarations give them. Fields that are
     * not assigned here keep their current values across a reset, for example _token, _device_id,
     * _advertising_id, _private_key, _bind_type, _debugable, _lastHandler, _naver_cafe_key,
     * _adwords and _webview_config.
     */
    public static void clear(){
    	_username = "";
    	_kakaoid = "";
    	_user_id = "";
    	_icon = 0;
    	_appname = "";
    	_serverid = "";
    	_productId = "";
    	_islogin = false;
    	_baseUrl = "https://api.sdkhost.example/mobile";
    	_apikey = "YOUR_API_KEY";
    	_sender_id = "";
    	// "kr" matches the declared default of _language, so a reset returns to the same language
    	// code the class starts with.
    	_language = "kr";
    	_order_id = "";
    	_app_public_key ="";
    	_bind_username = "";
    	_bind_password = "";
    	_bind_email = "";
    	_channelkey = "";
    	_store_id = "";
    	_giftusername = "";
    	// The store and login type are int codes taken from Ilovegame constants, the same ones the
    	// field declarations use.
    	_store = Ilovegame.STORE.GOOGLE;
    	_game_id = 0;
    	_group_id = 1;
    	_logintype = Ilovegame.LOGINTYPE.ILOVE;
    	_messageblocked = false;
    	_sdkinit = false;
    	// With both product sources nulled, the lookup methods have nothing to read until
    	// set_productLists, set_priceLists or set_inappProducts supply new data. Calling the array
    	// branch before that dereferences null.
    	_productLists = null;
    	_inappProducts = null;
    	_inappkey = "";
    	_appcode = "";
    	_homepagesite = "";
    	_ticketsite = "";
    	_introsite = "";
    	_introsite_count = 0;
    	_eventsite = "";
    	_helpsite = "";
    	_rulesite = "";
    	// This assigns null directly and does not go through set_surveysite's null-to-empty rule,
    	// so get_surveysite() returns null until a new value is set.
    	_surveysite = null;
    	_privacysite = "";
    	_useragree = "";
    	_priceLists = null;
    	_tnkad = "";
    	_tnk_cross = "";
    	_cashslide = "";
    	_cashslide_login = "";
    	_toast_appid = "";
    	_toast_companyid = "";
    	_kakao_id = "";
    	_kakao_secret = "";
    	_kakao_prevkey = "";
    	_kakao_redirect = "";
    	_kakao_executeurl = "";
    	_kakao_templateid = "";
    	_kakao_invite_templateid = "";
    	_kakao_attack_templateid = "";
        
    	_nickname = "";
    	_sdkversion = "";
        
    	// "N" is the same default the field declaration uses.
    	_updatecheck = "N";
    	_releaseversion = "";
    	_appid = "";
    	_google_analytics = "";
        
    	_version_code = 0;
        _packagename = "";
        _profileimageurl = "";
        _hashedtoken = "";
        
        _moresite = "";
        _imageurlsite = "";

        _referrer = "";
        // Nulling these four lists is enough, because their getters rebuild an empty JSONArray on
        // the next read.
        _global_friendlists = null;
        _global_invitelists = null;
        _global_ignoreinvitelists = null;
        _global_giftlists = null;
        _message_invite = null;
        _message_gift = null;
        _client_id = "";
        _secret_key = "";
        _recv_gift_count = 0;
        _send_gift_count = 0;
        _invite_count = 0;
        _namespace = "";
        
        _server_list = null;
        // clear() uses "" here, while clean_friend_data() stores null, so callers of
        // get_gameFriend_data_md5() can see either value.
        _gameFriend_data_md5 = "";      
        _OpenKakaoButton = "";
        _OpenKakaoContent = "";
        _OpenKakaoImgUrl = "";
        
        _band_user_key = "";
        _band_name = "";
        _email = "";
        _simpleId = "";
        _simplePassword = "";

        _recommandGameList = "";
        _raygunApiKey = "";
        _hackAppPackageList = "";
        
        _isVisibleGameMore = false;
    	_isVisibleAgreePopup = false;
    	    	

        _userLevel = 0;
        
        _link_info = null;
        
        _isUseGooglePlayService = false;
        _facebookPermission =null;
        
        _useAdbrix = "";
        _adbrixCrossKey = "";
        _adbrixPopupKey = "";
        		
        _useAppsFlyer = "";
        _appsFlyerAppId = "";
        _jiverAppID = "";
        _jiverChannel = "";
        
    	// The social landing map and the reviews object are rebuilt empty by getSocialLandingUrl
    	// and getReviews on their next call.
    	_social_landing_url = null;
    	
		_reviews = null;
		
    }
    
    /**
     * Plain pass-through accessors: each setter stores the reference it is given, including null,
     * and the getter returns it unchanged.
     */
    public static String get_email(){ return _email; }
    public static void set_email( String _email ){ Settings._email = _email; }
    
    public static String get_simpleId(){ return _simpleId; }
    public static void set_simpleId( String _id ){ Settings._simpleId = _id; }
    
    public static String get_simplePassword(){ return _simplePassword; }
    public static void set_simplePassword( String _password ){ Settings._simplePassword = _password; }
    
    public static String get_kakao_prevkey() { return _kakao_prevkey;  }
    public static void set_kakao_prevkey( String _kakao_prevkey ){ Settings._kakao_prevkey = _kakao_prevkey; }
        
    public static String get_kakao_redirect() {return _kakao_redirect; }
    public static void set_kakao_redirect( String _kakao_redirect ){ Settings._kakao_redirect = _kakao_redirect; }
    
    public static String get_kakao_secret() { return _kakao_secret; }
    public static void set_kakao_secret( String _kakao_secret ){ Settings._kakao_secret = _kakao_secret; }
    
    public static String get_kakao_id() { return _kakao_id; }
    public static void set_kakao_id( String _kakao_id ){ Settings._kakao_id = _kakao_id; }
    
    public static String get_username() { return _username; }
    public static void set_username( String _username ){ Settings._username = _username; }
    
    public static String get_kakaoid() { return _kakaoid; }
    public static void set_kakaoid( String _kakaoid ){ Settings._kakaoid = _kakaoid; }
    
    public static int get_icon() { return _icon; }
    public static void set_icon( int _icon ){ Settings._icon = _icon; }
    
    public static String get_appname() { return _appname; }
    public static void set_appname( String _appname ){ Settings._appname = _appname; }
    
    public static String get_serverid() { return _serverid; }
    public static void set_serverid( String _serverid ){ Settings._serverid = _serverid; }
    
    public static String get_productId() { return _productId; }
    public static void set_productId( String _productId ){ Settings._productId = _productId; }
    
    /**
     * _token is not assigned in clear(), so a token outlives a reset until set_token replaces it.
     */
    public static String get_token() { return _token; }
    public static void set_token( String _token ){ Settings._token = _token; }
    
    /**
     * The flag is a boxed Boolean. If set_islogin(null) is called, a caller that unboxes the
     * result gets a NullPointerException.
     */
    public static Boolean get_islogin() { return _islogin; }
    public static void set_islogin( Boolean _islogin ){ Settings._islogin = _islogin; }
    
    public static String get_baseUrl() { return _baseUrl; }
    public static void set_baseUrl( String _baseUrl ){ Settings._baseUrl = _baseUrl; }
    
    public static String get_apikey() { return _apikey; }
    public static void set_apikey( String _apikey ){ Settings._apikey = _apikey; }
    
    public static String get_sender_id() { return _sender_id; }
    public static void set_sender_id( String _sender_id ){ Settings._sender_id = _sender_id; }

    /**
     * The advertising id, version, device name and device OS are also outside clear(), so
     * device-level values survive a reset.
     */
    public static String get_advertising_id() { return _advertising_id; }
    public static void set_advertising_id( String _advertising_id ){ Settings._advertising_id = _advertising_id; }

    public static String get_version() { return _version; }
    public static void set_version( String _version ){ Settings._version = _version; }

    public static String get_devicename() { return _devicename; }
    public static void set_devicename( String _devicename ){ Settings._devicename = _devicename; }

    public static String get_deviceos() { return _deviceos; }
    public static void set_deviceos( String _deviceos ){ Settings._deviceos = _deviceos; }
        
    public static String get_order_id() { return _order_id; }
    public static void set_order_id( String _order_id ){ Settings._order_id = _order_id; }
    
    /**
     * _private_key keeps its value across clear(), unlike _app_public_key, which clear() empties.
     */
    public static String get_private_key() { return _private_key; }
    public static void set_private_key( String _private_key ){ Settings._private_key = _private_key; }
    
    public static String get_app_public_key() { return _app_public_key; }
    public static void set_app_public_key( String _app_public_key ){ Settings._app_public_key = _app_public_key; }
    
    public static String get_bind_username() { return _bind_username; }
    public static void set_bind_username( String _bind_username ){ Settings._bind_username = _bind_username; }
    public static String get_bind_password() { return _bind_password; }
    public static void set_bind_password( String _bind_password ){ Settings._bind_password = _bind_password; }
    public static String get_bind_email() { return _bind_email; }
    public static void set_bind_email( String _bind_email ){ Settings._bind_email = _bind_email; }
    
    /**
     * _bind_type defaults to "1" and is not reset by clear().
     */
    public static String get_bind_type() { return _bind_type; }
    public static void set_bind_type( String _bind_type ){ Settings._bind_type = _bind_type; }
    
    /**
     * The store is held as an int code. The default and the reset value are both
     * Ilovegame.STORE.GOOGLE.
     */
    public static int get_store() { return _store; }
    public static void set_store( int _store ){ Settings._store = _store; }
        
    public static int get_game_id() { return _game_id; }
    public static void set_game_id( int _game_id ){ Settings._game_id = _game_id; }
    
    public static int get_group_id() { return _group_id; }
    public static void set_group_id( int _group_id ){ Settings._group_id = _group_id; }
    
    
    public static int get_logintype() { return _logintype; }
    public static void set_logintype( int _logintype ){ Settings._logintype = _logintype; }
    
    public static String get_channelkey() { return _channelkey; }
    public static void set_channelkey( String _channelkey ){ Settings._channelkey = _channelkey; }

    /**
     * clear() sets this back to false, so code that checks is_sdkinit() after a reset sees an
     * uninitialised state.
     */
    public static boolean is_sdkinit() { return _sdkinit; }
    public static void set_sdkinit( boolean _sdkinit ){ Settings._sdkinit = _sdkinit; }
    
    /**
     * Returns the raw positional array, which is null before set_productLists and again after
     * clear().
     */
    public static JSONArray get_productLists() { return _productLists; }
    /**
     * Maps a product code to a store product id. Example: with the keyed source
     * {"IAP0001":{"pd_id":"gem_a"}} the result is "gem_a". In the positional mode, "IAP0203"
     * becomes index 13 and the result is _productLists.getString(13).
     */
    public static String get_productLists(String _productid) {
    	// Every path that finds nothing, including a failed lookup, returns this empty string.
    	String productid="";
    	// This switch alone decides which source is read. The keyed object and the positional
    	// array are never combined.
    	if(Ilovegame.m_bNewCharge==true)	{
    		JSONObject json = get_inappProducts();
    		// A missing or empty object skips the lookup and leaves the result "".
    		if(json!=null && json.length()>0)	{
    			if(json.has(_productid))	{
    				// optJSONObject returns null when the value under the code is not a JSON
    				// object, which the next check catches.
    				JSONObject jsonObj = json.optJSONObject(_productid);
    				if (jsonObj != null) {
    					// optString gives "" when the object has no "pd_id" key.
    					productid = jsonObj.optString("pd_id");
    					// TextUtils.isEmpty also covers null, so whatever optString returns, the
    					// result is a string and not null.
    					if (TextUtils.isEmpty(productid)) productid = "";
    				}
    			}
    		}
    	}
    	else	{
    		// Starting at 0 means a code that matches no branch below reads index 0, the same slot
    		// as IAP0001.
    		int _flag = 0;
    		// Each group of codes restarts its own numbering, so IAP0001, IAP0101, IAP0120 and
    		// IAP0130 all read index 0, while IAP0200 to IAP0219 use indices 10 to 29. For
    		// example, "IAP0135" gives 5 and "IAP0212" gives 22. The array set through
    		// set_productLists has to be laid out to match the group in use.
    		if(_productid.equals("IAP0001")) _flag = 0;
    		else if(_productid.equals("IAP0002")) _flag = 1;
    		else if(_productid.equals("IAP0003")) _flag = 2;
    		else if(_productid.equals("IAP0004")) _flag = 3;
    		else if(_productid.equals("IAP0005")) _flag = 4;
    		else if(_productid.equals("IAP0006")) _flag = 5;
    		else if(_productid.equals("IAP1000")) _flag = 6;
    		else if(_productid.equals("IAP1001")) _flag = 7;
    		
    		else if(_productid.equals("IAP0101")) _flag = 0;
    		else if(_productid.equals("IAP0102")) _flag = 1;
    		else if(_productid.equals("IAP0103")) _flag = 2;
    		else if(_productid.equals("IAP0104")) _flag = 3;
    		else if(_productid.equals("IAP0105")) _flag = 4;
    		else if(_productid.equals("IAP0106")) _flag = 5;
    		
    		else if(_productid.equals("IAP0120")) _flag = 0;
    		else if(_productid.equals("IAP0121")) _flag = 1;
    		else if(_productid.equals("IAP0122")) _flag = 2;
    		else if(_productid.equals("IAP0123")) _flag = 3;
    		else if(_productid.equals("IAP0124")) _flag = 4;
    		else if(_productid.equals("IAP0125")) _flag = 5;
    		
    		else if(_productid.equals("IAP0130")) _flag = 0;
    		else if(_productid.equals("IAP0131")) _flag = 1;
    		else if(_productid.equals("IAP0132")) _flag = 2;
    		else if(_productid.equals("IAP0133")) _flag = 3;
    		else if(_productid.equals("IAP0134")) _flag = 4;
    		else if(_productid.equals("IAP0135")) _flag = 5;
    		else if(_productid.equals("IAP0136")) _flag = 6;
    		else if(_productid.equals("IAP0137")) _flag = 7;
    		else if(_productid.equals("IAP0138")) _flag = 8;
    		else if(_productid.equals("IAP0139")) _flag = 9;
    		
    		else if(_productid.equals("IAP0140")) _flag = 0;
    		else if(_productid.equals("IAP0141")) _flag = 1;
    		else if(_productid.equals("IAP0142")) _flag = 2;
    		else if(_productid.equals("IAP0143")) _flag = 3;
    		else if(_productid.equals("IAP0144")) _flag = 4;
    		else if(_productid.equals("IAP0145")) _flag = 5;
    		else if(_productid.equals("IAP0146")) _flag = 6;
    		else if(_productid.equals("IAP0147")) _flag = 7;
    		else if(_productid.equals("IAP0148")) _flag = 8;
    		
    		else if(_productid.equals("IAP0150")) _flag = 0;
    		else if(_productid.equals("IAP0151")) _flag = 1;
    		else if(_productid.equals("IAP0152")) _flag = 2;
    		else if(_productid.equals("IAP0153")) _flag = 3;
    		else if(_productid.equals("IAP0154")) _flag = 4;
    		else if(_productid.equals("IAP0155")) _flag = 5;
    		else if(_productid.equals("IAP0156")) _flag = 6;
    		else if(_productid.equals("IAP0157")) _flag = 7;
    			
    		else if(_productid.equals("IAP0160")) _flag = 0;
    		else if(_productid.equals("IAP0161")) _flag = 1;
    		else if(_productid.equals("IAP0162")) _flag = 2;
    		else if(_productid.equals("IAP0163")) _flag = 3;
    		else if(_productid.equals("IAP0164")) _flag = 4;
    		else if(_productid.equals("IAP0165")) _flag = 5;
    		else if(_productid.equals("IAP0166")) _flag = 6;
    			
    		else if(_productid.equals("IAP0170")) _flag = 0;
    		else if(_productid.equals("IAP0171")) _flag = 1;
    		else if(_productid.equals("IAP0172")) _flag = 2;
    		else if(_productid.equals("IAP0173")) _flag = 3;
    		else if(_productid.equals("IAP0174")) _flag = 4;
    		else if(_productid.equals("IAP0175")) _flag = 5;
    		
    		else if(_productid.equals("IAP0200"))	_flag = 10;
    		else if(_productid.equals("IAP0201")) _flag = 11;
    		else if(_productid.equals("IAP0202")) _flag = 12;
    		else if(_productid.equals("IAP0203")) _flag = 13;
    		else if(_productid.equals("IAP0204")) _flag = 14;
    		else if(_productid.equals("IAP0205")) _flag = 15;
    		else if(_productid.equals("IAP0206")) _flag = 16;
    		else if(_productid.equals("IAP0207")) _flag = 17;
    		else if(_productid.equals("IAP0208")) _flag = 18;
    		else if(_productid.equals("IAP0209")) _flag = 19;
    		else if(_productid.equals("IAP0210")) _flag = 20;
    		else if(_productid.equals("IAP0211")) _flag = 21;
    		else if(_productid.equals("IAP0212")) _flag = 22;
    		else if(_productid.equals("IAP0213")) _flag = 23;
    		else if(_productid.equals("IAP0214")) _flag = 24;
    		else if(_productid.equals("IAP0215")) _flag = 25;
    		else if(_productid.equals("IAP0216")) _flag = 26;
    		else if(_productid.equals("IAP0217")) _flag = 27;
    		else if(_productid.equals("IAP0218")) _flag = 28;
    		else if(_productid.equals("IAP0219")) _flag = 29;
    		
    		else if(_productid.equals("IAP0220")) _flag = 0;
    		else if(_productid.equals("IAP0221")) _flag = 1;
    		else if(_productid.equals("IAP0222")) _flag = 2;
    		else if(_productid.equals("IAP0223")) _flag = 3;
    		else if(_productid.equals("IAP0224")) _flag = 4;
    		else if(_productid.equals("IAP0225")) _flag = 5;
    		else if(_productid.equals("IAP0226")) _flag = 6;
    		else if(_productid.equals("IAP0227")) _flag = 7;
    		else if(_productid.equals("IAP0228")) _flag = 8;
    		else if(_productid.equals("IAP0229")) _flag = 9;
    		
    		else if(_productid.equals("IAP0230")) _flag = 0;
    		else if(_productid.equals("IAP0231")) _flag = 1;
    		else if(_productid.equals("IAP0232")) _flag = 2;
    		else if(_productid.equals("IAP0233")) _flag = 3;
    		else if(_productid.equals("IAP0234")) _flag = 4;
    		else if(_productid.equals("IAP0235")) _flag = 5;
    		else if(_productid.equals("IAP0236")) _flag = 6;
    		else if(_productid.equals("IAP0237")) _flag = 7;
    		
    		
    		// Only JSONException is caught. If _productLists is null, the call below throws a
    		// NullPointerException out of this method.
    		try {
    			// An index past the end of the array, for example 13 when the array has 10
    			// entries, makes getString throw JSONException.
    			productid = _productLists.getString(_flag);
    		} catch (JSONException e) {
    			// The exception is only printed, and the method goes on to return "".
    			e.printStackTrace();
    		}
    	}
    	return productid;
    }
    /**
     * The parameter is called _productLists, but the value is stored in _inappProducts, the keyed
     * object read by both lookup methods. Its keys are product codes, and each value is an object
     * carrying "pd_id" and "im_price".
     */
    public static void set_inappProducts(JSONObject _productLists) { _inappProducts = _productLists; }
    /**
     * Private, so the keyed object can only be read through the two lookup methods.
     */
    private static JSONObject get_inappProducts() { return _inappProducts; }
    
    /**
     * Positional prices, read by index in the array branch of get_priceLists.
     */
    public static void set_priceLists( JSONArray _priceLists ){ Settings._priceLists = _priceLists; }
    /**
     * Maps a product code to a price the same way get_productLists(String) maps it to an id.
     * Example: with the keyed source {"IAP0002":{"im_price":"1200"}}, a call with "IAP0002"
     * returns "1200".
     */
    public static String get_priceLists( String _productid ){ 
    	// The empty string is returned whenever no price is found.
    	String priceid="";
    	// The same switch as the product id lookup, so the id and the price for a code always come
    	// from the same kind of source.
    	if(Ilovegame.m_bNewCharge==true)	{
    		JSONObject json = get_inappProducts();
    		if(json!=null && json.length()>0)	{
    			if(json.has(_productid))	{
    				// A value under the code that is not an object gives null here and leaves the
    				// price "".
    				JSONObject jsonObj = json.optJSONObject(_productid);
    				if (jsonObj != null) {
    					// The price is read as a string from "im_price". optString yields "" when
    					// the key is missing.
    					priceid = jsonObj.optString("im_price");
    					if (TextUtils.isEmpty(priceid)) priceid = "";
    				}
    			}
    		}
    	}
    	else	{
    		// A code matching no branch keeps index 0.
    		int _flag = 0;
    		// This chain has the same numbering as the product id chain except the IAP0170 to
    		// IAP0175 group. Those codes match nothing here, so, for example, "IAP0172" leaves
    		// _flag at 0 and reads the first price.
    		if(_productid.equals("IAP0001")) _flag = 0;
    		else if(_productid.equals("IAP0002")) _flag = 1;
    		else if(_productid.equals("IAP0003")) _flag = 2;
    		else if(_productid.equals("IAP0004")) _flag = 3;
    		else if(_productid.equals("IAP0005")) _flag = 4;
    		else if(_productid.equals("IAP0006")) _flag = 5;
    		else if(_productid.equals("IAP1000")) _flag = 6;
    		else if(_productid.equals("IAP1001")) _flag = 7;
    		
    		else if(_productid.equals("IAP0101")) _flag = 0;
    		else if(_productid.equals("IAP0102")) _flag = 1;
    		else if(_productid.equals("IAP0103")) _flag = 2;
    		else if(_productid.equals("IAP0104")) _flag = 3;
    		else if(_productid.equals("IAP0105")) _flag = 4;
    		else if(_productid.equals("IAP0106")) _flag = 5;
    		
    		else if(_productid.equals("IAP0120")) _flag = 0;
    		else if(_productid.equals("IAP0121")) _flag = 1;
    		else if(_productid.equals("IAP0122")) _flag = 2;
    		else if(_productid.equals("IAP0123")) _flag = 3;
    		else if(_productid.equals("IAP0124")) _flag = 4;
    		else if(_productid.equals("IAP0125")) _flag = 5;
    		
    		else if(_productid.equals("IAP0130")) _flag = 0;
    		else if(_productid.equals("IAP0131")) _flag = 1;
    		else if(_productid.equals("IAP0132")) _flag = 2;
    		else if(_productid.equals("IAP0133")) _flag = 3;
    		else if(_productid.equals("IAP0134")) _flag = 4;
    		else if(_productid.equals("IAP0135")) _flag = 5;
    		else if(_productid.equals("IAP0136")) _flag = 6;
    		else if(_productid.equals("IAP0137")) _flag = 7;
    		else if(_productid.equals("IAP0138")) _flag = 8;
    		else if(_productid.equals("IAP0139")) _flag = 9;
    		
    		else if(_productid.equals("IAP0140")) _flag = 0;
    		else if(_productid.equals("IAP0141")) _flag = 1;
    		else if(_productid.equals("IAP0142")) _flag = 2;
    		else if(_productid.equals("IAP0143")) _flag = 3;
    		else if(_productid.equals("IAP0144")) _flag = 4;
    		else if(_productid.equals("IAP0145")) _flag = 5;
    		else if(_productid.equals("IAP0146")) _flag = 6;
    		else if(_productid.equals("IAP0147")) _flag = 7;
    		else if(_productid.equals("IAP0148")) _flag = 8;
    		
    		else if(_productid.equals("IAP0150")) _flag = 0;
    		else if(_productid.equals("IAP0151")) _flag = 1;
    		else if(_productid.equals("IAP0152")) _flag = 2;
    		else if(_productid.equals("IAP0153")) _flag = 3;
    		else if(_productid.equals("IAP0154")) _flag = 4;
    		else if(_productid.equals("IAP0155")) _flag = 5;
    		else if(_productid.equals("IAP0156")) _flag = 6;
    		else if(_productid.equals("IAP0157")) _flag = 7;
    			
    		else if(_productid.equals("IAP0160")) _flag = 0;
    		else if(_productid.equals("IAP0161")) _flag = 1;
    		else if(_productid.equals("IAP0162")) _flag = 2;
    		else if(_productid.equals("IAP0163")) _flag = 3;
    		else if(_productid.equals("IAP0164")) _flag = 4;
    		else if(_productid.equals("IAP0165")) _flag = 5;
    		else if(_productid.equals("IAP0166")) _flag = 6;
    			
    		else if(_productid.equals("IAP0200"))	_flag = 10;
    		else if(_productid.equals("IAP0201")) _flag = 11;
    		else if(_productid.equals("IAP0202")) _flag = 12;
    		else if(_productid.equals("IAP0203")) _flag = 13;
    		else if(_productid.equals("IAP0204")) _flag = 14;
    		else if(_productid.equals("IAP0205")) _flag = 15;
    		else if(_productid.equals("IAP0206")) _flag = 16;
    		else if(_productid.equals("IAP0207")) _flag = 17;
    		else if(_productid.equals("IAP0208")) _flag = 18;
    		else if(_productid.equals("IAP0209")) _flag = 19;
    		else if(_productid.equals("IAP0210")) _flag = 20;
    		else if(_productid.equals("IAP0211")) _flag = 21;
    		else if(_productid.equals("IAP0212")) _flag = 22;
    		else if(_productid.equals("IAP0213")) _flag = 23;
    		else if(_productid.equals("IAP0214")) _flag = 24;
    		else if(_productid.equals("IAP0215")) _flag = 25;
    		else if(_productid.equals("IAP0216")) _flag = 26;
    		else if(_productid.equals("IAP0217")) _flag = 27;
    		else if(_productid.equals("IAP0218")) _flag = 28;
    		else if(_productid.equals("IAP0219")) _flag = 29;
    		
    		else if(_productid.equals("IAP0220")) _flag = 0;
    		else if(_productid.equals("IAP0221")) _flag = 1;
    		else if(_productid.equals("IAP0222")) _flag = 2;
    		else if(_productid.equals("IAP0223")) _flag = 3;
    		else if(_productid.equals("IAP0224")) _flag = 4;
    		else if(_productid.equals("IAP0225")) _flag = 5;
    		else if(_productid.equals("IAP0226")) _flag = 6;
    		else if(_productid.equals("IAP0227")) _flag = 7;
    		else if(_productid.equals("IAP0228")) _flag = 8;
    		else if(_productid.equals("IAP0229")) _flag = 9;
    		
    		else if(_productid.equals("IAP0230")) _flag = 0;
    		else if(_productid.equals("IAP0231")) _flag = 1;
    		else if(_productid.equals("IAP0232")) _flag = 2;
    		else if(_productid.equals("IAP0233")) _flag = 3;
    		else if(_productid.equals("IAP0234")) _flag = 4;
    		else if(_productid.equals("IAP0235")) _flag = 5;
    		else if(_productid.equals("IAP0236")) _flag = 6;
    		else if(_productid.equals("IAP0237")) _flag = 7;
    		
    		
    		// Only JSONException is handled. A null _priceLists throws a NullPointerException to
    		// the caller.
    		try {
    			// For example, "IAP0205" gives index 15, so the array needs at least 16 entries,
    			// or getString throws.
    			priceid = _priceLists.getString(_flag);
    		} catch (JSONException e) {
    			// The failure is only printed, and the method returns the default "".
    			e.printStackTrace();
    		}
    	}
    	// The result is "" or the string stored at the chosen index or key.
    	return priceid;
    }
    /**
     * Replaces the positional id array. Its order must follow the index table in
     * get_productLists(String).
     */
    public static void set_productLists( JSONArray _productLists ){ Settings._productLists = _productLists; }
    
    
    public static String get_inappkey() { return _inappkey; }
    public static void set_inappkey( String _inappkey ){ Settings._inappkey = _inappkey; }
    
    public static String get_appcode() { return _appcode; }
    public static void set_appcode( String _appcode ){ Settings._appcode = _appcode; }
    
    
    public static String get_homepagesite() { return _homepagesite; }
    public static void set_homepagesite( String _homepagesite ){ Settings._homepagesite = _homepagesite; }
    
    public static String get_introsite() { return _introsite; }
    public static void set_introsite( String _introsite ){ Settings._introsite = _introsite; }
    
    public static String get_eventsite() { return _eventsite; }
    public static void set_eventsite( String _eventsite ){ Settings._eventsite = _eventsite; }
    
    public static String get_helpsite() { return _helpsite; }
    public static void set_helpsite( String _helpsite ){ Settings._helpsite = _helpsite; }
    
    public static String get_rulesite() { return _rulesite; }
    public static void set_rulesite( String _rulesite ){ Settings._rulesite = _rulesite; }
    
    public static String get_privacysite() { return _privacysite; }
    public static void set_privacysite( String _privacysite ){ Settings._privacysite = _privacysite; }
    
    public static String get_useragree() { return _useragree; }
    public static void set_useragree( String _useragree ){ Settings._useragree = _useragree; }
    
    public static String get_tnkad() { return _tnkad; }
    public static void set_tnkad( String _tnkad ){ Settings._tnkad = _tnkad; }
    
    public static String get_tnk_cross() { return _tnk_cross; }
    public static void set_tnk_cross( String _tnk_cross ){ Settings._tnk_cross = _tnk_cross; }
    
    /**
     * _toast_cross is not assigned in clear(), so it keeps its value across a reset.
     */
    public static String get_toast_cross() { return _toast_cross; }
    public static void set_toast_cross( String _toast_cross ){ Settings._toast_cross = _toast_cross; }
    
    public static String get_cashslide() { return _cashslide; }
    public static void set_cashslide( String _cashslide ){ Settings._cashslide = _cashslide; }
    
    public static String get_nickname() { return _nickname; }
    public static void set_nickname( String _nickname ){ Settings._nickname = _nickname; }
    
    public static String get_sdkversion() { return _sdkversion; }
    public static void set_sdkversion( String _sdkversion ){ Settings._sdkversion = _sdkversion; }
    
    public static String get_kakao_executeurl() { return _kakao_executeurl; }
    public static void set_kakao_executeurl(String _kakao_executeurl) { 
    	Settings._kakao_executeurl = _kakao_executeurl; 
    }
    
    public static String get_kakao_templateid() { return _kakao_templateid; }
    public static void set_kakao_templateid(String _kakao_templateid) { 
    	Settings._kakao_templateid = _kakao_templateid; 
    }
    
    public static String get_kakao_invite_templateid() { return _kakao_invite_templateid; }
    public static void set_kakao_invite_templateid(String _kakao_invite_templateid)  { 
    	Settings._kakao_invite_templateid = _kakao_invite_templateid; 
    }
    
    public static String get_kakao_attack_templateid() 	{ return _kakao_attack_templateid; }
    public static void set_kakao_attack_templateid(String _kakao_attack_templateid ) { 
    	Settings._kakao_attack_templateid = _kakao_attack_templateid; 
    }
    
    /**
     * _agreementsite and _pushsite are also not reset by clear().
     */
    public static String get_agreementsite() { return _agreementsite; }
    public static void set_agreementsite(String _agreementsite ) { 
    	Settings._agreementsite = _agreementsite; 
    }
    
    public static String get_pushsite() { return _pushsite; }
    public static void set_pushsite(String _pushsite) { 
    	Settings._pushsite = _pushsite; 
    }
    
    /**
     * Can return null: before any set_surveysite call, and after clear(), which nulls the field
     * directly.
     */
    public static JSONArray get_surveysite() { return _surveysite; }
    /**
     * A null argument is stored as an empty JSONArray, so after a set the getter returns a
     * non-null array.
     */
    public static void set_surveysite(JSONArray _surveysite) {
    	if ( _surveysite == null ) {
    		Settings._surveysite = new JSONArray();
    	} else {
    		Settings._surveysite = _surveysite; 
    	}
    }
    
    
    public static String get_user_id() { return _user_id; }
    public static void set_user_id(String _user_id) { 
    	Settings._user_id = _user_id; 
    }
    
    /**
     * A plain int with no range check. clear() returns it to 0.
     */
    public static int get_introsite_count() { return _introsite_count; }
    public static void set_introsite_count( int _introsite_count ){ Settings._introsite_count = _introsite_count; }    
           
    
    public static String get_updatecheck() { return _updatecheck; }
    public static void set_updatecheck( String _updatecheck ){ Settings._updatecheck = _updatecheck; } 
    
    public static String get_releaseversion() { return _releaseversion; }
    public static void set_releaseversion( String _releaseversion ){ Settings._releaseversion = _releaseversion; } 
    
    public static String get_appid() { return _appid; }
    public static void set_appid( String _appid ){ Settings._appid = _appid; } 
    
    public static String get_google_analytics() { return _google_analytics; }
    public static void set_google_analytics( String _google_analytics ){ Settings._google_analytics = _google_analytics; } 
    
    public static String get_store_id() { return _store_id; }
    public static void set_store_id( String _store_id ){ Settings._store_id = _store_id; } 

    /**
     * The version code is an int, unlike _version, which is a string, and only this one is reset
     * by clear().
     */
    public static int get_version_code() { return _version_code; }
    public static void set_version_code( int _version_code ){ Settings._version_code = _version_code; } 
    
    public static String get_packagename() { return _packagename; }
    public static void set_packagename( String _packagename ){ Settings._packagename = _packagename; } 
    
    public static String get_profileimageurl() { return _profileimageurl; }
    public static void set_profileimageurl( String _profileimageurl ){ Settings._profileimageurl = _profileimageurl; } 
    
    public static String get_hashedtoken() { return _hashedtoken; }
    public static void set_hashedtoken( String _hashedtoken ){ Settings._hashedtoken = _hashedtoken; } 
    
    public static String get_moresite() { return _moresite; }
    public static void set_moresite( String _moresite ){ Settings._moresite = _moresite; } 
    
    public static String get_imageurlsite() { return _imageurlsite; }
    public static void set_imageurlsite( String _imageurlsite ){ Settings._imageurlsite = _imageurlsite; } 
    
    
    public static String get_toast_appid() { return _toast_appid; }
    public static void set_toast_appid( String _appid ){ Settings._toast_appid = _appid; } 
    
    public static String get_toast_companyid() { return _toast_companyid; }
    public static void set_toast_companyid( String _companyid ){ Settings._toast_companyid = _companyid; } 
    
    
    /**
     * Creates an empty array on first read and stores it, so later calls return the same instance.
     * Anything a caller adds with put() is therefore visible to every other reader until the field
     * is replaced.
     */
    public static JSONArray get_global_friendlists() { 
    	if ( _global_friendlists == null ) {
    		// Wrapping an empty ArrayList produces a JSONArray with length 0.
    		_global_friendlists = new JSONArray(new ArrayList());
    	}
    	return _global_friendlists; 
    }
    /**
     * Passing null here is how clean_friend_data() discards the list. The next get builds a new
     * empty one.
     */
    public static void set_global_friendlists( JSONArray _global_friendlists ){ Settings._global_friendlists = _global_friendlists; }
        
    /**
     * The same lazy rule as the friend list: the first read creates and keeps an empty array.
     */
    public static JSONArray get_global_invitelists() { 
    	if ( _global_invitelists == null ) {
    		_global_invitelists = new JSONArray(new ArrayList());
    	}    	
    	return _global_invitelists; 
    }
    public static void set_global_invitelists( JSONArray _global_invitelists ){ Settings._global_invitelists = _global_invitelists; }
    
    public static String get_referrer() { return _referrer; }
    public static void set_referrer( String _referrer ){ Settings._referrer = _referrer; }

    
    /**
     * The same lazy creation, giving the ignore list a shared empty array once it has been read.
     */
    public static JSONArray get_global_ignoreinvitelists() { 
    	if ( _global_ignoreinvitelists == null ) {
    		_global_ignoreinvitelists = new JSONArray(new ArrayList());
    	}
    	return _global_ignoreinvitelists; 
    }
    public static void set_global_ignoreinvitelists( JSONArray _global_ignoreinvitelists ){ Settings._global_ignoreinvitelists = _global_ignoreinvitelists; }

    
    public static String get_band_user_key() { return _band_user_key; }
    public static void set_band_user_key( String _band_user_key ){ Settings._band_user_key = _band_user_key; } 
    
    public static String get_band_name() { return _band_name; }
    public static void set_band_name( String _band_name ){ Settings._band_name = _band_name; } 
    
    public static String get_client_id() { return _client_id; }
    public static void set_client_id( String _client_id ){ Settings._client_id = _client_id; } 
    
    public static String get_secret_key() { return _secret_key; }
    public static void set_secret_key( String _secret_key ){ Settings._secret_key = _secret_key; } 
    
    /**
     * The gift list follows the same lazy pattern, so it is never null to callers.
     */
    public static JSONArray get_global_giftlists() { 
    	if ( _global_giftlists == null ) {
    		_global_giftlists = new JSONArray(new ArrayList());
    	}
    	return _global_giftlists; 
    }
    public static void set_global_giftlists( JSONArray _global_giftlists ){ Settings._global_giftlists = _global_giftlists; }
    
    /**
     * The counters take any int, including negative values, without checks. clear() and
     * clean_friend_data() reset them to 0.
     */
    public static int get_recv_gift_count() { return _recv_gift_count; }
    public static void set_recv_gift_count( int value ){ _recv_gift_count = value;}
    
    public static int get_send_gift_count() { return _send_gift_count; }
    public static void set_send_gift_count( int value ){ _send_gift_count = value;}
    
    public static int get_invite_count() { return _invite_count; }
    public static void set_invite_count( int value ){ _invite_count = value;}
    
    public static String get_namespace() { return _namespace; }
    public static void set_namespace( String _namespace ){ Settings._namespace = _namespace; } 
    
    public static String get_giftusername() { return _giftusername; }
    public static void set_giftusername( String _giftusername ){ Settings._giftusername = _giftusername; } 
    
    /**
     * _debugable is outside clear(), so a debug flag stays set across a reset.
     */
    public static boolean is_debugable() { return _debugable; }
    public static void set_debugable( boolean _debugable ){ Settings._debugable = _debugable; } 
    
    /**
     * Creates and keeps an empty object on first read, so callers can call opt methods on it
     * without a null check.
     */
    public static JSONObject get_message_invite() { 
    	if ( _message_invite == null ) {
    		_message_invite = new JSONObject();
    	}
    	return _message_invite; 
    }
    public static void set_message_invite( JSONObject _message_invite ){ Settings._message_invite = _message_invite; }
    
    /**
     * Unlike the invite message, this getter does no lazy creation and returns null before a set
     * or after clear().
     */
    public static JSONObject get_message_gift() { return _message_gift; }
    public static void set_message_gift( JSONObject _message_gift ){ Settings._message_gift = _message_gift; }
    
    /**
     * Drops all friend, invite, ignore and gift state in one call. The lists return to lazy-empty
     * and the counters to 0, while other session fields are untouched.
     */
    public static void clean_friend_data() {
        Settings.set_global_invitelists(null);
        Settings.set_global_friendlists(null);
        Settings.set_global_ignoreinvitelists(null);
        Settings.set_global_giftlists(null);
        Settings.set_invite_count(0);
        Settings.set_recv_gift_count(0);
        Settings.set_send_gift_count(0);
        // null here, where clear() uses "". A caller comparing a new digest against this value has
        // to allow for null.
        Settings.set_gameFriend_data_md5(null);
    }
    
    
    public static String get_cashslide_login() { return _cashslide_login; }
    public static void set_cashslide_login( String _cashslide_login ){ Settings._cashslide_login = _cashslide_login; }
    
    public static String get_ticketsite() { return _ticketsite; }
    public static void set_ticketsite( String _ticketsite ){ Settings._ticketsite = _ticketsite; }
    
    /**
     * The handler reference survives clear(), because clear() does not touch _lastHandler.
     */
    public static ILoveResponseHandler get_lastHandler() { return _lastHandler; }
    public static void set_lastHandler(ILoveResponseHandler _lastHandler) { 
    	Settings._lastHandler = _lastHandler; 
    }

    public static boolean is_messageblocked() { return _messageblocked; }
    public static void set_messageblocked( boolean _messageblocked ){ Settings._messageblocked = _messageblocked; } 
    
    /**
     * The server list starts as null, not "", and clear() puts it back to null, so callers should
     * expect null.
     */
    public static void set_serverlist (String a_serverlist) { _server_list = a_serverlist; }
    public static String get_serverlist() { return _server_list; }

    /**
     * The setter name is spelled set_pacakgeItemList. The list is not reset by clear().
     */
    public static void set_pacakgeItemList(String a_packageItemList) { _packageItemList = a_packageItemList; }
    public static String get_packageItemList() { return _packageItemList; }
    
    public static void set_gameFriend_data_md5 (String _data) {
        _gameFriend_data_md5 = _data;
    }
    
    public static String get_gameFriend_data_md5() {
        return _gameFriend_data_md5;
    }
    
    /**
     * The setter and getter for the image URL use different names, set_OpenKakaoImageURL and
     * get_OpenKakaoImgURL, but both work on _OpenKakaoImgUrl.
     */
    public static void set_OpenKakaoButton(String a_kakaoBtnString) {
    	_OpenKakaoButton = a_kakaoBtnString;
    }
    
    public static String get_OpenKakaoButton() {
    	return _OpenKakaoButton;
    }
    
    public static void set_OpenKakaoContent(String a_kakaoContentString) {
    	_OpenKakaoContent = a_kakaoContentString;
    }
    
    public static String get_OpenKakaoContent() {
    	return _OpenKakaoContent;
    }
    
    public static void set_OpenKakaoImageURL(String a_kakaoImgUrlString) {
    	_OpenKakaoImgUrl = a_kakaoImgUrlString;
    }
    
    public static String get_OpenKakaoImgURL() {
    	return _OpenKakaoImgUrl;
    }
    
    public static String get_language() { return _language; }
    public static void set_language( String _language ){ Settings._language = _language; } 
    
    public static void set_recommandGameList(String _recommandGameList) {
    	Settings._recommandGameList = _recommandGameList;
    }
    public static String get_recommandGameList() { return _recommandGameList; }
    
	public static void setRaygunApiKey(String _raygunapikey)
	{
		_raygunApiKey = _raygunapikey;
	}
	
	public static String getRaygunApiKey()
	{
		return _raygunApiKey;
	}
	
	public static void setHackAppPackageList(String _list)
	{
		_hackAppPackageList = _list;
	}
	
	public static String getHackAppPackageList()
	{
		return _hackAppPackageList;
	}
    
    /**
     * Stored as a boxed Boolean, so a null argument makes the getter return null.
     */
    public static void setUseGooglePlayService(Boolean _isUseGooglePlayService) { 
    	Settings._isUseGooglePlayService = _isUseGooglePlayService; 
    }
    public static Boolean get_isUseGooglePlayService() { return _isUseGooglePlayService; }
    
    
    public static void set_isVisibleGameMore(Boolean isVisibleGameMore) { 
    	Settings._isVisibleGameMore = isVisibleGameMore; 
    }
    public static Boolean get_isVisibleGameMore() { return _isVisibleGameMore; }
    
    /**
     * _isVisibleGameAd is not reset by clear(), unlike the other two visibility flags.
     */
    public static void set_isVisibleGameAd(Boolean isVisibleGameAd) { 
    	Settings._isVisibleGameAd = isVisibleGameAd; 
    }
    public static Boolean get_isVisibleGameAd() { return _isVisibleGameAd; }
    
    public static void set_isVisibleAgreePopup(Boolean isVisibleAgreePopup) { 
    	Settings._isVisibleAgreePopup = isVisibleAgreePopup; 
    }
    public static Boolean get_isVisibleAgreePopup() { return _isVisibleAgreePopup; }
    
    /**
     * An unchecked int. clear() sets it back to 0.
     */
    public static void setUserLevel( int nUserLevel ) {
    	Settings._userLevel = nUserLevel; 
    }
    public static int getUserLevel() { return Settings._userLevel; }
    
    /**
     * Not assigned in clear(), so the value persists across a reset.
     */
    public static String get_naver_signature_key() { return _naver_signature_key; }
    public static void set_naver_signature_key( String _naver_signature_key ){ Settings._naver_signature_key = _naver_signature_key; }
    
	/**
	 * Lazily created and kept, and clear() does not touch it, so once built the same object lives
	 * for the rest of the process.
	 */
	public static JSONObject get_naver_cafe_key() { 
		if ( _naver_cafe_key == null ) {
			_naver_cafe_key = new JSONObject();
		}
		return _naver_cafe_key; 
	}
	public static void set_naver_cafe_key( JSONObject _naver_cafe_key ){ Settings._naver_cafe_key = _naver_cafe_key; }
    
	/**
	 * Returns true if any entry in _link_info has a "type" equal to the argument. Example: with
	 * [{"type":"google"}], an argument of "google" gives true and "guest" gives false.
	 */
	public static boolean get_link_info(String strLoginType) {
		JSONArray jsonArrLinkInfo = Settings._link_info;
		boolean bExist = false;
		// A null or empty list skips the scan and reports false.
		if(jsonArrLinkInfo!=null && jsonArrLinkInfo.length()>0)	{
			for(int n=0;n<jsonArrLinkInfo.length();n++)	{
				// An entry that is not an object, or has no "type", throws JSONException. It is
				// printed and skipped, and the scan moves on to the next entry.
				try {
					String strType = jsonArrLinkInfo.getJSONObject(n).getString("type");
					if (strLoginType.equals(strType)) {
						bExist = true;
						// Stops at the first match, since one match settles the answer.
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return bExist;
	}
	
	
	/**
	 * Adds a {"type": strType, "login": ""} entry unless an entry of that type already exists, so
	 * calling it twice with the same type leaves one entry.
	 */
	public static void insert_link_info(String strType) {
		// Creating the array first lets the append at the end work when no link info has been set.
		if (Settings._link_info == null)
			Settings._link_info = new JSONArray();
		
		JSONArray jsonArrLinkInfo = Settings._link_info;
		boolean bExist = false;
		if(jsonArrLinkInfo!=null && jsonArrLinkInfo.length()>0)	{
			// Unlike get_link_info, this loop does not break on a match. It scans every entry,
			// which changes nothing about the result.
			for(int n=0;n<jsonArrLinkInfo.length();n++)	{
				try {
					String strItemType = jsonArrLinkInfo.getJSONObject(n).getString("type");
					if (strItemType.equals(strType)) {
						bExist = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (bExist == false) {
			try {
				JSONObject jsonItem = new JSONObject();
				jsonItem.put("type", strType);
				// New entries always start with an empty "login" value.
				jsonItem.put("login", "");
				Settings._link_info.put(jsonItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Rebuilds _link_info without the entries whose "type" equals the argument. Example:
	 * [{"type":"a"},{"type":"b"}] with "a" becomes [{"type":"b"}].
	 */
	public static void remove_sso_info(String strType) {
		JSONArray jsonArrSSOInfo = Settings._link_info;
		JSONArray jsonTempArray = new JSONArray();
		// A null or empty list is left as it is. A new array is assigned only when there was
		// something to filter.
		if(jsonArrSSOInfo!=null && jsonArrSSOInfo.length()>0)	{
			for(int n=0;n<jsonArrSSOInfo.length();n++)	{
				try {
					String strItemType = jsonArrSSOInfo.getJSONObject(n).getString("type");
					// Entries are kept in their original order. Only exact, case-sensitive type
					// matches are dropped.
					if (strItemType.equals(strType) == false) {
						jsonTempArray.put(jsonArrSSOInfo.get(n));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Replaces the field with the filtered copy. Anyone still holding the old array keeps
			// the unfiltered contents.
			Settings._link_info = jsonTempArray;
		}
	}
	
	/**
	 * Replaces the whole list. null is accepted, and insert_link_info creates a new array on its
	 * next call.
	 */
	public static void set_link_info( JSONArray jsonArrLinkInfo ){ Settings._link_info = jsonArrLinkInfo; }
	/**
	 * Stores the list reference as given, so later changes to that list by the caller show through
	 * the getter.
	 */
	public static void set_facebookPermission( List<String> _permission ){ Settings._facebookPermission = _permission; }
	public static List<String> get_facebookPermission() { return Settings._facebookPermission; }
	
	/**
	 * These analytics and chat values are all kept as strings, including the "use" switches, and
	 * clear() resets each one to "".
	 */
	public static void setUseAdbrix(String _strUse)
	{
		Settings._useAdbrix = _strUse;
	}
	public static String getUseAdbrix()
	{
		return Settings._useAdbrix;
	}
	
	public static void setAdbrixCrossKey(String _crossKey)
	{
		Settings._adbrixCrossKey = _crossKey;
	}
	public static String getAdbrixCrossKey()
	{
		return Settings._adbrixCrossKey;
	}
	
	public static void setAdbrixPopupKey(String _popupKey)
	{
		Settings._adbrixPopupKey = _popupKey;
	}
	public static String getAdbrixPopupKey()
	{
		return Settings._adbrixPopupKey;
	}
	
	public static void setUseAppsFlyer(String _strUse)
	{
		Settings._useAppsFlyer = _strUse;
	}
	public static String getUseAppsFlyer()
	{
		return Settings._useAppsFlyer;
	}
	
	public static void setAppsFlyerAppID(String _strAppID)
	{
		Settings._appsFlyerAppId = _strAppID;
	}
	public static String getAppsFlyerAppID()
	{
		return Settings._appsFlyerAppId;
	}
	
	public static void setJiverAppID( String _strJiverAppID ) {
		Settings._jiverAppID = _strJiverAppID;
	}
	
	public static String getJiverAppID() {
		return Settings._jiverAppID;
	}
	
	public static void setJiverChannel( String _strJiverChannel ) {
		Settings._jiverChannel = _strJiverChannel;
	}
	
	public static String getJiverChannel() {
		return Settings._jiverChannel;
	}
	
	/**
	 * Stores the message map as given. Lookups go through getLinkingMessage by key.
	 */
	public static void setLinkingMessage( JSONObject _linkingmsg )
	{
		Settings._linkingmsg = _linkingmsg;
	}
	
	/**
	 * Looks up a message by key. Example: with {"title":"Hi"}, the key "title" gives "Hi" and any
	 * other key gives "".
	 */
	public static String getLinkingMessage( String _key )
	{
		String _str = "";
		// When nothing has been set, an empty object is created and kept, so the lookup below
		// never dereferences null.
		if ( _linkingmsg == null ) {
			_linkingmsg = new JSONObject();
		}
		// optString returns "" for a missing key, which makes "" the not-found value.
		_str = _linkingmsg.optString(_key);
		return _str;
	}
	
	/**
	 * clear() nulls this map, and the getter rebuilds it empty on demand.
	 */
	public static void setSocialLandingUrl( JSONObject _landingurl )
	{
		Settings._social_landing_url = _landingurl;
	}
	
	/**
	 * Key lookup with the same rules as getLinkingMessage: lazy creation of an empty map, and ""
	 * for a missing key.
	 */
	public static String getSocialLandingUrl(String _key)
	{
		String _str = "";
		if ( _social_landing_url == null ) {
			_social_landing_url = new JSONObject();
		}
		_str = _social_landing_url.optString(_key);
		return _str;
	}

	public static void setAdwords(JSONObject _adwords) {
		Settings._adwords = _adwords;
	}

	/**
	 * Returns a shared, lazily created object that stays non-null. clear() does not reset it.
	 */
	public static JSONObject getAdwords() {
		if ( _adwords == null ) {
			 _adwords = new JSONObject();
		}
		return _adwords;
	}
	
	/**
	 * Java runs static initializers in source order when the class first loads, before any static
	 * method runs, so declaring these after the methods still gives them their values first.
	 */
	private static JSONObject _linkingmsg = null;
	private static JSONObject _social_landing_url = null;
	private static JSONObject _reviews = null;
	private static JSONObject _adwords = null;
	
    /**
     * These initial values are what clear() writes back, except for the fields clear() leaves out.
     */
    private static String _username = "";
    private static String _kakaoid = "";
    private static String _user_id = "";
    private static int _icon = 0;
    private static String _appname = "";
    private static String _serverid = "";
    private static String _productId = "";
    /**
     * _token starts empty, and only set_token changes it.
     */
    private static String _token = "";
    private static Boolean _islogin = false;
    private static String _baseUrl = "https://api.sdkhost.example/mobile";
    private static String _apikey= "YOUR_API_KEY";
    private static String _sender_id = "";
    /**
     * The starting language code, the same one clear() restores.
     */
    private static String _language = "kr";
    private static String _device_id = "";
    private static String _advertising_id = "";
    private static String _version = "";
    private static String _devicename = "";
    private static String _deviceos = "";
    private static String _order_id = "";
    private static String _private_key = "";
    private static String _app_public_key  ="";
    private static String _bind_username = "";
    private static String _bind_password = "";
    private static String _bind_email = "";
    /**
     * The only binding field that starts with a non-empty default.
     */
    private static String _bind_type = "1";
    private static String _channelkey = "";
    private static String _store_id = "";
    private static String _giftusername = "";
    private static int _store = Ilovegame.STORE.GOOGLE;
    private static int _game_id = 0;
    /**
     * The group id starts at 1, not 0, both here and after clear().
     */
    private static int _group_id = 1;
    private static int _logintype = Ilovegame.LOGINTYPE.ILOVE;
    private static boolean _messageblocked = false;
    private static boolean _sdkinit = false;
    /**
     * The positional product and price arrays and the keyed object all start null, so the lookup
     * methods need data before their first call.
     */
    private static JSONArray _productLists = null;
    private static JSONObject _inappProducts = null;
    private static String _inappkey = "";
    private static String _appcode = "";
    private static String _homepagesite = "";
    private static String _ticketsite = "";
    private static String _introsite = "";
    private static int _introsite_count = 0;
    private static String _eventsite = "";
    private static String _helpsite = "";
    private static String _rulesite = "";
    private static String _agreementsite = "";
    private static String _pushsite = "";
    private static JSONArray _surveysite = null;
    private static String _privacysite = "";
    private static String _useragree = "";
    private static JSONArray _priceLists = null;
    private static String _tnkad = "";
    private static String _tnk_cross = "";
    private static String _toast_cross = "";
    private static String _cashslide = "";
    private static String _cashslide_login = "";
    private static String _toast_appid = "";
    private static String _toast_companyid = "";
    private static String _kakao_id = "";
    private static String _kakao_secret = "";
    private static String _kakao_prevkey = "";
    private static String _kakao_redirect = "";
    private static String _kakao_executeurl = "";
    private static String _kakao_templateid = "";
    private static String _kakao_invite_templateid = "";
    private static String _kakao_attack_templateid  = "";
    
    private static String _nickname = "";
    private static String _sdkversion = "";
    
    /**
     * The update check flag starts as "N".
     */
    private static String _updatecheck = "N";
    private static String _releaseversion = "";
    private static String _appid = "";
    private static String _google_analytics = "";
    
    private static int _version_code = 0;
    private static String _packagename = "";
    private static String _profileimageurl = "";
    private static String _hashedtoken = "";
    
    private static String _moresite = "";
    private static String _imageurlsite = "";
    private static String _referrer = "";
    private static JSONArray _global_friendlists = null;
    private static JSONArray _global_invitelists = null;
    private static JSONArray _global_ignoreinvitelists = null;
    private static JSONArray _global_giftlists = null;
    private static JSONObject _message_invite = null;
    private static JSONObject _message_gift = null;
    private static String _client_id = "";
    private static String _secret_key = "";
    private static int _recv_gift_count = 0;
    private static int _send_gift_count = 0;
    private static int _invite_count = 0;
    private static String _namespace = "";
    
    /**
     * The server list is one of the few string fields that starts as null rather than "".
     */
    private static String _server_list = null;    
    /**
     * The handler starts null and is only changed by set_lastHandler.
     */
    private static ILoveResponseHandler _lastHandler = null;
    
    private static String _gameFriend_data_md5 = "";      
    
    private static String _OpenKakaoButton = "";
    private static String _OpenKakaoContent = "";
    private static String _OpenKakaoImgUrl = "";
    
    /**
     * The debug flag starts false and is only changed through set_debugable.
     */
    private static boolean _debugable = false;
    
    private static String _band_user_key = "";
    private static String _band_name = "";
    
    private static String _email = "";
    private static String _simpleId = "";
    private static String _simplePassword = "";
    
    private static String _packageItemList = "";
    private static String _recommandGameList = "";
    private static String _raygunApiKey = "";
    private static String _hackAppPackageList = "";
    
    /**
     * Boxed Booleans start false here. Only the first and third are returned to false by clear().
     */
    private static Boolean _isVisibleGameMore = false;
    private static Boolean _isVisibleGameAd = false;
    private static Boolean _isVisibleAgreePopup = false;
    
    private static String _naver_signature_key = "";
    private static JSONObject _naver_cafe_key = null;
    
    private static int _userLevel = 0;
    
    /**
     * null until insert_link_info or set_link_info supplies an array.
     */
    private static JSONArray _link_info = null;
    
    private static Boolean _isUseGooglePlayService = false;
    private static List<String> _facebookPermission = null;
    
    private static String _useAdbrix = "";
    private static String _adbrixCrossKey = "";
    private static String _adbrixPopupKey = "";
    
    private static String _useAppsFlyer = "";
    private static String _appsFlyerAppId = "";
    
    private static String _jiverAppID = "";
    private static String _jiverChannel = "";
      
	/**
	 * Stores the object as given. A null argument makes the next getWebviewConfig() call create an
	 * empty one.
	 */
	public static void setWebviewConfig(JSONObject config) {
		Settings._webview_config = config;		
	}
	
	/**
	 * The first read creates and keeps an empty object, so callers can use opt lookups without a
	 * null check.
	 */
	public static JSONObject getWebviewConfig() {
		if ( _webview_config == null ) {
			_webview_config = new JSONObject();
		}
		return _webview_config;
	}
    
	/**
	 * Declared between the methods that use it. Java allows this for static fields, and it starts
	 * as null.
	 */
	private static JSONObject _s3data = null;
	public static void setAwsS3(JSONObject s3data) {
		Settings._s3data = s3data;
	}
	/**
	 * Lazily created and kept. clear() does not reset it, so a value set once lasts for the
	 * process.
	 */
	public static JSONObject getAwsS3() {
		if ( _s3data == null ) {
			 _s3data = new JSONObject();
		}
		return _s3data;
	}
	
	/**
	 * Backing field for setWebviewConfig and getWebviewConfig. Declaring it after them works for
	 * static fields, and clear() does not reset it.
	 */
	private static JSONObject _webview_config = null;
    
	public static void setReviews(JSONObject reviews) {
		Settings._reviews = reviews;
	}
	
	/**
	 * Lazily creates an empty object. After clear() nulls _reviews, the next call builds a new
	 * one.
	 */
	public static JSONObject getReviews() {
		if ( _reviews == null ) {
			_reviews = new JSONObject();
		}
		return _reviews;
	}
}
