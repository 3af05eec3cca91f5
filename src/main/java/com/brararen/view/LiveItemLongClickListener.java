package com.brararen.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press opens the item picker for the pressed channel.
 */
class LiveItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener 
{
    final LiveListView liveListView;
    final LiveListAdapter adapter;
    
    LiveItemLongClickListener( LiveListView livelistview,  LiveListAdapter livelistadapter)
    {
     liveListView = livelistview;
     adapter = livelistadapter;
    }

    public boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        LiveListView.accessShowSelectionDialog(liveListView, adapter, adapter.getItem(i));
        // Returning true consumes the event, so no normal click follows it.
        return true;
    }
}
