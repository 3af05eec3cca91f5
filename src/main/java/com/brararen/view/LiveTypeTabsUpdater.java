/*
 * Builds the category tabs and the pager from one loaded category set. Non-custom data is first
 * recorded as the shared cached category, and the progress bar is hidden. The build then runs only
 * when the data has types and the tab strip is still empty, so later results for a built view
 * change nothing but the cache. It creates the pager adapter once, adds one tab per category
 * tagged with its position, and selects the first tab.
 */
package com.brararen.view;

import android.view.View;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.LiveType;
import com.brararen.model.LiveTypeInfos;

import java.util.Iterator;

class LiveTypeTabsUpdater implements Runnable {

	final LiveListView liveListView;
	
	final LiveTypeInfos infos;
	
	  LiveTypeTabsUpdater( LiveListView liveListView,  LiveTypeInfos infos )
	    {
	     this.liveListView = liveListView;
	     this.infos = infos;
	    }
	
	public void run()
	{
	    if(!liveListView.isCustom())
	        LiveListView.cachedCategory = infos;
	    liveListView.progressBar.setVisibility(View.GONE);
	    // A null or type-less result, which LiveListLoader passes on when there is no cache, skips
	    // the build; the progress bar is hidden either way.
	    if(infos != null && infos.liveTypes != null && liveListView.categoryScroll.getChildNum() <= 0)
	    {
	        if(liveListView.listHolder == null)
	        {
	            liveListView.listHolder = new LiveTypePagerAdapter(liveListView, infos);
	            liveListView.viewPager.setAdapter(liveListView.listHolder);
	        }
	        // Half the screen width in pixels, which the tab listener uses to centre the selected
	        // tab; 540 on a 1080-pixel-wide screen.
	        int halfScreenWidth = liveListView.getResources().getDisplayMetrics().widthPixels / 2;
	        LiveTypeTabClickListener tabClickListener = new LiveTypeTabClickListener( this, halfScreenWidth);
	        try
	        {
	            if(infos.liveTypes != null && !infos.liveTypes.isEmpty())
	            {
	                Iterator iterator = infos.liveTypes.iterator();
	                int position = 0;
	                do
	                {
	                    if(!iterator.hasNext())
	                        break;
	                    LiveType liveType = (LiveType)iterator.next();
	                    TextView tabView = LinearHorizontalScrollView.createTabView(liveListView.getContext(), R.layout.ly_livetype_text);
	                    tabView.setText(liveType.name);
	                    // The tag holds the tab's position, which the tab listener uses as the
	                    // pager page index.
	                    tabView.setTag(Integer.valueOf(position));
	                    tabView.setOnClickListener(tabClickListener);
	                    liveListView.categoryScroll.addChildView(tabView);
	                    position++;
	                } while(true);
	                // Selects the first tab through its shared click listener, which also moves
	                // the pager to page 0.
	                liveListView.categoryScroll.getChildView(0).performClick();
	                // Before the pager's first layout its pages are not made yet; the first list is
	                // made here, and the pager takes it up when it lays out.
	                if(liveListView.listHolder.lists[0] == null)
	                    liveListView.listHolder.lists[0] = LiveListView.accessCreateCategoryList(liveListView, liveListView.listHolder.data.liveTypes.get(0).typeId, liveListView.listHolder.data.liveChannels);
	                // fall back to the second category when the first one has no channels
	                if(liveListView.categoryScroll.getChildNum() > 1 && (liveListView.listHolder.lists[0].getAdapter() == null || liveListView.listHolder.lists[0].getAdapter().isEmpty()))
	                    liveListView.categoryScroll.getChildView(1).performClick();
	                liveListView.categoryScroll.setVisibility(View.VISIBLE);
	                liveListView.viewPager.setOnPageChangeListener(new CategoryPageChangeListener(this));
	            }
	        }
	        catch(Exception exception)
	        {
	            // A failure here leaves a partly built strip; since the strip is no longer empty,
	            // later results will not rebuild it.
	            exception.printStackTrace();
	        }
	    }
	}
}
