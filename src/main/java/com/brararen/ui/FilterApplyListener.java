/*
 * Copies the filters picked in the filter popup onto the grid fragment's query: order, genre, area
 * and year, in argument order. It then shows the progress bar and reloads from the first page
 * without the cache step.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.ui.auth.FilterChangeListener;

class FilterApplyListener implements FilterChangeListener {

  final FilterClickListener   owner;

  FilterApplyListener(FilterClickListener instance){
    owner = instance;
  }

  @Override
  public void onFiltersChanged(String s, String v, String d, String f) {
    owner.owner.fragment.dataSource.order = s;
    owner.owner.fragment.dataSource.genre = v;
    owner.owner.fragment.dataSource.area = d;
    owner.owner.fragment.dataSource.year = f;

    owner.owner.fragment.progressBar.setVisibility(View.VISIBLE);
    owner.owner.fragment.loadUrl(owner.owner.fragment.dataSource.firstPageUrl());
  }

}
