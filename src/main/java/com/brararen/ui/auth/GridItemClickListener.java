/*
 * Handles a tap on a grid cell. It marks the cell's tagged ActorItem as dimmed, then reports the
 * item's sortIndex as the position and the view id as the id to the popup's listener, with the
 * popup's ListView as the parent. It then refreshes the grid, and does nothing when no listener is
 * set.
 */
package com.brararen.ui.auth;

import android.view.View;

class GridItemClickListener implements View.OnClickListener {
	final EpisodeGridAdapter adapter;

	GridItemClickListener(EpisodeGridAdapter gridAdapter) {
		this.adapter = gridAdapter;
	}

	@Override
	public void onClick(View v) {
		try {
			if (adapter.popup.itemClickListener != null) {
				ActorItem actorItem = (ActorItem) v.getTag();
				actorItem.dimmed=true;
				adapter.popup.itemClickListener.onItemClick(adapter.popup.listView, v,
						actorItem.sortIndex, v.getId());
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
