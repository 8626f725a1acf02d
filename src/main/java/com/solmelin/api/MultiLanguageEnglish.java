/*
 * Maps an integer message index to the user-facing text for this language subclass of
 * MultiLanguageMessage through a single switch in the overriding getMessage. The MESSAGE_*
 * constants and the mLoginType field are inherited or imported, not declared here, so adding a
 * message means adding a constant there and a case in each language subclass. mLoginType only
 * changes the three social messages, where the KAKAO login type has its own wording. Unknown
 * indexes return an error text that names the index.
 */
package com.solmelin.api;

public class MultiLanguageEnglish extends MultiLanguageMessage {
	@Override
	public String getMessage(int nIndex) {
		// Each case and each default assigns message before the single return, so the result is
		// never null and never this initial empty string.
		String message = "";
		// The labels must be compile-time constant ints; if two MESSAGE_* constants ever shared a
		// value, this switch would fail to compile rather than pick one.
		switch(nIndex){
		case MESSAGE_INIT_FAILED_SDK:
			message = "Failed to initialize the service. Please try again later.";
			break;
		case MESSAGE_LOGIN_CANCELLED:
			message = "Login Cancelled.";
			break;
		case MESSAGE_CHECK_NETWORK_STATUS:
			message = "Please, Check your network status.";
			break;
		case MESSAGE_UPDATE_INFO:
			message = "Update Info.";
			break;
		case MESSAGE_UPDATE_CONTENT:
			// The \n inside splits the text into two lines when displayed as is.
			message = "' The new version is released.\nDo you want to move to market now?";
			break;
		case MESSAGE_CONFIRM:
			message =  "OK";
			break;
		case MESSAGE_CANCEL:
			message =  "Cancel";
			break;
		case MESSAGE_TRY_AGAIN:
			message =  "An error has occurred for a while. Try again.";
			break;
		case MESSAGE_USER_CANCELLED:
			message =  "User Cancelled.";
			break;
		case MESSAGE_EVENT:
			message =  "Event";
			break;
		case MESSAGE_RULE:
			message =  "Terms and Conditions";
			break;
		case MESSAGE_COMMUNITY:
			message =  "Community";
			break;
		case MESSAGE_HELP_DESK:
			message =  "Customer Service";
			break;
		case MESSAGE_TICKET:
			message =  "Ticket";
			break;
		case MESSAGE_AGREEMENT:
			message =  "Terms of Use and Privacy Policy";
			break;
		case MESSAGE_DONTSHOW_DAY:
			message =  "I don't want to see during the day";
			break;
		case MESSAGE_BROWSERACTIVITY_CLOSE:
			message =  "Close";
			break;
		case MESSAGE_BROWSERACTIVITY_FIRSTPAGE:
			message =  "Frist page";
			break;
		case MESSAGE_NOT_ENOUGHDATA:
			message =  "Not enough data.";
			break;
		case MESSAGE_EXIT:
			message =  "Exit";
			break;
		case MESSAGE_EXIT_MESSAGE:
			message =  "Are you sure you want to quit?";
			break;
		case MESSAGE_YES:
			message =  "Yes";
			break;
		case MESSAGE_NO:
			message =  "No";
			break;
		case MESSAGE_CANCELING:
			message = "Cancel";
			break;
		case MESSAGE_EXITING:
			message = "Exit";
			break;
		case MESSAGE_AGREEMENT_QUESTION:
			message = "Do you want to accept the game terms?";
			break;
		case MESSAGE_AGREEMENT_AGREE:
			message = "assent";
			break;
		case MESSAGE_AGREEMENT_SHOWAGREE:
			message = "See Terms";
			break;
		case MESSAGE_WELCOME:
			message = "환영합니다!";
			break;
		case MESSAGE_WELCOMEMSG:
			// The result is a pattern: the caller replaces %s, for instance formatting with
			// "player1" gives the name inside the brackets at the start.
			message =  "[%s]님이 로그인 하셨습니다.";
			break;
		case MESSAGE_BROWSERACTIVITY_BACK:
			message = "Back";
			break;
		case MESSAGE_PURCHASE_USER_CANCELLED:
			message = "결제가 취소되었습니다.";
			break;
		case MESSAGE_PURCHASE_ERROR:
			message = "결제 시도 중 문제가 발생하였습니다.\n잠시 후 다시 시도해주세요.";
			break;
		case MESSAGE_PURCHASE_NEED_INSTALL_STORE:
			message = "해당 스토어가 업데이트 되었거나 설치 되지 않아 결제가 취소 되었습니다.";
			break;
		case MESSAGE_MOVE_TO_COMMUNITY:
			message = "Go to community";
			break;
		case MESSAGE_GOOGLE_INFO_ERROR:
			message = "구글 계정 정보를 가져오는데 문제가 발생했습니다.";
			break;
		case MESSAGE_GOOGLE_NEED_TO_UPDATE:
			message = "Google Play Store版本过低，请更新到最新后再试";
			break;
		case MESSAGE_GOOGLE_SERVICE_MISSING:
			message = "구글플레이 서비스가 설치되어 있지 않습니다.";
			break;
		case MESSAGE_GOOGLE_SERVICE_VERSION_UPDATE_REQUIRED:
			message = "설치되어 있는 구글플레이 버전이 낮습니다.";
			break;
		case MESSAGE_GOOGLE_SERVICE_DISABLED:
			message = "구글플레이 서비스가 비활성화되어 있습니다.";
			break;
		case MESSAGE_GOOGLE_SERVICE_INVALID:
			message = "구글플레이 서비스가 올바르지 않습니다.";
			break;
		case MESSAGE_CONNECT_LINK_FACEBOOK:
			message = "Facebook account has been linked.";
			break;
		case MESSAGE_CONNECT_LINK_GOOGLE:
			message = "Google account have been linked.";
			break;
		case MESSAGE_DISCONNECT_LINK_FACEBOOK:
			message = "Facebook account have been disconnected.";
			break;
		case MESSAGE_DISCONNECT_LINK_GOOGLE:
			message = "Google account have been disconnected.";
			break;
		case MESSAGE_LOGIN_NEED_AGREE:
			message = "You need to agree to the terms to play the game.";
			break;
		case MESSAGE_LOGIN_ALL_ACCEPT:
			message = "Agree to all";
			break;
		case MESSAGE_LOGIN_NEED_ALL_ACCEPT:
			message = "You need to agree to all of them.";
			break;
		case MESSAGE_LOGIN_AGREEMENT:
			message = "I agree to the Terms of Service. (Required)";
			break;
		case MESSAGE_LOGIN_PRIVACY:
			message = "I agree to the Privacy Policy. (Required)";
			break;
		case MESSAGE_LOGIN_NOTI:
			message = "I agree to receive news and updates. (Optional)";
			break;
		case MESSAGE_LOGIN_BTN_AGREE:
			message = "Agree";
			break;
		case MESSAGE_LOGIN_BTN_DENY:
			message = "Disagree";
			break;
		case MESSAGE_LOGOUT:
			message = "정말로 로그아웃 하시겠습니까?";
			break;
		case MESSAGE_UNREGISTER:
			message = "회원탈퇴시 보유중인 캐릭터 및 아이템이 모두 즉시 삭제되며 복구가 불가능합니다. 정말로 탈퇴하시겠습니까?";
			break;
		case MESSAGE_SOCIAL_SENDGIFT:
			// The nested switch on mLoginType chooses between a KAKAO-specific pattern and a
			// default pattern, and both carry one %s for the recipient's name.
			switch(mLoginType){
			case Ilovegame.LOGINTYPE.KAKAO:	// KAKAO talk send gift
				message = "카카오톡으로 \"%s\"님께 선물 메시지를 보내시겠습니까?";
				break;
			default:
				message = "\"%s\"님께 선물 메시지를 보내시겠습니까?";
				break;
			}
			// This break ends the outer case; the inner break only leaves the nested switch, so
			// dropping this one would let control fall into the invite case and overwrite message.
			break;
		case MESSAGE_SOCIAL_SENDINVITE:
			// Same selection rule as for gifts: KAKAO gets its own wording, and every other login
			// type falls to the default invite pattern.
			switch(mLoginType){
			case Ilovegame.LOGINTYPE.KAKAO:	// KAKAO talk send message
				message = "\"%s\"님께 카카오톡으로 메시지를 보내겠습니까?";
				break;
			default:
				message = "\"%s\"님께 초대 메시지를 보내겠습니까?";
				break;
			}
			break;
		case MESSAGE_SOCIAL_SENDMESSAGEBLOCK_0:
			message = "친구로부터 선물을 받도록 설정하시겠습니까?";
			break;
		case MESSAGE_SOCIAL_SENDMESSAGEBLOCK_1:
			message = "친구로부터 선물을 받지 않도록 설정하시겠습니까?";
			break;
		case MESSAGE_SOCIAL_UNREGISTER:
			switch(mLoginType){
			case Ilovegame.LOGINTYPE.KAKAO:	// KAKAO talk link account
				message = "카카오계정과 카카오톡 계정의 연결이 끊긴 상태입니다. 카카오톡에서 계정 연동을 하세요.";
				break;
			default:
				// A non-KAKAO login type returns an empty string here, so a caller that shows this
				// text should expect nothing to display.
				message = "";
				break;
			}
			break;
		case MESSAGE_DETECT_HACKAPP:
			message = "불법 프로그램이 감지되었습니다. 게임이 종료됩니다.";
			break;
		case MESSAGE_CURRENCY: //CURRENCY PRICE
			// This returns a currency code, not a sentence, so it is meant to sit beside a price
			// value.
			message = "USD";
			break;
		default:
			// Unlike the other subclass, the failing index is appended to the text; for example,
			// an unmatched index of -1 yields "Translate error! index = -1", which shows which
			// case is missing.
			message = "Translate error! index = "+nIndex;
			break;
		}
		return message;
	}
}
