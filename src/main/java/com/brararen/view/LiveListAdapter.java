/*
 * Binds each live channel row's logo, name and current programme, and drives background programme
 * loading. The constructor starts a HandlerThread and attaches an EpgUpdateHandler to its looper.
 * getView sends that handler a message for each channel that has no programme yet, and the handler
 * later fills in the channel and asks for a redraw. Rows picked in the list view's item picker get
 * a darker background. release stops the thread and nulls the handler, so it belongs at the end of
 * the adapter's use.
 */
package com.brararen.view;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.AppConfig;
import com.brararen.ui.adapter.EntityAdapter;

class LiveListAdapter extends EntityAdapter
{

    private HandlerThread thread;
    private EpgUpdateHandler handler;
    final LiveListView liveListView;

    public LiveListAdapter( LiveListView liveListView, Context context)
    {
        super(context);
        thread = new HandlerThread("egp");
        this.liveListView = liveListView;
        thread.start();
        handler = new EpgUpdateHandler(liveListView, thread.getLooper());
    }

    /**
     * Before the thumb's first layout its width is 0, so it gets a fixed 45dp square; at density
     * 2.0 that is 90 by 90 pixels. The cast assumes the thumb sits in a RelativeLayout.
     */
    private void adjustThumbSize(ImageView thumb)
    {
        if(thumb.getWidth() <= 0)
        {
            android.widget.RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams)thumb.getLayoutParams();
            android.util.DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            int size = (int)(45F * metrics.density);
            params.width = size;
            params.height = size;
            thumb.setLayoutParams(params);
        }
    }

    public void release()
    {
        thread.quit();
        thread = null;
        // Drops every queued load and refresh message, including delayed follow-ups, so none runs
        // after release.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        final AppConfig config;
        final ViewHolder holder;
        if(view == null)
        {
            view = View.inflate(getContext(), R.layout.ly_live_listitem, null);
            holder = new ViewHolder(this);
            holder.thumb = (ImageView)view.findViewById(R.id.thumb);
            holder.name = (TextView)view.findViewById(R.id.name);
            holder.epg = (TextView)view.findViewById(R.id.epg);
            view.setTag(holder);
        } else
        {
            holder = (ViewHolder)view.getTag();
        }
        config = getItem(position);
        adjustThumbSize(holder.thumb);
        // On a first bind the size passed may still be 0, because the new layout params only take
        // effect at the next layout pass.
        holder.thumb.setImageBitmap(imageLoader.loadBitmap(R.drawable.pic_tvlogo, config.icon, holder.thumb.getWidth(), holder.thumb.getHeight()));
        holder.name.setText(config.name);
        if(config.epg != null)
            holder.epg.setText(config.epg.name);
        else
        {
            holder.epg.setText("");
            // load the programme info in the background, once per position
            if(!handler.hasMessages(position))
            {
                Bundle bundle = new Bundle();
                bundle.putSerializable("live", config);
                // The position becomes the message's what code, which is what hasMessages checks
                // above; the adapter rides in obj so the handler can refresh it.
                Message message = handler.obtainMessage(position);
                message.obj=this;
                message.setData(bundle);
                handler.sendMessage(message);
            }
        }
        if(liveListView.itemPickerDialog != null && liveListView.itemPickerDialog.isSelected(config))
            view.setBackgroundResource(R.drawable.black_alpha);
        else
            view.setBackgroundResource(R.drawable.list_item_sel);
        return view;
    }
}
