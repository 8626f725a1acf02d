/*
 * Declares the integer ids that every language class switches on, plus the login-type state and
 * the base getMessage those classes override. MultiLanguageManager holds one subclass instance
 * chosen by language, forwards setLoginType to it and reads text through getMessage. Ids are
 * grouped by topic, not ordered by value, and the sequence has gaps.
 */
package com.solmelin.api;

/**
 * SDK에서 사용하는 다국어 처리를 위한 데이터 정의 class
 */
public class MultiLanguageMessage {
	
	// SDK common
	
	// Invalid / Hacking Error / KRW 
	public static final int MESSAGE_INIT_FAILED_SDK = 1;
	/**
	 * Id 3 has no constant and 998 and 999 sit far from the rest, so a new id must be checked
	 * against the whole list.
	 */
	public static final int MESSAGE_LOGIN_CANCELLED = 2;
	public static final int MESSAGE_DETECT_HACKAPP = 998;
	public static final int MESSAGE_CURRENCY = 999;

	// Dialog
	public static final int MESSAGE_CHECK_NETWORK_STATUS = 4;
	public static final int MESSAGE_UPDATE_INFO = 5;
	public static final int MESSAGE_UPDATE_CONTENT = 6;
	public static final int MESSAGE_CONFIRM = 7;
	public static final int MESSAGE_CANCEL = 8;
	public static final int MESSAGE_TRY_AGAIN = 9;
	public static final int MESSAGE_USER_CANCELLED = 10;
	/**
	 * Purchase ids 33 to 35 sit in the dialog block but follow MESSAGE_BROWSERACTIVITY_BACK (32)
	 * in value.
	 */
	public static final int MESSAGE_PURCHASE_USER_CANCELLED = 33;
	public static final int MESSAGE_PURCHASE_ERROR = 34;
	public static final int MESSAGE_PURCHASE_NEED_INSTALL_STORE = 35;
	public static final int MESSAGE_EVENT = 11;
	
	public static final int MESSAGE_RULE = 12;
	public static final int MESSAGE_COMMUNITY = 13;
	public static final int MESSAGE_HELP_DESK = 14;
	public static final int MESSAGE_TICKET = 15;
	public static final int MESSAGE_AGREEMENT = 16;
	public static final int MESSAGE_DONTSHOW_DAY = 17;
	public static final int MESSAGE_BROWSERACTIVITY_CLOSE = 18;
	public static final int MESSAGE_BROWSERACTIVITY_FIRSTPAGE = 19;
	public static final int MESSAGE_NOT_ENOUGHDATA = 20;
	public static final int MESSAGE_EXIT = 21;
	public static final int MESSAGE_EXIT_MESSAGE = 22;
	public static final int MESSAGE_YES = 23;
	public static final int MESSAGE_NO = 24;
	public static final int MESSAGE_CANCELING = 25;
	public static final int MESSAGE_EXITING = 26;

	public static final int MESSAGE_AGREEMENT_QUESTION = 27;
	public static final int MESSAGE_AGREEMENT_AGREE = 28;
	public static final int MESSAGE_AGREEMENT_SHOWAGREE = 29;
	
	public static final int MESSAGE_WELCOME = 30;
	public static final int MESSAGE_WELCOMEMSG = 31;
	public static final int MESSAGE_BROWSERACTIVITY_BACK = 32;
	public static final int MESSAGE_MOVE_TO_COMMUNITY = 36;
	
	// google service check
	public static final int MESSAGE_GOOGLE_INFO_ERROR = 40;
	public static final int MESSAGE_GOOGLE_NEED_TO_UPDATE = 41;
	public static final int MESSAGE_GOOGLE_SERVICE_MISSING = 42;
	public static final int MESSAGE_GOOGLE_SERVICE_VERSION_UPDATE_REQUIRED = 43;
	public static final int MESSAGE_GOOGLE_SERVICE_DISABLED = 44;
	public static final int MESSAGE_GOOGLE_SERVICE_INVALID = 45;
	
	//	MAIN TERM AGREE DIALOG
	public static final int MESSAGE_LOGIN_NEED_AGREE					= 80;
	public static final int MESSAGE_LOGIN_ALL_ACCEPT					= 81;
	public static final int MESSAGE_LOGIN_NEED_ALL_ACCEPT 				= 82;
	public static final int MESSAGE_LOGIN_AGREEMENT						= 83;
	public static final int MESSAGE_LOGIN_PRIVACY						= 84;
	public static final int MESSAGE_LOGIN_NOTI							= 85;
	public static final int MESSAGE_LOGIN_BTN_AGREE						= 86;
	public static final int MESSAGE_LOGIN_BTN_DENY						= 87;
	
// 게임 내 다국어 메시지
	
	public static final int MESSAGE_LOGOUT = 100;
	public static final int MESSAGE_UNREGISTER = 101;
	public static final int MESSAGE_SOCIAL_SENDGIFT = 102;
	public static final int MESSAGE_SOCIAL_SENDINVITE = 103;
	public static final int MESSAGE_SOCIAL_SENDMESSAGEBLOCK_0 = 104;
	public static final int MESSAGE_SOCIAL_SENDMESSAGEBLOCK_1 = 105;
	public static final int MESSAGE_SOCIAL_UNREGISTER = 106;
	/**
	 * Account link ids 70 to 73 are listed with the in-game messages yet numbered below 100.
	 */
	public static final int MESSAGE_CONNECT_LINK_FACEBOOK = 70;
	public static final int MESSAGE_CONNECT_LINK_GOOGLE = 71;
	public static final int MESSAGE_DISCONNECT_LINK_FACEBOOK = 72;
	public static final int MESSAGE_DISCONNECT_LINK_GOOGLE = 73;
	
	/**
	 * Starts at 0 and is lost whenever MultiLanguageManager.setLanguage builds a new instance, so
	 * the login type must be set again after a language change.
	 */
	protected int mLoginType = 0;
	
	public void setLoginType(int _curLoginType) {
		mLoginType = _curLoginType;
	}
	
	/**
	 * Returns an empty string for every id; text comes only from subclass overrides.
	 */
	public String getMessage(int nIndex) {
		return "";
	}

}
