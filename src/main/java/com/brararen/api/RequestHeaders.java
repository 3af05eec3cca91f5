/*
 * Builds request headers: a default User-Agent for every URL, plus a Referer when the URL contains
 * wasu, or else a replacement User-Agent for the xunlei CDN path.
 */
package com.brararen.api;

import com.brararen.util2.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestHeaders {

	public static Map<String, String> getRequestHeaders(String url) {
		Map<String, String> headers = new HashMap<String, String>();
//		请根据您的需求设置伪装User-Agent
		headers.put("User-Agent", "User-Agent: Mozilla/5.0 (VST 1.0; GGwlPlayer/QQ12345678)");
//		常见的特殊解析需求伪装
		if (StringUtils.containsText(url, "wasu")) {
			headers.put("Referer",
					"http://s.wasu.cn/portal/player/20131119/P2PPlayer.swf");
		} else if (StringUtils.containsText(url, "xunlei.com/getCdnresource")) {
			// Same key, so this overwrites the default.
			headers.put("User-Agent", "User-Agent~~~~~~~~~~");
		}
		return headers;
	}

}
