/*
 * Maps an integer message index to the user-facing text for this language subclass of
 * MultiLanguageMessage, using one switch in the overriding getMessage. The MESSAGE_* index
 * constants and the login-type field mLoginType are not declared here, so both come from the
 * superclass or its imports. The three social indexes (send gift, send invite, social unregister)
 * read mLoginType to choose their wording. Several results are patterns with a %s slot rather than
 * finished text.
 */
package com.solmelin.api;

public class MultiLanguageChina extends MultiLanguageMessage {
	@Override
	public String getMessage(int nIndex) {
		// Every case and both default branches assign message, so this empty starting value never
		// reaches the return and the method never returns null.
		String message = "";
		// Java requires case labels to be compile-time constants, so each MESSAGE_* name must be a
		// constant int; two of them sharing a value would stop this class from compiling.
		switch(nIndex){
		case MESSAGE_INIT_FAILED_SDK:
			message = "没有进行服务初始化。请稍后再试。";
			break;
		case MESSAGE_LOGIN_CANCELLED:
			message = "取消登陆.";
			break;
		case MESSAGE_CHECK_NETWORK_STATUS:
			message = "请检查网络.";
			break;
		case MESSAGE_UPDATE_INFO:
			message = "更新内容";
			break;
		case MESSAGE_UPDATE_CONTENT:
			// The embedded \n makes the returned text span two lines wherever it is shown
			// unchanged.
			message = "' 当前有存在更新版本.\n是否前往app store？";
			break;
		case MESSAGE_CONFIRM:
			message =  "确认";
			break;
		case MESSAGE_CANCEL:
			message =  "取消";
			break;
		case MESSAGE_TRY_AGAIN:
			message =  "出现错误. 请稍后再进行.";
			break;
		case MESSAGE_USER_CANCELLED:
			message =  "已取消.";
			break;
		case MESSAGE_EVENT:
			message =  "活动";
			break;
		case MESSAGE_RULE:
			message =  "游戏条款";
			break;
		case MESSAGE_COMMUNITY:
			message =  "论坛";
			break;
		case MESSAGE_HELP_DESK:
			message =  "客服";
			break;
		case MESSAGE_TICKET:
			message =  "ticket";
			break;
		case MESSAGE_AGREEMENT:
			message =  "使用条款和个人信息保护政策";
			break;
		case MESSAGE_DONTSHOW_DAY:
			message =  "今日不再查看";
			break;
		case MESSAGE_BROWSERACTIVITY_CLOSE:
			message =  "关闭";
			break;
		case MESSAGE_BROWSERACTIVITY_FIRSTPAGE:
			message =  "第一页.";
			break;
		case MESSAGE_NOT_ENOUGHDATA:
			message =  "数据流量不足.";
			break;
		case MESSAGE_EXIT:
			message =  "结束";
			break;
		case MESSAGE_EXIT_MESSAGE:
			message =  "确认要结束该游戏吗?";
			break;
		case MESSAGE_YES:
			message =  "是";
			break;
		case MESSAGE_NO:
			message =  "取消";
			break;
		case MESSAGE_CANCELING:
			message = "取消";
			break;
		case MESSAGE_EXITING:
			message = "结束";
			break;
		case MESSAGE_AGREEMENT_QUESTION:
			message = "确认要同意游戏条款吗？";
			break;
		case MESSAGE_AGREEMENT_AGREE:
			message = "同意";
			break;
		case MESSAGE_AGREEMENT_SHOWAGREE:
			message = "查看同意条款";
			break;
		case MESSAGE_WELCOME:
			message = "欢迎光临!";
			break;
		case MESSAGE_WELCOMEMSG:
			// The %s slot means callers must fill in a value before display; for example,
			// String.format with "player1" gives "[player1] 登陆游戏.".
			message =  "[%s] 登陆游戏.";
			break;
		case MESSAGE_BROWSERACTIVITY_BACK:
			message = "往后";
			break;
		case MESSAGE_PURCHASE_USER_CANCELLED:
			message = "支付取消.";
			break;
		case MESSAGE_PURCHASE_ERROR:
			message = "进行支付时出现了错误.\n请稍后重试.";
			break;
		case MESSAGE_PURCHASE_NEED_INSTALL_STORE:
			message = "该store有更新或者未安装，支付失败.";
			break;
		case MESSAGE_MOVE_TO_COMMUNITY:
			message = "前往论坛";
			break;
		case MESSAGE_GOOGLE_INFO_ERROR:
			message = "领取google用户信息时出现了错误.";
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
			message = "已绑定Facebook账号";
			break;
		case MESSAGE_CONNECT_LINK_GOOGLE:
			message = "已绑定Google账号";
			break;
		case MESSAGE_DISCONNECT_LINK_FACEBOOK:
			message = "解除了与Facebook账号的绑定";
			break;
		case MESSAGE_DISCONNECT_LINK_GOOGLE:
			message = "解除了与Google账号的绑定";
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
			message = "确认要注销吗?";
			break;
		case MESSAGE_UNREGISTER:
			message = "删除帐号后游戏信息与充值信息都会立即删除无法复原，确定要删除帐号吗？";
			break;
		case MESSAGE_SOCIAL_SENDGIFT:
			// A nested switch on mLoginType picks the wording: the KAKAO login type gets the
			// kakao-worded pattern, and any other value takes the default pattern; both keep the
			// %s slot.
			switch(mLoginType){
			case Ilovegame.LOGINTYPE.KAKAO: //KAKAO
				message = "通过kakao好友向  \"%s\"发送礼物信息吗？";
				break;
			default:
				message = "向\"%s\"发送礼物信息吗？";
				break;
			}
			// This outer break is separate from the inner ones, and without it control would fall
			// into the next case and overwrite the text just chosen.
			break;
		case MESSAGE_SOCIAL_SENDINVITE:
			switch(mLoginType){
			case Ilovegame.LOGINTYPE.KAKAO: //KAKAO
				message = "通过kakao好友向  \"%s\"发送信息吗？";
				break;
			default:
				message = "向\"%s\"发送邀请信息吗？";
				break;
			}
			break;
		case MESSAGE_SOCIAL_SENDMESSAGEBLOCK_0:
			message = "确认要打开接收好友的礼物吗?";
			break;
		case MESSAGE_SOCIAL_SENDMESSAGEBLOCK_1:
			message = "确认要关闭接收好友的礼物吗？";
			break;
		case MESSAGE_SOCIAL_UNREGISTER:
			switch(mLoginType){
			case Ilovegame.LOGINTYPE.KAKAO: //KAKAO
				message = "kakao账号和kakaotalk账号连接失败。请在kakaotalk里关联账号.";
				break;
			default:
				// For any login type other than KAKAO this index yields an empty string, not the
				// "Translate error!" text, so callers cannot tell it apart from a missing message
				// by content alone.
				message = "";
				break;
			}
			break;
		case MESSAGE_DETECT_HACKAPP:
			message = "该程序已检测未经授权。会退出游戏.";
			break;
		case MESSAGE_CURRENCY: //CURRENCY PRICE
			// The value is a currency code rather than a sentence, so callers can attach it to a
			// price.
			message = "KRW";
			break;
		default:
			// Any index that matches no case gets this fixed text, which does not say which index
			// was requested.
			message = "Translate error!";
			break;
		}
		return message;
	}
}
