/*
 * Click handler shared by all category tabs: a click on a different tab moves the selection to it,
 * scrolls the strip, shows the pager page stored in its tag, and dismisses the list view's dialog;
 * clicking the selected tab does nothing.
 */
package com.brararen.view;

import android.view.View;

class LiveTypeTabClickListener implements android.view.View.OnClickListener 
{

	View selectedView;
	final int halfScreenWidth;
	final LiveTypeTabsUpdater updater;
	

    LiveTypeTabClickListener( LiveTypeTabsUpdater updater,  int halfScreenWidth)
    {
     this.updater = updater;
     this.halfScreenWidth = halfScreenWidth;
    }
    
    
    public void onClick(View view)
    {
        if(selectedView != view)
        {
            if(selectedView != null)
                selectedView.setSelected(false);
            selectedView = view;
            selectedView.setSelected(true);
            // keep the selected tab centred on screen
            updater.liveListView.categoryScroll.scrollTo((selectedView.getLeft() + selectedView.getWidth() / 2) - halfScreenWidth, 0);
           updater.liveListView.viewPager.setCurrentItem(((Integer)view.getTag()).intValue());
            updater.liveListView.dismissDialog();
        }
    }
}
