package com.solmelin.api;

/**
 * 다국어 처리를 위한 Class
 */
public class MultiLanguageManager {
	/**
	 * Language codes accepted by the constructor and setLanguage. Any other value still stores the
	 * code but loads the Korean table.
	 */
	public static final int LANGUAGE_KO = 1;
	public static final int LANGUAGE_EN = 2;
	public static final int LANGUAGE_TW = 3;
	public static final int LNAGUAGE_CN = 4;
	
	private int nCurrentLanguage = LANGUAGE_KO;
	private MultiLanguageMessage multiLanguageMessage = null;
	
	/**
	 * CONSTRUCTOR
	 * @param nLanguage
	 */
	public MultiLanguageManager(int nLanguage){
		setLanguage(nLanguage);
	}
	
	/**
	 * 언어 설정
	 * @param nLanguage
	 */
	public void setLanguage(int nLanguage){
		nCurrentLanguage = nLanguage;
		// init() replaces the message object, so any login type set earlier is lost. Call
		// setLoginType again after changing the language.
		init();
	}
	
	public void setLoginType(int loginType) {
		// multiLanguageMessage is always non-null here, because the constructor runs init() before
		// any other method can be called.
		multiLanguageMessage.setLoginType(loginType);
	}
	
	/**
	 * 언어 데이터 읽어오기
	 */
	private void init() {
		multiLanguageMessage = null;
		
		switch(nCurrentLanguage){
			case LANGUAGE_KO :				
				multiLanguageMessage = new MultiLanguageKorean();
				break;
			case LANGUAGE_EN :
				multiLanguageMessage = new MultiLanguageEnglish();
				break;
			case LANGUAGE_TW :
				multiLanguageMessage = new MultiLanguageTaiwan();
				break;
			case LNAGUAGE_CN :
				multiLanguageMessage = new MultiLanguageChina();
				break;
			default:
				// Unknown codes fall back to Korean, so getMessage never sees a null table.
				// getCurrentLanguageCode still returns the unrecognised code.
				multiLanguageMessage = new MultiLanguageKorean(); 
				break;
		}
	}
	
	/**
	 * 현재 설정된 언어 코드 값 리턴
	 * @return nCurrentLanguage
	 */
	public int getCurrentLanguageCode(){
		return nCurrentLanguage;
	}
	
	/**
	 * 메시지 인덱스에 해당하는 값 리턴
	 * @param nIndex 인덱스값
	 * @return message
	 */
	public String getMessage(int nIndex){
		// Delegates to the current table. Unknown indices produce that table's fallback text, not
		// an exception.
		return multiLanguageMessage.getMessage(nIndex);
	}
}
