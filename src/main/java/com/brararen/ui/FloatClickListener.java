/*
 * Click listener for the floating player's buttons that sends the user back to the full player.
 */
package com.brararen.ui;

import android.view.View;

import com.brararen.index.R;

class FloatClickListener implements View.OnClickListener {
    final FloatingPlayService service;

    FloatClickListener(FloatingPlayService floatingPlayService) {
        this.service = floatingPlayService;
    }

    public void onClick(View view) {
        // Passes true only for the back button and false for any other view.
        this.service.exitToPlayer(view.getId() == R.id.btn_back);
    }
}
