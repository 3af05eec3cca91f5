/*
 * Holds the list filters and current page for the video grid fragment and builds a JSON list URL
 * from them. firstPageUrl resets the page to 1 and nextPageUrl advances it, and each returns the
 * built URL.
 */
package com.brararen.ui;

class ListQuery {
	final VideoGridFragment fragment;

	ListQuery(VideoGridFragment fragment) {
		this.fragment = fragment;
	}
	private int page = 1;//页码
	int type = 1;//接口分类
	int pageSize = 10;    //每页个数
	String area = "all"; //地域
	String genre = "all"; //类型
	String year = "all"; //年代
	String letter = "all"; //字母
	String order = "top"; //排序

	public String buildUrl() {
		StringBuilder builder = new StringBuilder();
		builder.append("http://cdn.video.example//list");
		// Segments go in a fixed order, so with the defaults the path ends
		// "/1/all/all/all/all/10/1/top.json".
		builder.append("/").append(type)
				.append("/").append(genre)
				.append("/").append(area)
				.append("/").append(year)
				.append("/").append(letter)
				.append("/").append(pageSize)
				.append("/").append(page)
				.append("/").append(order)
				.append(".json");
		return builder.toString();
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public boolean isFirstPage() {
		return page == 1;
	}

	public String firstPageUrl() {
		this.page = 1;
		return buildUrl();
	}

	public String nextPageUrl() {
		this.page ++;
		return buildUrl();
	}
}
