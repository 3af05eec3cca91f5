/*
 * When the channel picker popup closes, clears its selection and redraws the list so picked
 * backgrounds disappear, then restores sliding in the host: margin touch mode for MainActivity's
 * sliding menu, or sliding re-enabled in SensorActivity; any other host is left alone.
 */
package com.brararen.view;

import com.brararen.ui.MainActivity;
import com.brararen.ui.SensorActivity;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

class LiveListDismissListener implements android.widget.PopupWindow.OnDismissListener 
{
    final LiveListView liveListView;
    final LiveListAdapter adapter;
    
    LiveListDismissListener( LiveListView liveListView,  LiveListAdapter adapter)
    {
    	this.liveListView = liveListView;
    	this.adapter = adapter;
    }

    public void onDismiss()
    {
        liveListView.itemPickerDialog.clearSelection();
        adapter.notifyDataSetChanged();
        if(liveListView.getContext() instanceof MainActivity)
            ((MainActivity)liveListView.getContext()).getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        else
        if(liveListView.getContext() instanceof SensorActivity)
            ((SensorActivity)liveListView.getContext()).setSlidingEnabled(true);
    }
}
