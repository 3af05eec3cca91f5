package com.brararen.view;

import android.view.View;

import com.brararen.model.VideoCate;

/**
 * One listener per filter row. The index picks the slot in selectedFilters that this row writes to.
 */
class FilterItemClickListener implements View.OnClickListener {

	final FilterViewGroup filterViewGroup;
	final int index;
	View selectedView;
	 
	
	  FilterItemClickListener( FilterViewGroup filterViewGroup, int index)
	    {
	      this.filterViewGroup = filterViewGroup;
	      this.index = index;
	    }

	
	  public void onClick(View view)
	    {
	        if(selectedView != null)
	            selectedView.setSelected(false);
	        selectedView = view;
	        selectedView.setSelected(true);
	        // The clicked view's tag must hold a VideoCate, or this cast throws.
	        filterViewGroup.selectedFilters[index] = (VideoCate)selectedView.getTag();
	        filterViewGroup.updateFilterText();
	        filterViewGroup.notifyFilterChanged();
	    }
}
