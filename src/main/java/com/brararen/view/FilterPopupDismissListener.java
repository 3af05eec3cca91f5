/*
 * Makes the filter group's toggle view visible again whenever the popup this listener is
 * registered on is dismissed.
 */
package com.brararen.view;

import android.view.View;

class FilterPopupDismissListener implements android.widget.PopupWindow.OnDismissListener 
{
    final FilterViewGroup filterViewGroup;
    
    FilterPopupDismissListener( FilterViewGroup filterViewGroup)
    {
      this.filterViewGroup = filterViewGroup;
    }

    public void onDismiss()
    {
        filterViewGroup.viewToggle.setVisibility(View.VISIBLE);
    }
}
