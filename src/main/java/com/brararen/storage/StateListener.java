/*
 * Callback filtered by getState, receiving notifications from a StateObservable.
 */
package com.brararen.storage;

public interface StateListener {
	void onStateChanged(StateObservable observable, Object arg, boolean force);
	
	int getState();
}
