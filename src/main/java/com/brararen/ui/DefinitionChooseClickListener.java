/*
 * Handles a tap in the definition popup. It closes the popup and, when the tapped line differs
 * from the current item's line, switches to it and calls setPlayIndex on the same index with
 * getSeekProgress().
 */
package com.brararen.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brararen.model.PlayLine;

class DefinitionChooseClickListener implements View.OnClickListener {
    final PlayerActivity activity;
    final PopupWindow window;

    DefinitionChooseClickListener(PlayerActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.window = popupWindow;
    }

    @Override
    public void onClick(View view) {
        this.window.dismiss();
        // The tag of each popup entry holds its PlayLine. Choosing the line already in use only
        // closes the popup.
        PlayLine line = (PlayLine) view.getTag();
        if (line.index != this.activity.playItems[this.activity.playIndex].getLine().index) {
            // Stored as a new PlayLine that carries only the name and index, not the tapped object
            // itself.
            this.activity.defaultLine = new PlayLine();
            this.activity.defaultLine.name = line.name;
            this.activity.defaultLine.index = line.index;
            this.activity.playItems[this.activity.playIndex].setLine(line);
            this.activity.setPlayIndex(this.activity.playIndex, this.activity.getSeekProgress());
        }
    }
}
