/*
 * Shows videos with a thumbnail, a name and two counters, reusing RecentAdapter's recording and
 * state-change handling while reporting state 1. Rows reuse a FavoriteViewHolder kept in the view
 * tag, and rows selected in the list popup get a distinct background.
 */
package com.brararen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.Video;

class FavoriteAdapter extends RecentAdapter {
	public FavoriteAdapter(UserActivity activity, Context context) {
		super(activity, context);
	}

	@Override
	public int getState() {
		return 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		FavoriteViewHolder holder;
		// A null view means there is no recycled row, so one is inflated and its child views are
		// looked up once.
		if (view == null) {
			view = View.inflate(getContext(), R.layout.ly_fav_listitem, null);
			holder = new FavoriteViewHolder(activity);
			holder.thumbView = (ImageView) view.findViewById(R.id.thumb);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.hitsView = (TextView) view.findViewById(R.id.hits);
			holder.favsView = (TextView) view.findViewById(R.id.favs);
			view.setTag(holder);
		} else {
			holder = (FavoriteViewHolder) view.getTag();
		}
		// Poster sizing runs before the thumbnail's width and height are read and passed to the
		// image loader.
		applyPosterSize(holder.thumbView);
		Video video = getItem(position);
		holder.thumbView.setImageBitmap(imageLoader.loadBitmap(video.area,
				holder.thumbView.getWidth(), holder.thumbView.getHeight()));
		holder.nameView.setText(video.label);
		holder.hitsView.setText("" + video.score);
		holder.favsView.setText("" + video.state);
		if (activity.listPopup != null
				&& activity.listPopup.isSelected(video)) {
			view.setBackgroundResource(R.drawable.black_alpha);
		} else {
			view.setBackgroundResource(R.drawable.list_item_sel);
		}
		return view;
	}
}
