/*
 * Runs on a background looper and fills in a channel's current programme and programme list from
 * the schedule cache. Each message carries the adapter in obj and the channel under the "live"
 * key. When a programme is found, a copy of the message is queued for the start time held in the
 * schedule's parent node, and an adapter refresh is posted back to the list view so the redraw
 * happens off this thread.
 */
package com.brararen.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brararen.api.ScheduleCache;
import com.brararen.model.AppConfig;
import com.brararen.model.ChainNode;

class EpgUpdateHandler extends Handler
{
    final LiveListView liveListView;

    public EpgUpdateHandler(LiveListView liveListView, Looper looper)
    {
        super(looper);
     this.liveListView = liveListView;
    }
    

    public void handleMessage(Message message)
    {
        LiveListAdapter adapter = (LiveListAdapter)message.obj;
        AppConfig config = (AppConfig)message.getData().getSerializable("live");
        if(config != null)
        {
            long now = System.currentTimeMillis();
            // A null result leaves the channel untouched and sends neither a refresh nor a
            // follow-up message.
            ChainNode schedule = ScheduleCache.getSchedule(config.epgId, now);
            if(schedule != null)
            {
                config.epg = schedule;
                config.programList = ScheduleCache.loadCachedSchedule(config.epgId);
                if(schedule.parent != null)
                {
                    // refresh again when the next entry begins
                    Message nextMessage = obtainMessage();
                    nextMessage.copyFrom(message);
                    // The delay runs from now until the next entry starts.
                    long delay = schedule.parent.timestamp - now;
                    sendMessageDelayed(nextMessage, delay);
                }
                liveListView.post(new AdapterRefreshRunnable(this, adapter) );
                super.handleMessage(message);
            }
        }
    }
    
    
}
