package com.brararen.view;

public interface OnFilterSelectedListener 
{

	/**
	 * Receives the four chosen filter values in order.
	 */
	public abstract void onFilterSelected(String first, String second, String third, String fourth);
}
