package com.brararen.api;

import com.brararen.model.SourceRoute;

import java.util.Comparator;

final class SiteOrderComparator implements Comparator<SourceRoute> {
	@Override
	public int compare(SourceRoute lhs, SourceRoute rhs) {
		return compareSite(lhs, rhs);
	}

	/**
	 * Returns only 0 or -1, never a positive value. The order checks names case-insensitively:
	 * qqlive, pptv, letv, video, then everything else.
	 */
	public int compareSite(SourceRoute o1, SourceRoute o2) {
		int result = -1;
		// When o1 is qqlive, the result stays -1 whatever o2 is.
		if (!"qqlive".equalsIgnoreCase(o1.name)) {
			if ("pptv".equalsIgnoreCase(o1.name)) {
				if ("qqlive".equalsIgnoreCase(o2.name)) {
					result = 0;
				}
			} else if ("letv".equalsIgnoreCase(o1.name)) {
				if ("qqlive".equalsIgnoreCase(o2.name) || "pptv".equalsIgnoreCase(o2.name)) {
					result = 0;
				}
			} else if ("video".equalsIgnoreCase(o1.name)) {
				if ("qqlive".equalsIgnoreCase(o2.name) || "pptv".equalsIgnoreCase(o2.name) || "letv".equalsIgnoreCase(o2.name)) {
					result = 0;
				}
			} else {
				// Any unlisted site compares as 0 against every o2.
				result = 0;
			}
		}
		return result;
	}
}
