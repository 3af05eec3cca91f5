/*
 * Shows the cached schedule for an AppConfig in a list that slides in from the right, scrolled to
 * the entry at the config's current epg timestamp. setSource builds the adapter and an initial
 * scroll position, SortAdapter may update that position while drawing, and showAndScroll applies
 * it.
 */
package com.brararen.ui.auth;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.brararen.api.ScheduleCache;
import com.brararen.index.R;
import com.brararen.model.AppConfig;
import com.brararen.model.ChainNode;

import java.util.ArrayList;

/**
 * 节目单列表
 */
public class SortPopup extends PopupWindow {
    AppConfig source;
    int scrollPosition;

    private Context context;
    private ListView list;

    public SortPopup(Context context) {
        super(View.inflate(context, R.layout.listview, null),
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.list = (ListView) this.getContentView();
        this.setBackgroundDrawable(context.getResources().getDrawable(
                R.drawable.transparent));
        this.setFocusable(true);
        this.setAnimationStyle(R.style.right_slide_pop_anim);
        this.list.setBackgroundDrawable(new ColorDrawable(0x80323232));
        this.setContentView(this.list);
    }

    public void showAndScroll(View anchor) {
        this.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
        // Puts the target row half the anchor's height below the list top; a failure is only
        // logged, so the popup still shows.
        try {
            this.list
                    .setSelectionFromTop(this.scrollPosition, anchor.getHeight() / 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置Config配置
     *
     * @param source 配置数据
     */
    public void setSource(AppConfig source) {
        if (null == source)
            return;
        // The same source keeps the existing list and scroll position.
        if (source.equals(this.source))
            return;
        ArrayList<ChainNode> chains = ScheduleCache
                .loadCachedSchedule(source.epgId);
        // Without a cached schedule, the previous source and list stay as they were.
        if (chains == null) {
            return;
        }
        this.source = source;
        this.scrollPosition = 0;
        SortAdapter adapter = new SortAdapter(this, this.context);
        for (ChainNode node : chains) {
            // Counting entries earlier than the current one gives its index in a time-sorted list:
            // with entries at 10, 20 and 30 and the current at 20, the position is 1.
            if (node.timestamp < this.source.epg.timestamp) {
                this.scrollPosition++;
            }
            adapter.add(node);
        }
        this.list.setAdapter(adapter);
    }
}
