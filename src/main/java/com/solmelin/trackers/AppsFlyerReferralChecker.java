package com.solmelin.trackers;

import java.util.HashSet;
import java.util.Set;

/**
 * Guards AppsFlyer conversion actions against being sent twice: appendAction reports whether the
 * action is new and, when asked, records it.
 */
public class AppsFlyerReferralChecker {
	private final Set<Integer> mActions = new HashSet<Integer>();

	/**
	 * True only the first time an action is seen; with record false the action stays new. Kept in
	 * memory only.
	 */
	public boolean appendAction(int action, boolean record) {
		boolean isNew = !mActions.contains(action);
		if (record)
			mActions.add(action);
		return isNew;
	}
}
