/*
 * Runs chargeMsg once from a plain Java main and prints its result.
 */
package com.welvavex.lying.maingameHanguo;

public class test {
	
	public static void main(String[] args) {
		System.out.println(HttpApi.chargeMsg("", "", ""));
	}
	
}
