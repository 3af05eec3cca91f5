/*
 * Holds the listener slots and integer state shared by player wrappers, with setters for five
 * listeners. Subclasses fire the listeners themselves, and isValidState is false for states -1, 0
 * and 1, true for any other.
 */
package com.brararen.player;

import android.view.Surface;

public abstract class BasePlayer implements MediaPlayerInterface {

	protected BufferingListener bufferingListener;
	protected CompletionListener completionListener;
	protected ErrorListener errorListener;
	protected InfoListener infoListener;
	protected PreparedListener preparedListener;
	protected VideoSizeListener sizeChangedListener;
	protected int state = 0;

	/**
	 * Default does nothing; subclasses that render override it.
	 */
	public void setSurface(Surface sf) {

	}

	public void setCompletionListener(CompletionListener listener) {
		this.completionListener = listener;
	}

	public void setErrorListener(ErrorListener listener) {
		this.errorListener = listener;
	}

	public void setInfoListener(InfoListener listener) {
		this.infoListener = listener;
	}

	public void setPreparedListener(PreparedListener listener) {
		this.preparedListener = listener;
	}


	public void setSizeChangedListener(VideoSizeListener listener) {
		this.sizeChangedListener = listener;
	}

	public boolean isValidState() {
		switch (state) {
		case -1:
		case 0:
		case 1:
			return false;
		default:
			return true;
		}
	}

	public abstract void release();

}
