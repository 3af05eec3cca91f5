/*
 * A HorizontalScrollView with a single horizontal LinearLayout, created after inflation; all child
 * access goes through that container. The container starts GONE and becomes visible when a child
 * is added. The child methods need onFinishInflate to have run; until then the container is null.
 */
package com.brararen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararen.index.R;

/**
 * 横向滚动的单行容器，子视图放在内部的水平LinearLayout里
 */
public class LinearHorizontalScrollView extends HorizontalScrollView{

    private LinearLayout container;
	public LinearHorizontalScrollView(Context context) {
		super(context);
	}
	public LinearHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public LinearHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    /**
     * Inflates the given layout as a TextView that wraps its content, with the R.dimen.margin
     * spacing on its left and right.
     */
    public static TextView createTabView(Context context, int id) {
    	TextView v = (TextView) View.inflate(context, id, null);
    	LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
    	final int margin = context.getResources().getDimensionPixelOffset(R.dimen.margin);
		layoutParams.setMargins(margin, 0, margin, 0);
		v.setLayoutParams(layoutParams);
        return v;
    }
    public View getChildView(int i){
    	return container.getChildAt(i);
    }
    public void addChildView(View v){
    	container.setVisibility(VISIBLE);
    	container.addView(v);
    }
    public int getChildNum(){
    	return container.getChildCount();
    }
	@Override
	protected void onFinishInflate() {
		container = new LinearLayout(getContext());
    	container.setOrientation(LinearLayout.HORIZONTAL);
    	// Uses 10 dp of vertical padding and 5 dp of horizontal padding; at density 3 that is 30
    	// px and 15 px.
    	int padding = (int)(getResources().getDisplayMetrics().density * 10);
    	container.setPadding(padding/2, padding, padding/2, padding);

    	container.setVisibility(GONE);
    	
    	// HorizontalScrollView accepts only one direct child, so every tab goes inside this
    	// container.
    	addView(container);
		super.onFinishInflate();
	}
}
