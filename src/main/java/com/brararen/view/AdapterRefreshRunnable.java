/*
 * Runs the adapter's data-changed notification; EpgUpdateHandler posts it through the list view so
 * it runs on the UI thread.
 */
package com.brararen.view;

class AdapterRefreshRunnable implements Runnable
{
    final EpgUpdateHandler handler;
    final LiveListAdapter adapter;

    AdapterRefreshRunnable(EpgUpdateHandler handler, LiveListAdapter adapter)
    {
     this.handler = handler;
     this.adapter = adapter;
    }

    public void run()
    {
        adapter.notifyDataSetChanged();
    }
}
