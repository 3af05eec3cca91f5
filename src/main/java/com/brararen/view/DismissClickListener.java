/*
 * Click handler that closes the list view's search popup; the clicked view itself is not used.
 */
package com.brararen.view;

import android.view.View;

class DismissClickListener implements android.view.View.OnClickListener 
{
	final LiveListView liveListView;
	
	DismissClickListener(LiveListView liveListView)
	{
	this.liveListView = liveListView;
	}
	
	
   public void onClick(View view)
    {
        liveListView.searchPopup.dismiss();
    }
}
