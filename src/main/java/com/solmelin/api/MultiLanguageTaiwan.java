/*
 * Maps message numbers to fixed display strings for one locale by overriding getMessage from
 * MultiLanguageMessage. The text is written as Unicode escapes, so the source file needs no
 * special encoding. Each number is looked up in one switch, and three of them also branch on the
 * inherited mLoginType, so one message number can give different text for the KAKAO login type.
 * Numbers with no case fall through to a plain English error string, so every path returns a
 * non-null String.
 */
package com.solmelin.api;

/**
 * 대만어 정적메세지
 */

public class MultiLanguageTaiwan extends MultiLanguageMessage 
{
	/**
	 * 대만어 메세지 반환
	 * 
	 * @param nIndex 메세지 번호
	 * @return 해당 메세지, 없으면 "Translate error!"
	 */
	@Override
	public String getMessage(int nIndex)
	{
		// Every branch of the switch below assigns this, including default, so it passes the
		// compiler's definite-assignment check and the return never sees null.
		String message;
		// Case labels must be compile-time constants visible from MultiLanguageMessage, and all of
		// them must be distinct. A number without its own case here lands in default.
		switch(nIndex)
		{
			case MESSAGE_INIT_FAILED_SDK:
				message = "\u6c92\u6709\u9032\u884c\u670d\u52d9\u521d\u59cb\u5316\u3002\u8acb\u7a0d\u5f8c\u518d\u8a66\u3002";
				break;
			case MESSAGE_LOGIN_CANCELLED:
				message = "\u8a3b\u518a\u53d6\u6d88";
				break;
			case MESSAGE_CHECK_NETWORK_STATUS:
				message = "\u8acb\u67e5\u770b\u60a8\u7684\u7db2\u7edc\uf99a\u63a5";
				break;
			case MESSAGE_UPDATE_INFO:
				message = "\u66f4\u65b0\u5185\u5bb9";
				break;
			case MESSAGE_UPDATE_CONTENT:
				// Begins with an apostrophe and a space and contains a \n line break. The text is
				// returned exactly as written, with nothing put in front of it.
				message = "' \u6709\u65b0\u7684\u7248\u672c\uff0c\n\u60a8\u78ba\u5b9a\u8981\u5230\u5e02\u5834\u66f4\u65b0\u55ce\uff1f";
				break;
			case MESSAGE_CONFIRM:
				message = "\u78ba\u8a8d";
				break;
			case MESSAGE_CANCEL:
				message = "\u53d6\u6d88";
				break;			
			case MESSAGE_TRY_AGAIN:
				message = "\u767c\u751f\u81e8\u6642\u7684\u7cfb\u7d71\u932f\u8aa4\uff0c\u8acb\u518d\u8a66\u4e00\u6b21";
				break;
			case MESSAGE_USER_CANCELLED:
				message = "\u88ab\u53d6\u6d88";
				break;
			case MESSAGE_EVENT:
				message = "\u6d3b\u52d5";
				break;
			case MESSAGE_RULE:
				message = "\u4f7f\u7528\u689d\u6b3e";
				break;
			case MESSAGE_COMMUNITY:
				message = "\u793e\u7fa4\u8ad6\u58c7";
				break;
			case MESSAGE_HELP_DESK:
				message = "\u5ba2\u670d\u4e2d\u5fc3";
				break;
			case MESSAGE_TICKET:
				message = "\u865b\u5bf6";
				break;
			case MESSAGE_AGREEMENT:
				message = "\u4f7f\u7528\u689d\u6b3e\u8207\u96b1\u79c1\u6b0a\u653f\u7b56";
				break;	
			case MESSAGE_DONTSHOW_DAY:
				message = "\u4eca\u65e5\u4e0d\u518d\u63d0\u793a";
				break;			
			case MESSAGE_BROWSERACTIVITY_CLOSE:
				message = "\u95dc\u9589";
				break;
			case MESSAGE_BROWSERACTIVITY_FIRSTPAGE:
				message = "\u521d\u6b21\u9801\u9762";
				break;
			case MESSAGE_NOT_ENOUGHDATA:
				message = "\u7f3a\u5c11\u9700\u8981\u7684\u6578\u64da";
				break;
			case MESSAGE_EXIT:
				message = "\u7d42\u6b62";
				break;
			case MESSAGE_EXIT_MESSAGE:
				message = "\u78ba\u5b9a\u7d42\u6b62\u55ce\uff1f";
				break;
			case MESSAGE_YES:
				message = "\u662f";
				break;			
			case MESSAGE_NO:
				message = "\u5426";
				break;
			case MESSAGE_CANCELING:
				// Same escaped text as MESSAGE_CANCEL above, so two separate numbers map to one
				// string.
				message = "\u53d6\u6d88";
				break;
			case MESSAGE_EXITING:
				// Same escaped text as MESSAGE_EXIT above.
				message = "\u7d42\u6b62";
				break;
			case MESSAGE_AGREEMENT_QUESTION:
				message = "\u662f\u5426\u540c\u610f\u904a\u6232\u689d\u6b3e\uff1f";
				break;
			case MESSAGE_AGREEMENT_AGREE:
				message = "\u540c\u610f";
				break;
			case MESSAGE_AGREEMENT_SHOWAGREE:
				message = "\u67e5\u770b\u689d\u6b3e";
				break;
			case MESSAGE_WELCOME:
				message = "\u6b61\u8fce\u56de\u4f86\uff01";
				break;
			case MESSAGE_WELCOMEMSG:
				// Holds one %s placeholder that getMessage leaves unfilled, so the result is a
				// format pattern that would need its argument filled in before display.
				message = "\u73a9\u5bb6[%s]\u9032\u5165\u4e86\u904a\u6232";
				break;
			case MESSAGE_BROWSERACTIVITY_BACK:
				message = "\u8fd4\u56de";
				break;
			case MESSAGE_PURCHASE_USER_CANCELLED:
				message = "\u5132\u503c\u88ab\u53d6\u6d88";
				break;
			case MESSAGE_PURCHASE_ERROR:
				// The embedded \n splits this message over two lines wherever it is shown.
				message = "\u5132\u503c\u904e\u7a0b\u4e2d\u767c\u751f\u554f\u984c\u3002\n\u8acb\u7a0d\u5f8c\u518d\u8a66";
				break;
			case MESSAGE_PURCHASE_NEED_INSTALL_STORE:
				message = "\u8a72\u5546\u5e97\u6709\u66f4\u65b0\u6216\u8005\u6c92\u6709\u5b89\u88dd\uff0c\u56e0\u6b64\u4ed8\u6e05\u88ab\u53d6\u6d88";
				break;
			case MESSAGE_MOVE_TO_COMMUNITY:
				message = "\u524d\u5f80\u5230\u8ad6\u58c7";
				break;
			case MESSAGE_GOOGLE_INFO_ERROR:
				message = "\u9818\u53d6google\u7528\u6236\u4fe1\u606f\u6642\u51fa\u73fe\u932f\u8aa4";
				break;
			case MESSAGE_GOOGLE_NEED_TO_UPDATE:
				message = "Google Play Store\u7248\u672c\u904e\u4f4e\uff0c\u8acb\u66f4\u65b0\u5230\u6700\u65b0\u5f8c\u518d\u8a66";
				break;
			case MESSAGE_GOOGLE_SERVICE_MISSING:
				message = "\u60a8\u672a\u5b89\u88ddGoogle Play\u670d\u52d9\u3002";
				break;
			case MESSAGE_GOOGLE_SERVICE_VERSION_UPDATE_REQUIRED:
				message = "\u60a8\u5b89\u88dd\u7684Google Play\u7248\u672c\u904e\u4f4e\u3002";
				break;
			case MESSAGE_GOOGLE_SERVICE_DISABLED:
				message = "\u60a8\u7684Google Play\u670d\u52d9\u672a\u555f\u7528\u3002";
				break;
			case MESSAGE_GOOGLE_SERVICE_INVALID:
				message = "\u60a8\u7684Google Play\u670d\u52d9\u6709\u8aa4\u3002";
				break;
			case MESSAGE_CONNECT_LINK_FACEBOOK:
				message = "\u5df2\u7e6b\u7d50Facobok\u8cec\u865f";
				break;
			case MESSAGE_CONNECT_LINK_GOOGLE:
				message = "\u5df2\u7e6b\u7d50Google\u8cec\u865f";
				break;
			case MESSAGE_DISCONNECT_LINK_FACEBOOK:
				message = "\u89e3\u9664\u4e86\u8207Facebook\u8cec\u865f\u7684\u7e6b\u7d50";
				break;
			case MESSAGE_DISCONNECT_LINK_GOOGLE:
				message = "\u89e3\u9664\u4e86Google\u8cec\u865f\u7684\u7e6b\u7d50";
				break;
			case MESSAGE_LOGIN_NEED_AGREE:
				message = "\u8acb\u65bc\u9032\u884c\u904a\u6232\u4e4b\u524d\uff0c\u540c\u610f\u672c\u904a\u6232\u7ba1\u7406\u898f\u7ae0\u3002";
				break;
			case MESSAGE_LOGIN_ALL_ACCEPT:
				message = "\u5168\u90e8\u540c\u610f";
				break;			
			case MESSAGE_LOGIN_NEED_ALL_ACCEPT:
				message = "\u8acb\u540c\u610f\u5fc5\u9078\u9805\u76ee\u3002";
				break;			
			case MESSAGE_LOGIN_AGREEMENT:
				message = "\u6211\u540c\u610f\u4f7f\u7528\u8005\u5408\u7d04\u3002(\u5fc5\u9078)";
				break;			
			case MESSAGE_LOGIN_PRIVACY:
				message = "\u6211\u540c\u610f\u96b1\u79c1\u6b0a\u689d\u6b3e\u3002(\u5fc5\u9078)";
				break;			
			case MESSAGE_LOGIN_NOTI:
				message = "\u5141\u8a31\u50b3\u9001\u6700\u65b0\u8a0a\u606f\u3002";
				break;	
			case MESSAGE_LOGIN_BTN_AGREE:
				message = "\u6211\u540c\u610f";
				break;
			case MESSAGE_LOGIN_BTN_DENY:
				message = "\u6211\u4e0d\u540c\u610f";
				break;	
			case MESSAGE_LOGOUT:
				message = "\u786e\u5b9a\u8981\u9000\u51fa\u6e38\u620f\u5417\uff1f";
				break;
			case MESSAGE_UNREGISTER:
				message = "\u5220\u9664\u8d26\u53f7\u4f1a\u628a\u76ee\u524d\u6240\u6709\u670d\u7684\u6240\u6709\u89d2\u8272\uff0c\u89d2\u8272\u8eab\u4e0a\u7684\u7269\u54c1\uff0c\u5145\u503c\u5e01\u5168\u90e8\u5220\u9664\uff0c\u5e76\u4e14\u65e0\u6cd5\u590d\u539f\u3002\u786e\u5b9a\u8981\u5220\u9664\u5417\uff1f";
				break;
			case MESSAGE_SOCIAL_SENDGIFT:
				// Nested switch on mLoginType, a field this class inherits rather than declares.
				// Only the KAKAO login type gets its own wording, and every other value takes the
				// inner default. The inner break only leaves the inner switch, so the outer break
				// after it is still needed.
				switch (mLoginType)
				{
					case Ilovegame.LOGINTYPE.KAKAO:
						message = "\u786e\u5b9a\u8981\u662f\u4f7f\u7528kakaotalk\uff0c\u5bf9\"%s\"\u597d\u53cb\u53d1\u9001\u9001\u793c\u4fe1\u606f\u5417\uff1f";
						break;
					default:
						message = "\u786e\u5b9a\u8981\u5bf9\"%s\"\u597d\u53cb\u53d1\u9001\u9001\u793c\u4fe1\u606f\u5417\uff1f";
						break;
				}
				break;
			case MESSAGE_SOCIAL_SENDINVITE:
				// Same shape as the gift case: KAKAO wording versus a generic one, and both keep a
				// %s placeholder.
				switch (mLoginType)
				{
					case Ilovegame.LOGINTYPE.KAKAO:
						message = "\u786e\u5b9a\u8981\u4f7f\u7528kakaotalk\uff0c\u5bf9\"%s\"\u597d\u53cb\u53d1\u9001\u4fe1\u606f\u5417\uff1f";
						break;
					default:
						message = "\u786e\u5b9a\u8981\u5bf9\"%s\"\u597d\u53cb\u53d1\u9001\u9080\u8bf7\u4fe1\u606f\u5417\uff1f";
						break;
				}
				break;
			case MESSAGE_SOCIAL_SENDMESSAGEBLOCK_0:
				message = "\u786e\u5b9a\u8981\u63a5\u53d7\u597d\u53cb\u53d1\u9001\u7684\u793c\u7269\u5417\uff1f";
				break;
			case MESSAGE_SOCIAL_SENDMESSAGEBLOCK_1:
				message = "\u786e\u5b9a\u8981\u62d2\u7edd\u63a5\u53d7\u597d\u53cb\u53d1\u9001\u7684\u793c\u7269\u5417\uff1f";
				break;
			case MESSAGE_SOCIAL_UNREGISTER:
				// For any login type other than KAKAO this gives an empty string, not the fallback
				// error text.
				switch (mLoginType)
				{
					case Ilovegame.LOGINTYPE.KAKAO:
						message = "Kakao\u8d26\u53f7\u8ddfkakaotalk\u8d26\u53f7\u8fde\u63a5\u65ad\u5f00\u3002\u8bf7\u5728Kakaotalk\u8fde\u63a5\u8d26\u53f7\u3002";
						break;
					default:
						message = "";
						break;
				}
				break;
			case MESSAGE_DETECT_HACKAPP:
				message = "\u68c0\u67e5\u5230\u975e\u6cd5\u5de5\u5177\u3002\u6e38\u620f\u5c06\u4f1a\u7ed3\u675f\u3002";
				break;
			case MESSAGE_CURRENCY:
				// Returns the currency code TWD, plain ASCII rather than escaped translated text.
				message = "TWD";
				break;
			default:
				// An unknown number, including a negative one, yields this English marker instead
				// of throwing, so a missing translation shows up as text rather than as an
				// exception.
				message = "Translate error!";
				break;
		}
		
		
		return message;
	}	
}
