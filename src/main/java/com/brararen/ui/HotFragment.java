/*
 * Shows hot recommendations as a pull-to-refresh list of category rows, each with up to five video
 * posters. From onCreateView until onDestroyView the fragment is registered as an observer of the
 * app object, and onItems hands each result to HotDataUpdater on the UI thread. A fetch is
 * requested by refresh, either from a header pull or from setupExtras when the adapter is still
 * empty. initViews adds a search button to the title bar, and layoutItemImage is the sizing helper
 * that HotListAdapter calls for every poster slot.
 */
package com.brararen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.brararen.model.HotRecommendInfos;
import com.brararen.index.R;
import com.brararen.view.PullToRefreshView;

public class HotFragment extends TitleFragment implements ItemsListener {
    private ListView listView;
    PullToRefreshView refreshView;
    View progressBar;
    HotListAdapter adapter;

    /**
     * One listener instance is shared by every poster slot in every row.
     */
    View.OnClickListener itemClickListener = new HotItemClickListener(this);

    /**
     * The app object is only asked to start an update; the data reaches this fragment later
     * through onItems, not as a return value.
     */
    final void refresh() {
        try {
            ((VstApp) getActivity().getApplication()).startUpdate();

        } catch (Exception ignore) {
            // activity may be destroyed
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        titleView.setBackgroundResource(R.drawable.top_logo);

        ViewGroup parent;
        View searchBtn;
        RelativeLayout.LayoutParams lp;

        parent = (ViewGroup) titleView.getParent();
        searchBtn = new ImageView(getActivity());
        searchBtn.setBackgroundResource(R.drawable.search_icon2);
        lp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        parent.addView(searchBtn, lp);

        searchBtn.setOnClickListener(new SearchButtonListener(this));
    }

    /**
     * Before adding align, this removes the opposite horizontal rule, because a recycled row may
     * still carry the other side from its last bind. Example: width 1000 and widthOffset 0.33 give
     * lp.width 330 and lp.height (int)(1.34 * 330) = 442.
     */
    static void layoutItemImage(View view, int align, float widthOffset, int width, int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();

        if (align == RelativeLayout.ALIGN_PARENT_LEFT) {
            // Passing 0 as the anchor clears that rule.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        }

        lp.setMargins(margin, margin, margin, 0);
        lp.addRule(align);

        // Only a slot with no positive width yet is sized, so a recycled view keeps the size it
        // was first given.
        if (lp.width <= 0) {
            lp.width = (int) (width * widthOffset);
            lp.height = (int) (1.34 * lp.width);
        }

        view.setLayoutParams(lp);
    }

    @Override
    public void onItems(HotRecommendInfos data) {
        // The update is posted to the UI thread; if no activity is attached, the result is
        // dropped.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new HotDataUpdater(this, data));
        }
    }

    @Override
    protected void setupExtras() {
        // A fetch starts only when nothing has been loaded, so coming back to this fragment keeps
        // the rows it already has.
        if (adapter.isEmpty()) {
            refresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        v = View.inflate(getActivity(), R.layout.fg_hot, null);

        refreshView = (PullToRefreshView) v.findViewById(R.id.pulltorefreshview);
        // Only the pull-down header refreshes; no footer is offered.
        refreshView.setFooterEnabled(false);
        refreshView.setOnHeaderRefreshListener(new HotRefreshListener(this));
        listView = (ListView) refreshView.findViewById(R.id.listview);
        progressBar = v.findViewById(R.id.progressbar);
        // The adapter must exist before addObserver below, because HotDataUpdater dereferences it
        // whenever a result arrives.
        adapter = new HotListAdapter(this, getActivity());
        listView.setAdapter(adapter);

        ((VstApp) getActivity().getApplication()).addObserver(this);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unregistering stops the app from delivering results to a view that is being torn down.
        try {
            ((VstApp) getActivity().getApplication()).removeObserver(HotFragment.this);

        } catch (Exception ignore) {
            // null activity
        }

        super.onDestroyView();
    }
}
