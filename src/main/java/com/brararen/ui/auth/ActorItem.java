/*
 * Holds one actor row's VideoSource, dimmed flag (initially false), sort index and owning panel.
 */
package com.brararen.ui.auth;

import com.brararen.model.VideoSource;

/**
 * 主演显示类
 */
class ActorItem {
	VideoSource info;
	boolean dimmed;
	int sortIndex;
	final EpisodePanel owner;

	ActorItem(EpisodePanel episodePanel) {
		this.owner = episodePanel;
		dimmed = false;
	}

}
