package com.brararen.view;

class FilterPopupDismissListener implements android.widget.PopupWindow.OnDismissListener 
{
    final FilterViewGroup filterViewGroup;
    
    FilterPopupDismissListener( FilterViewGroup filterviewgroup)
    {
      filterViewGroup = filterviewgroup;
    }

    /**
     * Puts the filter bar back in view when the popup closes.
     */
    public void onDismiss()
    {
        // Visibility value 0 is View.VISIBLE.
        filterViewGroup.viewToggle.setVisibility(0);
    }
}
