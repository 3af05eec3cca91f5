package com.brararen.util2;

import java.util.Locale;

/**
 * Formats times and sizes for display.
 */
public class DisplayUtils {
	/** hh:mm:ss */
	public static String formatHms(int seconds) {
		// Example: 3725 gives "01:02:05".
		return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600,
				seconds / 60 % 60, seconds % 60);
	}

	/** mm:ss, the minutes counting on past an hour. */
	public static String formatMinSec(int seconds) {
		// Example: 3725 gives "62:05".
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/** The size in megabytes with one decimal, e.g. "12.5MB". */
	public static String formatMegabytes(long bytes) {
		// Float division keeps the fraction: 13107200 bytes gives "12.5MB".
		return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
	}
}
