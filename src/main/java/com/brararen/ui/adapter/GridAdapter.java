/*
 * Shows videos as grid cells, each with a label and a poster from the shared bitmap loader. The
 * poster is sized to half the screen width before its first layout, and holders cache each cell's
 * views.
 */
package com.brararen.ui.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brararen.index.R;
import com.brararen.model.Video;
import com.brararen.view.VstImageView;

public class GridAdapter extends ImageArrayAdapter<Video> {
	private int textColor = 0;

	public GridAdapter(Context context) {
		super(context);
	}

	private void resizeThumb(ImageView thumb, int paddingLeft, int paddingRight) {
		// Only unmeasured views are resized. The width splits the screen into two columns, minus a
		// 5dp gap and the grid's padding: 1080px at density 3 with 30px padding per side gives
		// (1080-15-60)/2 = 502 wide and 672 tall.
		if (thumb.getWidth() <= 0) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumb.getLayoutParams();

			DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
			int width = metrics.widthPixels;

			int spacingDp = 5;
			params.width = (int)((width - spacingDp * metrics.density - paddingLeft - paddingRight) / 2f);
			params.height = (int)(params.width * 1.34f);

			thumb.setLayoutParams(params);
		}
	}

	public void setTextColor(int color) {
		this.textColor = color;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridItemHolder holder;

		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.ly_video_griditem, null);

			holder = new GridItemHolder(this);
			holder.thumb = (VstImageView) convertView.findViewById(R.id.thumb);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			// The colour is applied only when a cell is first inflated, so a colour set later
			// reaches new cells only.
			if (textColor != 0) {
				holder.name.setTextColor(textColor);
			}

			convertView.setTag(holder);
		} else {
			holder = (GridItemHolder) convertView.getTag();
		}
		Video item = getItem(position);

		resizeThumb(holder.thumb, parent.getPaddingLeft(), parent.getPaddingRight());

		// 减掉左右内边距
		int adjustPadding = holder.thumb.getPaddingLeft() * 2;
		holder.thumb.setImageBitmap(imageLoader.loadBitmap(R.drawable.pic_vertical, item.area,
				holder.thumb.getWidth() - adjustPadding, holder.thumb.getHeight() - adjustPadding));
		holder.name.setText(item.label);
		holder.thumb.setText(item.language);

		return convertView;
	}
}
