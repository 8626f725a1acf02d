package com.solmelin.social.manager;

/**
 * Where ILoveShareActivity shares to.
 */
public enum ShareType {
	/**
	 * ShareManager shares only FACEBOOK; the others report failure.
	 */
	FACEBOOK, KAKAO, NAVER
}
