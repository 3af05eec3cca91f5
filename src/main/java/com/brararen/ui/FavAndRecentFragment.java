/*
 * Shows one of three stored video lists, chosen by the "type" argument: 0 for recent, 1 for
 * favorites, and anything else for the playlist. Each list uses its own adapter subclass. A long
 * press opens a SelectablePopup for multi-selection with select-all and delete; while the popup
 * shows, taps toggle selection instead of opening details. The adapter is registered with
 * VideoStore in setupListView and unregistered in onDestroyView, so store changes reach the list
 * only while the view exists.
 */
package com.brararen.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.storage.VideoStore;
import com.brararen.ui.auth.SelectablePopup;

import java.util.List;

/**
 * 收藏夹Fragment
 *
 */
public class FavAndRecentFragment extends TitleFragment {

    /**
     * Created on the first long press and reused after that; it stays null until then, which the
     * adapters and listeners check.
     */
    SelectablePopup<Video> popup;
    FavAndRecentAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);

    /**
     * Fills the adapter through addVideo so descriptions get built, then stores it in the field
     * before registering it, because onDestroyView unregisters whatever the field holds.
     */
    private ListView setupListView(View root, FavAndRecentAdapter listAdapter, List<Video> videos) {
        ListView listView = (ListView) root.findViewById(R.id.listview);
        listView.setOnItemLongClickListener(new ItemLongClickListener(this, listAdapter));
        listView.setAdapter(listAdapter);

        if (videos != null && !videos.isEmpty()) {
            for (Video video : videos) {
                listAdapter.addVideo(video);
            }
        }
        this.adapter = listAdapter;
        VideoStore.getInstance(getActivity()).registerObserver(adapter);

        listView.setOnItemClickListener(itemClickListener);
        return listView;
    }

    /**
     * Shows the popup and toggles the pressed video, so a long press on a row that is already
     * selected deselects it. The listeners are attached only when the popup is first created.
     */
    final void showActionPopup(FavAndRecentAdapter adapter, Video video) {
        if (popup == null) {
            popup = new SelectablePopup<>(getActivity());
            popup.setOnDismissListener(new PopupDismissListener(this));

            popup.setChooseAllListener(new FavAndRecentSelectAllClickListener(this));
            popup.setDeleteListener(new FavAndRecentBatchActionClickListener(this));
        }

        popup.showAt(getView());
        if (popup.isSelected(video)) {
            popup.deselect(video);
        } else {
            popup.select(video);
        }
        this.adapter.notifyDataSetChanged();
    }

    private View initRecentList(View root) {
        FavAndRecentAdapter adapter = new FavAndRecentAdapter(this, getActivity());
        List<Video> videos = VideoStore.getInstance(getActivity()).listRecent();
        return setupListView(root, adapter, videos);
    }

    private View initFavoriteList(View root) {
        FavAndRecentAdapter adapter = new FavListAdapter(this, getActivity());
        List<Video> videos = VideoStore.getInstance(getActivity()).listFavorites();
        return setupListView(root, adapter, videos);
    }

    private View initHistoryList(View root) {
        FavAndRecentAdapter adapter = new HistoryAdapter(this, getActivity());
        List<Video> videos = VideoStore.getInstance(getActivity()).listPlaylist();
        return setupListView(root, adapter, videos);
    }

    /**
     * Closes an open action popup and returns true in that case; otherwise returns false.
     */
    @Override
    public boolean isSwipeEnabled() {
        boolean handled = false;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
            handled = true;

        }
        return handled;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = View.inflate(getActivity(), R.layout.fg_favandrecent, null);


        // getArguments() must not be null; a missing "type" key reads as 0, which gives the recent
        // list.
        int type = getArguments().getInt("type");
        if (type == 0) {
            initRecentList(root);
        } else if (type == 1) {
            initFavoriteList(root);
        } else {
            initHistoryList(root);
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        try {
            // Failures here are only logged so that the view teardown still runs.
            VideoStore.getInstance(getActivity()).unregisterObserver(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }
}
