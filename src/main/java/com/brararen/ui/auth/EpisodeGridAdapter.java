/*
 * Shows each row of episodes as a set of TextView cells, with one ActorItem per cell; cells past
 * the end of a short row are hidden. A click listener is attached to each cell only when a row
 * view is first inflated, and recycled views keep it. Each visible cell stores its ActorItem as
 * its tag, and GridItemClickListener reads that tag on a tap. A cell shows as selected when its
 * sortIndex equals the popup's selectedIndex.
 */
package com.brararen.ui.auth;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brararen.index.R;

import java.util.List;

/*
 * 每行显示一组剧集，没有数据的格子会隐藏掉
 */
class EpisodeGridAdapter extends ArrayAdapter<List<ActorItem>> {
	final EpisodePanel popup;

	public EpisodeGridAdapter(EpisodePanel popup, Context context) {
		super(context, 0);
		this.popup = popup;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// The row is inflated without a parent, and every direct child of it is later cast to
			// TextView.
			view = View.inflate(getContext(), R.layout.ly_videoset_griditem,
					null);
			view.setBackgroundResource(R.drawable.detail_tabbar);
			// A single listener is shared by all cells; it finds the tapped episode through the
			// view's tag, not through the cell's position.
			View.OnClickListener listener = new GridItemClickListener(this);
			ViewGroup itemGroup = (ViewGroup) view;
			final int count = itemGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				View item = itemGroup.getChildAt(i);
				item.setOnClickListener(listener);
			}
		}
		
		ViewGroup itemGroup = (ViewGroup) view; 
		List<ActorItem> items = getItem(position);
		final int lastIndex = items.size()-1;
		for (int i = 0; i < itemGroup.getChildCount(); i++) {
			TextView item = (TextView) itemGroup.getChildAt(i);
			// INVISIBLE keeps the empty cells' space, so the columns stay aligned. For example, a
			// last row of 3 items hides cells 3 and 4.
			if(i>lastIndex){
				item.setVisibility(View.INVISIBLE);
			}else{
				item.setVisibility(View.VISIBLE);
				ActorItem episode = items.get(i);
				item.setTag(episode);
				// One-character titles get a leading zero, so "5" shows as "05".
				if(episode.info.title.length()==1){
					item.setText("0"+episode.info.title);
				}else{
					item.setText(episode.info.title);
				}
				// 当前选中的一集
				item.setSelected(popup.selectedIndex == episode.sortIndex);
				// 未点过的集数加粗显示
				item.getPaint().setFakeBoldText(!episode.dimmed);
			}
		}
		return view;
	}
}
