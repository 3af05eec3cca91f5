/*
 * A play source for one MovieItem. Its URL is derived on each call from the item's url through
 * VideoListApi.getIfengPlayUrl.
 */
package com.brararen.model;

import com.brararen.api.VideoListApi;

class GroupSource extends BaseSource {
	final MovieItem owner;
	GroupSource(MovieItem owner) {
		this.owner = owner;
	}
	
	@Override
	public String getUrl() {
		return VideoListApi.getIfengPlayUrl(this.owner.url);
	}
}
