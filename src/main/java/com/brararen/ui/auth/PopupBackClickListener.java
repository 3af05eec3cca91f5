/*
 * Click handler for the header's back button; dismissing the popup also closes the header.
 */
package com.brararen.ui.auth;

import android.view.View;

class PopupBackClickListener implements View.OnClickListener {
    final SelectablePopup popup;

    PopupBackClickListener(SelectablePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        this.popup.dismiss();
    }
}
