/*
 * Row adapter shared by the recent, favorite and playlist screens of FavAndRecentFragment. Before
 * a video is added it precomputes a progress line, keyed by title, that getView binds along with
 * the poster and label. As a StateListener registered with VideoStore, it moves a changed video to
 * the top of the list or drops it when the change is a removal. getState tells the batch delete
 * listener which store list to remove from; this base class reports 0, the recent list.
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

class FavAndRecentAdapter extends ListItemAdapter implements StateListener {
  final FavAndRecentFragment   fragment;
  /**
   * Keyed by video title, so two videos with the same title share one line; filled by
   * buildDescription and read by getView.
   */
  private Map<String, String>  descriptions = new HashMap<String, String>();

  public FavAndRecentAdapter(FavAndRecentFragment fg, Context context){
    super(context);
    fragment=fg;
  }

  /**
   * Divides stored positions by 1000 before formatting, so 125400 becomes 125. Flagged videos use
   * the title's single last position; other videos prefix the last watched set's title, with the
   * variety wording when vipFlag is "4". Any failure, such as a missing set, is logged and leaves
   * the previous entry or none.
   */
  private void buildDescription(Video video) {
    try {
      String desc = null;
      if (Video.isFlagSet(video)) {
        int pos = VideoStore.getInstance(this.getContext()).getLastPosition(video.title);
        desc = fragment.getString(R.string.watched, DisplayUtils.formatMinSec(pos / 1000));
      } else {
        VideoSource set = VideoStore.getInstance(this.getContext()).getLastSet(video);
        int pos = VideoStore.getInstance(this.getContext()).getSetPosition(video.title, set.title);
        String watched = fragment.getString(R.string.watched, DisplayUtils.formatMinSec(pos / 1000));
        desc = fragment.getString(R.string.tv_set, set.title) + watched;
        if ("4".equals(video.vipFlag)) {
          desc = fragment.getString(R.string.variety_set, set.title) + watched;
        } else {
          desc = fragment.getString(R.string.tv_set, set.title) + watched;
        }
      }
      descriptions.put(video.title, desc);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStateChanged(StateObservable obs, Object v, boolean removed) {
    try {
      Video video = (Video) v;
      remove(video);
      if (!removed) {
        buildDescription(video);
        insert(video, 0);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * The description must exist before the row is added because getView only reads the map.
   */
  public void addVideo(Video video) {
    buildDescription(video);
    super.add(video);
  }

  @Override
  public void add(Video object) {
    addVideo(object);
  }

  @Override
  public int getState() {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    ItemViewHolder holder = null;
    // New rows are inflated and their views cached in a holder; recycled rows reuse the holder
    // stored in their tag.
    if (view == null) {
      view = View.inflate(getContext(), R.layout.ly_recent_listitem, null);
      holder = new ItemViewHolder(fragment);
      holder.thumb = (ImageView) view.findViewById(R.id.thumb);
      holder.name = (TextView) view.findViewById(R.id.name);
      holder.state = (TextView) view.findViewById(R.id.state);
      view.setTag(holder);

    } else {
      holder = (ItemViewHolder) view.getTag();
    }
    applyPosterSize(holder.thumb);
    Video item = getItem(position);
    holder.thumb.setImageBitmap(imageLoader.loadBitmap(R.drawable.pic_vertical, item.area, holder.thumb.getWidth(), holder.thumb.getHeight()));
    holder.name.setText(item.label);
    holder.state.setText(descriptions.get(item.title));
    // Rows selected in the action popup get a dark background, and all other rows get the normal
    // selector.
    if (fragment.popup != null && fragment.popup.isSelected(item)) {
      view.setBackgroundResource(R.drawable.black_alpha);
    } else {
      view.setBackgroundResource(R.drawable.list_item_sel);
    }
    return view;
  }
}
