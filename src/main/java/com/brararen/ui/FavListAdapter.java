/*
 * Favorites variant of the row adapter. It reports state 1 so that batch delete removes favorites.
 * It binds its own row layout, which shows the video's score and state values in place of the
 * progress description. Descriptions are still built through the inherited add path, but this
 * getView never shows them.
 */
package com.brararen.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.Video;

class FavListAdapter extends FavAndRecentAdapter {
  public FavListAdapter(FavAndRecentFragment fg, Context context){
    super(fg,context);
  }

  /**
   * 1 selects removeFavorite in FavAndRecentBatchActionClickListener.
   */
  @Override public int getState(){
    return 1;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {
    FavViewHolder holder = null;
    if (view == null) {
      view = View.inflate(getContext(), R.layout.ly_fav_listitem, null);
      holder = new FavViewHolder(fragment);
      holder.thumb = (ImageView) view.findViewById(R.id.thumb);
      holder.name = (TextView) view.findViewById(R.id.name);
      holder.hits = (TextView) view.findViewById(R.id.hits);
      holder.favs = (TextView) view.findViewById(R.id.favs);
      view.setTag(holder);

    } else {
      holder = (FavViewHolder) view.getTag();
    }

    applyPosterSize(holder.thumb);
    Video item = getItem(position);
    holder.thumb.setImageBitmap(imageLoader.loadBitmap(R.drawable.pic_vertical, item.area, holder.thumb.getWidth(), holder.thumb.getHeight()));
    holder.name.setText(item.label);
    // Appending an empty string passes text to setText, so a number is never read as a resource
    // id.
    holder.hits.setText(item.score + "");
    holder.favs.setText(item.state + "");

    if (fragment.popup != null && fragment.popup.isSelected(item)) {
      view.setBackgroundResource(R.drawable.black_alpha);
    } else {
      view.setBackgroundResource(R.drawable.list_item_sel);
    }
    return view;
  }
}
