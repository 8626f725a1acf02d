package com.solmelin.api;

/**
 * Maps message indexes to Chinese text. Indexes are sparse (no 3, 37 to 39, 46 to 69, 74 to 79, 88
 * to 99), so any gap falls through to the default and returns "Translate error!".
 */
public class MultiLanguageChina extends MultiLanguageMessage {
	@Override
	public String getMessage(int nIndex) {
		String message = "";
		switch(nIndex){
		case 1:
			message = "没有进行服务初始化。请稍后再试。";
			break;
		case 2:
			message = "取消登陆.";
			break;
		case 4:
			message = "请检查网络.";
			break;
		case 5:
			message = "更新内容";
			break;
		case 6:
			message = "' 当前有存在更新版本.\n是否前往app store？";
			break;
		case 7:
			message =  "确认";
			break;
		case 8:
			message =  "取消";
			break;
		case 9:
			message =  "出现错误. 请稍后再进行.";
			break;
		case 10:
			message =  "已取消.";
			break;
		case 11:
			message =  "活动";
			break;
		case 12:
			message =  "游戏条款";
			break;
		case 13:
			message =  "论坛";
			break;
		case 14:
			message =  "客服";
			break;
		case 15:
			message =  "ticket";
			break;
		case 16:
			message =  "使用条款和个人信息保护政策";
			break;
		case 17:
			message =  "今日不再查看";
			break;
		case 18:
			message =  "关闭";
			break;
		case 19:
			message =  "第一页.";
			break;
		case 20:
			message =  "数据流量不足.";
			break;
		case 21:
			message =  "结束";
			break;
		case 22:
			message =  "确认要结束该游戏吗?";
			break;
		case 23:
			message =  "是";
			break;
		case 24:
			message =  "取消";
			break;
		case 25:
			message = "取消";
			break;
		case 26:
			message = "结束";
			break;
		case 27:
			message = "确认要同意游戏条款吗？";
			break;
		case 28:
			message = "同意";
			break;
		case 29:
			message = "查看同意条款";
			break;
		case 30:
			message = "欢迎光临!";
			break;
		case 31:
			// The %s placeholder must stay, since the string is meant for String.format with one
			// argument; dropping it silently loses the name.
			message =  "[%s] 登陆游戏.";
			break;
		case 32:
			message = "往后";
			break;
		case 33:
			message = "支付取消.";
			break;
		case 34:
			message = "进行支付时出现了错误.\n请稍后重试.";
			break;
		case 35:
			message = "该store有更新或者未安装，支付失败.";
			break;
		case 36:
			message = "前往论坛";
			break;
		case 40:
			message = "领取google用户信息时出现了错误.";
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
			message = "已绑定Facebook账号";
			break;
		case 71:
			message = "已绑定Google账号";
			break;
		case 72:
			message = "解除了与Facebook账号的绑定";
			break;
		case 73:
			message = "解除了与Google账号的绑定";
			break;
		case 80:
			message = "게임 플레이를 위해 약관 동의가 필요합니다.";
			break;
		case 81:
			message = "전체 동의";
			break;
		case 82:
			message = "모두 동의해야 합니다.";
			break;
		case 83:
			message = "게임 이용약관에 동의합니다. (필수)";
			break;
		case 84:
			message = "개인정보 보호정책에 동의합니다. (필수)";
			break;
		case 85:
			message = "최신 정보 알림에 동의합니다. (선택)";
			break;
		case 86:
			message = "동의합니다";
			break;
		case 87:
			message = "동의안함";
			break;
		case 100:
			message = "确认要注销吗?";
			break;
		case 101:
			message = "删除帐号后游戏信息与充值信息都会立即删除无法复原，确定要删除帐号吗？";
			break;
		case 102:
			// Depends on the inherited mLoginType, which is read on every call, so the result for
			// 102, 103 and 106 follows the current login type. Only value 2 picks the Kakao
			// wording.
			switch(mLoginType){
			case 2: //KAKAO
				message = "通过kakao好友向  \"%s\"发送礼物信息吗？";
				break;
			default:
				message = "向\"%s\"发送礼物信息吗？";
				break;
			}
			break;
		case 103:
			switch(mLoginType){
			case 2: //KAKAO
				message = "通过kakao好友向  \"%s\"发送信息吗？";
				break;
			default:
				message = "向\"%s\"发送邀请信息吗？";
				break;
			}
			break;
		case 104:
			message = "确认要打开接收好友的礼物吗?";
			break;
		case 105:
			message = "确认要关闭接收好友的礼物吗？";
			break;
		case 106:
			switch(mLoginType){
			case 2: //KAKAO
				message = "kakao账号和kakaotalk账号连接失败。请在kakaotalk里关联账号.";
				break;
			default:
				// An empty string here means no message for non-Kakao logins; callers should check
				// for empty rather than null.
				message = "";
				break;
			}
			break;
		case 998:
			message = "该程序已检测未经授权。会退出游戏.";
			break;
		case 999: //CURRENCY PRICE
			// Case 999 holds a currency code, not display text, so it is not a translation and
			// must stay a valid currency code.
			message = "KRW";
			break;
		default:
			// Unlike the English table, this default omits the index, so a missing entry cannot be
			// traced from the text alone.
			message = "Translate error!";
			break;
		}
		return message;
	}
}
