/*
 * Keeps the trackers in the order attached and passes each action to them in turn.
 */
package com.solmelin.trackers;

import com.solmelin.trackers.Observable.Action;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each tracking action to every attached tracker, in the order they were attached.
 */
public class TrackingManager {
	private final List<Observer> mObservers = new ArrayList<Observer>();

	public void attach(Observer observer) {
		// A null or an already attached tracker is ignored, so no tracker hears an action twice.
		if (observer != null && !mObservers.contains(observer))
			mObservers.add(observer);
	}

	public void detachAll() {
		mObservers.clear();
	}

	public void doAction(Action action) {
		// Walks a copy, so a tracker that attaches or detaches during update cannot break the
		// loop.
		for (Observer observer : new ArrayList<Observer>(mObservers))
			observer.update(action);
	}

	public void doAction(Action action, Object token) {
		for (Observer observer : new ArrayList<Observer>(mObservers))
			observer.update(action, token);
	}
}
