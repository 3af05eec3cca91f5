/*
 * Grid of videos for one category type, fed by background loads that post their results back to
 * the UI thread. onCreateView wires pull-to-refresh and builds the ListQuery. setupExtras then
 * schedules ReloadRunnable, which loads the filter categories and the first page, showing cached
 * data before network data. Header refresh reloads page one and footer refresh loads the next
 * page. Choices in the title's filter popup reset the query and reload. Grid taps open
 * DetailActivity for the chosen video.
 */
package com.brararen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brararen.index.R;
import com.brararen.model.CateInfos;
import com.brararen.model.Video;
import com.brararen.model.VideoPage;
import com.brararen.ui.adapter.GridAdapter;
import com.brararen.ui.adapter.ListItemAdapter;
import com.brararen.ui.auth.FilterPopup;
import com.brararen.view.PullToRefreshView;

/**
 * 影片信息的表格展示Fragment
 *
 */
public class VideoGridFragment extends TitleFragment implements AdapterView.OnItemClickListener {

  /**
   * These fields are package-private so that the listener and runnable classes in this package can
   * drive the fragment.
   */
  PullToRefreshView   refreshView;
  ProgressBar         progressBar;
  private GridView        gridView;
  GridAdapter         gridAdapter;
  ListItemAdapter     listAdapter;
  ListQuery           dataSource;
  FilterPopup         filterPopup;
  Video               selectedVideo;

  /**
   * Called from LoadListRunnable's worker thread; it posts to the UI thread and drops the result
   * if the fragment is detached.
   */
  void showFilterOptions(final CateInfos options) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new AttachFilterRunnable(this, options));
    }
  }

  /**
   * Called from worker threads, twice on a first-page load (cache, then network); ListLoadTask
   * applies each page on the UI thread.
   */
  void showVideos(final VideoPage vp) {
    if (getActivity() != null) {
      getActivity().runOnUiThread(new ListLoadTask(this, vp));
    }
  }

  /**
   * Reloads without the cache step; used by the refresh listeners and by filter changes.
   */
  void loadUrl(String url) {
    fetch(false, url);
  }

  /**
   * With onFirst true, the cached page for the category is shown before the network fetch and
   * rewritten after it. Each call starts its own thread, so overlapping loads may finish in any
   * order.
   */
  final void fetch(boolean onFirst, String url) {
    new Thread(new LoadDataRunnable(this, onFirst, url)).start();
  }

  private void setupAdapters() {
    gridAdapter = new GridAdapter(getActivity());
    gridView.setAdapter(gridAdapter);
    listAdapter = new ListItemAdapter(getActivity());
  }

  final void loadNetworkList() {
    new Thread(new LoadListRunnable(this)).start();
  }
  
  @Override
  protected void initViews(View root) {
    super.initViews(root);
    
    // Adds the location icon to the right of the title, which FilterClickListener makes open the
    // filter popup.
    titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_location, 0);
    
    ViewGroup parent = (ViewGroup) titleView.getParent();
    View search = new ImageView(getActivity());
    search.setBackgroundResource(R.drawable.search_icon2);
    // These layout params assume the title's parent is a RelativeLayout.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    params.addRule(RelativeLayout.CENTER_VERTICAL);
    parent.addView(search,params);
    search.setOnClickListener(new GridSearchClickListener(this));
  }
  
  @Override protected void setupExtras() {
    // Posting with a 100 ms delay on the grid runs the first loads after the current UI pass.
    gridView.postDelayed(new ReloadRunnable(this), 100);

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View root = View.inflate(getActivity(), R.layout.fg_content, null);
    progressBar = (ProgressBar) root.findViewById(R.id.progressbar);
    refreshView = (PullToRefreshView) root.findViewById(R.id.pullToRefreshView);
    refreshView.setOnHeaderRefreshListener(new HeaderRefreshListener(this));
    refreshView.setOnFooterRefreshListener(new FooterRefreshListener(this));
        
    gridView = (GridView) refreshView.findViewById(R.id.gridview);
    gridView.setOnItemClickListener(this);
    // When no "type" argument is given, the query keeps whatever type ListQuery starts with.
    dataSource = new ListQuery(this);
    if (getArguments() != null) {
      if (getArguments().containsKey("type")) {
        dataSource.setType(getArguments().getInt("type"));
      }
    }
    setupAdapters();
    return root;
  }

  @Override
  public void onDestroyView() {
    if (gridAdapter != null) {
      // Clearing and detaching the adapter drops the grid's items along with the view; the next
      // onCreateView builds fresh adapters.
      gridAdapter.clear();
    }
    gridView.setAdapter(null);
    super.onDestroyView();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Video video = gridAdapter.getItem(position);
    // Unlike ItemClickListener, this opens the detail screen without the "detail" flag.
    startActivity(new Intent(getActivity(), DetailActivity.class).putExtra("video", video));
  }

  @Override public void onViewStateRestored(Bundle state){
    if(progressBar!=null){
      // Hides the progress bar whenever view state is restored; FilterApplyListener shows it again
      // on the next filter change.
      progressBar.setVisibility(View.GONE);
    }
    super.onViewStateRestored(state);
  }
  
}
