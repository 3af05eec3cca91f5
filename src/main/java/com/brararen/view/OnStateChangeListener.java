/*
 * Callback given the new on or off state.
 */
package com.brararen.view;

public interface OnStateChangeListener 
{

	public abstract void onStateChanged(boolean on);
}
