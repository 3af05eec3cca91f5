package com.brararen.util;

import com.brararen.index.R;

/**
 * Attribute arrays of the custom views for obtainStyledAttributes, in the index order the views
 * read (res/values/attrs.xml declares them in that order, so the ids ascend).
 */
public class Styleable {
	/**
	 * Reorder only together with attrs.xml: each view reads a value by its index here. For
	 * example, index 2 of CircleProgressBar is circleProgress.
	 */
	public static final int[] VstImageView = { R.attr.labelTextColor,
			R.attr.labelBarColor, R.attr.labelTextSize, R.attr.labelBarHeight };

	public static final int[] CircleProgressBar = { R.attr.circleStrokeWidth,
			R.attr.circleColor, R.attr.circleProgress, R.attr.circleMax,
			R.attr.circleTextSize, R.attr.circleTextColor, R.attr.circleText };
}
