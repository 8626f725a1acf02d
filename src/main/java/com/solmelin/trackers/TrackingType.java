package com.solmelin.trackers;

/**
 * Custom tracking events the game can send with Ilovegame.sendTracking.
 */
public enum TrackingType {
	/**
	 * getMessage gives this lowercase string, not the enum's name.
	 */
	TUTORIAL_COMPLETE("tutorial_complete");

	private final String message;

	TrackingType(String _message) {
		message = _message;
	}

	public String getMessage() {
		return message;
	}
}
