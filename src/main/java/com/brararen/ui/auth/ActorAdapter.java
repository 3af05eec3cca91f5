/*
 * Renders each ActorItem as a two-line row, title over id, and colours it by comparing its
 * position with the owning EpisodePanel's selectedIndex and by the item's dimmed flag.
 */
package com.brararen.ui.auth;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brararen.index.R;

/**
 * 主演列表显示适配器
 */
class ActorAdapter extends ArrayAdapter<ActorItem> {
    final EpisodePanel owner;

    public ActorAdapter(EpisodePanel episodePanel, Context context) {
        super(context, 0);
        this.owner = episodePanel;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        // Rows are recycled, so inflating and setting the background happen only for new views,
        // while the text, selected state and colour below are reset on every call.
        if (view == null) {
            view = View.inflate(getContext(), R.layout.ly_actor_text, null);
            view.setBackgroundResource(R.drawable.list_item_sel);
        }
        ActorItem item = getItem(index);
        ((TextView) view).setText(item.info.title + "\n" + item.info.id);
        view.setSelected(index == this.owner.selectedIndex);
        // The selected row takes priority over dimmed, so an item that is both shows in blue.
        if (index == this.owner.selectedIndex) {
            ((TextView) view).setTextColor(this.getContext().getResources().getColor(R.color.textcolor_blue));
        } else if (this.getItem(index).dimmed) {
            ((TextView) view).setTextColor(Color.GRAY);
        } else {
            ((TextView) view).setTextColor(Color.WHITE);
        }
        return view;
    }
}
