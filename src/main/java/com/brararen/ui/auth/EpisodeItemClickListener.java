/*
 * Wraps the caller's item listener for the single-column list. It forwards the click first, then
 * marks the clicked item as dimmed and refreshes the list so the item redraws without bold. Any
 * exception, including one from the delegate, is printed and skips the dimming.
 */
package com.brararen.ui.auth;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
	final EpisodePanel popup;
	final AdapterView.OnItemClickListener listener;

	EpisodeItemClickListener(EpisodePanel popup, AdapterView.OnItemClickListener listener) {
		this.popup = popup;
		this.listener = listener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			listener.onItemClick(parent, view, position, id);

			ActorItem item = (ActorItem) popup.listView
					.getItemAtPosition(position);
			item.dimmed = true;
			((BaseAdapter) popup.listView.getAdapter()).notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
