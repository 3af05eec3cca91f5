/*
 * Title click handler. On the first click it builds the filter popup, fills it with the loaded
 * category options and wires in FilterApplyListener. On every click it drops the popup down below
 * the title's parent.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.ui.auth.FilterPopup;

class FilterClickListener implements View.OnClickListener {

  final AttachFilterRunnable   owner;

  FilterClickListener(AttachFilterRunnable instance){
    owner = instance;
  }

  @Override
  public void onClick(View v) {
    if (owner.fragment.filterPopup == null) {
      owner.fragment.filterPopup = new FilterPopup(owner.fragment.getActivity());
      owner.fragment.filterPopup.setData(owner.options);

      owner.fragment.filterPopup.setListener(new FilterApplyListener(this));
    }
    owner.fragment.filterPopup.showAsDropDown((View) owner.fragment.titleView.getParent());
  }

}
