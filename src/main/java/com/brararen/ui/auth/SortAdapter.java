/*
 * Shows schedule entries as rows of HH:mm time and name, and marks in blue the entry whose
 * timestamp equals the popup source's current epg timestamp.
 */
package com.brararen.ui.auth;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.ChainNode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 节目单类
 */
class SortAdapter extends ArrayAdapter<ChainNode> {
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    final SortPopup popup;

    public SortAdapter(SortPopup sortPopup, Context context) {
        super(context, 0);
        this.popup = sortPopup;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(getContext(), R.layout.ly_actor_text, null);
        }
        ChainNode item = getItem(index);
        // Drawing the matching row also records its index as the popup's scroll position, so the
        // position is updated whenever rows are rendered, not only when the source is set.
        if (this.popup.source.epg.timestamp == item.timestamp) {
            ((TextView) view).setTextColor(this.getContext().getResources()
                    .getColor(R.color.textcolor_blue));
            this.popup.scrollPosition = index;
        } else {
            ((TextView) view).setTextColor(Color.WHITE);
        }
        ((TextView) view).setText(this.timeFormat.format(new Date(
                item.timestamp)) + "  " + item.name);
        return view;
    }
}
