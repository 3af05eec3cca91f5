/*
 * Callback receiving the chosen order, area, tag and year as strings.
 */
package com.brararen.view;

public interface OnFilterSelectedListener 
{

	public abstract void onFilterSelected(String order, String area, String tag, String year);
}
