package com.brararen.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.brararen.model.PlayLine;

/**
 * Switches the source line of the current item at the same position.
 */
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
        PlayLine source = (PlayLine) view.getTag();
        if (source.index != this.activity.playItems[this.activity.playIndex].getLine().index) {
            // A copy of the choice is kept as the default, holding only its name and index.
            this.activity.defaultSource = new PlayLine();
            this.activity.defaultSource.name = source.name;
            this.activity.defaultSource.index = source.index;
            this.activity.playItems[this.activity.playIndex].setLine(source);
            this.activity.setPlayIndex(this.activity.playIndex, this.activity.getSeekProgress());
        }
    }
}
