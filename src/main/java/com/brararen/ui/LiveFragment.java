/*
 * Shows a live channel list whose custom mode comes from the "custom" argument that the navigation
 * menu sets. The list is looked up, configured and refreshed when the view is created, and
 * released in onDestroyView. A search button added to the title bar opens the list's search popup,
 * and taps on channels open the player through LiveInfoClickListener.
 */
package com.brararen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brararen.index.R;
import com.brararen.view.LiveListView;

public class LiveFragment extends TitleFragment {
    LiveListView liveList;

    private void initLiveList(View v) {
        liveList = (LiveListView) v.findViewById(R.id.livelist);
        // getArguments must not be null here; getBoolean returns false when "custom" is absent, as
        // for the plain live entry.
        liveList.setIsCustom(getArguments().getBoolean("custom"));
        liveList.refresh();
        // The click listener is attached after refresh is called.
        liveList.setOnLiveInfoClickListener(new LiveInfoClickListener(this));
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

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

        searchBtn.setOnClickListener(new LiveSearchClickListener(this));
    }

    /**
     * Asking this also has a side effect: an open list dialog is dismissed and swiping is reported
     * as enabled. Otherwise the base class decides.
     */
    @Override
    public boolean isSwipeEnabled() {
        boolean enabled;

        // liveList is null until onCreateView has run, so this can be asked before the list
        // exists.
        if (liveList != null && liveList.isDialogShowing()) {
            liveList.dismissDialog();
            enabled = true;

        } else {
            enabled = super.isSwipeEnabled();
        }

        return enabled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View v;

        v = View.inflate(getActivity(), R.layout.fg_live, null);
        initLiveList(v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // The list is released only if the view was actually created.
        if (liveList != null) {
            liveList.release();
        }

        super.onDestroyView();
    }
}
