/*
 * Holds one row's thumb, name and programme views so getView looks them up once.
 */
package com.brararen.view;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder
{
    TextView epg;
    TextView name;
    ImageView thumb;
    final LiveListAdapter owner;

    ViewHolder(LiveListAdapter owner)
    {
      this.owner = owner;
    }
}
