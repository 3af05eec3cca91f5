package com.brararen.util2;

/**
 * A queued task that can be told it will not run.
 */
public interface CancellableTask extends Runnable {
	/**
	 * Called when the task is dropped from a full queue instead of being run.
	 */
	void cancel();
}
