/*
 * Handles a tap in the route popup. It closes the popup and, when the tapped route's index differs
 * from the current item's, stores the route as selected, sets it on the item and replays from
 * getSeekProgress().
 */
package com.brararen.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brararen.model.SourceRoute;

class SiteChooseClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    final PopupWindow window;

    SiteChooseClickListener(PlayerActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View view) {
        this.window.dismiss();
        // Each popup entry's tag holds its SourceRoute. Picking the current route only closes the
        // popup.
        SourceRoute route = (SourceRoute) view.getTag();
        if (this.activity.playItems[this.activity.playIndex].getRoute().index != route.index) {
            this.activity.selectedRoute = route;
            this.activity.playItems[this.activity.playIndex].setRoute(this.activity.selectedRoute);
            this.activity.setPlayIndex(this.activity.playIndex, this.activity.getSeekProgress());
        }
    }
}
