package com.brararen.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brararen.model.LiveTypeInfos;

/**
 * One channel list per category. Each list is created the first time its page is shown, then
 * reused.
 */
class LiveTypePagerAdapter extends PagerAdapter
{
    LiveTypeInfos data;
    ListView lists[];
    final LiveListView view;

    public LiveTypePagerAdapter(LiveListView view, LiveTypeInfos data)
    {
        super();
        this.view = view;
        this.data = data;
        // Throws if data or its liveTypes is null. Callers pass data that is not null.
        lists = new ListView[data.liveTypes.size()];
    }

    public void destroyItem(ViewGroup viewgroup, int i, Object obj)
    {
        viewgroup.removeView((View)obj);
    }

    public int getCount()
    {
        if(data != null && data.liveTypes != null)
            return data.liveTypes.size();
        else
            return 0;
    }

    public Object instantiateItem(ViewGroup viewgroup, int i)
    {
        Object obj = null;

        try
        {
            // Any out-of-range index is caught here, and the code falls through to creating a new
            // list.
            obj = lists[i];
        }
        catch(Exception exception) { }
        if(obj == null)
        {
        	
            ListView listview1 = LiveListView.accessCreateCategoryList(view, data.liveTypes.get(i).typeId, data.liveChannels);
            lists[i] = listview1;
            obj = listview1;
        }
        try
        {
            // Errors from adding a reused list are logged rather than thrown.
            viewgroup.addView(((View) (obj)));
        }
        catch(Exception exception1)
        {
            exception1.printStackTrace();
        }
        return obj;
    }

    public boolean isViewFromObject(View view1, Object obj)
    {
        return view1 == obj;
    }
}
