// Stand-in for Umeng's com.umeng.common.util.DateUtil (not served): formats the current date.
package com.umeng.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/** The current local date and time as "yyyy-MM-dd HH:mm:ss". */
	public static String currentDateTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
