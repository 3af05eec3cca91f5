/*
 * A relative layout that opens the search screen when tapped, through a SearchHintClickListener
 * attached once inflation finishes.
 */
package com.brararen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SearchHint extends RelativeLayout {

    public SearchHint(Context context) {
        super(context);
    }

    public SearchHint(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        // Attached here, so only instances inflated from layouts get the click handler.
        setOnClickListener(new SearchHintClickListener(this));
        super.onFinishInflate();
    }
}
