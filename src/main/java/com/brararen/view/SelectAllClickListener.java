/*
 * Select-all handler for the item picker: it picks every channel now in the adapter, skipping
 * those already picked, then redraws the list so picked rows show their darker background.
 */
package com.brararen.view;

import android.view.View;

import com.brararen.model.AppConfig;

class SelectAllClickListener implements android.view.View.OnClickListener 
{
	final LiveListView liveListView;
	final LiveListAdapter adapter;
	
	SelectAllClickListener( LiveListView liveListView,  LiveListAdapter adapter)
	{
	this.liveListView = liveListView;
	this.adapter = adapter;
	}

	
   public void onClick(View view)
    {
        int i = 0;
        do
        {
            if(i >= adapter.getCount())
                break;
            AppConfig config = adapter.getItem(i);
            if(!liveListView.itemPickerDialog.isSelected(config))
                liveListView.itemPickerDialog.select(config);
            i++;
        } while(true);
        adapter.notifyDataSetChanged();
    }
}
