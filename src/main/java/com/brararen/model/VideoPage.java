/*
 * One page of a paged video list: the totals, the page number and the videos on that page.
 */
package com.brararen.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoPage implements Serializable {
	public int total;//总条数
	public int pageNum;//页码
	public int totalPages;//总页数
	public ArrayList<Video> videos;//影片列表

	@Override
	public String toString() {
		// Labels differ from the field names: totalPages prints as total_pagenum and pageNum as
		// pagenum.
		return "VideoList [total_videos=" + total + ", total_pagenum="
				+ totalPages + ", pagenum=" + pageNum + ", videos=" + videos
				+ "]";
	}
}
