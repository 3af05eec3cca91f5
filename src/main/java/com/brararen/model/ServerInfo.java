package com.brararen.model;

import com.brararen.api.ApiResult;

/**
 * A plain holder for a title, cover, summary, link and an ApiResult category.
 */
public class ServerInfo {
	public String summary;
	public String link;
	public ApiResult category;
	public String title;
	public String cover;
}
