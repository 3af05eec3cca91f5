/*
 * Image-capable array adapter typed to AppConfig items, with no behaviour of its own.
 */
package com.brararen.ui.adapter;

import android.content.Context;

import com.brararen.model.AppConfig;

public class EntityAdapter extends ImageArrayAdapter<AppConfig> {
	public EntityAdapter(Context context) {
		super(context);
	}
}
