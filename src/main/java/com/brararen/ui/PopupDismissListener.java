/*
 * Whenever the selection popup closes, this clears the selection and redraws the rows so that
 * highlighted backgrounds reset.
 */
package com.brararen.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

  final FavAndRecentFragment   fragment;

  PopupDismissListener(FavAndRecentFragment instance){
    fragment = instance;
  }

  @Override
  public void onDismiss() {
    fragment.popup.clearSelection();
    fragment.adapter.notifyDataSetChanged();
  }

}
