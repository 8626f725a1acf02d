/*
 * Holds shared string constants: a push sender id and a message extra key.
 */
package com.welvavex.lying.maingameHanguo;

/**
 * 一些数据
 */
public class CommonUtilities {	
	///push
	public static final String SENDER_ID = "YOUR_SENDER_ID";
	
	public static final String EXTRA_MESSAGE = "message"; 
	
}
