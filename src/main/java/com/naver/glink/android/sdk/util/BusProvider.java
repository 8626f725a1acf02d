/*
 * Holds a single Otto Bus, created at class load and returned by getBus.
 */
package com.naver.glink.android.sdk.util;

import com.squareup.otto.Bus;

public final class BusProvider {

	private static final Bus bus = new Bus();

	private BusProvider() {
		super();
	}

	public static Bus getBus() {
		return bus;
	}

}
