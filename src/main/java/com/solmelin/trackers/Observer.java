package com.solmelin.trackers;

import com.solmelin.trackers.Observable.Action;

/**
 * A tracker attached to the TrackingManager: told of each tracking action, with its builder or
 * value where the action has one.
 */
public interface Observer {
	/**
	 * Every action reaches every tracker, which ignores those it doesn't use.
	 */
	void update(Action action);
	void update(Action action, Object token);
}
