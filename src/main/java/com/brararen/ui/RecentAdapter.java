/*
 * Lists videos with cached progress text, which getView reads from a map keyed by title. Each
 * added video has its text computed first. A store state change removes the video and, unless it
 * was removed, re-inserts it at the top with fresh text. Rows reuse a RecentViewHolder from the
 * view tag and get a distinct background when selected in the activity's list popup. Subclasses
 * override getState and getView.
 */
package com.brararen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.model.VideoSource;
import com.brararen.storage.StateListener;
import com.brararen.storage.StateObservable;
import com.brararen.storage.VideoStore;
import com.brararen.ui.adapter.ListItemAdapter;
import com.brararen.util2.DisplayUtils;

import java.util.HashMap;
import java.util.Map;

class RecentAdapter extends ListItemAdapter implements StateListener {
	final UserActivity activity;
	/**
	 * Keyed by title, so videos that share a title share one entry.
	 */
	private Map<String, String> watchedTexts = new HashMap<>();
	public TextView titleView;

	public RecentAdapter(UserActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	// Caches the watched-progress text shown under each item
	private void recordWatched(Video video) {
		try {
			if (Video.isFlagSet(video)) {
				// units is divided by 1000 before formatting, so 125000 becomes 125.
				int units = VideoStore
						.getInstance(getContext())
						.getLastPosition(video.title);
				watchedTexts.put(
						video.title,
						activity.getString(
								R.string.watched,
								DisplayUtils.formatMinSec(units / 1000)));
			} else {
				// Other videos get their last set's title as a prefix and use that set's position.
				VideoSource set = VideoStore.getInstance(getContext())
						.getLastSet(video);
				int units = VideoStore
						.getInstance(getContext())
						.getSetPosition(video.title, set.title);
				watchedTexts.put(
						video.title,
						set.title
								+ activity.getString(
										R.string.watched,
										DisplayUtils.formatMinSec(units / 1000)));
			}
		} catch (Exception e) {
			// Any exception is logged and leaves the map entry as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void onStateChanged(StateObservable observable, Object target,
			boolean removed) {
		try {
			Video video = (Video) target;
			// Removing first prevents a duplicate when the video is re-inserted at position 0.
			remove(video);
			if (!removed) {
				recordWatched(video);
				insert(video, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void addRecord(Video video) {
		recordWatched(video);
		super.add(video);
	}

	@Override
	public void add(Video video) {
		// Sends plain add calls through addRecord so appended videos always get their progress
		// text first.
		addRecord(video);
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RecentViewHolder holder;
		if (view == null) {
			view = View.inflate(getContext(), R.layout.ly_recent_listitem, null);
			holder = new RecentViewHolder(activity);
			holder.thumbView = (ImageView) view.findViewById(R.id.thumb);
			holder.nameView = (TextView) view.findViewById(R.id.name);
			holder.stateView = (TextView) view.findViewById(R.id.state);
			view.setTag(holder);
		} else {
			holder = (RecentViewHolder) view.getTag();
		}
		applyPosterSize(holder.thumbView);
		Video video = getItem(position);
		holder.thumbView.setImageBitmap(imageLoader.loadBitmap(
				video.area, holder.thumbView.getWidth(),
				holder.thumbView.getHeight()));
		holder.nameView.setText(video.label);
		holder.stateView.setText(watchedTexts.get(video.title));
		if (activity.listPopup != null && activity.listPopup.isSelected(video)) {
			view.setBackgroundResource(R.drawable.black_alpha);
		} else {
			view.setBackgroundResource(R.drawable.list_item_sel);
		}
		return view;
	}
}
