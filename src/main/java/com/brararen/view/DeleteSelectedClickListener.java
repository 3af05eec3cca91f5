package com.brararen.view;

import android.view.View;

import com.brararen.model.AppConfig;
import com.brararen.storage.LiveHistoryStore;

import java.util.Iterator;

/**
 * Removes every picked channel from the live history store, then closes the picker.
 */
class DeleteSelectedClickListener implements android.view.View.OnClickListener 
{
	final LiveListView liveListView;
	
	DeleteSelectedClickListener( LiveListView liveListView )
	{
	this.liveListView = liveListView;
	}

	
	
    public void onClick(View view)
    {
        LiveHistoryStore historyStore = LiveHistoryStore.getInstance(liveListView.getContext());
        Iterator iterator = liveListView.itemPickerDialog.getSelected().iterator();
        do
        {
            // Works the same as a plain hasNext loop. An empty selection removes nothing, and the
            // picker still closes.
            if(!iterator.hasNext())
                break;
            AppConfig config = (AppConfig)iterator.next();
            // Each channel is removed in its own call with a one-element array.
            AppConfig configs[] = new AppConfig[1];
            configs[0] = config;
            historyStore.removeLives(configs);
        } while(true);
        // Closes only after every picked channel has been removed.
        liveListView.itemPickerDialog.dismiss();
    }
}
