/*
 * Long-press handler for live list rows: it opens the selection dialog for the pressed channel
 * through LiveListView and returns true, so the press is consumed and no normal click follows.
 */
package com.brararen.view;

import android.view.View;
import android.widget.AdapterView;

class LiveItemLongClickListener implements android.widget.AdapterView.OnItemLongClickListener 
{
    final LiveListView liveListView;
    final LiveListAdapter adapter;
    
    LiveItemLongClickListener( LiveListView liveListView,  LiveListAdapter adapter)
    {
     this.liveListView = liveListView;
     this.adapter = adapter;
    }

    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        LiveListView.accessShowSelectionDialog(liveListView, adapter, adapter.getItem(position));
        return true;
    }
}
