/*
 * Dispatches a change only once per setChanged call, and only to listeners whose getState equals
 * the notified state.
 */
package com.brararen.storage;

import android.database.Observable;

public class StateObservable extends Observable<StateListener> {
	boolean changed = false;
	
	protected void clearChanged() {
		changed = false;
	}

	public void notifyStateChanged(Object arg, boolean force, int state) {
		Object[] observers;
		synchronized (this) {
			if (!hasChanged())
				observers = null;
			else {
				clearChanged();
				// The listener list is copied under the lock, so callbacks run on a snapshot
				// outside it.
				observers = mObservers.toArray();
			}
		}
		if (observers == null)
			return;
		// only listeners registered for the given state are notified
		for (Object observer : observers) {
			StateListener listener = (StateListener) observer;
			if (listener.getState() == state)
				listener.onStateChanged(this, arg, force);
		}
	}
	
	public boolean hasChanged() {
		return changed;
	}

	protected void setChanged() {
		changed = true;
	}

}
