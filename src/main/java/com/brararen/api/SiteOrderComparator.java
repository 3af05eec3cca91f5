package com.brararen.api;

import com.brararen.model.SourceRoute;

import java.util.Comparator;

final class SiteOrderComparator implements Comparator<SourceRoute> {
	@Override
	public int compare(SourceRoute lhs, SourceRoute rhs) {
		// A slot whose route entry failed to parse is null and goes last.
		if (lhs == null || rhs == null) {
			return (lhs == null ? 1 : 0) - (rhs == null ? 1 : 0);
		}
		// compareSite gives -1 when lhs comes no later than rhs, so taking both ways gives -1, 0
		// or 1 in the order below, and 0 for two sites at the same place in it.
		return compareSite(lhs, rhs) - compareSite(rhs, lhs);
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
