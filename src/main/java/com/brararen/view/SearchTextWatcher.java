/*
 * Filters channels on each text change: the adapter is emptied, then refilled with every channel
 * in the pager data whose name contains the query, ignoring case and surrounding spaces.
 */
package com.brararen.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.brararen.model.AppConfig;

import java.util.Iterator;

class SearchTextWatcher implements TextWatcher
{
    final LiveListView liveListView;
    final LiveListAdapter adapter;

    SearchTextWatcher( LiveListView liveListView, LiveListAdapter adapter)
    {
      this.liveListView = liveListView;
      this.adapter = adapter;
    }

    public void afterTextChanged(Editable editable)
    {
        try
        {
            String query = editable.toString().trim().toLowerCase();
            adapter.clear();
            // A blank query leaves the results empty rather than listing every channel.
            if(query.length() != 0)
            {
                Iterator iterator = liveListView.listHolder.data.liveChannels.iterator();
                do
                {
                    if(!iterator.hasNext())
                        break;
                    AppConfig config = (AppConfig)iterator.next();
                    if(config.name.toLowerCase().contains(query))
                        adapter.add(config);
                } while(true);
            }
        }
        catch(Exception exception)
        {
            // Failures, such as a list holder not built yet, are printed and leave the adapter
            // with whatever was added before the failure.
            exception.printStackTrace();
        }
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count)
    {
    }
}
