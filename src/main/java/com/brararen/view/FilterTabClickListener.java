/*
 * Sort-tab click handler for a filter group: it moves the selected state from the previous tab to
 * the clicked one, sets sortByTop for the top and new ids, leaves it unchanged for any other id,
 * then notifies the group.
 */
package com.brararen.view;

import android.view.View;

import com.brararen.index.R;

class FilterTabClickListener implements View.OnClickListener {

	final FilterViewGroup filterViewGroup;
	                                
	View selectedView;
	
	
	FilterTabClickListener( FilterViewGroup filterViewGroup)
	{
	  this.filterViewGroup = filterViewGroup;
	}
	
	
	
	
	public void onClick(View view)
	{
	    if(selectedView != null)
	        selectedView.setSelected(false);
	    selectedView = view;
	    selectedView.setSelected(true);
	    switch(view.getId())
	    {
	    case R.id.filter_top: 
	        filterViewGroup.sortByTop = true;
	        break;

	    case R.id.filter_new: 
	        filterViewGroup.sortByTop = false;
	        break;

	    default:
	        break;
	    }
	    filterViewGroup.notifyFilterChanged();
	}
}
