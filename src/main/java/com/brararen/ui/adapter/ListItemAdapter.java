/*
 * Shows videos as list rows, each with a fixed-size poster from the shared bitmap loader and five
 * text fields. Holders cache each row's views.
 */
package com.brararen.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.view.VstImageView;

public class ListItemAdapter extends ImageArrayAdapter<Video> {
	public ListItemAdapter(Context context) {
		super(context);
	}

	/**
	 * Sizes an unmeasured poster to 90 by 121 density-independent pixels, so at density 2 it
	 * becomes 180 by 242 px. The view's layout params must be RelativeLayout params or the cast
	 * fails.
	 */
	public static void applyPosterSize(ImageView view) {
		if (view.getWidth() <= 0) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();

			DisplayMetrics metrics = view.getContext().getResources().getDisplayMetrics();

			params.width = (int) (metrics.density * 90);
			params.height = (int) (metrics.density * 121);

			view.setLayoutParams(params);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItemHolder holder;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.ly_video_listitem, null);

			holder = new ListItemHolder(this);

			holder.thumb = (VstImageView) convertView.findViewById(R.id.thumb);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.areaYearCat = (TextView) convertView.findViewById(R.id.area_year_cat);
			holder.actors = (TextView) convertView.findViewById(R.id.actors);
			holder.hits = (TextView) convertView.findViewById(R.id.hits);
			holder.favs = (TextView) convertView.findViewById(R.id.favs);

			convertView.setTag(holder);
		} else {
			holder = (ListItemHolder) convertView.getTag();
		}
		Video item = getItem(position);

		applyPosterSize(holder.thumb);
		holder.thumb.setImageBitmap(imageLoader.loadBitmap(R.drawable.pic_vertical, item.area,
				holder.thumb.getWidth(), holder.thumb.getHeight()));
		holder.name.setText(item.label);
		// Joins episode count, summary and actor with "|", so any null value shows as the text
		// "null".
		holder.areaYearCat.setText(item.episodeCount + "|" + item.summary + "|" + item.actor);
		holder.actors.setText(item.updated);
		// Numbers go through String.valueOf because setText with an int would be read as a
		// resource id.
		holder.hits.setText(String.valueOf(item.score));
		holder.favs.setText(String.valueOf(item.state));
		holder.thumb.setText(item.language);

		return convertView;
	}
}
