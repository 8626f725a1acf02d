package com.solmelin.api;

/**
 * Maps the same message indexes as the Chinese table to English text. The index set must match
 * across languages, because an index missing from one class makes that language show the error
 * text.
 */
public class MultiLanguageEnglish extends MultiLanguageMessage {
	@Override
	public String getMessage(int nIndex) {
		String message = "";
		switch(nIndex){
		case 1:
			message = "Failed to initialize the service. Please try again later.";
			break;
		case 2:
			message = "Login Cancelled.";
			break;
		case 4:
			message = "Please, Check your network status.";
			break;
		case 5:
			message = "Update Info.";
			break;
		case 6:
			message = "' The new version is released.\nDo you want to move to market now?";
			break;
		case 7:
			message =  "OK";
			break;
		case 8:
			message =  "Cancel";
			break;
		case 9:
			message =  "An error has occurred for a while. Try again.";
			break;
		case 10:
			message =  "User Cancelled.";
			break;
		case 11:
			message =  "Event";
			break;
		case 12:
			message =  "Terms and Conditions";
			break;
		case 13:
			message =  "Community";
			break;
		case 14:
			message =  "Customer Service";
			break;
		case 15:
			message =  "Ticket";
			break;
		case 16:
			message =  "Terms of Use and Privacy Policy";
			break;
		case 17:
			message =  "I don't want to see during the day";
			break;
		case 18:
			message =  "Close";
			break;
		case 19:
			message =  "Frist page";
			break;
		case 20:
			message =  "Not enough data.";
			break;
		case 21:
			message =  "Exit";
			break;
		case 22:
			message =  "Are you sure you want to quit?";
			break;
		case 23:
			message =  "Yes";
			break;
		case 24:
			message =  "No";
			break;
		case 25:
			message = "Cancel";
			break;
		case 26:
			message = "Exit";
			break;
		case 27:
			message = "Do you want to accept the game terms?";
			break;
		case 28:
			message = "assent";
			break;
		case 29:
			message = "See Terms";
			break;
		case 30:
			message = "환영합니다!";
			break;
		case 31:
			// Keep exactly one %s placeholder, since the text is formatted with a single argument.
			message =  "[%s]님이 로그인 하셨습니다.";
			break;
		case 32:
			message = "Back";
			break;
		case 33:
			message = "결제가 취소되었습니다.";
			break;
		case 34:
			message = "결제 시도 중 문제가 발생하였습니다.\n잠시 후 다시 시도해주세요.";
			break;
		case 35:
			message = "해당 스토어가 업데이트 되었거나 설치 되지 않아 결제가 취소 되었습니다.";
			break;
		case 36:
			message = "Go to community";
			break;
		case 40:
			message = "구글 계정 정보를 가져오는데 문제가 발생했습니다.";
			break;
		case 41:
			message = "Google Play Store版本过低，请更新到最新后再试";
			break;
		case 42:
			message = "구글플레이 서비스가 설치되어 있지 않습니다.";
			break;
		case 43:
			message = "설치되어 있는 구글플레이 버전이 낮습니다.";
			break;
		case 44:
			message = "구글플레이 서비스가 비활성화되어 있습니다.";
			break;
		case 45:
			message = "구글플레이 서비스가 올바르지 않습니다.";
			break;
		case 70:
			message = "Facebook account has been linked.";
			break;
		case 71:
			message = "Google account have been linked.";
			break;
		case 72:
			message = "Facebook account have been disconnected.";
			break;
		case 73:
			message = "Google account have been disconnected.";
			break;
		case 80:
			message = "You need to agree to the terms to play the game.";
			break;
		case 81:
			message = "Agree to all";
			break;
		case 82:
			message = "You need to agree to all of them.";
			break;
		case 83:
			message = "I agree to the Terms of Service. (Required)";
			break;
		case 84:
			message = "I agree to the Privacy Policy. (Required)";
			break;
		case 85:
			message = "I agree to receive news and updates. (Optional)";
			break;
		case 86:
			message = "Agree";
			break;
		case 87:
			message = "Disagree";
			break;
		case 100:
			message = "정말로 로그아웃 하시겠습니까?";
			break;
		case 101:
			message = "회원탈퇴시 보유중인 캐릭터 및 아이템이 모두 즉시 삭제되며 복구가 불가능합니다. 정말로 탈퇴하시겠습니까?";
			break;
		case 102:
			// mLoginType is inherited and checked on each call. Value 2 selects the Kakao phrasing
			// for 102, 103 and 106, and every other value takes the default branch.
			switch(mLoginType){
			case 2:	// KAKAO talk send gift
				message = "카카오톡으로 \"%s\"님께 선물 메시지를 보내시겠습니까?";
				break;
			default:
				message = "\"%s\"님께 선물 메시지를 보내시겠습니까?";
				break;
			}
			break;
		case 103:
			switch(mLoginType){
			case 2:	// KAKAO talk send message
				message = "\"%s\"님께 카카오톡으로 메시지를 보내겠습니까?";
				break;
			default:
				message = "\"%s\"님께 초대 메시지를 보내겠습니까?";
				break;
			}
			break;
		case 104:
			message = "친구로부터 선물을 받도록 설정하시겠습니까?";
			break;
		case 105:
			message = "친구로부터 선물을 받지 않도록 설정하시겠습니까?";
			break;
		case 106:
			switch(mLoginType){
			case 2:	// KAKAO talk link account
				message = "카카오계정과 카카오톡 계정의 연결이 끊긴 상태입니다. 카카오톡에서 계정 연동을 하세요.";
				break;
			default:
				// For a non-Kakao login, 106 yields an empty string, so callers must treat empty
				// as no message to show.
				message = "";
				break;
			}
			break;
		case 998:
			message = "불법 프로그램이 감지되었습니다. 게임이 종료됩니다.";
			break;
		case 999: //CURRENCY PRICE
			// Case 999 is a currency code used for prices, not display text. It differs per
			// language class, here USD versus KRW.
			message = "USD";
			break;
		default:
			// The index is appended so a missing entry can be found from the displayed text.
			message = "Translate error! index = "+nIndex;
			break;
		}
		return message;
	}
}
