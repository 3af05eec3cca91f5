/*
 * Array adapter that owns a bitmap loader and refreshes its views whenever the loader reports a
 * bitmap, so cells redraw once their images arrive.
 */
package com.brararen.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ArrayAdapter;

import com.brararen.util2.BitmapCallback;
import com.brararen.util2.BitmapLoader;

public class ImageArrayAdapter<T> extends ArrayAdapter<T> implements BitmapCallback{
	protected BitmapLoader imageLoader;
	
	public ImageArrayAdapter(Context context) {
		// Resource id 0 means subclasses must supply their own getView.
		super(context, 0);
		imageLoader = new BitmapLoader(context);
		imageLoader.setCallback(this);
	}
	
	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		this.notifyDataSetChanged();
	}
}
