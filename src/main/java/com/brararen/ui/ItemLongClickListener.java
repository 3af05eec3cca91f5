/*
 * Long-press handler that opens the selection popup with the pressed row toggled. Returning true
 * consumes the press, so the normal item click does not also fire.
 */
package com.brararen.ui;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

  final FavAndRecentFragment   fragment;
  final FavAndRecentAdapter    adapter;

  ItemLongClickListener(FavAndRecentFragment instance,FavAndRecentAdapter rec){
    fragment = instance;
    adapter=rec;
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    fragment.showActionPopup(adapter, adapter.getItem(position));
    return true;
  }

}
