/*
 * A popup that lists a video's episodes, either as grid rows of five or as a one-per-line list.
 * bindVideoSet builds the ListView and its adapter on the first call only; setSelectedIndex and
 * the click listeners use that view afterwards. An episode's played state comes from the titles
 * stored by VideoStore for the video and is shown by dimming.
 */
package com.brararen.ui.auth;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.model.VideoSource;
import com.brararen.storage.VideoStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 剧集选择窗口
 * 
 */
@SuppressLint("NewApi")
public class EpisodePanel extends PopupWindow {
	ListView listView;
	/**
	 * 点击窗口里的某项的Listener
	 */
	AdapterView.OnItemClickListener itemClickListener;
	/**
	 * -1 means no episode is selected. It is compared with each ActorItem.sortIndex.
	 */
	int selectedIndex = -1;
	public VideoSource[] episodes;
	private Context context;

	public EpisodePanel(Context context, int animStyle, int width, int height) {
		// Below Honeycomb a blank View is passed as the content; otherwise the content is null
		// until bindVideoSet calls setContentView.
		super(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? new View(context) : null, width,
				height);
		this.context = context;
		// With a background set, a focusable PopupWindow can be dismissed by an outside touch or
		// the back key.
		setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.transparent));
		setFocusable(true);
		setAnimationStyle(animStyle);
	}

	public EpisodePanel(Context context, int style) {
		this(context, style, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	/**
	 * Matches by title only and stops at the first match. A null stored list or a null episode
	 * gives false.
	 */
	private static boolean isEpisodePlayed(VideoSource episode,
			VideoSource[] storedEpisodes) {
		boolean result = false;
		if (storedEpisodes != null && episode != null) {
			for (VideoSource videoSource : storedEpisodes) {
				if (videoSource.title.equals(episode.title)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * 设置当前播放的那一集的index
	 * 
	 * @param index
	 */
	public void setSelectedIndex(int index) {
		try {
			selectedIndex = index;
			((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
			listView.setSelection(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showInView(View parent, int gravity) {
		showAtLocation(parent, gravity, 0, 0);
	}

	public void setVideoSet(Video video, AdapterView.OnItemClickListener itemClickListener) {
		// A vipFlag of "2" or "3" selects the grid layout; any other value, including null,
		// selects the list.
		boolean isVip = "2".equals(video.vipFlag)||"3".equals(video.vipFlag);
		this.bindVideoSet(video, isVip, itemClickListener);
	}

	public void bindVideoSet(Video video, boolean isVip,
			AdapterView.OnItemClickListener listener) {
		this.itemClickListener = listener;
		this.episodes = video.sources;
		// Built only once. Later calls replace episodes and itemClickListener but keep the first
		// adapter's items. Grid cells read itemClickListener from the popup at click time, while
		// list mode wraps the listener given on the first bind.
		if (listView == null) {
			listView = (ListView) View.inflate(context,
					R.layout.videoset_listview, null);
			ArrayAdapter<?> adapter = null;
			VideoStore store = VideoStore.getInstance(context);
			VideoSource[] localEpisodes = store.listSets(video);

			if (isVip) {
				listView.setPadding(0, listView.getPaddingTop(), 0,
						listView.getPaddingBottom());
				listView.setBackgroundColor(0xD0FFFFFF);
				listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
				listView.setDividerHeight(context.getResources()
						.getDimensionPixelOffset(R.dimen.dimen_20));
				adapter = new EpisodeGridAdapter(this, context);
				int count = 0;
				List<ActorItem> list = null;
				// Groups items into rows of five and flushes the last, partial row when it reaches
				// the final index. For example, 12 episodes give rows of 5, 5 and 2, and an empty
				// array gives no rows.
				for (VideoSource episode : episodes) {
					if (null == list) {
						list = new ArrayList<ActorItem>(5);
					}
					ActorItem item = new ActorItem(this);
					item.info = episode;
					// sortIndex is the position in sources. It is the key for selection and the
					// position reported to the listener.
					item.sortIndex = count++;
					item.dimmed = isEpisodePlayed(episode, localEpisodes);
					list.add(item);

					//一行五个
					if (list.size() == 5
							|| item.sortIndex == episodes.length - 1) {
						((ArrayAdapter<List<ActorItem>>) adapter).add(list);
						list = null;
					}

				}
				listView.setAdapter(adapter);
			} else {
				adapter = new ActorAdapter(this, context);

				for (VideoSource episode : episodes) {
					ActorItem item = new ActorItem(this);
					item.info = episode;
					item.dimmed = isEpisodePlayed(episode, localEpisodes);
					((ArrayAdapter<ActorItem>) adapter).add(item);
				}
				// Only list mode sets an item listener. In grid mode GridItemClickListener handles
				// clicks on the individual cells.
				listView.setOnItemClickListener(new EpisodeItemClickListener(
						this, itemClickListener));
				listView.setAdapter(adapter);
			}
			setContentView(listView);
		}
	}

}
