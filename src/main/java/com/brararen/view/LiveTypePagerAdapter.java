/*
 * Pager adapter with one channel list page per live category. Pages are built lazily by
 * LiveListView.accessCreateCategoryList and kept in lists by position, so a page removed in
 * destroyItem is reused rather than rebuilt when it returns. The page object is the ListView
 * itself, which is why isViewFromObject compares by identity.
 */
package com.brararen.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brararen.model.LiveTypeInfos;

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
        // Sized once from the category count, so data and its type list must be non-null here,
        // even though getCount allows for null.
        lists = new ListView[data.liveTypes.size()];
    }

    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View)object);
    }

    public int getCount()
    {
        if(data != null && data.liveTypes != null)
            return data.liveTypes.size();
        else
            return 0;
    }

    public Object instantiateItem(ViewGroup container, int position)
    {
        Object page = null;

        try
        {
            page = lists[position];
        }
        catch(Exception exception) { }
        if(page == null)
        {
        	
            ListView listView = LiveListView.accessCreateCategoryList(view, data.liveTypes.get(position).typeId, data.liveChannels);
            lists[position] = listView;
            page = listView;
        }
        try
        {
            // Errors from adding the page are printed, and the page is still returned to the
            // pager.
            container.addView(((View) (page)));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return page;
    }

    public boolean isViewFromObject(View pageView, Object object)
    {
        return pageView == object;
    }
}
