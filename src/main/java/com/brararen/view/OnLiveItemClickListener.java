/*
 * Callback for a clicked live row, given its view and channel.
 */
package com.brararen.view;

import android.view.View;

import com.brararen.model.AppConfig;

public interface OnLiveItemClickListener 
{

	public abstract void onItemClicked(View view, AppConfig config);
}
