package com.brararen.view;

/**
 * Refreshes the adapter's rows. It is posted to the UI thread.
 */
class AdapterRefreshRunnable implements Runnable
{
    final EpgUpdateHandler handler;
    final LiveListAdapter adapter;

    AdapterRefreshRunnable(EpgUpdateHandler epgupdatehandler, LiveListAdapter livelistadapter)
    {
     handler = epgupdatehandler;
     adapter = livelistadapter;
    }

    public void run()
    {
        adapter.notifyDataSetChanged();
    }
}
