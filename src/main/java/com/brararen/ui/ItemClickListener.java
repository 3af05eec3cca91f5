/*
 * Row tap handler for the stored lists. While the selection popup shows, a tap toggles the row's
 * selection and redraws the list. Otherwise it opens DetailActivity with the video and a "detail"
 * flag set to true.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.brararen.model.Video;

class ItemClickListener implements AdapterView.OnItemClickListener {

  final FavAndRecentFragment   fragment;

  ItemClickListener(FavAndRecentFragment instance){
    fragment = instance;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The item is read through the list's own adapter, so this works with each of the three
    // adapter subclasses.
    ArrayAdapter adapter = (ArrayAdapter) parent.getAdapter();
    Video item = (Video) adapter.getItem(position);
    if (fragment.popup != null && fragment.popup.isShowing()) {
      if (fragment.popup.isSelected(item)) {
        fragment.popup.deselect(item);
      } else {
        fragment.popup.select(item);
      }
      adapter.notifyDataSetChanged();
    } else {
      Intent intent =
          new Intent(fragment.getActivity(), DetailActivity.class).putExtra("video", item)
                                                                  .putExtra("detail", true);
      fragment.startActivity(intent);
    }
  }

}
