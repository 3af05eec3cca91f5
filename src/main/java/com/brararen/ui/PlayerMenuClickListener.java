/*
 * Dispatches clicks on the player menu buttons to the activity. Each click first restarts the 3.5
 * s hide timer. The floating-window and episode buttons also branch on whether the play info is an
 * AppConfig.
 */
package com.brararen.ui;

import android.content.Intent;
import android.view.View;

import com.brararen.index.R;
import com.brararen.model.AppConfig;

class PlayerMenuClickListener implements View.OnClickListener {
    final PlayerActivity activity;

    PlayerMenuClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Restarts the hide timer on every click. The episode button then overrides this with
        // scheduleHide(0), which hides the controls at once.
        this.activity.scheduleHide(3500);
        switch (view.getId()) {
            case R.id.btn_back:
                this.activity.finish();
                return;
            case R.id.choose_site:
                this.activity.showRouteMenu();
                return;
            case R.id.btn_lock:
                this.activity.toggleLock(view);
                return;
            case R.id.btn_float:
                // Gives the floating service the url, the current seek position and a live flag,
                // which is true for AppConfig play info. The task then moves to the back instead
                // of finishing.
                this.activity.startService(new Intent(this.activity, FloatingPlayService.class).putExtra("url", this.activity.url).putExtra("pos", this.activity.getSeekProgress()).putExtra("live", this.activity.playInfo instanceof AppConfig));
                this.activity.moveTaskToBack(true);
                return;
            case R.id.btn_zoom:
                this.activity.toggleOrientation();
                return;
            case R.id.choose_definition:
                this.activity.showDefinitionMenu();
                return;
            case R.id.choose_surface:
                this.activity.updateSurfaceLabel();
                return;
            case R.id.choose_set:
                this.activity.scheduleHide(0);
                // AppConfig play info opens the live info panel; any other play info opens the
                // episode panel.
                if (this.activity.playInfo instanceof AppConfig) {
                    this.activity.showLiveInfo();
                    return;
                } else {
                    this.activity.showEpisodePanel();
                    return;
                }
            default:
                return;
        }
    }
}
