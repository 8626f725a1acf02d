/*
 * Maps each message id defined in MultiLanguageMessage to its Korean text through one switch in
 * getMessage, overriding the base method that returns an empty string. MultiLanguageManager
 * creates this class for LANGUAGE_KO and for any unrecognized language code, then forwards every
 * getMessage call to it. A few ids also depend on the inherited mLoginType field, so setLoginType
 * has to run before getMessage for those ids to return the Kakao wording.
 */
package com.solmelin.api;

public class MultiLanguageKorean extends MultiLanguageMessage {
	
	/**
	 * Case labels resolve to the static final ints of the base class, which are compile-time
	 * constants; if two ids ever shared a value this switch would stop compiling, so each new id
	 * needs a unique number.
	 */
	public String getMessage(int nIndex) {

		// The empty initial value never reaches the caller, because every branch, default
		// included, assigns message before its break.
		String message = "";
		
		switch(nIndex) {
			case MESSAGE_INIT_FAILED_SDK:
				message = "서비스를 초기화하지 못했습니다. 잠시 후 다시 시도해주세요.";
				break;
			case MESSAGE_LOGIN_CANCELLED:
				message = "로그인을 취소 하였습니다.";
				break;
			case MESSAGE_CHECK_NETWORK_STATUS:
				message = "네트워크 상태를 확인해주십시오.";
				break;
			case MESSAGE_UPDATE_INFO:
				message = "업데이트 안내";
				break;
			case MESSAGE_UPDATE_CONTENT:
				message = "' 새로운 버전이 존재합니다.\n앱 마켓으로 이동 하시겠습니까?";
				break;
			case MESSAGE_CONFIRM:
				message = "확인";
				break;
			case MESSAGE_CANCEL:
				message = "취소";
				break;
			case MESSAGE_TRY_AGAIN:
				message = "일시적인 오류가 발생했습니다. 다시 시도해주십시오.";
				break;
			case MESSAGE_EVENT:
				message = "이벤트";
				break;
			case MESSAGE_USER_CANCELLED:
				message = "취소되었습니다.";
				break;
			case MESSAGE_RULE:
				message = "이용약관";
				break;
			case MESSAGE_COMMUNITY:
				message = "커뮤니티";
				break;
			case MESSAGE_HELP_DESK:
				message = "고객센터";
				break;
			case MESSAGE_TICKET:
				message = "티켓";
				break;
			case MESSAGE_AGREEMENT:
				message = "이용약관 및 개인정보 보호정책";
				break;
			case MESSAGE_DONTSHOW_DAY:
				message = "하루동안 보지 않음";
				break;
			case MESSAGE_BROWSERACTIVITY_CLOSE:
				message = "닫기";
				break;
			case MESSAGE_BROWSERACTIVITY_FIRSTPAGE:
				message = "첫 페이지 입니다.";
				break;
			case MESSAGE_NOT_ENOUGHDATA:
				message = "데이터가 부족합니다.";
				break;
			case MESSAGE_EXIT:
				message = "종료";
				break;
			case MESSAGE_EXIT_MESSAGE:
				message = "게임을 종료하시겠습니까?";
				break;
			case MESSAGE_YES:
				message = "예";
				break;
			case MESSAGE_NO:
				message = "아니요";
				break;
			case MESSAGE_CANCELING:
				message = "취소하기";
				break;
			case MESSAGE_EXITING:
				message = "종료하기";
				break;
			case MESSAGE_AGREEMENT_QUESTION:
				message = "게임 이용 약관에 동의 하시겠습니까?";
				break;
			case MESSAGE_AGREEMENT_AGREE:
				message = "동의";
				break;
			case MESSAGE_AGREEMENT_SHOWAGREE:
				message = "약관 동의 보기";
				break;
			case MESSAGE_WELCOME:
				message = "환영합니다!";
				break;
			case MESSAGE_WELCOMEMSG:
				// The %s placeholder is returned unformatted, so the caller has to substitute it,
				// for example with String.format; the social gift and invite texts below work the
				// same way.
				message = "[%s]님이 로그인 하셨습니다.";
				break;
			case MESSAGE_BROWSERACTIVITY_BACK:
				message = "뒤로";
				break;
			case MESSAGE_PURCHASE_USER_CANCELLED:
				message = "결제가 취소되었습니다.";
				break;
			case MESSAGE_PURCHASE_ERROR:
				message = "결제 시도 중 문제가 발생하였습니다.\n잠시 후 다시 시도해주세요.";
				break;
			case MESSAGE_PURCHASE_NEED_INSTALL_STORE:
				message = "해당 스토어가 업데이트 되었거나 설치 되지 않아 결제가 취소되었습니다.";
				break;
			case MESSAGE_MOVE_TO_COMMUNITY:
				message = "공식카페로 이동";
				break;
			case MESSAGE_GOOGLE_INFO_ERROR:
				message = "구글 사용자정보를 가져오는데 문제가 발생했습니다.";
				break;
			case MESSAGE_GOOGLE_NEED_TO_UPDATE:
				message = "구글 스토어 버전이 낮습니다. 업데이트 후 다시 시도 해주세요.";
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
			case MESSAGE_DETECT_HACKAPP:	
				message = "인증되지 않은 프로그램이 감지되었습니다. 게임을 종료합니다.";
				break;
			case MESSAGE_LOGIN_NEED_AGREE:
				message = "게임 플레이를 위해 약관 동의가 필요합니다.";
				break;
			case MESSAGE_LOGIN_ALL_ACCEPT:
				message = "전체 동의";
				break;
			case MESSAGE_LOGIN_NEED_ALL_ACCEPT:
				message = "모두 동의해야 합니다.";
				break;
			case MESSAGE_LOGIN_AGREEMENT:
				message = "게임 이용약관에 동의합니다. (필수)";
				break;
			case MESSAGE_LOGIN_PRIVACY:
				message = "개인정보 보호정책에 동의합니다. (필수)";
				break;
			case MESSAGE_LOGIN_NOTI:
				message = "최신 정보 알림에 동의합니다. (선택)";
				break;
			case MESSAGE_LOGIN_BTN_AGREE:
				message = "동의합니다";
				break;
			case MESSAGE_LOGIN_BTN_DENY:
				message = "동의안함";
				break;
				
			case MESSAGE_LOGOUT:
				message = "로그아웃을 하시겠습니까?";
				break;
				
			case MESSAGE_UNREGISTER:
				message = "회원탈퇴시 결제정보를 포함한 게임내 모든 정보가 즉시 삭제되며 복구가 불가능합니다. 정말로 탈퇴하시겠습니까?";
				break;
				
			case MESSAGE_SOCIAL_SENDGIFT:
				// The wording is chosen from mLoginType at call time, not at construction, so a
				// later setLoginType call changes the result of the next lookup; any login type
				// other than Ilovegame.LOGINTYPE.KAKAO falls to the default branch.
				switch(mLoginType) {
					// Kakao login
					case Ilovegame.LOGINTYPE.KAKAO:
						message = "카카오톡으로 \"%s\"님께 선물 메시지를 보내시겠습니까?";
						break;
					default:
						message = "\"%s\"님께 선물 메시지를 보내시겠습니까?";
						break;
				}
				break;
			case MESSAGE_SOCIAL_SENDINVITE:
				switch(mLoginType) {
					// Kakao login
					case Ilovegame.LOGINTYPE.KAKAO:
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
				switch(mLoginType) {
				// Kakao login
				case Ilovegame.LOGINTYPE.KAKAO:
					message = "카카오계정과 카카오톡 계정의 연결이 끊긴 상태입니다. 카카오톡에서 계정 연동을 하세요.";
					break;
				default:
					// Unlike an unknown id, this id yields an empty string rather than the
					// fallback text when the login type is not Kakao, so callers that display it
					// must handle an empty result.
					message = "";
					break;
				}
				break;
			case MESSAGE_CONNECT_LINK_FACEBOOK:
				message = "페이스북 계정이 연동 되었습니다.";
				break;
			case MESSAGE_CONNECT_LINK_GOOGLE:
				message = "구글 계정이 연동 되었습니다.";
				break;
			case MESSAGE_DISCONNECT_LINK_FACEBOOK:
				message = "페이스북 계정이 연동 해제 되었습니다.";
				break;
			case MESSAGE_DISCONNECT_LINK_GOOGLE:
				message = "구글 계정이 연동 해제 되었습니다.";
				break;
			case MESSAGE_CURRENCY:
				// Returns a currency code rather than a sentence, under id 999, which sits apart
				// from the dialog ids.
				message = "KRW";
				break;
			default:
				// Any id without a case, such as 3, which no constant in MultiLanguageMessage
				// uses, returns this fixed English text instead of an empty string or an
				// exception.
				message = "Translate error!";
				break;
		}
		
		return message;
		
	}

}
